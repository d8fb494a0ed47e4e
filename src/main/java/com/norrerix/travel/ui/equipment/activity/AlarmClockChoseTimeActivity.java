/*
 * Adds or edits one alarm's time and repeat days. The two start overloads pick the mode: the one
 * with an AlarmClockTable puts it in a bundle, and initBasic fills the picker and the repeat
 * fields from it, while the one with only an index leaves those fields null. The presenter places
 * the time picker in fl_alarm_clock_time_show and reports each pick through
 * setAlarmClockChoseTime. The repeat row opens AlarmClockRepeatActivity for a result, whose string
 * becomes the shown dayType. The done title hands index, repeat, dayType, hour and minute to the
 * presenter, and setAlarmClockChoseResult closes the screen when called.
 */
package com.norrerix.travel.ui.equipment.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrerix.basicframe.util.DateUtil;
import com.norrerix.business.data.database.AlarmClockTable;
import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseActivity;
import com.norrerix.travel.ui.equipment.interfaces.EquipmentBaseInterface;
import com.norrerix.travel.ui.equipment.presenter.AlarmClockChoseTimeChoseTimePresenter;

/**
 * <Pre>
 * 作用：智能闹钟时间编辑界面
 * </pre>
 */

public class AlarmClockChoseTimeActivity extends BaseActivity implements EquipmentBaseInterface.IAlarmClockChoseTimeActivity {
    /**
     * 闹钟数据库对应的实体类
     */
    private AlarmClockTable alarmClockTable;
    /**
     * 当前的重复设置
     */
    private String repeat;
    /**
     * 存放当前类的上下文
     */
    private Context context;
    /**
     * 用于加载时间选择器
     */
    private FrameLayout fl_alarm_clock_time_show;
    private LinearLayout ll_alarm_clock_chose_day;
    /**
     * 用于修改重复的外显
     */
    private TextView tv_alarm_clock_chose_day;
    /**
     * 时间选择器P层，对当前View的操作通过该类实现
     */
    private AlarmClockChoseTimeChoseTimePresenter alarmClockChoseTimePresenter;
    /**
     * 打开该类时候的第几个列表项的数据
     */
    private int index;
    /**
     * 标示重复类型的字段，用于设置重复时候的显示
     */
    private String dayType;

    /**
     * 以下为时间选择器的当前选择结果
     */
    private String hour;
    private String minute;

    @Override
    public void initViews() {
        setContentView(R.layout.alarm_clock_chose_time_activity);
        //设置完成按钮
        setRightTitle("完成", R.color.text_color_one, this);
        //设置返回按钮
        setOrdinaryBack(true, R.drawable.navigation_black_back);

        fl_alarm_clock_time_show = (FrameLayout) findViewById(R.id.fl_alarm_clock_time_show);
        ll_alarm_clock_chose_day = (LinearLayout) findViewById(R.id.ll_alarm_clock_chose_day);
        tv_alarm_clock_chose_day = (TextView) findViewById(R.id.tv_alarm_clock_chose_day);
    }

    @Override
    public void initBasic() {
        context = this;
        alarmClockChoseTimePresenter = new AlarmClockChoseTimeChoseTimePresenter(context, getIBaseView());
        alarmClockChoseTimePresenter.setiAlarmClockChoseTimeActivity(this);

        // Both start overloads put index, so the default 0 applies only if the screen is opened
        // some other way.
        index = getIntent().getIntExtra("index", 0);
        Bundle alarmClockBundle = getIntent().getBundleExtra("alarmClockBundle");
        if (alarmClockBundle != null) {
            //设置主标题
            setOrdinaryTitle("编辑闹钟", R.color.text_color_one);
            alarmClockTable = (AlarmClockTable) alarmClockBundle.getSerializable("alarmClockTable");
            //初始化时间选择器
            alarmClockChoseTimePresenter.requestTime(fl_alarm_clock_time_show, alarmClockTable);

            // In add mode these two stay null, so the repeat text below is empty until the repeat
            // screen returns.
            dayType = alarmClockTable.dayType;
            repeat = alarmClockTable.repeat;
        } else {
            //设置主标题
            setOrdinaryTitle("添加闹钟", R.color.text_color_one);
            //初始化时间选择器
            alarmClockChoseTimePresenter.requestTime(fl_alarm_clock_time_show);
        }

        tv_alarm_clock_chose_day.setText(dayType);
    }


    @Override
    public void initListener() {
        ll_alarm_clock_chose_day.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_navigation_right:
                // hour and minute hold only what the picker last reported through
                // setAlarmClockChoseTime; they stay null if it never reported.
                alarmClockChoseTimePresenter.setAlarmClock(index, repeat, dayType, hour, minute);
                break;
            case R.id.ll_alarm_clock_chose_day:
                Intent alarmClockRepeatActivity = new Intent(AlarmClockChoseTimeActivity.this, AlarmClockRepeatActivity.class);
                // The current repeat, null in add mode until one is chosen, lets the repeat screen
                // preset its day buttons.
                alarmClockRepeatActivity.putExtra("repeat", repeat);
                // ACTIVITY_RESULT_CODE serves as the request code here and is matched again in
                // onActivityResult.
                startActivityForResult(alarmClockRepeatActivity, AlarmClockRepeatActivity.ACTIVITY_RESULT_CODE);
                break;
            default:
                break;//什么都不做
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Leaving the repeat screen without its done title gives RESULT_CANCELED, so repeat and
        // dayType keep their old values.
        if (requestCode == AlarmClockRepeatActivity.ACTIVITY_RESULT_CODE && resultCode == RESULT_OK) {
            Bundle resultBundle = data.getExtras();
            repeat = resultBundle.getString("repeat");
            // dayType is recomputed from the new repeat so the shown label and the string passed
            // on save stay in step.
            dayType = DateUtil.getDayType(repeat);
            tv_alarm_clock_chose_day.setText(dayType);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 表示时间被修改了
     *
     * @param hour
     * @param minute
     */
    @Override
    public void setAlarmClockChoseTime(String hour, String minute) {
        // Only stores the values; nothing is saved until the done title is tapped.
        this.hour = hour;
        this.minute = minute;
    }

    /**
     * 设置完成后关闭Activity
     */
    @Override
    public void setAlarmClockChoseResult() {
        finish();
    }

    /**启动的activity*/
    public static void start(Context context,AlarmClockTable alarmClockTable,int index){
        // Passing a table through this overload is what makes initBasic take edit mode, with the
        // title 编辑闹钟.
        Intent intent = new Intent(context, AlarmClockChoseTimeActivity.class);
        Bundle alarmClockBundle = new Bundle();
        alarmClockBundle.putSerializable("alarmClockTable", alarmClockTable);
        intent.putExtra("alarmClockBundle", alarmClockBundle);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    /**启动的activity*/
    public static void start(Context context,int index){
        // Without the bundle, initBasic takes the add branch; AlarmClockActivity passes the free
        // slot from getFreeAlarmClockId as index.
        Intent intent = new Intent(context, AlarmClockChoseTimeActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

}
