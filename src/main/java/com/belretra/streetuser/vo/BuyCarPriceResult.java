/*
 * Adds one list of price beans to BaseResult; it stays null until setList is called.
 */
package com.belretra.streetuser.vo;

import com.belretra.streetuser.bean.BuyCarPriceBean;

import java.util.List;

public class BuyCarPriceResult extends BaseResult {
    private List<BuyCarPriceBean> list;

    public List<BuyCarPriceBean> getList() {
        return list;
    }

    public void setList(List<BuyCarPriceBean> list) {
        this.list = list;
    }
}
