/*
 * Plain data holder for an account reply: id and mchUserNo sit at the top level, and the account
 * details are nested in ZhAccInfoBean. It has only getters and setters, with no checks or
 * conversions.
 */
package com.norrerix.business.http.response;

public class AccountNumberBean {
    private int id;
    private String mchUserNo;
    /**
     * Null until set, so reading the nested code or balance needs a null check first.
     */
    private ZhAccInfoBean zhAccInfo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMchUserNo() {
        return mchUserNo;
    }

    public void setMchUserNo(String mchUserNo) {
        this.mchUserNo = mchUserNo;
    }

    public ZhAccInfoBean getZhAccInfo() {
        return zhAccInfo;
    }

    public void setZhAccInfo(ZhAccInfoBean zhAccInfo) {
        this.zhAccInfo = zhAccInfo;
    }

    /**
     * An unset accStatus reads 0 and an unset accBalance reads 0.0; a double cannot hold every
     * decimal amount exactly, so sums of balances may carry rounding.
     */
    public static class ZhAccInfoBean {
        private String accCode;
        private String aliasCode;
        private int accStatus;
        private double accBalance;

        public String getAccCode() {
            return accCode;
        }

        public void setAccCode(String accCode) {
            this.accCode = accCode;
        }

        public String getAliasCode() {
            return aliasCode;
        }

        public void setAliasCode(String aliasCode) {
            this.aliasCode = aliasCode;
        }

        public int getAccStatus() {
            return accStatus;
        }

        public void setAccStatus(int accStatus) {
            this.accStatus = accStatus;
        }

        public double getAccBalance() {
            return accBalance;
        }

        public void setAccBalance(double accBalance) {
            this.accBalance = accBalance;
        }
    }
}
