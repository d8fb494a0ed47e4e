/*
 * Declares the view callbacks a message-center presenter uses to push category unread counts, a
 * mark result and the list of message types.
 */
package com.norrerix.travel.ui.message.interfaces;

import com.norrerix.business.http.response.MessageTypeBean;
import com.norrerix.business.http.response.MessageUnreadBean;

import java.util.List;

public class MessageBaseInterface  {
    public interface  IMessageCenterActivity{
        void setListIsUnread(MessageUnreadBean.CategoryUnReadCountBean categoryUnReadCountBean);
        void setMarkResult();
        void setMsgType(List<MessageTypeBean.RecordsBean> recordsBeans);
    }
}
