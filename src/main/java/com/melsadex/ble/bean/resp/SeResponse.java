/*
 * Plain holder for four string reply fields; toString writes them as JSON-like text, with describe
 * printed under the key desc.
 */
package com.melsadex.ble.bean.resp;

public class SeResponse {

    public String result;
    public String body;
    public String resultCode;
    public String describe;

    @Override
    public String toString() {
        return "{" + "\"result\": \"" + result + "\"" +",\"body\": \"" + body + "\"" +",\"resultCode\": \"" + resultCode + "\"" +",\"desc\": \"" + describe + "\"" +"}";
    }
}
