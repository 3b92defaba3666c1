/*
 * Holds the two lists of a brand search: brand beans, and a further list of type beans under
 * moreList. Unlike the neighbouring result classes it extends nothing.
 */
package com.belretra.streetuser.vo;

import com.belretra.streetuser.bean.CarBrandBean;
import com.belretra.streetuser.bean.CarTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌搜索
 */
public class BuyCarBrandResult {

    private List<CarBrandBean> carBrandBeans;
    /**
     * Declared as ArrayList, so the setter accepts only that class and not any List.
     */
    private ArrayList<CarTypeBean> moreList;

    /**
     * Leaves both lists null until their setters run.
     */
    public BuyCarBrandResult() {
    }

    public List<CarBrandBean> getCarBrandBeans() {
        return carBrandBeans;
    }

    public void setCarBrandBeans(List<CarBrandBean> carBrandBeans) {
        this.carBrandBeans = carBrandBeans;
    }

    public ArrayList<CarTypeBean> getMoreList() {
        return moreList;
    }

    public void setMoreList(ArrayList<CarTypeBean> moreList) {
        this.moreList = moreList;
    }
}
