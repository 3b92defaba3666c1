package com.belretra.streetuser.vo;

import java.util.List;

/**
 * 车友评价详情；list是一个对象
 */
public class HomepageReviewDetailsResult extends BaseResult {
    private HomepageReviewDetailsBean list;

    public HomepageReviewDetailsBean getList() {
        return list;
    }

    public static class HomepageReviewDetailsBean {
        private String user_login_tel;
        private String addtime;
        private String title;
        private String content;
        private String user_head_img;
        private List<String> pics;

        public String getUser_login_tel() {
            return user_login_tel;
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

        public String getUser_head_img() {
            return user_head_img;
        }

        public List<String> getPics() {
            return pics;
        }
    }
}
