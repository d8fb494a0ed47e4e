package com.norrerix.business.http.request;

import com.norrerix.basicframe.http.BaseBean;

/**
 * 问题反馈请求
 */
public class FeedbackReqBean extends BaseBean {
    private String uid;
    private String channel;
    private String phone;
    private String model;
    private String content;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
