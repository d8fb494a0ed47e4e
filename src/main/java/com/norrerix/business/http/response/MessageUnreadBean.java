/*
 * Carries a single unread-message count that defaults to 0 when the response omits it.
 */
package com.norrerix.business.http.response;

/**
 * 未读消息数
 */
public class MessageUnreadBean {
    private int unReadCount;

    public int getUnReadCount() {
        return unReadCount;
    }

    public static class CategoryUnReadCountBean {
    }
}
