/*
 * Settings screen with a push-message switch, a log-out button and an about-us link, backed by
 * SettingPresenter. initViews binds the views and initBasic creates the presenter, which at once
 * fetches the current push setting; initListener uses both, so it needs the views and the
 * presenter to exist. The switch never changes itself directly: its two listeners send the choice
 * to the presenter, and the image is set only when the presenter calls setPush back.
 */
package com.norrerix.travel.ui.user;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseActivity;
import com.norrerix.travel.jpush.JPushUtil;
import com.garroto.customview.button.SelectButtonView;

public class SettingActivity extends BaseActivity implements UserInterface.ISettingActivity {

    /**
     * 消息推送开关
     */
    private SelectButtonView sbv_msg_push;
    /**
     * 退出登录
     */
    private ImageView iv_setting_exit_account;
    /*
      关于我们
     */
    private LinearLayout ll_setting_about_us;

    private SettingPresenter settingPresenter;

    @Override
    public void initViews() {
        setContentView(R.layout.setting_activity);
        setOrdinaryTitle("设置");
        setOrdinaryBack(true);
        setDarkStatusIcon(false);
        fillStatusBar(R.drawable.wallet_head_bg, 0);
        sbv_msg_push = (SelectButtonView) findViewById(R.id.sbv_msg_push);
        iv_setting_exit_account = (ImageView)findViewById(R.id.iv_setting_exit_account);
        ll_setting_about_us = (LinearLayout)findViewById(R.id.ll_setting_about_us);
    }

    @Override
    public void initBasic() {
        // init wires the model and starts the request whose result later reaches setPush.
        settingPresenter = new SettingPresenter(mContext);
        settingPresenter.init(this);
    }

    @Override
    public void initListener() {
        // The first listener requests push on, the second off; the switch image changes only when
        // setPush is called back.
        sbv_msg_push.setSelectListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingPresenter.setSettingInfo(true);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingPresenter.setSettingInfo(false);
            }
        });
        iv_setting_exit_account.setOnClickListener(this);
        ll_setting_about_us.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.iv_setting_exit_account:
                // Log-out disconnects through the model, removes the push alias, wipes all stored
                // preferences, then closes this screen.
                settingPresenter.disConnect();
                //清除推送
                JPushUtil.deleteAlias();
                SharedPreferencesUtil.clearPreference();
                finish();
                break;
            case R.id.ll_setting_about_us:
                AboutUsActivity.start(this);
                break;
        }
    }

    /**
     * Convenience launcher that starts this activity from any Context.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SettingActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void setPush(boolean isAllow) {
        Log.d("Magic", "isAllow=" + isAllow);
        // Reached both when the stored setting loads and after an update, so the image follows the
        // model's answer.
        sbv_msg_push.setSelectImage(isAllow);
    }
}
