/*
 * Holds a feedback request. It has setters only, so its data leaves through serialization such as
 * BaseBean.toJson.
 */
package com.norrerix.business.http.request;

import com.norrerix.basicframe.http.BaseBean;

import java.util.List;

/**
 * 问题反馈请求
 */
public class FeedbackReqBean extends BaseBean {
    private String uid;
    private String channel;
    private String phone;
    private String model;
    private String content;
    /**
     * Holds one string per attached image.
     */
    private List<String> images;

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

    public void setImages(List<String> images) {
        this.images = images;
    }
}
