/*
 * Serializable user record with public fields and a toString that lists all five of them.
 */
package com.norrerix.business.http.response;

import java.io.Serializable;

public class BaseUserBean implements Serializable {
    public String uid;//标识用户的ID
    public String nickname;//用户的昵称
    public String avater;//头像图片地址
    /**
     * An unset isAll reads 0, the value the comment gives for an owner without real-name status.
     */
    public int isAll;//0 - 表示未实名所有者，1 - 表示已实名所有者
    public String accessToken;

    @Override
    public String toString() {
        // Fields appear in declaration order, and a null one prints as the word null, e.g. {uid:
        // null,nickname: null,avater: null,isAll: 0,accessToken: null}.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");
        stringBuilder.append("uid: " + uid);
        stringBuilder.append(",nickname: " + nickname);
        stringBuilder.append(",avater: " + avater);
        stringBuilder.append(",isAll: " + isAll);
        stringBuilder.append(",accessToken: " + accessToken);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
