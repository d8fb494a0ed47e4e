package com.norrerix.travel.jpush;

import com.norrerix.basicframe.http.ConvertUtil;

/**
 * The extras of a push notification. isLogin is true when the account was logged in elsewhere.
 */
public class JPushBean {
    private boolean isLogin;

    public boolean isLogin() {
        return isLogin;
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return ConvertUtil.fromJson(json, classOfT);
    }
}
