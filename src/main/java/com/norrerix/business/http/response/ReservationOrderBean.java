/*
 * Lists orders not yet finished, each with its number, amount text and status code.
 */
package com.norrerix.business.http.response;

import java.util.List;

/**
 * 未完成的订单：status 3 待写卡
 */
public class ReservationOrderBean {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        private String orderNo;
        /**
         * The amount is kept as text; callers parse it before any arithmetic.
         */
        private String orderAmt;
        private int status;

        public String getOrderNo() {
            return orderNo;
        }

        public String getOrderAmt() {
            return orderAmt;
        }

        public int getStatus() {
            return status;
        }
    }
}
