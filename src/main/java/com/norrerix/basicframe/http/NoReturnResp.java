/*
 * Response with no payload. toBaseResp copies code into returnCode, along with msg and field, into
 * a raw BaseResp whose result stays null.
 */
package com.norrerix.basicframe.http;

import java.io.Serializable;

/**
 * 无返回类
 */

public class NoReturnResp implements Serializable {
    public String code;
    public String msg;
    /**
     * 待打散的field数组
     */
    public String field;

    public BaseResp toBaseResp(){
        BaseResp baseResp = new BaseResp();
        baseResp.returnCode = code;
        baseResp.msg = msg;
        baseResp.field = field;

        return baseResp;
    }
}
