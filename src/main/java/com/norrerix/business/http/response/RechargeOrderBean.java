/*
 * Lists recharge orders, each with order number, amount, alias code, creation time and three codes
 * for payment channel, payment state and card writing.
 */
package com.norrerix.business.http.response;

import java.io.Serializable;
import java.util.List;

/**
 * 充值订单列表
 */
public class RechargeOrderBean {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * Serializable so a single record can be put into an Intent or Bundle and passed to another
     * screen; the outer list wrapper is not serializable.
     */
    public static class RecordsBean implements Serializable {
        private String orderNo;
        /**
         * The amount stays a string, so any arithmetic on it needs parsing first.
         */
        private String amount;
        private String aliasCode;
        private String createTime;
        //1 支付宝 2 微信
        private int payType;
        //1 已支付 2 未支付 4 已退款
        private int payStatus;
        //-1,0 充值中 2 已写卡 3 待写卡
        private int status;

        public String getOrderNo() {
            return orderNo;
        }

        public String getAmount() {
            return amount;
        }

        public String getAliasCode() {
            return aliasCode;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getPayType() {
            return payType;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public int getStatus() {
            return status;
        }
    }
}
