/*
 * Adds to BaseResult a list of car detail beans and a total count kept as text.
 */
package com.belretra.streetuser.vo;

import com.belretra.streetuser.bean.CarDetailsBean;

import java.util.List;

public class BuyCarMainListRequest extends BaseResult {
    private List<CarDetailsBean> list;
    /**
     * Held as a String, so callers must parse it before doing arithmetic; Integer.parseInt throws
     * on null or non-digit text.
     */
    private String totalcount;

    public List<CarDetailsBean> getList() {
        return list;
    }

    public void setList(List<CarDetailsBean> list) {
        this.list = list;
    }

    public String getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(String totalcount) {
        this.totalcount = totalcount;
    }
}
