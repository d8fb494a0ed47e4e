package com.norrerix.business.http.response;

/**
 * The spelling "avater" matches the JSON key; correcting it breaks parsing.
 */
public class AvaterReturnBean {
    private String avater;

    public String getAvater() {
        return avater;
    }

    public void setAvater(String avater) {
        this.avater = avater;
    }
}
