/*
 * Holds one card-writing record keyed by order number, with its result, save time, balance before
 * recharge, transaction code and reversal flag.
 */
package com.norrerix.business.data.database;

/**
 * 写卡记录表
 */
public class WriteCardDB extends MyBaseModel{
    public String orderNo;

    /**
     * 写卡结果
     */
    public String writeCardResult;

    /**
     * 保存时间
     */
    public long saveTime;
    /**
     * 充值前钱包余额
     */
    public String preRechargeBalance;
    /**
     * 充值交易代码
     */
    public String rechargeTranCode;


    /**
     * 是否是冲正订单
     */
    public boolean isReversalBill;

    @Override
    public void save() {
        super.save();
    }

    @Override
    public void saveOrUpdate() {
        super.saveOrUpdate();
    }

    @Override
    public boolean equals(Object o) {
        // Equality rests on orderNo alone, the column the adapter uses as primary key: two records
        // with orderNo "A1" are equal even if other fields differ, while a record with a null
        // orderNo equals only itself.
        if (o != null && o instanceof WriteCardDB){
            return o == this || (orderNo != null && orderNo.equals(((WriteCardDB) o).orderNo));
        } else {
            return false;
        }
    }
}
