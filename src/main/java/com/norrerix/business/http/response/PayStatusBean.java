/*
 * Holds one payment status code, 0 by default when the response omits it.
 */
package com.norrerix.business.http.response;

/**
 * 支付状态：1 已支付
 */
public class PayStatusBean {
    private int status;

    public int getStatus() {
        return status;
    }
}
