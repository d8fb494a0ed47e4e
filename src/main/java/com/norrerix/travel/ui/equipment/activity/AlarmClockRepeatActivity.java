/*
 * Lets the user choose the weekdays an alarm repeats on and returns them as one string. initBasic
 * reads the incoming repeat value and turns it into an array of day statuses, index 0 for Sunday
 * through 6 for Saturday. It then sets each button image and day field through initCheckStatus.
 * Each day click copies the button's opened state into its field and image. The done title joins
 * the seven fields from Sunday to Saturday into the repeat extra returned with RESULT_OK, which
 * the caller reads back after starting this screen with ACTIVITY_RESULT_CODE.
 */
package com.norrerix.travel.ui.equipment.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.norrerix.basicframe.util.StringUtil;
import com.norrerix.business.BusinessConstant;
import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseActivity;
import com.garroto.customview.button.SelectButtonView;

/**
 * <Pre>
 * 作用：智能闹钟重复选择界面
 * </pre>
 */

public class AlarmClockRepeatActivity extends BaseActivity {

    /**
     * Used by the caller as the request code when it starts this screen for a result; its value
     * here is 0.
     */
    public static int ACTIVITY_RESULT_CODE = 0;

    private Context context;

    /**
     * 周日到周六各自的选中状态
     */
    private String monday = BusinessConstant.UNSELECTED;
    /**
     * These fields, like monday above, start as UNSELECTED, so any day that initBasic does not set
     * stays unselected, such as when the incoming array is null or short.
     */
    private String tuesday = BusinessConstant.UNSELECTED;
    private String wednesday = BusinessConstant.UNSELECTED;
    private String thursday = BusinessConstant.UNSELECTED;
    private String friday = BusinessConstant.UNSELECTED;
    private String saturday = BusinessConstant.UNSELECTED;
    private String sunday = BusinessConstant.UNSELECTED;

    /**
     * 传入的闹钟当前表示
     */
    private String repeat;
    /**
     * 周一到周末选中按钮
     */
    private SelectButtonView sbv_check_monday;
    private SelectButtonView sbv_check_tuesday;
    private SelectButtonView sbv_check_wednesday;
    private SelectButtonView sbv_check_thursday;
    private SelectButtonView sbv_check_friday;
    private SelectButtonView sbv_check_saturday;
    private SelectButtonView sbv_check_sunday;

    @Override
    public void initViews() {
        setContentView(R.layout.alarm_clock_repeat_activity);
        //设置主标题
        setOrdinaryTitle("重复", R.color.text_color_one);
        //设置完成按钮
        setRightTitle("完成", R.color.text_color_one, this);
        //设置返回按钮
        setOrdinaryBack(true, R.drawable.navigation_black_back);
        sbv_check_monday = (SelectButtonView) findViewById(R.id.sbv_check_monday);
        sbv_check_tuesday = (SelectButtonView) findViewById(R.id.sbv_check_tuesday);
        sbv_check_wednesday = (SelectButtonView) findViewById(R.id.sbv_check_wednesday);
        sbv_check_thursday = (SelectButtonView) findViewById(R.id.sbv_check_thursday);
        sbv_check_friday = (SelectButtonView) findViewById(R.id.sbv_check_friday);
        sbv_check_saturday = (SelectButtonView) findViewById(R.id.sbv_check_saturday);
        sbv_check_sunday = (SelectButtonView) findViewById(R.id.sbv_check_sunday);
    }

    @Override
    public void initBasic() {
        context = this;
        /** 获取传入的重复设置 */
        Bundle bundleRepeat = getIntent().getExtras();
        // AlarmClockChoseTimeActivity always puts the repeat extra, so getExtras is not null for
        // that launch. The value itself is null when an alarm is being added and no repeat was
        // chosen yet.
        repeat = bundleRepeat.getString("repeat");
        String[] dayStatuses = StringUtil.splitStringToEach(repeat);
        // A null result skips the loop and leaves all seven days unselected.
        if(dayStatuses != null) {
            // Only indexes 0 to 6 match a case in initCheckStatus, and any further entries are
            // ignored. For example, an array of three entries sets Sunday, Monday and Tuesday and
            // leaves the rest unselected.
            for(int i = 0; i < dayStatuses.length; i ++) {
                // Calling equals on the constant keeps a null entry from throwing and treats it as
                // unselected.
                initCheckStatus(i, BusinessConstant.SELECTED.equals(dayStatuses[i]));
            }
        }
    }

    @Override
    public void initListener() {
        // Each day button reports its clicks to onClick below, where its view id picks the case.
        sbv_check_monday.setSelectListener(this, this);
        sbv_check_tuesday.setSelectListener(this, this);
        sbv_check_wednesday.setSelectListener(this, this);
        sbv_check_thursday.setSelectListener(this, this);
        sbv_check_friday.setSelectListener(this, this);
        sbv_check_saturday.setSelectListener(this, this);
        sbv_check_sunday.setSelectListener(this, this);
    }

