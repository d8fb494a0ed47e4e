/*
 * Carries one address string for the recommended purchase page.
 */
package com.norrerix.business.http.response;

/**
 * 热门推荐链接：buy 为购买页地址
 */
public class PurchaseBean {
    private String buy;

    public String getBuy() {
        return buy;
    }
}
