/*
 * Stores the Application in a public static field and passes it on to DisplayUtil.init.
 */
package com.garroto.customview.init;

import android.app.Application;

import com.garroto.customview.util.DisplayUtil;

/**
 * 项目名称：CustomView
 * 类描述：管理
 */

public class CustomViewManager {
    public static Application application;

    public static void init(Application application) {
        CustomViewManager.application = application;
        DisplayUtil.init(CustomViewManager.application);
    }
}
