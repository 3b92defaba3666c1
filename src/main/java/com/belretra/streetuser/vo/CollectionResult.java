/*
 * Adds one list of collection beans to BaseResult, null until setList stores it.
 */
package com.belretra.streetuser.vo;

import com.belretra.streetuser.bean.Collectionbean;

import java.util.List;

public class CollectionResult extends BaseResult {
    private List<Collectionbean> list;

    public List<Collectionbean> getList() {
        return list;
    }

    public void setList(List<Collectionbean> list) {
        this.list = list;
    }
}
