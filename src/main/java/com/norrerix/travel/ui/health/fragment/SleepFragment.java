/*
 * Shows the sleep screen: total, deep and shallow sleep, each split into hour and minute texts, a
 * score with a rating and a tip looked up in the health-tips database from the total minutes, and
 * a curve chart. refreshSleepData shows the swipe spinner, marks the first load as done and asks
 * SleepFragmentPresenter for data for the period checked in the radio group. setCurrentSleepData
 * and setCurveData take the results, and either setCurveData or refreshEnd hides the spinner. A
 * load starts on the first visible pass with a logged-in user and a bound device, on any change of
 * the radio selection, and on a swipe.
 */
package com.norrerix.travel.ui.health.fragment;

import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norrerix.basicframe.util.DateUtil;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.data.database.HealthTipBean;
import com.norrerix.business.data.database.HealthTipsDbManager;
import com.norrerix.business.data.database.SleepTable;
import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseFragment;
import com.norrerix.travel.ui.health.interfaces.HealthInterface;
import com.norrerix.travel.ui.health.presenter.SleepFragmentPresenter;
import com.garroto.customview.chart.CurveBaseView;
import com.garroto.customview.chart.PointBean;
import com.garroto.customview.refresh.MySwipeRefreshLayout;
import com.garroto.customview.score.ScoreView;

import java.util.List;
import java.util.Map;

/**
 * 睡眠功能fragment
 */
public class SleepFragment extends BaseFragment implements HealthInterface.ISleepFragment {

    private CurveBaseView cv_sleep;//睡眠折线图
    private RadioGroup rg_sleep_days_select;
    private TextView tv_sleep_sum_hour;//睡眠总时长-小时
    private TextView tv_sleep_sum_minute;//睡眠总时长-分钟
    private TextView tv_sleep_deepDuration_hour;//深度睡眠时长-小时
    private TextView tv_sleep_deepDuration_minute;//深度睡眠时长-分钟
    private TextView tv_sleep_shallow_duration_hour;//浅度睡眠时长-小时
    private TextView tv_sleep_shallow_duration_minute;//浅度睡眠时长-分钟
    private TextView tv_sleep_rate;//睡眠描述
    private TextView tv_sleep_tip;//睡眠提示
    private ScoreView sv_sleep_score;//得分
    private SleepFragmentPresenter sleepFragmentPresenter;
    private boolean isFirstLoad = true;//fragment是否第一次加载的标志
    private MySwipeRefreshLayout srl_sleep;

    @Override
    protected int setContentView() {
        return R.layout.sleep_fragment;
    }

