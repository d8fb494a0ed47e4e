/*
 * Lists named combinations of antenna parameters, each with a description.
 */
package com.norrerix.business.http.response;

import java.util.List;

/**
 * 天线参数组合列表
 */
public class TripModelBean {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        private String name;
        private String description;
        /**
         * Kept as one unparsed string; splitting or decoding it is left to callers.
         */
        private String antennaParameters;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getAntennaParameters() {
            return antennaParameters;
        }
    }
}
