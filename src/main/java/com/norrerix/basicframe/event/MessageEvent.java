/*
 * Carries an event-bus message as a code, an optional string event, and an optional Bundle.
 */
package com.norrerix.basicframe.event;

import android.os.Bundle;

/**
 * <p>
 * 事件总线的消息体：事件码，可带事件内容或Bundle
 */

public class MessageEvent {

    private int code;
    private String event;
    private Bundle bundle;

    /**
     * Fields a constructor does not set keep their defaults: code 0, event and bundle null. For
     * example, new MessageEvent("x").getCode() is 0.
     */
    public MessageEvent(int code) {
        this.code = code;
    }

    public MessageEvent(String event) {
        this.event = event;
    }

    public MessageEvent(int code, String event) {
        this.code = code;
        this.event = event;
    }

    public MessageEvent(int code, Bundle bundle) {
        this.code = code;
        this.bundle = bundle;
    }

    public int getCode() {
        return code;
    }

    public String getEvent() {
        return event;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
