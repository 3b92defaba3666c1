/*
 * The single-object payload is a static nested class, so it can be created without an outer result
 * instance.
 */
package com.belretra.streetuser.vo;

/**
 * 首页轮播图详情；list是一个对象，content为html内容
 */
public class HomepageCycleViewDetailResult extends BaseResult {
    private HomepageCycleViewDetailBean list;

    public HomepageCycleViewDetailBean getList() {
        return list;
    }

    public static class HomepageCycleViewDetailBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
