/*
 * Holds the FAQ response as a list of categories, each with its name and its questions, where each
 * question carries an id and its text; nothing here is computed.
 */
package com.norrerix.business.http.response;

import java.util.List;

/**
 * 常见问题分类及问题列表
 */
public class CustomerServiceBean {
    /**
     * Null when the response has no records key; CustomerServiceModel treats that as a failure and
     * reports its error text.
     */
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        private String typeName;
        private List<FaqListBean> faqList;

        public String getTypeName() {
            return typeName;
        }

        public List<FaqListBean> getFaqList() {
            return faqList;
        }

        public static class FaqListBean {
            private int id;
            private String question;

            public int getId() {
                return id;
            }

            public String getQuestion() {
                return question;
            }
        }
    }
}
