/*
 * Collects phone, verification code and password for a new account and hands them to
 * RegisterPresenter, which validates them and calls the model. Two presenter callbacks drive the
 * screen: a sent code starts the input's countdown, and a successful registration opens city
 * selection and closes this screen. Links open the terms page or the login screen, and event 1002
 * closes it.
 */
package com.norrerix.travel.ui.register;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrerix.basicframe.event.MessageEvent;
import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseActivity;
import com.norrerix.travel.ui.login.LoginActivity;
import com.norrerix.travel.ui.webview.WebViewActivity;
import com.garroto.customview.edit.PasswordInputView;
import com.garroto.customview.edit.VerificationCodeInputView;

public class RegisterActivity extends BaseActivity implements RegisterInterface.IRegisterActivity{

    private RegisterPresenter registerPresenter;
    private Context context;

    private ImageView iv_register_complete;
    private TextView tv_register_server_clause;//注册服务条款协议
    private TextView tv_register_click_login;//点击登录
    private VerificationCodeInputView vciv_register_input_phone;//输入注册手机号
    private EditText et_register_verification_code;//输入验证码
    private PasswordInputView piv_register_input_password;//输入密码

    @Override
    public void initViews() {
        setContentView(R.layout.register_activity);

        setOrdinaryTitle("创建账号");
        setDarkStatusIcon(false);//状态栏默认浅色图标
        setOrdinaryBack(true);//是否显示返回图标
        fillStatusBar(R.drawable.register_head_bg, 0);//沉浸状态栏

        // These lookups must run before initListener, which attaches click handlers to the same
        // views.
        vciv_register_input_phone = (VerificationCodeInputView) findViewById(R.id.vciv_register_input_phone);
        et_register_verification_code = (EditText) findViewById(R.id.et_register_verification_code);
        piv_register_input_password = (PasswordInputView) findViewById(R.id.piv_register_input_password);
        iv_register_complete = (ImageView) findViewById(R.id.iv_register_complete);
        tv_register_server_clause = (TextView) findViewById(R.id.tv_register_server_clause);
        tv_register_click_login = (TextView) findViewById(R.id.tv_register_click_login);

    }

    @Override
    public void initBasic() {

        this.context = this;

        // The presenter gets this activity as its view, so its callbacks reach registerSuccess and
        // codeSendSuccess.
        registerPresenter = new RegisterPresenter(context, getIBaseView());
        registerPresenter.setiRegisterActivity(this);
    }

    @Override
    public void initListener() {
        // All three views report to onClick below, where the view id picks the action.
        iv_register_complete.setOnClickListener(this);
        tv_register_server_clause.setOnClickListener(this);
        tv_register_click_login.setOnClickListener(this);

        vciv_register_input_phone.setOnVerificationCodeListener(new VerificationCodeInputView.OnVerificationCodeListener() {
            @Override
            public void onVerificationCodeClick(View view) {
                // Sends the current phone text; the presenter checks it before asking for a code,
                // and the countdown only starts in codeSendSuccess.
                registerPresenter.requestSend(vciv_register_input_phone.getContent());
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_register_complete://注册
                // Only the code is trimmed; phone and password go on as the inputs return them,
                // and all validation happens in the presenter.
                String phone = vciv_register_input_phone.getContent();
                String verificationCode = et_register_verification_code.getText().toString().trim();
                String password = piv_register_input_password.getPassword();
                registerPresenter.requestRegister(phone, verificationCode, password);

                break;

            case R.id.tv_register_server_clause://注册服务条款协议
                // Opens the terms page in the in-app web view under the terms title.
                WebViewActivity.start(context,"https://203.0.113.10:22100/page/agreement.html",null,null,"服务条款");
                break;

            case R.id.tv_register_click_login://点击登录
                LoginActivity.start(context);
                break;
        }
    }

    @Override
    public void onActivityEvent(MessageEvent event) {
        super.onActivityEvent(event);

        switch (event.getCode()){
            // Event 1002 closes this screen; the base class has already handled the event first.
            case 1002://关闭界面
                finish();
                break;
        }
    }

    public static void start(Context context){
        context.startActivity(new Intent(context, RegisterActivity.class));
    }

    /**
     * 注册成功回调
     */
    @Override
    public void registerSuccess() {
        // Moves on to city selection and finishes, so back does not return to registration.
        SelectCityActivity.start(context);
        finish();
    }

    /**
     * 验证码点击发送回调
     */
    @Override
    public void codeSendSuccess() {
        // The send button's countdown starts only once the code was actually sent.
        vciv_register_input_phone.setCodeCountDown();
    }

}
