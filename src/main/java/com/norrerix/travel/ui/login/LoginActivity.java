/*
 * Login screen that reads a phone number and password, passes them to LoginPresenter.requestLogin,
 * and links to registration, password reset and the purchase page. The presenter reports back
 * through ILoginActivity: loginSuccess only finishes, while completeInformation opens
 * SelectCityActivity and then finishes. The screen also finishes when event 1002 arrives, which
 * ForgotPasswordActivity posts after a successful reset. It refills the phone field from stored
 * preferences on every resume.
 */
package com.norrerix.travel.ui.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrerix.basicframe.event.MessageEvent;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseActivity;
import com.norrerix.travel.ui.register.RegisterActivity;
import com.norrerix.travel.ui.register.SelectCityActivity;
import com.garroto.customview.edit.ClearInputView;
import com.garroto.customview.edit.PasswordInputView;

/**
 *  登录界面
 */
public class LoginActivity extends BaseActivity implements LoginInterface.ILoginActivity{
    // 电话号码
    private ClearInputView civ_login_input_phone;
    // 密码
    private PasswordInputView piv_login_input_password;
    // 输入完成
    private ImageView iv_target_complete;
    // 注册
    private TextView tv_login_register;
    // 忘记密码
    private TextView tv_login_forgot_password;
    // 了解购买
    private TextView tv_login_know_and_purchase;

    private Context context;
    private LoginPresenter loginPresenter;

    public static void start(Context context){
        context.startActivity(new Intent(context,LoginActivity.class));
    }

    @Override
    public void initViews() {
        setContentView(R.layout.login_activity);
        setDarkStatusIcon(false);
        setOrdinaryBack(true);
        setOrdinaryTitle("登录");
        fillStatusBar(R.drawable.register_head_bg, 0);

        civ_login_input_phone = (ClearInputView) findViewById(R.id.civ_login_input_phone);
        piv_login_input_password = (PasswordInputView) findViewById(R.id.piv_login_input_password);
        // The complete button is looked up by R.id.iv_setting_exit_account, and onClick matches
        // the same id to log in.
        iv_target_complete = (ImageView) findViewById(R.id.iv_setting_exit_account);
        tv_login_register = (TextView) findViewById(R.id.tv_login_register);
        tv_login_forgot_password = (TextView) findViewById(R.id.tv_login_forgot_password);
        tv_login_know_and_purchase = (TextView) findViewById(R.id.tv_login_know_and_purchase);
    }

    @Override
    public void initBasic() {
        context = this;
        // Created here and used by onClick, so initBasic must run before any click reaches
        // onClick.
        loginPresenter = new LoginPresenter(context,getIBaseView());
        loginPresenter.setiLoginActivity(this);
    }

    @Override
    public void initListener() {
        // All four views go through this activity's onClick, which switches on the view id.
        iv_target_complete.setOnClickListener(this);
        tv_login_register.setOnClickListener(this);
        tv_login_forgot_password.setOnClickListener(this);
        tv_login_know_and_purchase.setOnClickListener(this);
    }

    @Override
    public void onActivityEvent(MessageEvent messageEvent) {
        super.onActivityEvent(messageEvent);
        switch (messageEvent.getCode()){
            // 关闭用户注册页面
            case 1002:
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // 注册
            case R.id.tv_login_register:
                RegisterActivity.start(context);
                break;
            // 登录完成
            case R.id.iv_setting_exit_account:
                // Values are passed untrimmed; the presenter checks for empty input, mobile format
                // and the password rules.
                String phone = civ_login_input_phone.getContent();
                String password = piv_login_input_password.getPassword();
                loginPresenter.requestLogin(phone,password);
                break;
            // 忘记密码
            case R.id.tv_login_forgot_password:
                ForgotPasswordActivity.start(context);
                break;
            case R.id.tv_login_know_and_purchase:
                // No validation or loading message here; the presenter opens a web page once the
                // model returns the purchase data.
                loginPresenter.requestPurchase();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from another screen replaces any phone number the
        // user typed with the stored value.
        civ_login_input_phone.setContent(SharedPreferencesUtil.getUserPhone());
    }

    @Override
    public void loginSuccess() {
        // 登录成功之后，需要关闭登录界面
        finish();
    }

    @Override
    public void completeInformation() {
        // SelectCityActivity is started before this screen finishes, so the user lands there
        // instead of on the previous screen.
        SelectCityActivity.start(context);
        finish();
    }
}
