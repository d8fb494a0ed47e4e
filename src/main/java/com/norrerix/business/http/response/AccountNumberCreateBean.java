/*
 * Carries newAccFlag plus accCode and aliasCode, the same code pair found in
 * AccountNumberBean.ZhAccInfoBean.
 */
package com.norrerix.business.http.response;

public class AccountNumberCreateBean {
    /**
     * Int flag; if it is never set it reads 0.
     */
    private int newAccFlag;
    private String accCode;
    private String aliasCode;

    public int getNewAccFlag() {
        return newAccFlag;
    }

    public void setNewAccFlag(int newAccFlag) {
        this.newAccFlag = newAccFlag;
    }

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
}
