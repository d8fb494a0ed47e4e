/*
 * Lists the device's alarms and lets the user add one or open the delete screen. initBasic builds
 * AlarmClockPresenter with this activity as its recycler callback. The presenter then supplies the
 * adapter through setAdapter and reports the item count through notifyDataSetChanged. onResume
 * asks the presenter for the list again each time the screen comes back, including after the add
 * and delete screens close. The stored count decides whether the add row opens
 * AlarmClockChoseTimeActivity or shows a limit toast.
 */
package com.norrerix.travel.ui.equipment.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.BusinessConstant;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseActivity;
import com.norrerix.travel.ui.equipment.presenter.AlarmClockPresenter;
import com.garroto.customview.recycler.PullAllRefreshRecyclerView;
import com.garroto.customview.recycler.RecyclerBaseInterface;

/**
 * <Pre>
 * 作用：智能闹钟
 * </pre>
 */

public class AlarmClockActivity extends BaseActivity implements RecyclerBaseInterface.ISetRecyclerView {
    /**
     * 存放当前类的上下文
     */
    private Context context;
    private PullAllRefreshRecyclerView prrv_intelligent_alarm_clock;
    private LinearLayout ll_intelligent_alarm_clock_add;
    /**
     * 通过当前的AlarmClockPresenter操作闹钟的增删改查,及与其他模块的交互
     */
    private AlarmClockPresenter alarmClockPresenter;
    /**
     * Last count reported by the presenter. It stays 0 until the first report, so the add limit is
     * not enforced before the list loads.
     */
    private int listSize;

    @Override
    public void initViews() {
        setContentView(R.layout.alarm_clock_activity);
        //设置主标题
        setOrdinaryTitle("智能闹钟", R.color.text_color_one);
        // 设置进入删除闹钟界面事件
        setRightTitle("删除", R.color.text_color_one, this);
        //设置返回按钮
        setOrdinaryBack(true, R.drawable.navigation_black_back);


        prrv_intelligent_alarm_clock = (PullAllRefreshRecyclerView) findViewById(R.id.prrv_intelligent_alarm_clock);
        ll_intelligent_alarm_clock_add = (LinearLayout) findViewById(R.id.ll_intelligent_alarm_clock_add);
    }

    @Override
    public void initBasic() {
        context = this;
        prrv_intelligent_alarm_clock.setRefreshMode(0);
        prrv_intelligent_alarm_clock.showLoading(false);

        alarmClockPresenter = new AlarmClockPresenter(context, getIBaseView());
        alarmClockPresenter.init(this);
    }

    @Override
    public void initListener() {
        // The right title click already reaches onClick through setRightTitle in initViews; only
        // the add row needs a listener here.
        ll_intelligent_alarm_clock_add.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_navigation_right:
                AlarmClockDeleteActivity.start(context);
                break;
            case R.id.ll_intelligent_alarm_clock_add:
                // Three alarms at most, five for the PAPA_BS model. For example, a PAPA_BS device
                // with 4 alarms may still add one, while another model with 3 gets the toast.
                int maxCount = 3;
                if (BusinessConstant.PAPA_BS.equals(SharedPreferencesUtil.getEquipmentModel())) {
                    maxCount = 5;
                }
                if (listSize < maxCount) {
                    // A new alarm takes the lowest slot the listed alarms leave free. For
                    // example, with alarms in slots 1 and 2 the new one gets index 0.
                    int index = alarmClockPresenter.getFreeAlarmClockId();
                    AlarmClockChoseTimeActivity.start(context, index);
                } else {
                    ToastUtil.showShortToast("闹钟个数已达上限");
                }
                break;
        default:
            break;  //什么都不做
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Relies on initBasic having created the presenter before the first resume.
        alarmClockPresenter.getAlarmClockList();
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        prrv_intelligent_alarm_clock.setAdapter(adapter);
    }


    @Override
    public void notifyDataSetChanged(int listSize) {
        this.listSize = listSize;
        SharedPreferencesUtil.saveEquipmentAlarmSize(listSize);
        prrv_intelligent_alarm_clock.notifyDataSetChanged();
        // An empty list swaps the recycler for the error view with a message instead of showing no
        // rows.
        if (listSize == 0) {
            prrv_intelligent_alarm_clock.showErrorView(0, "暂无闹钟数据哦");
        } else {
            prrv_intelligent_alarm_clock.showContent(true);
        }

    }


}
