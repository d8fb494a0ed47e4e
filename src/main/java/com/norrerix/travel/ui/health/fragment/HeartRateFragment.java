/*
 * Shows the heart-rate page: current, minimum and maximum rate, a score with an estimate and
 * advice text, a rate curve and a list of past measurements. When the stored device model is not
 * PAPA_BS, a notice layout is shown instead. HeartRateFragmentPresenter does the data work and
 * calls back through the HealthInterface.IHeartRateFragment methods here to fill the curve, the
 * values and the list adapter and to stop the refresh spinner. The data loads once on its own when
 * the page becomes visible with a logged-in user and a bound device. Pull-to-refresh and the test
 * button both go through the presenter's setIsTesting.
 */
package com.norrerix.travel.ui.health.fragment;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.BusinessConstant;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.data.database.HealthTipBean;
import com.norrerix.business.data.database.HealthTipsDbManager;
import com.norrerix.business.data.database.HeartRateTable;
import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseFragment;
import com.norrerix.travel.ui.health.adapter.HeartRateAdapter;
import com.norrerix.travel.ui.health.interfaces.HealthInterface;
import com.norrerix.travel.ui.health.presenter.HeartRateFragmentPresenter;
import com.norrerix.travel.util.ImageUtil;
import com.garroto.customview.chart.CurveBaseView;
import com.garroto.customview.chart.PointBean;
import com.garroto.customview.refresh.MySwipeRefreshLayout;
import com.garroto.customview.score.ScoreView;
import com.garroto.customview.util.DisplayUtil;

import java.util.List;
import java.util.Map;

/**
 * 心率页面
 */
public class HeartRateFragment extends BaseFragment implements HealthInterface.IHeartRateFragment {
    private TextView tv_heart_rate_current;//当前心率
    private TextView tv_heart_rate_min;//最小心率
    private TextView tv_heart_rate_max;//最大心率
    private ImageView iv_heart_test;
    private TextView tv_heart_rate;

    private TextView tv_heart_tip;
    private CurveBaseView cv_heart_rate;
    private MySwipeRefreshLayout srl_heart_rate;
    private ScoreView sv_heart_rate_score;


    private Context context;
    private RecyclerView rv_heart_rate_measure_content;
    private HeartRateFragmentPresenter heartRateFragmentPresenter;

    private int eachNumber = 4;
    private LinearLayout ll_hear_rate_no;
    private LinearLayout ll_hear_rate_have;
    private ImageView iv_understand_second_content;
    private ImageView iv_understand_second_button;

    //联网加载页面标志
    private boolean isFirstLoad = true;

    /**
     * 初始化视图
     */
    @Override
    public void initViews(View view) {
        ll_hear_rate_no = view.findViewById(R.id.ll_hear_rate_no);
        cv_heart_rate = view.findViewById(R.id.cv_heart_rate);
        tv_heart_rate_current = view.findViewById(R.id.tv_heart_rate_current);
        tv_heart_rate_min = view.findViewById(R.id.tv_heart_rate_min);
        tv_heart_rate_max = view.findViewById(R.id.tv_heart_rate_max);
        iv_heart_test = view.findViewById(R.id.iv_heart_test);
        tv_heart_rate = view.findViewById(R.id.tv_heart_rate);
        tv_heart_tip = view.findViewById(R.id.tv_heart_tip);
        srl_heart_rate = view.findViewById(R.id.srl_heart_rate);

        sv_heart_rate_score = view.findViewById(R.id.sv_heart_rate_score);
        rv_heart_rate_measure_content = view.findViewById(R.id.rv_heart_rate_measure_content);

        ll_hear_rate_have = view.findViewById(R.id.ll_hear_rate_have);
        iv_understand_second_content = view.findViewById(R.id.iv_understand_second_content);
        iv_understand_second_button = view.findViewById(R.id.iv_understand_second_button);

    }

