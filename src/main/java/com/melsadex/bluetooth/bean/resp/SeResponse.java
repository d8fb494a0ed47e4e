/*
 * Holds a reply made of four strings and has no Parcel support. toString prints describe under the
 * key desc, so logs do not show the field's own name.
 */
package com.melsadex.bluetooth.bean.resp;

/**
 * 功能：响应格式
 */

public class SeResponse {

    public String result;
    public String body;
    public String resultCode;
    public String describe;

    public SeResponse() {

    }

    @Override
    public String toString() {
        return "{" +
                "\"result\": \"" + result + "\"" +
                ",\"body\": \"" + body + "\"" +
                ",\"resultCode\": \"" + resultCode + "\"" +
                ",\"desc\": \"" + describe + "\"" +
                "}";
    }
}