    @Override
    public void onClick(View view) {
        Log.d("Magic", "view: " + view);
        switch (view.getId()){
            case R.id.ll_navigation_right:
                // Sunday comes first in the join, the same order initCheckStatus reads back, so a
                // saved string round-trips. With Monday and Friday chosen, the result is U, S, U,
                // U, U, S, U joined, where S and U are the SELECTED and UNSELECTED constants.
                String sundayCheck = sunday;
                String mondayCheck = monday;
                String tuesdayCheck = tuesday;
                String wednesdayCheck = wednesday;
                String thursdayCheck = thursday;
                String fridayCheck = friday;
                String saturdayCheck = saturday;

                //返回当前所选的重复
                Intent repeatDataIntent = new Intent();
                repeatDataIntent.putExtra("repeat", sundayCheck + mondayCheck + tuesdayCheck + wednesdayCheck + thursdayCheck + fridayCheck + saturdayCheck);
                // AlarmClockChoseTimeActivity reads the repeat extra from this intent and derives
                // its dayType from it.
                setResult(RESULT_OK, repeatDataIntent);
                // 结束
                finish();
                break;

            case R.id.sbv_check_monday:
                // The field follows the button's opened state at click time instead of flipping on
                // its own, so field, image and button stay in agreement.
                if(sbv_check_monday.isOpened()) {
                    sbv_check_monday.setSelectImage(true);
                    monday = BusinessConstant.SELECTED;
                } else {
                    sbv_check_monday.setSelectImage(false);
                    monday = BusinessConstant.UNSELECTED;
                }
                break;

            case R.id.sbv_check_tuesday:
                if(sbv_check_tuesday.isOpened()) {
                    sbv_check_tuesday.setSelectImage(true);
                    tuesday = BusinessConstant.SELECTED;
                } else {
                    sbv_check_tuesday.setSelectImage(false);
                    tuesday = BusinessConstant.UNSELECTED;
                }
                break;

            case R.id.sbv_check_wednesday:
                if(sbv_check_wednesday.isOpened()) {
                    sbv_check_wednesday.setSelectImage(true);
                    wednesday = BusinessConstant.SELECTED;
                } else {
                    sbv_check_wednesday.setSelectImage(false);
                    wednesday = BusinessConstant.UNSELECTED;
                }
                break;

            case R.id.sbv_check_thursday:
                if(sbv_check_thursday.isOpened()) {
                    sbv_check_thursday.setSelectImage(true);
                    thursday = BusinessConstant.SELECTED;
                } else {
                    sbv_check_thursday.setSelectImage(false);
                    thursday = BusinessConstant.UNSELECTED;
                }
                break;

            case R.id.sbv_check_friday:
                if(sbv_check_friday.isOpened()) {
                    sbv_check_friday.setSelectImage(true);
                    friday = BusinessConstant.SELECTED;
                } else {
                    sbv_check_friday.setSelectImage(false);
                    friday = BusinessConstant.UNSELECTED;
                }
                break;

            case R.id.sbv_check_saturday:
                if(sbv_check_saturday.isOpened()) {
                    sbv_check_saturday.setSelectImage(true);
                    saturday = BusinessConstant.SELECTED;
                } else {
                    sbv_check_saturday.setSelectImage(false);
                    saturday = BusinessConstant.UNSELECTED;
                }
                break;

            case R.id.sbv_check_sunday:
                if(sbv_check_sunday.isOpened()) {
                    sbv_check_sunday.setSelectImage(true);
                    sunday = BusinessConstant.SELECTED;
                } else {
                    sbv_check_sunday.setSelectImage(false);
                    sunday = BusinessConstant.UNSELECTED;
                }
                break;
            default:
                break;//什么都不做
        }
    }

    /**
     * Sets one day's image and field together. Index 0 is Sunday and 6 is Saturday, and any other
     * index changes nothing.
     */
    public void initCheckStatus(int index, boolean checked) {
        switch (index) {
            case 0:
                sbv_check_sunday.setSelectImage(checked);
                sunday = checked ? BusinessConstant.SELECTED : BusinessConstant.UNSELECTED;
                break;
            case 1:
                sbv_check_monday.setSelectImage(checked);
                monday = checked ? BusinessConstant.SELECTED : BusinessConstant.UNSELECTED;
                break;
            case 2:
                sbv_check_tuesday.setSelectImage(checked);
                tuesday = checked ? BusinessConstant.SELECTED : BusinessConstant.UNSELECTED;
                break;
            case 3:
                sbv_check_wednesday.setSelectImage(checked);
                wednesday = checked ? BusinessConstant.SELECTED : BusinessConstant.UNSELECTED;
                break;
            case 4:
                sbv_check_thursday.setSelectImage(checked);
                thursday = checked ? BusinessConstant.SELECTED : BusinessConstant.UNSELECTED;
                break;
            case 5:
                sbv_check_friday.setSelectImage(checked);
                friday = checked ? BusinessConstant.SELECTED : BusinessConstant.UNSELECTED;
                break;
            case 6:
                sbv_check_saturday.setSelectImage(checked);
                saturday = checked ? BusinessConstant.SELECTED : BusinessConstant.UNSELECTED;
                break;
        }
    }
}
