/*
 * Generic reply holding a return code, message and typed result; toString quotes every value, null
 * included, in JSON-like text.
 */
package com.melsadex.ble.bean.resp;

public class BleResponse<T> {

    public int returnCode;
    public String msg;
    public T result;

    @Override
    public String toString() {
        return "{" + "\"returnCode\": \"" + returnCode + "\"" +",\"msg\": \"" + msg + "\"" +",\"result\": \"" + result + "\"" + "}";
    }
}
