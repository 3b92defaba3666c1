/*
 * Result holding a list of question and answer pairs as plain strings.
 */
package com.belretra.streetuser.vo;

import java.util.List;

/**
 * 车友问答: the questions with their answers.
 */
public class SellCarQuestionListResult extends BaseResult {
    private List<SellCarQuestionBean> list;

    public List<SellCarQuestionBean> getList() {
        return list;
    }

    /**
     * Unlike the homepage beans, this one is not Serializable.
     */
    public static class SellCarQuestionBean {
        private String question;
        private String answer;

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
