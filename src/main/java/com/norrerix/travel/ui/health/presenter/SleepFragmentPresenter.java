/*
 * Connects SleepModel to the sleep screen in the same way as the motion presenter. init registers
 * this presenter as the model's callback, and getSleepData turns the selected range button into 7
 * or 30 days. The overrides forward chart points, the latest sleep record and the end of loading
 * to the view, and the total sleep duration is cached in shared preferences.
 */
package com.norrerix.travel.ui.health.presenter;

import android.content.Context;

import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.data.database.SleepTable;
import com.norrerix.business.health.SleepModel;
import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseInterface;
import com.norrerix.travel.base.BasePresenter;
import com.norrerix.travel.ui.health.interfaces.HealthInterface;
import com.garroto.customview.chart.PointBean;

import java.util.List;
import java.util.Map;

public class SleepFragmentPresenter extends BasePresenter implements SleepModel.ISleepData {

    private HealthInterface.ISleepFragment iSleepFragment;
    private SleepModel sleepModel;


    public SleepFragmentPresenter(Context context, BaseInterface.IBaseView iBaseView) {
        super(context, iBaseView);
        sleepModel = new SleepModel(context);
    }

    /**
     * Call before using the model, since every callback dereferences iSleepFragment.
     */
    public void init(HealthInterface.ISleepFragment iSleepFragment){
        this.iSleepFragment = iSleepFragment;
        sleepModel.setISleepData(this);
    }

    public void getSleepData(int rbId){
        // Any id other than the two range buttons leaves the model unchanged.
        switch (rbId){
            case R.id.rb_sleep_seven_days:
                sleepModel.setSelectDays(7);
                break;
            case R.id.rb_sleep_thirty_days:
                sleepModel.setSelectDays(30);
                break;
        }
    }

    @Override
    public void setSleepChartData(Map<Integer, List<PointBean>> map) {
        iSleepFragment.setCurveData(map);
    }

    @Override
    public void setCurrentSleepData(SleepTable sleepTable) {
        iSleepFragment.setCurrentSleepData(sleepTable);
        // Total sleep is deep plus shallow, each parsed as an integer and stored as a string:
        // "120" and "45" give "165". A non-numeric duration throws NumberFormatException after the
        // view has already been updated.
        SharedPreferencesUtil.saveHealthCurrentSleep(String.valueOf(Integer.valueOf(sleepTable.deepDuration)+Integer.valueOf(sleepTable.shallowDuration)));
    }

    @Override
    public void finishLoading() {
        iSleepFragment.refreshEnd();
    }
}
