/*
 * Mirrors BaseResp field for field (returnCode, msg, typed result, field) as a separate
 * Serializable type. Its toString prints each field on its own tab-indented line under the
 * EncryptionResp label.
 */
package com.norrerix.basicframe.http;

import java.io.Serializable;

/**
 * <p>
 * <p>
 * 加密基础返回类
 */

public class EncryptionResp<T> implements Serializable {
    /**
     * 返回码
     **/
    public String returnCode;
    /**
     * 提示
     */
    public String msg;
    /**
     * 返回结果
     */
    public T result;
    /**
     * 待打散的field数组
     */
    public String field;

    @Override
    public String toString() {
        return "EncryptionResp{" +
                "\n\treturnCode=" + returnCode +
                "\n\tmsg='" + msg + '\'' +
                "\n\tresult=" + result +
                "\n\tfield=" + field +
                "\n}";
    }
}
