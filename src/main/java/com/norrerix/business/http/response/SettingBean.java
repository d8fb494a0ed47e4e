/*
 * Single allowPush switch; an unset value reads 0, the same as off.
 */
package com.norrerix.business.http.response;

public class SettingBean {

    /**
     * 是否允许推送消息到天翼健康小助手	0：关闭	1：打开
     */
    private int allowPush;

    public int getAllowPush() {
        return allowPush;
    }

    public void setAllowPush(int allowPush) {
        this.allowPush = allowPush;
    }
}
