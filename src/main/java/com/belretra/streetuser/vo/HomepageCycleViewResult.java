/*
 * Adds one list of picture beans to BaseResult; the getter returns the stored list, or null if it
 * was never set.
 */
package com.belretra.streetuser.vo;

import com.belretra.streetuser.bean.HomepageCycleViewPicBean;

import java.util.List;

public class HomepageCycleViewResult extends BaseResult {
    private List<HomepageCycleViewPicBean> list;

    public List<HomepageCycleViewPicBean> getList() {
        return list;
    }

    public void setList(List<HomepageCycleViewPicBean> list) {
        this.list = list;
    }
}
