/*
 * Lists recommended home-page articles, each with id, title, thumbnail address and a jump address.
 */
package com.norrerix.business.http.response;

import java.util.List;

/**
 * 首页推荐资讯
 */
public class HomeInformationBean {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        private int id;
        private String title;
        /**
         * Both addresses are plain strings that are not checked here; either may be null.
         */
        private String thumb;
        private String jumpUrl;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getThumb() {
            return thumb;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }
    }
}
