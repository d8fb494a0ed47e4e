package com.norrerix.travel.ui.webview;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.norrerix.business.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsApi {

    @JavascriptInterface
    public String getUserInfo(JSONObject object) {
        String json;
        Map<String, String> userMap = new HashMap<>();
        userMap.put("uid", String.valueOf(SharedPreferencesUtil.getUserUid()));
        userMap.put("accessToken", SharedPreferencesUtil.getUserAccessToken());
        json = new Gson().toJson(userMap);
        Log.d("JsApi", "userInfo uid=" + userMap.get("uid"));
        return json;
    }


}
