/*
 * List of CarBrandBean plus the inherited code; with no setter, only reflection such as Gson's
 * fills the list.
 */
package com.belretra.streetuser.vo;

import com.belretra.streetuser.bean.CarBrandBean;

import java.util.List;

/**
 * Wraps the series list of one brand (Search/brandtwo).
 */
public class BuyCarBrandTypeResult extends BaseResult {
    private List<CarBrandBean> list;

    public List<CarBrandBean> getList() {
        return list;
    }
}
