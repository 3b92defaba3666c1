/*
 * Result holding a list of car model entries; every field, year and liter included, is kept as
 * text.
 */
package com.belretra.streetuser.vo;

import java.util.List;

/**
 * 卖车车型列表 (Search/modellist). model_year is the four-digit year text.
 */
public class SellCarCarModelResult extends BaseResult {
    private List<SellCarCarModelBean> list;

    public List<SellCarCarModelBean> getList() {
        return list;
    }

    public static class SellCarCarModelBean {
        private String model_name;
        /**
         * A String, not a number, so arithmetic needs Integer.parseInt, which throws on null or
         * non-digit text.
         */
        private String model_year;
        private String gear_type;
        private String liter;

        public String getModel_name() {
            return model_name;
        }

        public String getModel_year() {
            return model_year;
        }

        public String getGear_type() {
            return gear_type;
        }

        public String getLiter() {
            return liter;
        }
    }
}
