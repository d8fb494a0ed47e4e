/*
 * Connects the message-center model to its view. The constructor registers this presenter as the
 * model's listener and at once asks for message types, and each model callback is then passed on
 * to the view set through setiMessageCenterActivity. That view must be set before any result comes
 * back, because every callback uses it directly.
 */
package com.norrerix.travel.ui.message.prsenter;

import android.content.Context;

import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.http.response.MessageTypeBean;
import com.norrerix.business.http.response.MessageUnreadBean;
import com.norrerix.business.model.MessageCenterModel;
import com.norrerix.travel.base.BaseInterface;
import com.norrerix.travel.base.BasePresenter;
import com.norrerix.travel.ui.message.interfaces.MessageBaseInterface;

import java.util.List;

public class MessageCenterPresenter extends BasePresenter implements MessageCenterModel.IMessageCenter {


    private MessageCenterModel messageCenterModel;

    private MessageBaseInterface.IMessageCenterActivity iMessageCenterActivity;

    public MessageCenterPresenter(Context context, BaseInterface.IBaseView iBaseView) {
        super(context,iBaseView);
        messageCenterModel = new MessageCenterModel();
        messageCenterModel.setiMessageCenter(this);
        // The type request goes out during construction, so the view may be needed as soon as the
        // model answers.
        messageCenterModel.getMsgType();
    }

    public void setiMessageCenterActivity(MessageBaseInterface.IMessageCenterActivity iMessageCenterActivity) {
        this.iMessageCenterActivity = iMessageCenterActivity;
    }

    public void requestMark(){
        messageCenterModel.getMark();
    }

    @Override
    public void setMarkResult(boolean success, String info) {
        ToastUtil.showShortToast(info);
        if (success){
            iMessageCenterActivity.setMarkResult();
        }
    }

    @Override
    public void setUnreadResult(boolean success, MessageUnreadBean.CategoryUnReadCountBean categoryUnReadCountBean, String info) {
        // Unlike the other callbacks, the unread counts reach the view whatever the success flag
        // says.
        iMessageCenterActivity.setListIsUnread(categoryUnReadCountBean);
    }

    @Override
    public void setMsgType(boolean success, List<MessageTypeBean.RecordsBean> recordsBeans, String info) {
        if (success) {
            iMessageCenterActivity.setMsgType(recordsBeans);
        }
    }
}
