package com.norrerix.basicframe.event;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * 事件中心(主要是eventbus)工具类
 */

public class EventBusUtil {

    /**
     * 注册
     * @param subscribe 订阅者
     */
    public static void register(Object subscribe) {
        // Every method uses the process-wide default EventBus, so subscribers registered here
        // receive everything posted below.
        EventBus.getDefault().register(subscribe);
    }

    /**
     * 取消注册
     * @param subscribe 订阅者
     */
    public static void unRegister(Object subscribe) {
        EventBus.getDefault().unregister(subscribe);
    }

    /**
     * 发布者发布事件---事件码
     * @param eventCode 事件码
     */
    public static void post(int eventCode) {
        // Subscribers get a MessageEvent wrapper, never the raw code or string, so handler methods
        // must take MessageEvent.
        EventBus.getDefault().post(new MessageEvent(eventCode));
    }

    /**
     * 发布者发布--事件内容
     * @param event 事件内容
     */
    public static void post(String event) {
        EventBus.getDefault().post(new MessageEvent(event));
    }

    /**
     * 发布者发布事件---事件码+事件
     * @param eventCode 事件码
     * @param event 事件
     */
    public static void post(int eventCode,String event) {
        EventBus.getDefault().post(new MessageEvent(eventCode,event));
    }

    /**
     * 发布者发布事件---事件码+bundle
     * @param eventCode 事件码
     * @param bundle bundle
     */
    public static void post(int eventCode, Bundle bundle) {
        EventBus.getDefault().post(new MessageEvent(eventCode,bundle));
    }

    /**
     * 发布粘性事件-->事件内容
     * @param event 事件内容
     */
    public static void postSticky(String event) {
        // EventBus keeps one sticky event per class, so each postSticky replaces the previous
        // sticky MessageEvent, and a subscriber registered later still receives the latest one.
        EventBus.getDefault().postSticky(new MessageEvent(event));
    }

    /**
     * 发布粘性事件-->事件码+事件内容
     * @param eventCode 事件码
     * @param event 事件内容
     */
    public static void postSticky(int eventCode,String event) {
        EventBus.getDefault().postSticky(new MessageEvent(eventCode,event));
    }

    /**
     * 发布粘性事件-->事件码
     * @param eventCode 事件码
     */
    public static void postSticky(int eventCode) {
        EventBus.getDefault().postSticky(new MessageEvent(eventCode));
    }

    /**
     * 发布粘性事件-->事件码+Bundle
     * @param eventCode 事件码
     * @param bundle bundle
     */
    public static void postSticky(int eventCode, Bundle bundle) {
        EventBus.getDefault().postSticky(new MessageEvent(eventCode,bundle));
    }

}
