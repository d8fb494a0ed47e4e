/*
 * Uploads edits to the user's profile and downloads the full profile, both authorized with the
 * access token saved at login. updatePersonalInfo forwards a caller-built parameter map and passes
 * the returned AvaterReturnBean to setUpdateSuccess. getPersonalInfo copies the returned
 * UserInfoBean into preferences and then signals setPersonalSuccess with no data, so after success
 * the new values are read from SharedPreferencesUtil, not from the callback. The listener must be
 * set through setiPerfectPersonalInfo first, since every callback path calls it without a null
 * check.
 */
package com.norrerix.business.model;

import android.text.TextUtils;
import android.util.Log;

import com.norrerix.basicframe.http.BaseResp;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.http.JsonCallback;
import com.norrerix.business.http.response.AvaterReturnBean;
import com.norrerix.business.http.response.UserInfoBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.Map;

public class PerfectPersonalInfoModel {
	private IPerfectPersonalInfo iPerfectPersonalInfo;
	private String updateError = "上传失败";
	private String getInfoError = "获取个人信息失败";

	/**
	 * params must already hold every field the server expects, including any uid, since nothing is
	 * added here beyond the token header.
	 */
	public void updatePersonalInfo(Map<String, String> params) {
		String accessToken = SharedPreferencesUtil.getUserAccessToken();
		PostRequest postRequest = OkGo.<BaseResp<AvaterReturnBean>>post("https://203.0.113.10:22100/user/updateUserInfo").headers("Authorization", accessToken);

		postRequest.params(params);
		postRequest.execute(new JsonCallback<BaseResp<AvaterReturnBean>>() {
			@Override
			public void onSuccess(Response<BaseResp<AvaterReturnBean>> response) {
				BaseResp<AvaterReturnBean> baseResp = response.body();
				if (null == baseResp) {
					iPerfectPersonalInfo.setUpdateSuccess(false, null, updateError);
					return;
				}
				if (!"0".equals(baseResp.returnCode)) {
					iPerfectPersonalInfo.setUpdateSuccess(false, null, TextUtils.isEmpty(baseResp.msg) ? updateError : baseResp.msg);
					return;
				}
				// A success code with a null result still counts as failure, so the listener never
				// sees isSuccess true with a null bean.
				AvaterReturnBean result = baseResp.result;
				if (null == result) {
					iPerfectPersonalInfo.setUpdateSuccess(false, null, updateError);
					return;
				}

				iPerfectPersonalInfo.setUpdateSuccess(true, result, "上传成功");
			}


			@Override
			public void onError(Response<BaseResp<AvaterReturnBean>> response) {
				super.onError(response);
				iPerfectPersonalInfo.setUpdateSuccess(false, null, updateError);
			}
		});
	}


	/**
	 * Sends only the saved uid. A missing body, a non-zero code or a null result each leave
	 * preferences untouched.
	 */
	public void getPersonalInfo() {
		String accessToken = SharedPreferencesUtil.getUserAccessToken();
		PostRequest postRequest = OkGo.<BaseResp<UserInfoBean>>post("https://203.0.113.10:22100/user/getUserInfo").headers("Authorization", accessToken);

		postRequest.params("uid", SharedPreferencesUtil.getUserUid());
		postRequest.execute(new JsonCallback<BaseResp<UserInfoBean>>() {
			@Override
			public void onSuccess(Response<BaseResp<UserInfoBean>> response) {
				BaseResp<UserInfoBean> baseResp = response.body();
				if (null == baseResp) {
					iPerfectPersonalInfo.setPersonalSuccess(false, getInfoError);
					return;
				}
				if (!"0".equals(baseResp.returnCode)) {
					iPerfectPersonalInfo.setPersonalSuccess(false, TextUtils.isEmpty(baseResp.msg) ? getInfoError : baseResp.msg);
					return;
				}
				UserInfoBean result = baseResp.result;
				if (null == result) {
					iPerfectPersonalInfo.setPersonalSuccess(false, getInfoError);
					return;
				}

				// Fields are written one by one before the listener is told, so a listener reading
				// preferences inside setPersonalSuccess sees the new values. provinceId, cityId
				// and isAll are not stored.
				SharedPreferencesUtil.saveUserUid(result.uid);
				SharedPreferencesUtil.saveUserPhone(result.phone);
				SharedPreferencesUtil.saveUserNickname(result.nickname);
				SharedPreferencesUtil.saveUserAvatar(result.avater);
				SharedPreferencesUtil.saveUserSex(result.sex);
				SharedPreferencesUtil.saveUserBirthday(result.birthday);
				SharedPreferencesUtil.saveUserHeight(result.height);
				SharedPreferencesUtil.saveUserWeight(result.weight);
				// This overwrites the step target that MovingTargetModel.setUserTargetSteps saves,
				// so the server's value is what remains after this call.
				SharedPreferencesUtil.saveUserStep(result.step);
				Log.d("LoginPresenter", "baseResp=" + baseResp.msg);
				iPerfectPersonalInfo.setPersonalSuccess(true, "个人信息获取成功");
			}


			@Override
			public void onError(Response<BaseResp<UserInfoBean>> response) {
				super.onError(response);
				iPerfectPersonalInfo.setPersonalSuccess(false, getInfoError);
			}
		});
	}


	public void setiPerfectPersonalInfo(IPerfectPersonalInfo iPerfectPersonalInfo) {
		this.iPerfectPersonalInfo = iPerfectPersonalInfo;
	}

	public interface IPerfectPersonalInfo {
		/**
		 * 方法描述：
		 *
		 * @param isSuccess  上传数据是否成功
		 * @param avaterBean 返回的头像信息
		 * @param msg        返回Msg
		 */
		void setUpdateSuccess(boolean isSuccess, AvaterReturnBean avaterBean, String msg);

		/**
		 * 方法描述：
		 *
		 * @param isSuccess 获取数据是否成功
		 * @param msg       返回Msg
		 */
		void setPersonalSuccess(boolean isSuccess, String msg);

	}
}
