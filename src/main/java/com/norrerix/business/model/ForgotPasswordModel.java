/*
 * Resets a password in two steps: a verification code is requested through a RegisterModel, then
 * the reset request is sent and, once it succeeds, LoginModel logs in with the phone and new
 * password. Results from both inner models are forwarded to one IForgotPassword listener, so a
 * true success flag comes from the login, not from the reset itself. setiForgotPassword must run
 * before getSend or getForgetPassword, because it is what installs the inner models' listeners.
 */
package com.norrerix.business.model;

import android.text.TextUtils;

import com.norrerix.basicframe.http.BaseResp;
import com.norrerix.business.http.JsonCallback;
import com.norrerix.business.http.response.NoReturnBean;
import com.norrerix.business.http.response.PurchaseBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * 忘记密码Model：验证码同注册，重置密码后以新密码登录
 */
public class ForgotPasswordModel {
    private IForgotPassword iForgotPassword;
    /**
     * Fallback text for a failed reset when the server sends no message.
     */
    private String forgetError = "修改密码失败";

    /**
     * Each instance owns its own inner models; their callbacks are wired only in
     * setiForgotPassword.
     */
    private RegisterModel registerModel = new RegisterModel();
    private LoginModel loginModel = new LoginModel();

    /**
     * Resets the password with the SMS code, then logs in with it as LoginModel does.
     */
    public void getForgetPassword(final String phone, final String newPassword, String code, final String jpushAlias) {
        OkGo.<BaseResp<NoReturnBean>>post("https://203.0.113.10:22100/user/forget")
                .params("phone", phone)
                .params("password", newPassword)
                .params("code", code)
                .params("phoneDeviceAlias", jpushAlias)
                .params("phoneDeviceOs", 2)
                .execute(new JsonCallback<BaseResp<NoReturnBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResp<NoReturnBean>> response) {
                        BaseResp<NoReturnBean> baseResp = response.body();
                        // Reset failures report false with the server's msg when non-empty, else
                        // the fallback; none of them reaches the login step.
                        if (baseResp == null) {
                            iForgotPassword.setForgotPasswordSuccess(false, forgetError);
                            return;
                        }
                        if (!"0".equals(baseResp.returnCode)) {
                            iForgotPassword.setForgotPasswordSuccess(false, TextUtils.isEmpty(baseResp.msg) ? forgetError : baseResp.msg);
                            return;
                        }
                        // Uses the same phone, new password and alias as the reset; the login's
                        // outcome arrives through the ILogin wired in setiForgotPassword.
                        loginModel.getLogin(phone, newPassword, jpushAlias);
                    }

                    @Override
                    public void onError(Response<BaseResp<NoReturnBean>> response) {
                        super.onError(response);
                        iForgotPassword.setForgotPasswordSuccess(false, forgetError);
                    }
                });
    }

    /**
     * 获取验证码
     */
    public void getSend(String phone) {
        // The outcome arrives later through setVerificationCodeSuccess, forwarded by the IRegister
        // set in setiForgotPassword.
        registerModel.getSend(phone);
    }

    public void setiForgotPassword(final IForgotPassword iForgotPassword) {
        this.iForgotPassword = iForgotPassword;
        registerModel.setIRegister(new RegisterModel.IRegister() {
            // Registration results are ignored; only the verification code result matters to this
            // flow.
            @Override
            public void setRegisterSuccess(boolean result, String error) {
            }

            @Override
            public void setVerificationCodeSuccess(boolean result, String error) {
                iForgotPassword.setVerificationCodeSuccess(result, error);
            }
        });
        loginModel.setILogin(new LoginModel.ILogin() {
            @Override
            public void setLoginResult(boolean isLoginSuccess, String msg) {
                // Login success or failure becomes the final reset result, carrying the login's
                // message.
                iForgotPassword.setForgotPasswordSuccess(isLoginSuccess, msg);
            }

            @Override
            public void completeInformation() {
                // Forwarded unchanged from the login.
                iForgotPassword.completeInformation();
            }

            // The purchase link delivered by the login is dropped in this flow.
            @Override
            public void setPurchase(PurchaseBean aLink) {
            }
        });
    }

    public interface IForgotPassword {
        void setForgotPasswordSuccess(boolean isSuccess, String msg);

        void setVerificationCodeSuccess(boolean isSuccess, String msg);

        void completeInformation();
    }
}
