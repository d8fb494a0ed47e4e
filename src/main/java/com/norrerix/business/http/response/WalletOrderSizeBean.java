/*
 * Carries one count of rows, 0 when the response omits it.
 */
package com.norrerix.business.http.response;

/**
 * 未写卡订单数
 */
public class WalletOrderSizeBean {
    private int rows;

    public int getRows() {
        return rows;
    }
}
