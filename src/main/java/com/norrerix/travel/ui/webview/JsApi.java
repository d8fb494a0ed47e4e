package com.norrerix.travel.ui.webview;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.norrerix.basicframe.http.OkGoUtil;
import com.norrerix.business.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsApi {
    /** The page now shown; only a page from the app's own server is told who the user is. */
    volatile String pageUrl;

    @JavascriptInterface
    public String getUserInfo(JSONObject object) {
        String json;
        Map<String, String> userMap = new HashMap<>();
        if (OkGoUtil.isServerUrl(pageUrl)) {
            userMap.put("uid", String.valueOf(SharedPreferencesUtil.getUserUid()));
            userMap.put("accessToken", SharedPreferencesUtil.getUserAccessToken());
        }
        json = new Gson().toJson(userMap);
        Log.d("JsApi", "userInfo uid=" + userMap.get("uid"));
        return json;
    }


}
