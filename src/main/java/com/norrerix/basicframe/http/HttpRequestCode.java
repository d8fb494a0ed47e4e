/*
 * Server return codes kept as Strings, so they are matched with equals, not ==. "0" marks success
 * and the others name specific failures, such as an expired login.
 */
package com.norrerix.basicframe.http;

/*
 * <p>
 * 网络请求返回码
 */

public class HttpRequestCode {
    public final static String REQUEST_SUCCESS = "0";   // 请求成功
    public final static String REQUEST_LOGIN_FAILURE = "101";     //登陆失效
    public final static String REQUEST_UNTIE_REPEAT = "150";   // 解绑重复
    public final static String REQUEST_CREATE_RESERVATION_DUPLICATION = "450";  // 创通预约有重复请求
    public final static String REQUEST_RECHARGE_WHITE_LIST = "2002"; // 用户异地或者黑名单，暂无法充值
    public final static String REQUEST_NO_REAL_NAME_INFO = "1001";//  没有实名信息的共享登录
    public final static String REQUEST_RESERVATION_DUPLICATION = "1002"; // 预约重复
}
