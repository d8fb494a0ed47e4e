/*
 * Lets the user pick alarms and delete them. AlarmClockDeletePresenter gets this activity as its
 * recycler callback, supplying the adapter through setAdapter and the item count through
 * notifyDataSetChanged. The 全选 title asks the presenter to select every alarm, and the delete row
 * asks it to remove the selection. Unlike the alarm list screen, nothing here reloads on resume.
 */
package com.norrerix.travel.ui.equipment.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseActivity;
import com.norrerix.travel.ui.equipment.presenter.AlarmClockDeletePresenter;
import com.garroto.customview.recycler.PullAllRefreshRecyclerView;
import com.garroto.customview.recycler.RecyclerBaseInterface;

/**
 * <Pre>
 * 作用：智能闹钟删除界面
 * </pre>
 */

public class AlarmClockDeleteActivity extends BaseActivity implements RecyclerBaseInterface.ISetRecyclerView {

    /**
     * 存放当前类的上下文
     */
    private Context context;

    
    private PullAllRefreshRecyclerView prrv_alarm_clock_delete;
    private LinearLayout ll_alarm_clock_delete;
    
    /**
     * 通过当前的AlarmClockDeletePresenter操作闹钟的选择和删除
     */
    private AlarmClockDeletePresenter alarmClockDeletePresenter;
    
    @Override
    public void initViews() {
        setContentView(R.layout.alarm_clock_delete_activity);
        //设置主标题
        setOrdinaryTitle("删除闹钟", R.color.text_color_one);
        // 设置全选事件
        setRightTitle("全选", R.color.text_color_one, this);
        //设置返回按钮
        setOrdinaryBack(true, R.drawable.navigation_black_back);

        prrv_alarm_clock_delete = (PullAllRefreshRecyclerView) findViewById(R.id.prrv_alarm_clock_delete);
        ll_alarm_clock_delete = (LinearLayout) findViewById(R.id.ll_alarm_clock_delete);
    }

    @Override
    public void initBasic() {
        context = this;
        prrv_alarm_clock_delete.setRefreshMode(0);
        prrv_alarm_clock_delete.showLoading(false);


        // Unlike the list screen's presenter, this one is built from the context alone, without
        // getIBaseView.
        alarmClockDeletePresenter = new AlarmClockDeletePresenter(context);
        alarmClockDeletePresenter.init(this);
    }

    @Override
    public void initListener() {
        ll_alarm_clock_delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // No default branch: clicks from any other view fall through and do nothing.
        switch (view.getId()){
            // ll_navigation_right is the right title view, registered with this listener through
            // setRightTitle in initViews.
            case R.id.ll_navigation_right:
                alarmClockDeletePresenter.selectAllAlarmClock();
                break;
            case R.id.ll_alarm_clock_delete:
                alarmClockDeletePresenter.deleteAlarmClock();
                break;

        }
    }
    
    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        prrv_alarm_clock_delete.setAdapter(adapter);
    }


    @Override
    public void notifyDataSetChanged(int listSize) {
        // The count only chooses between the empty message and the content; it is not stored or
        // saved as AlarmClockActivity does.
        prrv_alarm_clock_delete.notifyDataSetChanged();
        if (listSize == 0) {
            prrv_alarm_clock_delete.showErrorView(0, "暂无闹钟数据哦");
        } else {
            prrv_alarm_clock_delete.showContent(true);
        }
    }

    /**启动的activity*/
    public static void start(Context context){
        Intent intent = new Intent(context, AlarmClockDeleteActivity.class);
        context.startActivity(intent);
    }
}
