/*
 * Validates registration and code-request input and forwards it to RegisterModel, showing a
 * loading indicator while a request runs. The model answers through setRegisterSuccess and
 * setVerificationCodeSuccess. Each of these dismisses loading, tells the registered screen on
 * success and toasts the message in either case. setiRegisterActivity must be called before any
 * request finishes, since both callbacks use it.
 */
package com.norrerix.travel.ui.register;

import android.content.Context;
import android.text.TextUtils;

import com.norrerix.basicframe.util.PhoneUtil;
import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.model.RegisterModel;
import com.norrerix.travel.base.BaseInterface;
import com.norrerix.travel.base.BasePresenter;
import com.norrerix.travel.jpush.JPushUtil;

public class RegisterPresenter extends BasePresenter implements RegisterModel.IRegister {

    private RegisterModel registerModel;
    private Context context;

    private RegisterInterface.IRegisterActivity iRegisterActivity;

    public RegisterPresenter(Context context, BaseInterface.IBaseView iBaseView) {
        super(context, iBaseView);
        this.context = context;

        registerModel = new RegisterModel();
        registerModel.setIRegister(this);
    }

    public void setiRegisterActivity(RegisterInterface.IRegisterActivity iRegisterActivity) {
        this.iRegisterActivity = iRegisterActivity;
    }

    //获取注册
    public void requestRegister(String phone, String verificationCode, String password) {
        // The push registration ID is read before validation and sent along with the registration.
        String jpushId = JPushUtil.getRegistrationID();

        // Checks run in a fixed order: phone empty, phone format, code empty, password empty, then
        // the password rule; the first failure toasts and returns without any request.
        if (TextUtils.isEmpty(phone)){
            ToastUtil.showShortToast("请输入手机号");
            return;
        }else if (!PhoneUtil.isMobile(phone)){
            ToastUtil.showShortToast("请输入正确的手机号");
            return;
        }

        if (TextUtils.isEmpty(verificationCode)){
            ToastUtil.showShortToast("验证码不能为空");
            return ;
        }

        if (TextUtils.isEmpty(password)){
            ToastUtil.showShortToast("密码不能为空");
            return;
        }else if (!PhoneUtil.isPasswordStandard(password)){
            ToastUtil.showShortToast("请输入符合规范的密码");
            return;
        }

        // This loading is dismissed in setRegisterSuccess; the model takes the password before the
        // code, unlike this method's parameters.
        showPresenterLoading("正在注册，请稍后...");
        //请求注册接口
        registerModel.getRegister(phone,password,verificationCode,jpushId);//获取注册
    }

    //获取验证码
    public void requestSend(String phone) {
        // Uses the same phone checks as registration; a failed check sends nothing, so no
        // countdown starts.
        if (TextUtils.isEmpty(phone)){
            ToastUtil.showShortToast("请输入手机号");
            return;
        }else if (!PhoneUtil.isMobile(phone)){
            ToastUtil.showShortToast("请输入正确的手机号");
            return;
        }

        showPresenterLoading("正在发送验证码，请稍后...");
        registerModel.getSend(phone);//获取验证码
    }

    /**
     * 注册请求回调
     * @param isSuccess 是否注册成功
     * @param msg 注册失败回调信息
     */
    @Override
    public void setRegisterSuccess(boolean isSuccess, String msg) {
        dismissPresenterLoading();

        // Only success reaches the screen; the message is toasted for both outcomes.
        if (isSuccess){
            iRegisterActivity.registerSuccess();
        }
        ToastUtil.showShortToast(msg);
    }

    /**
     * 请求验证码回调
     *
     * @param isSuccess 是否获取验证码成功
     * @param msg       获取验证码失败回调信息
     */
    @Override
    public void setVerificationCodeSuccess(boolean isSuccess, String msg) {
        dismissPresenterLoading();

        // On success the screen starts its countdown; on failure only the message appears.
        if (isSuccess){
            iRegisterActivity.codeSendSuccess();
        }
        ToastUtil.showShortToast(msg);
    }

}
