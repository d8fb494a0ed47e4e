/*
 * Shows the step screen: a circular progress toward the stored step target, texts for steps,
 * distance and calories, a score with a rating and a tip looked up in the health-tips database,
 * and a curve chart. refreshMotionData shows the swipe spinner, marks the first load as done and
 * asks MotionFragmentPresenter for data for the period checked in the radio group.
 * setCurrentMotionData and setCurveData take the results, and either setCurveData or refreshEnd
 * hides the spinner. A load starts on the first visible pass with a logged-in user and a bound
 * device, on any change of the radio selection, and on a swipe.
 */
package com.norrerix.travel.ui.health.fragment;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.data.database.HealthTipBean;
import com.norrerix.business.data.database.HealthTipsDbManager;
import com.norrerix.business.data.database.MotionTable;
import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseFragment;
import com.norrerix.travel.ui.health.interfaces.HealthInterface;
import com.norrerix.travel.ui.health.presenter.MotionFragmentPresenter;
import com.norrerix.travel.ui.user.MovingTargetActivity;
import com.garroto.customview.chart.CurveBaseView;
import com.garroto.customview.chart.PointBean;
import com.garroto.customview.progress.CircleBarView;
import com.garroto.customview.refresh.MySwipeRefreshLayout;
import com.garroto.customview.score.ScoreView;

import java.util.List;
import java.util.Map;

/**
 * 运动功能fragment
 */
public class MotionFragment extends BaseFragment implements HealthInterface.IMotionFragment {

    /**
     * Cached from getContext() in initBasic and used to start MovingTargetActivity; it is null
     * before initBasic runs.
     */
    private Context context;
    private CircleBarView circle_bar_view;//计步
    private CurveBaseView cv_motion;//运动折线图
    private RadioGroup rg_motion_days_select;
    private TextView tv_motion_steps;//步数
    private TextView tv_motion_distance;//距离
    private TextView tv_motion_calories;//卡路里
    private ScoreView sv_motion_score;//得分
    private TextView tv_motion_target_step;//目标计步
    private TextView tv_motion_rate;//得分描述
    private TextView tv_motion_tip;//得分提示
    /**
     * Created in initBasic with this fragment as its view; refreshMotionData does nothing while it
     * is null.
     */
    private MotionFragmentPresenter motionFragmentPresenter;
    private boolean isFirstLoad = true;//fragment是否第一次加载的标志
    private MySwipeRefreshLayout srl_motion;

    @Override
    protected int setContentView() {
        return R.layout.motion_fragment;
    }

