/*
 * Serializable holder of uid, accessToken and nickname in public fields. toString prints them in
 * that order, e.g. {uid: null,accessToken: null,nickname: null} when nothing is set.
 */
package com.norrerix.business.http.response;

import java.io.Serializable;

public class RegisterBean implements Serializable{
    public String uid;//标识用户的ID
    public String accessToken;//标识用户的唯一token。使用其他接口时需要此token作为参数。
    public String nickname;//用户昵称

    @Override
    public String toString() {
        StringBuilder stringBuilder =new StringBuilder();
        stringBuilder.append("{");
        stringBuilder.append("uid: " + uid);
        stringBuilder.append(",accessToken: " + accessToken);
        stringBuilder.append(",nickname: " + nickname);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
