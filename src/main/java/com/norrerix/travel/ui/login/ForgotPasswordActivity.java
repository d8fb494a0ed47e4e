/*
 * Password-reset screen that collects a phone number, an SMS code and a new password and passes
 * them to ForgotPasswordPresenter. The code button sends the phone content through requestSend,
 * and on success the presenter calls codeSendSuccess to start the countdown. The complete button
 * sends all three trimmed values through requestForgotPassword. A successful reset posts event
 * 1002 and finishes, while completeInformation opens SelectCityActivity instead.
 */
package com.norrerix.travel.ui.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.norrerix.basicframe.event.EventBusUtil;
import com.norrerix.basicframe.event.MessageEvent;
import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseActivity;
import com.norrerix.travel.ui.register.SelectCityActivity;
import com.garroto.customview.edit.PasswordInputView;
import com.garroto.customview.edit.VerificationCodeInputView;

/**
 * 忘记密码
 */
public class ForgotPasswordActivity extends BaseActivity implements LoginInterface.IForgotPasswordActivity{
    // 验证码
    private VerificationCodeInputView vciv_forgot_verification_code;
    /**
     * Holds only the SMS code; the phone number itself is read from vciv_forgot_verification_code.
     */
    private EditText et_forgot_verification_code;
    // 密码
    private PasswordInputView piv_forgot_input_password;
    // 完成
    private ImageView iv_forgot_complete;

    private Context context;
    private ForgotPasswordPresenter forgotPasswordPresenter;

    public static void start(Context context){
        context.startActivity(new Intent(context, ForgotPasswordActivity.class));
    }

    @Override
    public void initViews() {
        setContentView(R.layout.forgot_password_activity);
        setOrdinaryTitle("忘记密码");
        setDarkStatusIcon(false);
        setOrdinaryBack(true);
        fillStatusBar(R.drawable.register_head_bg, 0);

        vciv_forgot_verification_code = (VerificationCodeInputView) findViewById(R.id.vciv_forgot_verification_code);
        et_forgot_verification_code = (EditText) findViewById(R.id.et_forgot_verification_code);
        piv_forgot_input_password = (PasswordInputView) findViewById(R.id.piv_forgot_input_password);
        iv_forgot_complete = (ImageView) findViewById(R.id.iv_forgot_complete);
    }

    @Override
    public void initBasic() {
        context = this;
        // initListener and onClick both call the presenter, so it must exist before any listener
        // fires. The activity registers itself as the callback target right after creating it.
        forgotPasswordPresenter = new ForgotPasswordPresenter(context,getIBaseView());
        forgotPasswordPresenter.setiForgotPasswordActivity(this);
    }

    @Override
    public void initListener() {
        iv_forgot_complete.setOnClickListener(this);

        vciv_forgot_verification_code.setOnVerificationCodeListener(new VerificationCodeInputView.OnVerificationCodeListener() {
            @Override
            public void onVerificationCodeClick(View v) {
                // The raw content is passed on; the presenter checks that it is non-empty and a
                // mobile number before sending.
                forgotPasswordPresenter.requestSend(vciv_forgot_verification_code.getContent());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_forgot_complete:
                // Values are trimmed, so input made only of spaces reaches the presenter as empty
                // and is rejected there.
                String phone = vciv_forgot_verification_code.getContent().trim();
                String newPassword = piv_forgot_input_password.getPassword().trim();
                String code = et_forgot_verification_code.getText().toString().trim();
                forgotPasswordPresenter.requestForgotPassword(phone,newPassword,code);
                break;
        }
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
    public void codeSendSuccess() {
        vciv_forgot_verification_code.setCodeCountDown();
    }

    @Override
    public void forgotPasswordSuccess() {
        // LoginActivity also finishes on code 1002, so an open login screen that receives this
        // event closes along with this one.
        EventBusUtil.post(1002);
        finish();
    }

    @Override
    public void completeInformation() {
        // Unlike the success path, this screen stays open beneath SelectCityActivity.
        SelectCityActivity.start(context);
    }
}
