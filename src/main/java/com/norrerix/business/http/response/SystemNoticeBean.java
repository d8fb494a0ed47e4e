/*
 * Lists system notices, each with id, title, summary text, thumbnail, creation time and a read
 * flag.
 */
package com.norrerix.business.http.response;

import java.util.List;

/**
 * 系统通知列表
 */
public class SystemNoticeBean {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        private int id;
        private String title;
        private String summery;
        private String thumb;
        private String createTime;
        //"0" 未读
        private String isRead;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSummery() {
            return summery;
        }

        public String getThumb() {
            return thumb;
        }

        public String getCreateTime() {
            return createTime;
        }

        /**
         * The flag is a string, so it must be compared with equals rather than ==; a null flag
         * never equals "0".
         */
        public String getIsRead() {
            return isRead;
        }
    }
}
