/*
 * Lets the user pick a daily step goal from a wheel picker embedded in fl_moving_target_show and
 * submit it. The presenter builds the picker and pushes each selection back through
 * setMovingTarget, which stores it in movingTarget. The submit button then sends that stored value
 * to the presenter.
 */
package com.norrerix.travel.ui.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseActivity;

public class MovingTargetActivity extends BaseActivity implements UserInterface.IMovingTargetActivity {

    private ImageView mIv_target_determine;                                      // 提交运动步数
    private FrameLayout fl_moving_target_show;                                   // 运动的目标区域
    private MovingTargetPresenter movingTargetPresenter;
    private Context context;

    /**
     * Null until the picker reports a selection; the submit handler treats null or empty as
     * nothing chosen.
     */
    private String movingTarget;

    @Override
    public void initViews() {
        setContentView(R.layout.moving_target_activity);

        setOrdinaryTitle("设置运动目标");
        setOrdinaryBack(true);
        setDarkStatusIcon(false);
        fillStatusBar(R.drawable.wallet_head_bg, 0);

        mIv_target_determine = (ImageView) findViewById(R.id.iv_target_determine);
        fl_moving_target_show = (FrameLayout) findViewById(R.id.fl_moving_target_show);

    }

    @Override
    public void initBasic() {
        context = this;
        movingTargetPresenter = new MovingTargetPresenter(context, getIBaseView());
        // The view must be registered before requestMovingTarget, since the picker's selection
        // callback calls setMovingTarget on it and the presenter creates its model in this setter.
        movingTargetPresenter.setiMovingTargetActivity(this);
        // Needs fl_moving_target_show to have been found already, because the picker is drawn
        // inside that layout.
        movingTargetPresenter.requestMovingTarget(fl_moving_target_show);
    }

    @Override
    public void initListener() {
        mIv_target_determine.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_target_determine:
                // Submitting before any selection only shows a toast; nothing is sent.
                if (TextUtils.isEmpty(movingTarget)) {
                    ToastUtil.showShortToast("您还没有选择运动目标");
                } else {
                    movingTargetPresenter.updateUserTargetSteps(movingTarget);
                }
                break;
            default:
                break;
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MovingTargetActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void setMovingTarget(String movingTarget) {
        this.movingTarget = movingTarget;
        Log.d("setMovingTarget", "movingTarget=" + this.movingTarget);
    }
}
