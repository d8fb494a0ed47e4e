package com.norrerix.business;

import com.norrerix.business.http.response.SystemNoticeBean;

/**
 * 官方活动列表，与系统通知同一结构（/user/message/getItems）
 */
public class OfficialActivitiesBean extends SystemNoticeBean {
}
