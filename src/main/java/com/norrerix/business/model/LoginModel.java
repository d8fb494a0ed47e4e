/*
 * Logs the user in and fetches purchase links, posting form parameters and reporting through one
 * ILogin listener that setILogin must set beforehand. A successful login stores phone, uid, access
 * token, nickname and avatar in preferences, where the other models read the token and uid. A
 * profile the server flags as incomplete goes to completeInformation instead of a success result.
 * The logged-in flag is saved only on the complete path. Failures from getPurchase also arrive
 * through setLoginResult(false, ...), so the listener cannot tell the two requests apart by method
 * alone.
 */
package com.norrerix.business.model;

import android.text.TextUtils;
import android.util.Log;

import com.norrerix.basicframe.http.BaseResp;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.http.HttpConstant;
import com.norrerix.business.http.JsonCallback;
import com.norrerix.business.http.response.BaseUserBean;
import com.norrerix.business.http.response.PurchaseBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

/**
 * 登录Model
 */
public class LoginModel {
	private ILogin iLogin;
	private String loginError = "登录失败";
	private String purchaseError = "购买信息获取失败";

	/**
	 * phoneDeviceOs is always sent as 2. The outcome comes back asynchronously through iLogin, not
	 * as a return value.
	 */
	public void getLogin(String phone, String password, String deviceAlias) {
		PostRequest postRequest = OkGo.<BaseResp<BaseUserBean>>post("https://203.0.113.10:22100/user/login");
		postRequest.params("phone", phone)
				.params("password", password)
				.params("phoneDeviceAlias", deviceAlias)
				.params("phoneDeviceOs", 2);
		postRequest.execute(new JsonCallback<BaseResp<BaseUserBean>>() {
			@Override
			public void onSuccess(Response<BaseResp<BaseUserBean>> response) {
				BaseResp<BaseUserBean> baseResp = response.body();
				if (null == baseResp) {
					iLogin.setLoginResult(false, loginError);
					return;
				}
				if (!"0".equals(baseResp.returnCode)) {
					iLogin.setLoginResult(false, TextUtils.isEmpty(baseResp.msg) ? loginError : baseResp.msg);
					return;
				}
				BaseUserBean baseUserBean = baseResp.result;
				if (null == baseUserBean) {
					iLogin.setLoginResult(false, loginError);
					return;
				}
				// These preferences are written before the completeness check, so a user with an
				// incomplete profile still has the token and uid saved for later requests.
				SharedPreferencesUtil.saveUserPhone(phone);
				SharedPreferencesUtil.saveUserUid(baseUserBean.uid);
				SharedPreferencesUtil.saveUserAccessToken(baseUserBean.accessToken);
				SharedPreferencesUtil.saveUserNickname(baseUserBean.nickname);
				SharedPreferencesUtil.saveUserAvatar(baseUserBean.avater);
				
				//信息是否完善
				if (baseUserBean.isAll == HttpConstant.infoNotAll) {
					iLogin.completeInformation();
				} else {
					SharedPreferencesUtil.saveUserLoginStatus(true);
					iLogin.setLoginResult(true, "登录成功");
				}
				Log.d("LoginPresenter", "baseResp=" + baseResp.msg);
			}

			@Override
			public void onError(Response<BaseResp<BaseUserBean>> response) {
				super.onError(response);
				iLogin.setLoginResult(false, loginError);
			}


		});
	}


	/**
	 * Sends no token and no parameters. A missing body, a non-zero code or a null result each
	 * report through setLoginResult with purchaseError, or with the server msg when the code is
	 * non-zero and msg is not empty.
	 */
	public void getPurchase() {
		PostRequest postRequest = OkGo.<BaseResp<PurchaseBean>>post("https://203.0.113.10:22100/api/getLinks");
		postRequest.execute(new JsonCallback<BaseResp<PurchaseBean>>() {
			@Override
			public void onSuccess(Response<BaseResp<PurchaseBean>> response) {
				BaseResp<PurchaseBean> baseResp = response.body();
				if (null == baseResp) {
					iLogin.setLoginResult(false, purchaseError);
					return;
				}
				if (!"0".equals(baseResp.returnCode)) {
					iLogin.setLoginResult(false, TextUtils.isEmpty(baseResp.msg) ? purchaseError : baseResp.msg);
					return;
				}
				Log.d("LoginPresenter", "baseResp=" + baseResp.msg);
				PurchaseBean result = baseResp.result;
				if (null == result) {
					iLogin.setLoginResult(false, purchaseError);
					return;
				}
				iLogin.setPurchase(result);
			}


			@Override
			public void onError(Response<BaseResp<PurchaseBean>> response) {
				super.onError(response);
				iLogin.setLoginResult(false, purchaseError);
			}
		});
	}


	public void setILogin(ILogin iLogin) {
		this.iLogin = iLogin;
	}


	public interface ILogin {
		/**
		 * 方法描述：
		 *
		 * @param isLoginSuccess true:登录成功  false：登录失败
		 * @param msg            返回Msg
		 */
		void setLoginResult(boolean isLoginSuccess, String msg);


		//信息是否完善
		void completeInformation();


		void setPurchase(PurchaseBean aLink);
	}

}
