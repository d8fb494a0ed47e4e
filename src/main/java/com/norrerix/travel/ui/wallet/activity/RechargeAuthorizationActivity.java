/*
 * Starts recharge authorization for the signed-in user: it shows the stored avatar and nickname,
 * launches the auth SDK when the button is tapped, and passes a parsed result to the presenter.
 * The presenter gets this activity as its view, and rechargeAuthorizationCreateResult then moves
 * on to recharge selection and closes this page. A failed or cancelled authorization ends with a
 * toast and the loading dialog dismissed. The other tap target opens the agreement in a web view.
 */
package com.norrerix.travel.ui.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.http.response.RechargeAuthorizationBean;
import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseActivity;
import com.norrerix.travel.ui.wallet.interfaces.WalletBaseInterface;
import com.norrerix.travel.ui.wallet.presenter.RechargeAuthorizationPresenter;
import com.norrerix.travel.ui.webview.WebViewActivity;
import com.norrerix.travel.util.JumpActivityUtil;
import com.garroto.customview.glide.GlideCircleTransform;
import com.weconex.authsdk.AuthManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *   desc    : 充值授权页面（授权方式选择页）
 * </pre>
 */
public class RechargeAuthorizationActivity extends BaseActivity implements WalletBaseInterface.IRechargeAuthorizationActivity {

    private Context context;
    private RechargeAuthorizationPresenter rechargeAuthorizationPresenter;

    private ImageView iv_authorization_user_head;
    private TextView iv_authorization_user_name;
    private ImageView iv_authorization_button;

    @Override
    public void initViews() {
        // initBasic and initListener use the views found here, so this must run before them.
        setContentView(R.layout.recharge_authorization_activity);
        setOrdinaryTitle("选择授权方式", R.color.text_color_one);
        setOrdinaryBack(true, R.drawable.navigation_black_back);

        iv_authorization_user_head = findViewById(R.id.iv_authorization_user_head);
        iv_authorization_user_name = findViewById(R.id.iv_authorization_user_name);
        iv_authorization_button = findViewById(R.id.iv_authorization_button);
    }

    @Override
    public void initBasic() {
        context = this;
        rechargeAuthorizationPresenter = new RechargeAuthorizationPresenter(context, getIBaseView());
        rechargeAuthorizationPresenter.init(this);

        //头像和昵称
        Glide.with(this).load(
                SharedPreferencesUtil.getUserAvatar())
                .error(R.drawable.avatar_default)
                .transform(new GlideCircleTransform(context))
                .into(iv_authorization_user_head);
        // Glide shows the default drawable if the avatar loaded above fails, and crops the image
        // to a circle.
        iv_authorization_user_name.setText(SharedPreferencesUtil.getUserNickname());
    }

    @Override
    public void initListener() {
        // Both targets go to this activity's onClick, which tells them apart by view id.
        iv_authorization_button.setOnClickListener(this);
        findViewById(R.id.tv_authorization_agreement).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_authorization_button://吊起授权页面

                // Each failure or cancel branch of the callback below dismisses this dialog.
                showLoading("正在发起授权...");

                AuthManager.getInstance(this);
                // The result string is checked in order: the literal {null=null} means failure, a
                // JSON status of 400 means cancel, and anything else must parse into a
                // RechargeAuthorizationBean or is treated as failure.
                AuthManager.doZhihuiAuth("target code", new AuthManager.Callback2UI() {
                    @Override
                    public void callbackResult(String result) {

                        if ("{null=null}".equals(result)) {

                            ToastUtil.showShortToast("授权失败");
                            //隐藏授权Dialog
                            dismissLoading();
                            return;
                        }

                        try {//授权取消

                            // A result that is not JSON throws here; the exception is only
                            // printed, and control falls through to the bean parse.
                            JSONObject jsonObject = new JSONObject(result);
                            // has() guards getInt, which throws on a missing key; {"status":400}
                            // cancels, while {"status":200} goes on to the bean parse.
                            if (jsonObject.has("status") && jsonObject.getInt("status") == 400) {

                                ToastUtil.showShortToast("授权取消");
                                //隐藏授权Dialog
                                dismissLoading();
                                return;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        RechargeAuthorizationBean bean = RechargeAuthorizationBean.fromJson(result, RechargeAuthorizationBean.class);
                        if (bean == null) {

                            ToastUtil.showShortToast("授权失败");
                            //隐藏授权Dialog
                            dismissLoading();
                            return;
                        }

                        // Only a bean that parsed successfully reaches the presenter's real-name
                        // create request.
                        rechargeAuthorizationPresenter.requestRealNameCreate(bean);

                        Log.i("*******************", "authorization result received");
                    }
                });
                break;
            case R.id.tv_authorization_agreement:
                WebViewActivity.start(context, "https://203.0.113.10:22100/page/zhagreement.html", null, null, "《智汇开通电子协议》");
                break;
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, RechargeAuthorizationActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void rechargeAuthorizationCreateResult() {

        // Reached through the view interface after the create request; finish() removes this page,
        // so backing out of the selection page skips it.
        JumpActivityUtil.jumpActivity(context, RechargeSelectActivity.class);
        finish();
    }
}
