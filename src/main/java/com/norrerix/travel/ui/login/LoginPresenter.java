/*
 * Validates login input, shows a loading message and calls LoginModel, then turns its replies into
 * screen actions. On a successful login or a completeInformation reply, it adds the JPush alias
 * before notifying the activity. The purchase request skips validation and opens the returned link
 * in WebViewActivity. setiLoginActivity must be called before any login reply arrives.
 */
package com.norrerix.travel.ui.login;

import android.content.Context;
import android.text.TextUtils;

import com.norrerix.basicframe.util.PhoneUtil;
import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.http.response.PurchaseBean;
import com.norrerix.business.model.LoginModel;
import com.norrerix.travel.base.BaseInterface;
import com.norrerix.travel.base.BasePresenter;
import com.norrerix.travel.jpush.JPushUtil;
import com.norrerix.travel.ui.webview.WebViewActivity;

public class LoginPresenter extends BasePresenter implements LoginModel.ILogin{
    private Context context;
    private LoginModel loginModel;

    private LoginInterface.ILoginActivity iLoginActivity;

    public LoginPresenter(Context context, BaseInterface.IBaseView iBaseView) {
        super(context, iBaseView);
        this.context = context;
        loginModel = new LoginModel();
        loginModel.setILogin(this);
    }

    public void setiLoginActivity(LoginInterface.ILoginActivity iLoginActivity) {
        this.iLoginActivity = iLoginActivity;
    }

    public void requestLogin(String phone,String password){
        // Read before validation, so it is fetched even for rejected input.
        String jpushId = JPushUtil.getRegistrationID();

        boolean result = false;
        // Stops at the first failed check. For example, an empty phone reports only the phone
        // prompt, whatever the password is.
        if(TextUtils.isEmpty(phone)){
            ToastUtil.showShortToast("请输入手机号");
        }else if(!PhoneUtil.isMobile(phone)){
            ToastUtil.showShortToast("请输入正确的手机号");
        }else if(TextUtils.isEmpty(password)){
            ToastUtil.showShortToast("密码不能为空");
        }else if(!PhoneUtil.isPasswordStandard(password)){
            ToastUtil.showShortToast("请输入符合规范的密码");
        }else{
            result = true;
            // Loading is shown only when the request is sent, which matches the dismiss in
            // setLoginResult and completeInformation.
            showPresenterLoading("正在登录，请稍后...");
        }

        if(result){
            loginModel.getLogin(phone,password,jpushId);
        }
    }

    public void requestPurchase(){
        loginModel.getPurchase();
    }

    @Override
    public void setLoginResult(boolean isSuccess,String msg) {
        dismissPresenterLoading();
        if(isSuccess){
            // 增加JPush的别名
            JPushUtil.addAlias();
            iLoginActivity.loginSuccess();
        }else{
            ToastUtil.showShortToast(msg);
        }
    }

    @Override
    public void setPurchase(PurchaseBean bean) {
        // Uses only the constructor's context and does not touch iLoginActivity; bean.getBuy()
        // supplies the page address.
        WebViewActivity.start(context,bean.getBuy(),null,null,"了解与购买");
    }

    @Override
    public void completeInformation() {
        dismissPresenterLoading();
        // 增加JPush的别名
        JPushUtil.addAlias();
        iLoginActivity.completeInformation();
    }
}
