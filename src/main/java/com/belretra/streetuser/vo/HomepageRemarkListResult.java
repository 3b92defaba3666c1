/*
 * Result holding a list of remark items. Each item is a read-only bean whose getters return the
 * parsed strings and picture list as they are, and null where absent.
 */
package com.belretra.streetuser.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 车友点评列表
 */
public class HomepageRemarkListResult extends BaseResult {
    private List<HomepageRemarkBean> list;

    public List<HomepageRemarkBean> getList() {
        return list;
    }

    /**
     * 一条点评：点评人、头像、时间、标题、内容和图片的相对路径
     */
    public static class HomepageRemarkBean implements Serializable {
        private String review_id;
        private String user_login_tel;
        private String user_head_img;
        private String addtime;
        private String title;
        private String content;
        /**
         * Serialization succeeds at run time only if the List held here is itself serializable;
         * this bean is also the payload of HomepageReviewDetailsResult.
         */
        private List<String> pics;

        public String getReview_id() {
            return review_id;
        }

        public String getUser_login_tel() {
            return user_login_tel;
        }

        public String getUser_head_img() {
            return user_head_img;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public List<String> getPics() {
            return pics;
        }
    }
}