    @Override
    public void initBasic(View view) {
        // Placeholders are set before the presenter exists, so the page shows dashes until the
        // first callback; "- -" with a space marks the current rate, the same text
        // setCurrentHeartRateData uses.
        rv_heart_rate_measure_content.removeAllViews();
        rv_heart_rate_measure_content.setLayoutManager(new LinearLayoutManager(getContext()));
        srl_heart_rate.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.red_one));
        srl_heart_rate.setRefreshing(false);
        tv_heart_rate_current.setText("- -");
        tv_heart_rate_min.setText("--");
        tv_heart_rate_max.setText("--");
        tv_heart_rate.setText("");
        tv_heart_tip.setText("");

        heartRateFragmentPresenter = new HeartRateFragmentPresenter(getContext(), this);
        // Created here, after the views are found; refreshHeartRateData does nothing while this
        // field is still null.
        heartRateFragmentPresenter.init(this);

        // Twice 12 dp in pixels (72 px where dpToPx(12) returns 36) is passed as the size for
        // resizing the explanatory image.
        int size = (int) (DisplayUtil.dpToPx(12) * 2F);
        ImageUtil.resetViewImgSize(
                iv_understand_second_content,
                R.drawable.health_understand_second_content,
                size);

    }

    /**
     * 设置监听
     */
    @Override
    public void initListener(View view) {
        iv_heart_test.setOnClickListener(this);
        srl_heart_rate.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                refreshHeartRateData();
            }
        });
        iv_understand_second_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_heart_test:
                // A test tap and a refresh make the same presenter call and differ only in the
                // flag: true here, false in refreshHeartRateData.
                heartRateFragmentPresenter.setIsTesting(true);
                break;
            case R.id.iv_understand_second_button:
                heartRateFragmentPresenter.getPurchaseResult();
                break;
        }
    }

    /**
     * 显示进度条
     *
     * @param msg
     */
    @Override
    public void showViewLoading(String msg) {
        super.showLoading(msg);
    }

    /**
     * 关闭进度动条
     */
    @Override
    public void dismissViewLoading() {
        super.dismissLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked again on every resume, so a device-model change made elsewhere swaps between the
        // measurement layout and the notice layout.
        if (BusinessConstant.PAPA_BS.equals(SharedPreferencesUtil.getEquipmentModel())) {
            ll_hear_rate_no.setVisibility(View.GONE);
            ll_hear_rate_have.setVisibility(View.VISIBLE);
        } else {
            ll_hear_rate_no.setVisibility(View.VISIBLE);
            ll_hear_rate_have.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        setFirstLoad();
    }
    @Override
    protected int setContentView() {
        return R.layout.heart_rate_fragment;
    }

    /**
     * 设置心率频率折线图
     * @param pointArrayList
     */
    @Override
    public void setCurveData(Map<Integer, List<PointBean>> pointArrayList) {
        // Stops the spinner that refreshHeartRateData started, as refreshEnd also does.
        srl_heart_rate.setRefreshing(false);
       cv_heart_rate.setPointArrayListMap(pointArrayList);

    }

    /**
     * 显示当前心率相关信息
     * @param heartRateTable
     */
    @Override
    public void setCurrentHeartRateData(HeartRateTable heartRateTable) {
        // A null record resets the three values to placeholders and leaves the score and advice
        // texts as they were.
        if (null == heartRateTable) {
            tv_heart_rate_current.setText("- -");
            tv_heart_rate_min.setText("--");
            tv_heart_rate_max.setText("--");
            return;
        }
        tv_heart_rate_current.setText(TextUtils.isEmpty(heartRateTable.heartRate) ? "- -" : heartRateTable.heartRate);
        // With an empty rate, the user gets a retry toast, and min, max and advice keep their
        // earlier values.
        if (TextUtils.isEmpty(heartRateTable.heartRate)) {
            ToastUtil.showLongToast("换个姿势再来一次");
            return;
        }
        tv_heart_rate_min.setText(TextUtils.isEmpty(heartRateTable.minHeartRate) ? "--" : heartRateTable.minHeartRate);
        tv_heart_rate_max.setText(TextUtils.isEmpty(heartRateTable.maxHeartRate) ? "--" : heartRateTable.maxHeartRate);
        //获取心率建议
        HealthTipBean healthTipBean = HealthTipsDbManager.getDefault().queryMotionTips(Integer.valueOf(heartRateTable.heartRate), 3);
        if (healthTipBean != null && !TextUtils.isEmpty(healthTipBean.tip)) {
            sv_heart_rate_score.setScoreShow(healthTipBean.rate);
            tv_heart_rate.setText(healthTipBean.estimate);
            tv_heart_tip.setText(healthTipBean.tip);
        }
    }

    @Override
    public void refreshEnd() {
        srl_heart_rate.setRefreshing(false);
    }
    /**
     * The presenter supplies the list adapter through this callback; until then the list has no
     * adapter.
     */
    @Override
    public void setHeartRateAdapter(HeartRateAdapter heartRateAdapter) {
        rv_heart_rate_measure_content.setAdapter(heartRateAdapter);
    }
    /**
     * 设置第一次加载数据
     */
    public void setFirstLoad() {
        // Runs only while isFirstLoad is true, and refreshHeartRateData clears it, so after the
        // first load or any manual refresh, later visibility changes load nothing. If the user is
        // logged out or the bound-device id is empty, the load is skipped and the flag stays set,
        // so the next visible call tries again.
        if (SharedPreferencesUtil.getUserLoginStatus() && !TextUtils.isEmpty(SharedPreferencesUtil.getEquipmentBindId()) && isFirstLoad) {
            refreshHeartRateData();
            if (BusinessConstant.PAPA_BS.equals(SharedPreferencesUtil.getEquipmentModel())) {
                ll_hear_rate_no.setVisibility(View.GONE);
                ll_hear_rate_have.setVisibility(View.VISIBLE);
            } else {
                ll_hear_rate_no.setVisibility(View.VISIBLE);
                ll_hear_rate_have.setVisibility(View.GONE);
            }
        }
    }
    /**
     * 重新载入数据
     */
    public void refreshHeartRateData() {
        // Either field is null until initViews and initBasic have run, so an early call returns
        // without clearing isFirstLoad.
        if (heartRateFragmentPresenter == null || srl_heart_rate == null) {
            return;
        }
        srl_heart_rate.setRefreshing(true);
        // Clearing the flag here means a pull-to-refresh also counts as the first load.
        isFirstLoad = false;
        heartRateFragmentPresenter.setIsTesting(false);

    }
}
