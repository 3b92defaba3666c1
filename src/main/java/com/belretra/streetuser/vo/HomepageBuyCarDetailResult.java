/*
 * Holds a car detail response on top of BaseResult: one HomepageBuyCarDetailBean under the field
 * list, and a List of CheDataBean under chedata. The detail bean carries forty-five String fields
 * with plain getters and setters. Prices, counts, flags and date-like values therefore all arrive
 * as text, and callers must do any parsing or comparison. Both nested types are non-static inner
 * classes, so creating one in code needs an enclosing HomepageBuyCarDetailResult instance. Fields
 * start null, and setters store what they get with no checks.
 */
package com.belretra.streetuser.vo;

import java.util.List;

public class HomepageBuyCarDetailResult extends BaseResult {
    /**
     * A single bean object, not a java.util.List, even though its accessors are named getList and
     * setList.
     */
    private HomepageBuyCarDetailBean list;
    /**
     * Null until set; each entry is a CheDataBean with four text fields.
     */
    private List<CheDataBean> chedata;

    public HomepageBuyCarDetailBean getList() {
        return list;
    }

    public void setList(HomepageBuyCarDetailBean list) {
        this.list = list;
    }

    public List<CheDataBean> getChedata() {
        return chedata;
    }

    public void setChedata(List<CheDataBean> chedata) {
        this.chedata = chedata;
    }

    /**
     * Every field here is a String and every accessor passes the value straight through, so a
     * field that was never set reads back as null.
     */
    public class HomepageBuyCarDetailBean {
        /**
         * Identifiers are text: compare them with equals, because == on Strings compares
         * references.
         */
        private String p_id;
        private String p_sn;
        private String p_brand;
        private String p_subbrand;
        private String p_name;
        private String p_color;
        /**
         * p_year and p_month are separate Strings; nothing here combines or validates them.
         */
        private String p_year;
        private String p_model;
        private String p_addtime;
        private String p_month;
        /**
         * The price fields are text. Convert them with a parse call before arithmetic, and expect
         * an exception on null or non-numeric values.
         */
        private String p_price;
        private String service_price;
        private String p_new_price;
        /**
         * p_kilometre and p_output are text too and need parsing before numeric use.
         */
        private String p_kilometre;
        private String p_output;
        private String out_standard;
        private String p_gearbox;
        /**
         * The flag fields from issuper through is_pro are Strings, not booleans. The class defines
         * no accepted values for them, so test them with equals against the text you expect.
         */
        private String issuper;
        private String ishurry;
        private String isnew;
        private String check;
        private String best;
        private String cheap;
        private String is_show;
        private String is_bill;
        private String is_pro;
        private String carnum;
        /**
         * Fields ending in date are plain Strings; no date parsing or format check happens in this
         * class.
         */
        private String p_checkdate;
        private String p_securedate;
        private String p_firmdate;
        private String belong;
        private String infos;
        /**
         * belongid and belongtwoid are separate text ids stored exactly as given.
         */
        private String belongid;
        private String belongtwoid;
        private String address;
        private String p_details;
        private String cover;
        /**
         * p_pics is one String, not a list, so splitting it into several entries is up to the
         * caller.
         */
        private String p_pics;
        private String p_descs;
        /**
         * checktime, checkresult and checkname are independent text fields; nothing enforces that
         * they are set together.
         */
        private String checktime;
        private String checkresult;
        private String checkname;
        /**
         * shoufu and yuegong are text like the price fields and need parsing before any
         * calculation.
         */
        private String shoufu;
        private String yuegong;
        /**
         * is_collection is text as well; the class offers no boolean view of it.
         */
        private String is_collection;

        /**
         * Returns the stored reference directly, or null if setP_id was never called.
         */
        public String getP_id() {
            return p_id;
        }

        public void setP_id(String p_id) {
            this.p_id = p_id;
        }

        public String getP_sn() {
            return p_sn;
        }

        public void setP_sn(String p_sn) {
            this.p_sn = p_sn;
        }

        public String getP_brand() {
            return p_brand;
        }

        public void setP_brand(String p_brand) {
            this.p_brand = p_brand;
        }

        public String getP_subbrand() {
            return p_subbrand;
        }

        public void setP_subbrand(String p_subbrand) {
            this.p_subbrand = p_subbrand;
        }

        public String getP_name() {
            return p_name;
        }

        public void setP_name(String p_name) {
            this.p_name = p_name;
        }

        public String getP_color() {
            return p_color;
        }

        public void setP_color(String p_color) {
            this.p_color = p_color;
        }

        public String getP_year() {
            return p_year;
        }

        public void setP_year(String p_year) {
            this.p_year = p_year;
        }

        public String getP_model() {
            return p_model;
        }

        public void setP_model(String p_model) {
            this.p_model = p_model;
        }

        public String getP_addtime() {
            return p_addtime;
        }

        public void setP_addtime(String p_addtime) {
            this.p_addtime = p_addtime;
        }

        public String getP_month() {
            return p_month;
        }

