/*
 * Holds the devices bound to a user, each with its id, code, maker, model and a current-device
 * flag.
 */
package com.norrerix.business.http.response;

import java.util.List;

/**
 * 用户绑定的所有设备
 */
public class BindListBean {
    private List<RecordsBean> records;

    /**
     * null when the response had no records.
     */
    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        private String deviceId;
        private String deviceCode;
        private String deviceMaker;
        private String deviceModel;
        //是否为当前使用的设备
        private boolean isCurrentUsing;

        public String getDeviceId() {
            return deviceId;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public String getDeviceMaker() {
            return deviceMaker;
        }

        public String getDeviceModel() {
            return deviceModel;
        }

        /**
         * The getter name keeps the "is" prefix of the field.
         */
        public boolean getIsCurrentUsing() {
            return isCurrentUsing;
        }
    }
}