    @Override
    public void initViews(View view) {
        circle_bar_view = (CircleBarView) view.findViewById(R.id.circle_bar_view);
        cv_motion = (CurveBaseView) view.findViewById(R.id.cv_motion);
        rg_motion_days_select = (RadioGroup) view.findViewById(R.id.rg_motion_days_select);
        tv_motion_steps = (TextView) view.findViewById(R.id.tv_motion_steps);
        tv_motion_distance = (TextView) view.findViewById(R.id.tv_motion_distance);
        tv_motion_calories = (TextView) view.findViewById(R.id.tv_motion_calories);
        sv_motion_score = (ScoreView) view.findViewById(R.id.sv_motion_score);
        tv_motion_target_step = (TextView) view.findViewById(R.id.tv_motion_target_step);
        tv_motion_rate = (TextView) view.findViewById(R.id.tv_motion_rate);
        tv_motion_tip = (TextView) view.findViewById(R.id.tv_motion_tip);
        // Rating and tip start empty and stay empty until setCurrentMotionData finds a tip row
        // with non-empty tip text.
        tv_motion_rate.setText("");
        tv_motion_tip.setText("");
        srl_motion = (MySwipeRefreshLayout) view.findViewById(R.id.srl_motion);
        srl_motion.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.main_green));
        srl_motion.setRefreshing(false);
    }

    @Override
    public void initBasic(View view) {
        context = getContext();
        motionFragmentPresenter = new MotionFragmentPresenter(context, this);
        motionFragmentPresenter.init(this);
    }

    @Override
    public void initListener(View view) {
        // The click reaches this fragment's onClick, which opens the target-setting screen.
        tv_motion_target_step.setOnClickListener(this);
        // Any change of the selected period reloads both the figures and the chart for the newly
        // checked id.
        rg_motion_days_select.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, @IdRes int checkId) {
                refreshMotionData();
            }
        });
        srl_motion.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshMotionData();
            }
        });
    }

    @Override
    public void showViewLoading(String msg) {
    }

    @Override
    public void dismissViewLoading() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_motion_target_step:
                MovingTargetActivity.start(context);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("MotionFragment", "onResume");
        // Read again on every resume, so a target changed in MovingTargetActivity shows once the
        // user returns here.
        tv_motion_target_step.setText(SharedPreferencesUtil.getUserStep());
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        Log.d("MotionFragment", "onFragmentVisible");
        // Loads data only on the first visible pass that has a logged-in user and a bound device;
        // later passes do nothing.
        setFirstLoad();
    }

    @Override
    public void setCurveData(Map<Integer, List<PointBean>> curveDataMap) {
        // The arrival of chart data ends the spinner started in refreshMotionData.
        srl_motion.setRefreshing(false);
        if (cv_motion != null) {
            cv_motion.setPointArrayListMap(curveDataMap);
        }
    }

    @Override
    public void setCurrentMotionData(MotionTable motionTable) {
        // A parse failure in the steps text or the stored target skips the progress update, but
        // any steps text already set stays.
        try {
            tv_motion_steps.setText(motionTable.steps);
            float step = Float.parseFloat(motionTable.steps);
            float targetStep = Float.parseFloat(SharedPreferencesUtil.getUserStep());
            // Progress is a percentage of the target: 5000 steps against a 10000 target gives 100
            // * 0.5 = 50.
            circle_bar_view.setProgressNum(100 * (step / targetStep), 1000);
        } catch (Exception e) {
        }
        try {
            // The raw distance is divided by 1000 and shown with two decimals: "3456" becomes
            // 3.456, shown as "3.46"; text that does not parse shows "0".
            float dist = Float.parseFloat(motionTable.distance) / 1000;
            tv_motion_distance.setText(String.format("%.2f", dist));
        } catch (Exception e) {
            tv_motion_distance.setText("0");
        }
        // Calories are shown as received, without parsing.
        tv_motion_calories.setText(motionTable.calories);

        // Type 1 selects motion tips. Steps must be integer text here. Text that does not parse,
        // like "12.5", leaves the score and tip texts as they were.
        HealthTipBean healthTipBean;
        try {
            healthTipBean = HealthTipsDbManager.getDefault().queryMotionTips(Integer.valueOf(motionTable.steps), 1);
        } catch (NumberFormatException e) {
            return;
        }
        // A missing row or an empty tip leaves the score, rating and tip showing their previous
        // values.
        if (healthTipBean != null && !TextUtils.isEmpty(healthTipBean.tip)) {
            sv_motion_score.setScoreShow(healthTipBean.rate);
            tv_motion_rate.setText(healthTipBean.estimate);
            tv_motion_tip.setText(healthTipBean.tip);
        }
    }

    @Override
    public void refreshEnd() {
        // Lets the presenter stop the spinner without sending chart data.
        srl_motion.setRefreshing(false);
    }

    /**
     * 根据当前fragment是否第一次加载，去刷新页面
     */
    public void setFirstLoad() {
        // With no logged-in user or an empty equipment bind id, nothing loads and isFirstLoad
        // stays true, so a later visible pass can still trigger the first load.
        if (SharedPreferencesUtil.getUserLoginStatus() && !TextUtils.isEmpty(SharedPreferencesUtil.getEquipmentBindId())) {
            if (isFirstLoad) {
                refreshMotionData();
            }
        }
    }

    public void refreshMotionData() {
        // The views and the presenter are set in initViews and initBasic; a call before then
        // returns without clearing isFirstLoad.
        if (srl_motion == null || rg_motion_days_select == null || motionFragmentPresenter == null) {
            return;
        }
        srl_motion.setRefreshing(true);
        // Cleared when the request starts, not when data arrives, so another visible pass during a
        // slow request does not start a second first load.
        isFirstLoad = false;
        int checkId = rg_motion_days_select.getCheckedRadioButtonId();
        // The checked radio button id goes unchanged to the presenter as the period selection;
        // RadioGroup returns -1 when nothing is checked.
        motionFragmentPresenter.getMotionData(checkId);
    }
}
