/*
 * Holds one row of the transaction list. Unset fields read as null, or 0 for type.
 */
package com.norrerix.business;

/**
 * 交易明细的一行：类型、时间、金额
 */
public class TranDetailBean {
    private int type;
    private String typeName;
    private String time;
    private String amount;

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
