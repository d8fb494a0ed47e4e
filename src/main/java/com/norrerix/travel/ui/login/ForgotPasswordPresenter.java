/*
 * Validates input for the reset and code requests, shows a loading message and calls
 * ForgotPasswordModel, then passes the model's replies back to the activity. The constructor
 * registers the presenter with the model. setiForgotPasswordActivity must be called before any
 * model reply arrives, because every callback uses that reference.
 */
package com.norrerix.travel.ui.login;

import android.content.Context;
import android.text.TextUtils;

import com.norrerix.basicframe.util.PhoneUtil;
import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.model.ForgotPasswordModel;
import com.norrerix.travel.base.BaseInterface;
import com.norrerix.travel.base.BasePresenter;
import com.norrerix.travel.jpush.JPushUtil;

public class ForgotPasswordPresenter extends BasePresenter implements ForgotPasswordModel.IForgotPassword{
    private Context context;
    private ForgotPasswordModel forgotPasswordModel;

    private LoginInterface.IForgotPasswordActivity iForgotPasswordActivity;

    public ForgotPasswordPresenter(Context context, BaseInterface.IBaseView iBaseView) {
        super(context, iBaseView);
        this.context = context;
        forgotPasswordModel = new ForgotPasswordModel();
        forgotPasswordModel.setiForgotPassword(this);
    }

    public void setiForgotPasswordActivity(LoginInterface.IForgotPasswordActivity iForgotPasswordActivity) {
        this.iForgotPasswordActivity = iForgotPasswordActivity;
    }

    public void requestForgotPassword(String phone, String newPassword, String code){
        // Fetched before validation, so it is read even when the input is rejected.
        String jpushId = JPushUtil.getRegistrationID();

        boolean result = false;
        // Checks run in order and stop at the first failure, each showing a single toast. For
        // example, a valid phone with an empty code and an empty password reports only the missing
        // code.
        if(TextUtils.isEmpty(phone)){
            ToastUtil.showShortToast("请输入手机号");
        }else if(!PhoneUtil.isMobile(phone)){
            ToastUtil.showShortToast("请输入正确的手机号");
        }else if(TextUtils.isEmpty(code)){
            ToastUtil.showShortToast("验证码不能为空");
        }else if(TextUtils.isEmpty(newPassword)){
            ToastUtil.showShortToast("密码不能为空");
        }else if(!PhoneUtil.isPasswordStandard(newPassword)){
            ToastUtil.showShortToast("请输入符合规范的密码");
        }else{
            // The loading message is shown only for valid input, which matches the
            // dismissPresenterLoading call in each callback.
            showPresenterLoading("正在修改，请稍后...");
            result = true;
        }

        if(result){
            forgotPasswordModel.getForgetPassword(phone,newPassword,code,jpushId);
        }
    }

    /**
     * Only the phone is checked here; requesting an SMS needs no code or password.
     */
    public void requestSend(String phone){
        boolean result = false;
        if(TextUtils.isEmpty(phone)){
            ToastUtil.showShortToast("请输入手机号");
        }else if(!PhoneUtil.isMobile(phone)){
            ToastUtil.showShortToast("请输入正确的手机号");
        }else{
            showPresenterLoading("正在发送验证码，请稍后...");
            result = true;
        }

        if(result){
            forgotPasswordModel.getSend(phone);
        }
    }

    @Override
    public void setForgotPasswordSuccess(boolean isSuccess, String msg) {
        dismissPresenterLoading();

        if(isSuccess){
            iForgotPasswordActivity.forgotPasswordSuccess();
        }else{
            // On failure the screen stays open and shows the model's message.
            ToastUtil.showShortToast(msg);
        }
    }

    @Override
    public void setVerificationCodeSuccess(boolean isSuccess, String msg) {
        dismissPresenterLoading();
        if(isSuccess){
            iForgotPasswordActivity.codeSendSuccess();
        }else{
            ToastUtil.showShortToast(msg);
        }
    }

    @Override
    public void completeInformation() {
        dismissPresenterLoading();

        // Loading is dismissed before the activity switches to the city screen.
        iForgotPasswordActivity.completeInformation();
    }
}
