package com.norrerix.travel.app;

import android.app.Application;

import com.garroto.customview.init.CustomViewManager;
import com.norrerix.business.BusinessManager;

import cn.jpush.android.api.JPushInterface;

/**
 * The application named in the manifest. It sets up the business layer (database, preferences,
 * HTTP), the custom views and push before any screen runs.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        BusinessManager.init((Application) this);
        CustomViewManager.init(this);
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }
}