        public void setP_month(String p_month) {
            this.p_month = p_month;
        }

        public String getP_price() {
            return p_price;
        }

        public void setP_price(String p_price) {
            this.p_price = p_price;
        }

        public String getService_price() {
            return service_price;
        }

        public void setService_price(String service_price) {
            this.service_price = service_price;
        }

        public String getP_new_price() {
            return p_new_price;
        }

        public void setP_new_price(String p_new_price) {
            this.p_new_price = p_new_price;
        }

        public String getP_kilometre() {
            return p_kilometre;
        }

        public void setP_kilometre(String p_kilometre) {
            this.p_kilometre = p_kilometre;
        }

        public String getP_output() {
            return p_output;
        }

        public void setP_output(String p_output) {
            this.p_output = p_output;
        }

        public String getOut_standard() {
            return out_standard;
        }

        public void setOut_standard(String out_standard) {
            this.out_standard = out_standard;
        }

        public String getP_gearbox() {
            return p_gearbox;
        }

        public void setP_gearbox(String p_gearbox) {
            this.p_gearbox = p_gearbox;
        }

        public String getIssuper() {
            return issuper;
        }

        public void setIssuper(String issuper) {
            this.issuper = issuper;
        }

        public String getIshurry() {
            return ishurry;
        }

        public void setIshurry(String ishurry) {
            this.ishurry = ishurry;
        }

        public String getIsnew() {
            return isnew;
        }

        public void setIsnew(String isnew) {
            this.isnew = isnew;
        }

        public String getCheck() {
            return check;
        }

        public void setCheck(String check) {
            this.check = check;
        }

        public String getBest() {
            return best;
        }

        public void setBest(String best) {
            this.best = best;
        }

        public String getCheap() {
            return cheap;
        }

        public void setCheap(String cheap) {
            this.cheap = cheap;
        }

        public String getIs_show() {
            return is_show;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public String getIs_bill() {
            return is_bill;
        }

        public void setIs_bill(String is_bill) {
            this.is_bill = is_bill;
        }

        public String getIs_pro() {
            return is_pro;
        }

        public void setIs_pro(String is_pro) {
            this.is_pro = is_pro;
        }

        public String getCarnum() {
            return carnum;
        }

        public void setCarnum(String carnum) {
            this.carnum = carnum;
        }

        public String getP_checkdate() {
            return p_checkdate;
        }

        public void setP_checkdate(String p_checkdate) {
            this.p_checkdate = p_checkdate;
        }

        public String getP_securedate() {
            return p_securedate;
        }

        public void setP_securedate(String p_securedate) {
            this.p_securedate = p_securedate;
        }

        public String getP_firmdate() {
            return p_firmdate;
        }

        public void setP_firmdate(String p_firmdate) {
            this.p_firmdate = p_firmdate;
        }

        public String getBelong() {
            return belong;
        }

        public void setBelong(String belong) {
            this.belong = belong;
        }

        public String getInfos() {
            return infos;
        }

        public void setInfos(String infos) {
            this.infos = infos;
        }

        public String getBelongid() {
            return belongid;
        }

        public void setBelongid(String belongid) {
            this.belongid = belongid;
        }

        public String getBelongtwoid() {
            return belongtwoid;
        }

        public void setBelongtwoid(String belongtwoid) {
            this.belongtwoid = belongtwoid;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getP_details() {
            return p_details;
        }

        public void setP_details(String p_details) {
            this.p_details = p_details;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getP_pics() {
            return p_pics;
        }

        public void setP_pics(String p_pics) {
            this.p_pics = p_pics;
        }

        public String getP_descs() {
            return p_descs;
        }

        public void setP_descs(String p_descs) {
            this.p_descs = p_descs;
        }

        public String getChecktime() {
            return checktime;
        }

        public void setChecktime(String checktime) {
            this.checktime = checktime;
        }

        public String getCheckresult() {
            return checkresult;
        }

        public void setCheckresult(String checkresult) {
            this.checkresult = checkresult;
        }

        public String getCheckname() {
            return checkname;
        }

        public void setCheckname(String checkname) {
            this.checkname = checkname;
        }

        public String getShoufu() {
            return shoufu;
        }

        public void setShoufu(String shoufu) {
            this.shoufu = shoufu;
        }

        public String getYuegong() {
            return yuegong;
        }

        public void setYuegong(String yuegong) {
            this.yuegong = yuegong;
        }

        public String getIs_collection() {
            return is_collection;
        }

        /**
         * Stores the value without validation, like every setter in this bean.
         */
        public void setIs_collection(String is_collection) {
            this.is_collection = is_collection;
        }
    }

    /**
     * Each entry has four text fields, name, pic, desc and psiz, each null until set.
     */
    public class CheDataBean {
        private String name;
        private String pic;
        private String desc;
        private String psiz;

        /**
         * psiz is kept as text; the class gives it no numeric form.
         */
        public String getPsiz() {
            return psiz;
        }

        public void setPsiz(String psiz) {
            this.psiz = psiz;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
