/*
 * Stores the Application given to init in a public static field and passes it to MobileUtil.init,
 * which MobileUtil's package lookups need. init also resets debugMode to false, the value
 * inDebugMode returns. The Context overload stores nothing.
 */
package com.norrerix.basicframe.entrance;

import android.app.Application;
import android.content.Context;

import com.norrerix.basicframe.util.MobileUtil;

/**
 * BasicFramework初始化类
 */

public class BasicFrameworkManager {

    public static Application application;
    // 默认为false 不启用debug模式
    private static boolean debugMode = false;

    /**
     * 注册了基础框架的执行者
     */
    public static void init(Application job) {
        debugMode = false;
        // 讲执行者传递下去 后面可以利用它，获取Context

        application = job;
        MobileUtil.init(job);
    }


    /**
     * 是否时Debug模式
     * @return
     */

    public static boolean inDebugMode() {
        return debugMode;
    }

    // 空实现
    public static void init(Context context) {
    }
}
