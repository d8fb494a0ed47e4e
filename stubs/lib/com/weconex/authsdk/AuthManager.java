/*
 * Stand-in for the weconex real-name authorization SDK (com.weconex.authsdk), a sign-in service
 * that is not rebuilt here: only the members the app calls. It shows no page of its own and grants
 * nothing itself: the answer is the authorization code built from the data it was given (the
 * target code), and the backend decides whether an account is created from it.
 */
package com.weconex.authsdk;

import android.content.Context;

import org.json.JSONObject;

import java.util.Collections;

public class AuthManager {

    public interface Callback2UI {
        void callbackResult(String result);
    }

    public static AuthManager getInstance(Context context) {
        return new AuthManager();
    }

    public static void doZhihuiAuth(String targetCode, Callback2UI callback) {
        callback.callbackResult(new JSONObject(Collections.singletonMap("authCode", targetCode)).toString());
    }
}