    @Override
    public void initViews(View view) {
        cv_sleep = (CurveBaseView) view.findViewById(R.id.cv_sleep);
        rg_sleep_days_select = (RadioGroup) view.findViewById(R.id.rg_sleep_days_select);
        tv_sleep_sum_hour = (TextView) view.findViewById(R.id.tv_sleep_sum_hour);
        tv_sleep_sum_minute = (TextView) view.findViewById(R.id.tv_sleep_sum_minute);
        tv_sleep_deepDuration_hour = (TextView) view.findViewById(R.id.tv_sleep_deepDuration_hour);
        tv_sleep_deepDuration_minute = (TextView) view.findViewById(R.id.tv_sleep_deepDuration_minute);
        tv_sleep_shallow_duration_hour = (TextView) view.findViewById(R.id.tv_sleep_shallow_duration_hour);
        tv_sleep_shallow_duration_minute = (TextView) view.findViewById(R.id.tv_sleep_shallow_duration_minute);
        sv_sleep_score = (ScoreView) view.findViewById(R.id.sv_sleep_score);
        srl_sleep = (MySwipeRefreshLayout) view.findViewById(R.id.srl_sleep);
        srl_sleep.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.violet));
        srl_sleep.setRefreshing(false);
        // The duration texts show "--" until the first setCurrentSleepData call replaces them.
        tv_sleep_sum_hour.setText("--");
        tv_sleep_sum_minute.setText("--");
        tv_sleep_deepDuration_hour.setText("--");
        tv_sleep_deepDuration_minute.setText("--");
        tv_sleep_shallow_duration_hour.setText("--");
        tv_sleep_shallow_duration_minute.setText("--");
        tv_sleep_rate = (TextView) view.findViewById(R.id.tv_sleep_rate);
        tv_sleep_tip = (TextView) view.findViewById(R.id.tv_sleep_tip);
        // Rating and tip stay empty until a tip row with non-empty tip text is found.
        tv_sleep_rate.setText("");
        tv_sleep_tip.setText("");
    }

    @Override
    public void initBasic(View view) {
        // Created with this fragment as its view; refreshSleepData does nothing while it is null.
        sleepFragmentPresenter = new SleepFragmentPresenter(getContext(), this);
        sleepFragmentPresenter.init(this);
    }

    @Override
    public void initListener(View view) {
        // A new period selection reloads both the figures and the chart for the checked id.
        rg_sleep_days_select.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, @IdRes int checkId) {
                refreshSleepData();
            }
        });
        srl_sleep.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshSleepData();
            }
        });
    }

    /**
     * No listener in this class is registered with this fragment for clicks, so there is nothing
     * to handle.
     */
    @Override
    public void onClick(View view) {
    }

    @Override
    public void showViewLoading(String msg) {
    }

    @Override
    public void dismissViewLoading() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // Loads data only on the first visible pass that has a logged-in user and a bound device;
        // see setFirstLoad.
        setFirstLoad();
    }

    @Override
    public void setCurveData(Map<Integer, List<PointBean>> curveDataMap) {
        // The arrival of chart data ends the spinner started in refreshSleepData.
        srl_sleep.setRefreshing(false);
        cv_sleep.setPointArrayListMap(curveDataMap);
    }

    @Override
    public void setCurrentSleepData(SleepTable sleepTable) {
        Log.d("makeSleepData", "shallowDuration=" + sleepTable.shallowDuration + ",deepDuration=" + sleepTable.deepDuration);
        // DateUtil splits each duration into hour and minute strings. The two total strings feed
        // both the texts and the tip lookup below, whose key is the rebuilt total in minutes under
        // tip type 2: "7" and "30" give 7 * 60 + 30 = 450. Both strings must be integer text for
        // Integer.valueOf.
        String sleepSumHour = DateUtil.getHour(sleepTable.sumSleep);
        String sleepSumMinute = DateUtil.getMinute(sleepTable.sumSleep);
        tv_sleep_sum_hour.setText(sleepSumHour);
        tv_sleep_sum_minute.setText(sleepSumMinute);
        tv_sleep_deepDuration_hour.setText(DateUtil.getHour(sleepTable.deepDuration));
        tv_sleep_deepDuration_minute.setText(DateUtil.getMinute(sleepTable.deepDuration));
        tv_sleep_shallow_duration_hour.setText(DateUtil.getHour(sleepTable.shallowDuration));
        tv_sleep_shallow_duration_minute.setText(DateUtil.getMinute(sleepTable.shallowDuration));

        //查询数据库给出睡眠健康提示
        HealthTipBean healthTipBean = HealthTipsDbManager.getDefault().queryMotionTips(
                Integer.valueOf(sleepSumHour) * 60 + Integer.valueOf(sleepSumMinute), 2);
        // A missing row or an empty tip leaves the score, rating and tip showing their previous
        // values.
        if (healthTipBean != null && !TextUtils.isEmpty(healthTipBean.tip)) {
            sv_sleep_score.setScoreShow(healthTipBean.rate);
            tv_sleep_rate.setText(healthTipBean.estimate);
            tv_sleep_tip.setText(healthTipBean.tip);
        }
    }

    @Override
    public void refreshEnd() {
        // Lets the presenter stop the spinner without sending chart data.
        srl_sleep.setRefreshing(false);
    }

    /**
     * 根据当前fragment是否第一次加载，去刷新页面
     */
    public void setFirstLoad() {
        // With no logged-in user or an empty equipment bind id, nothing loads and isFirstLoad
        // stays true, so a later visible pass can still trigger the first load.
        if (SharedPreferencesUtil.getUserLoginStatus() && !TextUtils.isEmpty(SharedPreferencesUtil.getEquipmentBindId())) {
            if (isFirstLoad) {
                refreshSleepData();
            }
        }
    }

    public void refreshSleepData() {
        // The views and the presenter are set in initViews and initBasic; a call before then
        // returns without clearing isFirstLoad.
        if (srl_sleep == null || sleepFragmentPresenter == null || rg_sleep_days_select == null) {
            return;
        }
        srl_sleep.setRefreshing(true);
        // Cleared when the request starts, so another visible pass during a slow request does not
        // start a second first load.
        isFirstLoad = false;
        int checkId = rg_sleep_days_select.getCheckedRadioButtonId();
        // The checked radio button id goes unchanged to the presenter as the period selection;
        // RadioGroup returns -1 when nothing is checked.
        sleepFragmentPresenter.getSleepData(checkId);
    }
}
