/*
 * Generic Serializable response envelope holding a string returnCode and msg, a typed result
 * payload and a field string. toString prints each on its own tab-indented line, and NoReturnResp
 * converts into this type.
 */
package com.norrerix.basicframe.http;

import java.io.Serializable;

/**
 * <p>
 *
 * 通用基础信息类
 */

public class BaseResp<T> implements Serializable{

    /**
     * returnCode : 0
     * msg : 成功
     **/
    public String returnCode;
    public String msg;
    /**
     * 具体的内容
     */
    public T result;
    /**
     * 待打散的field数组
     */
    public String field;

    @Override
    public String toString() {
        return "BaseResp{" +
                "\n\treturnCode=" + returnCode +
                "\n\tmsg='" + msg + '\'' +
                "\n\tresult=" + result +
                "\n\tfield=" + field +
                "\n}";
    }
}
