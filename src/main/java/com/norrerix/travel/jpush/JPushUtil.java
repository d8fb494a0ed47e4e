/*
 * Static helpers that set or remove this device's JPush registration ID as its alias, by filling a
 * TagAliasBean and handing it to TagAliasOperatorHelper with the application instance as context
 * and 1 as the second argument.
 */
package com.norrerix.travel.jpush;

import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.norrerix.travel.app.MyApplication;

public class JPushUtil {

    public static void addAlias(){
        TagAliasBean tagAliasBean = new TagAliasBean();
        // Action 2 overwrites the alias, per the codes listed in TagAliasBean.
        tagAliasBean.action = 2;
        tagAliasBean.alias= JPushInterface.getRegistrationID(MyApplication.getInstance());
        tagAliasBean.isAliasAction = true;
        TagAliasOperatorHelper.getInstance().handleAction(MyApplication.getInstance()
                , 1, tagAliasBean);
        Log.d("Magic","JPushInterface.getRegistrationID(getApplicationContext())="+JPushInterface.getRegistrationID(MyApplication.getInstance()));
    }

    public static void deleteAlias(){
        TagAliasBean tagAliasBean = new TagAliasBean();
        // Action 3 deletes the alias; the same registration ID is sent as the alias.
        tagAliasBean.action = 3;
        tagAliasBean.alias= JPushInterface.getRegistrationID(MyApplication.getInstance());
        tagAliasBean.isAliasAction = true;
        TagAliasOperatorHelper.getInstance().handleAction(MyApplication.getInstance()
                , 1, tagAliasBean);
        Log.d("Magic","JPushInterface.getRegistrationID(getApplicationContext())="+JPushInterface.getRegistrationID(MyApplication.getInstance()));
    }

    public static String getRegistrationID(){
        return JPushInterface.getRegistrationID(MyApplication.getInstance());
    }
}
