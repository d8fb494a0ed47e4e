/*
 * Changes the user's step target in two separate places: on the device through BleHelper, and on
 * the server. setUserTargetSteps runs synchronously and returns whether the device accepted the
 * value. updateUserTargetSteps reports later through the ITarget listener. Nothing here orders the
 * two calls or undoes one if the other fails.
 */
package com.norrerix.business.model;

import android.content.Context;
import android.text.TextUtils;

import com.melsadex.ble.helper.BleHelper;
import com.norrerix.basicframe.http.BaseResp;
import com.norrerix.business.BaseModel;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.http.JsonCallback;
import com.norrerix.business.http.response.NoReturnBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

public class MovingTargetModel extends BaseModel {
	public ITarget iTarget;
	private String updateTarget = "更新运动目标失败";

	public MovingTargetModel(Context context) {
		super(context);
	}

	/**
	 * step must parse as an int, or Integer.valueOf throws NumberFormatException before the device
	 * is written. The saved preference changes only when the device write returns true.
	 */
	public boolean setUserTargetSteps(String step) {
		boolean result = BleHelper.getInstance(mContext).setSportTarget(Integer.valueOf(step));
		//更新到sharedpreference中
		if (result) {
			SharedPreferencesUtil.saveUserStep(step);
		}
		return result;
	}


	public void updateUserTargetSteps(String step) {
		// Sends uid and targetSteps with the saved token. The listener must be set beforehand
		// through setiTarget or the public field.
		PostRequest postRequest = OkGo.<BaseResp<NoReturnBean>>post("https://203.0.113.10:22100/user/updateUserTargetSteps").headers("Authorization", SharedPreferencesUtil.getUserAccessToken());
		postRequest.params("uid", SharedPreferencesUtil.getUserUid())
				.params("targetSteps", step);
		postRequest.execute(new JsonCallback<BaseResp<NoReturnBean>>() {
			@Override
			public void onSuccess(Response<BaseResp<NoReturnBean>> response) {
				BaseResp<NoReturnBean> baseResp = response.body();
				if (null == baseResp) {
					iTarget.updateTargetSuccess(false, updateTarget);
					return;
				}
				if (!"0".equals(baseResp.returnCode)) {
					iTarget.updateTargetSuccess(false, TextUtils.isEmpty(baseResp.msg) ? updateTarget : baseResp.msg);
					return;
				}
				iTarget.updateTargetSuccess(true, "运动目标设置成功");
			}


			@Override
			public void onError(Response<BaseResp<NoReturnBean>> response) {
				super.onError(response);
				iTarget.updateTargetSuccess(false, updateTarget);
			}
		});
	}

	public void setiTarget(ITarget iTarget) {
		this.iTarget = iTarget;
	}


	public interface ITarget {
		/**
		 * 方法描述：
		 *
		 * @param isSuccess 更新是否成功
		 * @param msg       返回Msg
		 */
		void updateTargetSuccess(boolean isSuccess, String msg);

	}

}
