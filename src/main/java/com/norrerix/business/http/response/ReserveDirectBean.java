package com.norrerix.business.http.response;

/**
 * 直接圈存预约返回，无字段被读取
 */
public class ReserveDirectBean {
}
