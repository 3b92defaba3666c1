/*
 * Adds one list of city item beans to BaseResult; the list is null until set and is returned as
 * stored.
 */
package com.belretra.streetuser.vo;

import com.belretra.streetuser.bean.BuyCarCityItemBean;

import java.util.List;

public class BuyCarCityResult extends BaseResult {
    private List<BuyCarCityItemBean> list;

    public List<BuyCarCityItemBean> getList() {
        return list;
    }

    public void setList(List<BuyCarCityItemBean> list) {
        this.list = list;
    }
}
