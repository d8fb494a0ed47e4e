/*
 * Marks messages and loads message types for the current user, posting the access token and uid
 * saved at login. Each call reports through the IMessageCenter listener, which setiMessageCenter
 * must set first because the callbacks use it without a null check. Both requests use markError as
 * their default failure text. getMsgType unwraps the response down to its record list and treats a
 * missing body, result or list as failure, passing null for the list in every failed case.
 */
package com.norrerix.business.model;

import android.text.TextUtils;

import com.norrerix.basicframe.http.BaseResp;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.http.JsonCallback;
import com.norrerix.business.http.response.MessageTypeBean;
import com.norrerix.business.http.response.MessageUnreadBean;
import com.norrerix.business.http.response.NoReturnBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.List;

public class MessageCenterModel {
	private IMessageCenter iMessageCenter;
	private String markError = "操作失败";

	/**
	 * Sends only the uid as a form parameter, along with the token header. Success carries no data
	 * beyond the fixed message.
	 */
	public void getMark() {
		String accessToken = SharedPreferencesUtil.getUserAccessToken();
		PostRequest postRequest = OkGo.<BaseResp<NoReturnBean>>post("https://203.0.113.10:22100/user/message/mark").headers("Authorization", accessToken);
		postRequest.params("uid", SharedPreferencesUtil.getUserUid());
		postRequest.execute(new JsonCallback<BaseResp<NoReturnBean>>() {
			@Override
			public void onSuccess(Response<BaseResp<NoReturnBean>> response) {
				BaseResp<NoReturnBean> baseResp = response.body();
				if (null == baseResp) {
					iMessageCenter.setMarkResult(false, markError);
					return;
				}
				// Any returnCode other than the string "0", including null, is failure. The server
				// msg is preferred over markError when it is not empty.
				if (!"0".equals(baseResp.returnCode)) {
					iMessageCenter.setMarkResult(false, TextUtils.isEmpty(baseResp.msg) ? markError : baseResp.msg);
					return;
				}

				iMessageCenter.setMarkResult(true, "操作成功");
			}


			@Override
			public void onError(Response<BaseResp<NoReturnBean>> response) {
				super.onError(response);
				iMessageCenter.setMarkResult(false, markError);
			}
		});
	}

	//消息类型
	public void getMsgType() {
		String accessToken = SharedPreferencesUtil.getUserAccessToken();
		PostRequest postRequest = OkGo.<BaseResp<MessageTypeBean>>post("https://203.0.113.10:22100/user/message/type").headers("Authorization", accessToken);
		postRequest.params("uid", SharedPreferencesUtil.getUserUid());
		postRequest.execute(new JsonCallback<BaseResp<MessageTypeBean>>() {
			@Override
			public void onSuccess(Response<BaseResp<MessageTypeBean>> response) {
				BaseResp<MessageTypeBean> baseResp = response.body();
				if (null == baseResp) {
					iMessageCenter.setMsgType(false, null, markError);
					return;
				}
				if (!"0".equals(baseResp.returnCode)) {
					iMessageCenter.setMsgType(false, null, TextUtils.isEmpty(baseResp.msg) ? markError : baseResp.msg);
					return;
				}
				MessageTypeBean baseResp1 = baseResp.result;
				if (null == baseResp1) {
					iMessageCenter.setMsgType(false, null, markError);
					return;
				}
				// Only a null list is rejected. An empty list is still success, so the listener
				// may receive zero records with isSuccess true.
				List<MessageTypeBean.RecordsBean> records = baseResp1.getRecords();
				if (records == null) {
					iMessageCenter.setMsgType(false, null, markError);
					return;
				}
				iMessageCenter.setMsgType(true, records, "操作成功");
			}


			@Override
			public void onError(Response<BaseResp<MessageTypeBean>> response) {
				super.onError(response);
				iMessageCenter.setMsgType(false, null, markError);
			}
		});
	}


	public void setiMessageCenter(IMessageCenter iMessageCenter) {
		this.iMessageCenter = iMessageCenter;
	}

	/**
	 * Callers implement this to receive results. setMarkResult and setMsgType are called from the
	 * response callbacks above, always with a message and, on failure, with a null list.
	 */
	public interface IMessageCenter {

		/**
		 * 方法描述：标记消息
		 *
		 * @param isSuccess 标记消息是否成功
		 * @param msg       返回提示
		 */
		void setMarkResult(boolean isSuccess, String msg);

		/**
		 * 方法描述：获取未读消息
		 *
		 * @param isSuccess   是否成功
		 * @param unReadCount 每条消息的未读数量
		 * @param msg         提示信息
		 */
		void setUnreadResult(boolean isSuccess, MessageUnreadBean.CategoryUnReadCountBean unReadCount, String msg);

		/**
		 * 方法描述：获取消息类型的接口
		 *
		 * @param isSuccess   是否成功
		 * @param unReadCount 消息类型记录
		 * @param msg         返回Msg
		 */
		void setMsgType(boolean isSuccess, List<MessageTypeBean.RecordsBean> unReadCount, String msg);

	}
}
