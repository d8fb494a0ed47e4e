/*
 * Wraps a reply as a return code, a message and a payload of any type. toString embeds the
 * payload's own toString output inside quotes, so a nested bean's braces appear as quoted text.
 */
package com.melsadex.bluetooth.bean.resp;

/**
 * 功能：响应数据格式
 */

public class BleResponse<T> {

    /**
     * 状态码
     */
    public int returnCode;

    /**
     * 信息或错误内容
     */
    public String msg;

    /**
     * 内容
     */
    public T result;

    @Override
    public String toString() {
        return "{" +
                "\"returnCode\": \"" + returnCode + "\"" +
                ",\"msg\": \"" + msg + "\"" +
                ",\"result\": \"" + result + "\"" +
                "}";
    }
}
