/*
 * Registers a user and requests SMS verification codes with OkGo form posts, reporting outcomes to
 * an IRegister listener. getSend builds a token by hashing a fixed salt with the phone number
 * using MD5, hashing that digest again with the current formatted time, and sending the time with
 * it. getRegister, on success, saves the phone number, uid, access token, nickname and login flag
 * to shared preferences; other models read that token for their Authorization header. Set the
 * listener with setIRegister before either call.
 */
package com.norrerix.business.model;

import android.text.TextUtils;

import com.norrerix.basicframe.http.BaseResp;
import com.norrerix.basicframe.util.DateUtil;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.http.JsonCallback;
import com.norrerix.business.http.response.NoReturnBean;
import com.norrerix.business.http.response.RegisterBean;
import com.norrerix.encryption.custom.EncryptionUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class RegisterModel {

    /**
     * Null until setIRegister is called, and both request callbacks call it.
     */
    private IRegister iRegister;

    private String registerError = "注册失败";
    private String sendError = "验证码发送失败";

    /**
     * 用户注册
     *
     * @param phone
     * @param password
     * @param code
     * @param alias
     */
    public void getRegister(final String phone, String password, String code, final String alias) {
        // Sends plain form fields with no Authorization header, since the user has no access token
        // yet.
        OkGo.<BaseResp<RegisterBean>>post("https://203.0.113.10:22100/user/register")
                .params("phone", phone)
                .params("password", password)
                .params("code", code)
                .params("phoneDeviceAlias", alias)
                .params("phoneDeviceOs", "2")
                .execute(new JsonCallback<BaseResp<RegisterBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResp<RegisterBean>> response) {
                        BaseResp<RegisterBean> baseResp = response.body();
                        if (baseResp == null) {
                            iRegister.setRegisterSuccess(false, registerError);
                            return;
                        }
                        // Uses the server's message when present, otherwise the fixed registration
                        // failure text.
                        if (!"0".equals(baseResp.returnCode)) {
                            iRegister.setRegisterSuccess(false, TextUtils.isEmpty(baseResp.msg) ? registerError : baseResp.msg);
                            return;
                        }

                        // Return code "0" is not enough on its own; a missing result body still
                        // fails.
                        RegisterBean registerBean = baseResp.result;
                        if (registerBean == null) {
                            iRegister.setRegisterSuccess(false, registerError);
                            return;
                        }
                        // Session data is saved only after every check passes, and the login flag
                        // is set last, just before the listener is told.
                        SharedPreferencesUtil.saveUserPhone(phone);
                        SharedPreferencesUtil.saveUserUid(registerBean.uid);
                        SharedPreferencesUtil.saveUserAccessToken(registerBean.accessToken);
                        SharedPreferencesUtil.saveUserNickname(registerBean.nickname);
                        SharedPreferencesUtil.saveUserLoginStatus(true);
                        iRegister.setRegisterSuccess(true, "注册成功");
                    }

                    @Override
                    public void onError(Response<BaseResp<RegisterBean>> response) {
                        super.onError(response);
                        iRegister.setRegisterSuccess(false, registerError);
                    }
                });
    }

    /**
     * 获取验证码
     */
    public void getSend(String phone) {
        // The current time is formatted with DateUtil's TIME_WHOLE pattern, and this same string
        // is both hashed into the token and sent as the time field.
        String time = DateUtil.getTimeStampToDate(DateUtil.getRealTime(), DateUtil.TIME_WHOLE);
        // The token is MD5(MD5(salt + phone) + time): the hex digest of the inner hash is joined
        // with the time string and hashed again.
        String token = EncryptionUtil.MD5(EncryptionUtil.MD5("YOUR_SMS_TOKEN_SALT" + phone) + time);
        OkGo.<BaseResp<NoReturnBean>>post("https://203.0.113.10:22100/sms/send")
                .params("phone", phone)
                .params("scene", 1)
                .params("time", time)
                .params("token", token)
                .execute(new JsonCallback<BaseResp<NoReturnBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResp<NoReturnBean>> response) {
                        BaseResp<NoReturnBean> baseResp = response.body();
                        if (baseResp == null) {
                            iRegister.setVerificationCodeSuccess(false, sendError);
                            return;
                        }
                        // No result body is read for this request, so a return code of "0" alone
                        // counts as success.
                        if (!"0".equals(baseResp.returnCode)) {
                            iRegister.setVerificationCodeSuccess(false, TextUtils.isEmpty(baseResp.msg) ? sendError : baseResp.msg);
                            return;
                        }
                        iRegister.setVerificationCodeSuccess(true, "验证码发送成功");
                    }

                    @Override
                    public void onError(Response<BaseResp<NoReturnBean>> response) {
                        super.onError(response);
                        iRegister.setVerificationCodeSuccess(false, sendError);
                    }
                });
    }

    /**
     * Replaces any earlier listener; only one receives results.
     */
    public void setIRegister(IRegister iRegister) {
        this.iRegister = iRegister;
    }

    public interface IRegister {
        void setRegisterSuccess(boolean result, String error);

        void setVerificationCodeSuccess(boolean result, String error);
    }
}
