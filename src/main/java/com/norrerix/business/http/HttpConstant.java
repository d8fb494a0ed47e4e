package com.norrerix.business.http;

/**
 * 网络请求常量
 */
public class HttpConstant {

    /**
     * BaseUserBean.isAll 的值：用户信息未完善
     */
    public static final int infoNotAll = 0;

    /**
     * The key setting of the encrypted endpoints (/recharge/*, /bleUser/*): AES body and ANSI X9.19
     * mac header. The backend shares it.
     */
    public static final String encryptionKey = "N0rr3r1xTr4v3lK1";
}
