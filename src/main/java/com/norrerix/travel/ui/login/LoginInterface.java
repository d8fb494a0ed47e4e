/*
 * Callback contracts through which LoginPresenter and ForgotPasswordPresenter report results back
 * to LoginActivity and ForgotPasswordActivity.
 */
package com.norrerix.travel.ui.login;

public class LoginInterface {

    public interface ILoginActivity {
        // 登录成功
        void loginSuccess();

        // 完善信息
        void completeInformation();
    }

    public interface IForgotPasswordActivity{
        // 修改密码成功
        void forgotPasswordSuccess();
        // 验证码发送成功
        void codeSendSuccess();
        // 完善信息
        void completeInformation();
    }
}
