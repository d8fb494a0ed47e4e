/*
 * Lists message categories, each with its id, unread count and the newest message's title and
 * creation time.
 */
package com.norrerix.business.http.response;

import java.util.List;

/**
 * 消息分类：id 1 系统通知，2 官方活动
 */
public class MessageTypeBean {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        private int id;
        private int unReadCount;
        //该分类最新一条消息
        private MessageBean message;

        public int getId() {
            return id;
        }

        public int getUnReadCount() {
            return unReadCount;
        }

        /**
         * Null when the response leaves out message, so callers check it before reading its title
         * or time.
         */
        public MessageBean getMessage() {
            return message;
        }

        public static class MessageBean {
            private String title;
            //yyyy-MM-dd HH:mm:ss
            private String createTime;

            public String getTitle() {
                return title;
            }

            /**
             * Kept as text in the pattern noted on the field; no parsing happens here.
             */
            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
