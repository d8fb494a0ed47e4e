/*
 * Sends the user's feedback text to the server as a JSON body and reports the outcome to a
 * listener. setiFeedbackModel must be called before getFeedback, because both callbacks call the
 * listener without a null check. The request carries the saved access token in the Authorization
 * header. The result arrives later through setFeedbackSuccess rather than as a return value.
 */
package com.norrerix.business.model;

import android.text.TextUtils;

import com.norrerix.basicframe.http.BaseResp;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.http.JsonCallback;
import com.norrerix.business.http.response.NoReturnBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

public class FeedbackModel {
	private IFeedbackModel iFeedbackModel;
	private String feedbackError = "上传反馈信息失败";

	/**
	 * content becomes the JSON request body as-is, so the caller must pass text that is already
	 * serialized JSON.
	 */
	public void getFeedback(String content) {
		String accessToken = SharedPreferencesUtil.getUserAccessToken();
		PostRequest postRequest = OkGo.<BaseResp<NoReturnBean>>post("https://203.0.113.10:22100/user/feedback").headers("Authorization", accessToken);

		postRequest.upJson(content).execute(new JsonCallback<BaseResp<NoReturnBean>>() {
			@Override
			public void onSuccess(Response<BaseResp<NoReturnBean>> response) {
				BaseResp<NoReturnBean> baseResp = response.body();
				if (null == baseResp) {
					iFeedbackModel.setFeedbackSuccess(false, feedbackError);
					return;
				}
				// Only returnCode "0" counts as success. Any other code, null included, reports
				// the server's msg, or feedbackError when msg is empty.
				if (!"0".equals(baseResp.returnCode)) {
					iFeedbackModel.setFeedbackSuccess(false, TextUtils.isEmpty(baseResp.msg) ? feedbackError : baseResp.msg);
					return;
				}
				iFeedbackModel.setFeedbackSuccess(true, "提交反馈信息成功");
			}


			@Override
			public void onError(Response<BaseResp<NoReturnBean>> response) {
				super.onError(response);
				iFeedbackModel.setFeedbackSuccess(false, feedbackError);
			}
		});
	}


	public void setiFeedbackModel(IFeedbackModel iFeedbackModel) {
		this.iFeedbackModel = iFeedbackModel;
	}


	public interface IFeedbackModel {
		/**
		 * 方法描述：
		 *
		 * @param isSuccess  提交是否成功
		 * @param msg 返回信息
		 */
		void setFeedbackSuccess(boolean isSuccess, String msg);
	}
}
