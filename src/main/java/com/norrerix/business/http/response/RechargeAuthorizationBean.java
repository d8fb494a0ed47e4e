/*
 * Extends BaseBean with one authorization code string taken from the authorization result.
 */
package com.norrerix.business.http.response;

import com.norrerix.basicframe.http.BaseBean;

/**
 * 实名授权SDK的返回结果：authCode 为授权码
 */
public class RechargeAuthorizationBean extends BaseBean {
    private String authCode;

    public String getAuthCode() {
        return authCode;
    }
}
