/*
 * One remark as payload, reusing HomepageRemarkBean so details and list items share the same
 * fields.
 */
package com.belretra.streetuser.vo;

import com.belretra.streetuser.vo.HomepageRemarkListResult.HomepageRemarkBean;

/**
 * 车友评价详情；list是一个对象，字段与点评列表的一条相同
 */
public class HomepageReviewDetailsResult extends BaseResult {
    private HomepageRemarkBean list;

    public HomepageRemarkBean getList() {
        return list;
    }
}
