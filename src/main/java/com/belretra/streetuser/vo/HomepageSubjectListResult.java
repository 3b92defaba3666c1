/*
 * Result holding a list of topic items, each with an id, a picture path and a title, all kept as
 * strings.
 */
package com.belretra.streetuser.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 首页话题推荐列表
 */
public class HomepageSubjectListResult extends BaseResult {
    private List<HomepageSubjectBean> list;

    public List<HomepageSubjectBean> getList() {
        return list;
    }

    /**
     * Serializable with only String fields, so an item serializes with no further requirements.
     */
    public static class HomepageSubjectBean implements Serializable {
        private String id;
        private String pic;
        private String title;

        public String getId() {
            return id;
        }

        public String getPic() {
            return pic;
        }

        public String getTitle() {
            return title;
        }
    }
}
