/*
 * Connects MotionModel to the motion screen. After init registers this presenter with the model,
 * the model sends chart points, the latest motion record and a loading-finished signal through the
 * overrides. Each override forwards these to the view, and the current step count is also cached
 * in shared preferences. getMotionData turns the selected range button into a day count for the
 * model.
 */
package com.norrerix.travel.ui.health.presenter;

import android.content.Context;

import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.data.database.MotionTable;
import com.norrerix.business.health.MotionModel;
import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseInterface;
import com.norrerix.travel.base.BasePresenter;
import com.norrerix.travel.ui.health.interfaces.HealthInterface;
import com.garroto.customview.chart.PointBean;

import java.util.List;
import java.util.Map;

public class MotionFragmentPresenter extends BasePresenter implements MotionModel.IMotionData {

    private Context context;

    private HealthInterface.IMotionFragment iMotionFragment;
    private MotionModel motionModel;


    public MotionFragmentPresenter(Context context, BaseInterface.IBaseView iBaseView) {
        super(context, iBaseView);
        this.context = context;
        motionModel = new MotionModel(mContext);
    }

    /**
     * Call before using the model, since the callbacks below dereference iMotionFragment.
     */
    public void init(HealthInterface.IMotionFragment iMotionFragment){
        this.iMotionFragment = iMotionFragment;
        motionModel.setIMotionData(this);
    }

    public void getMotionData(int rbId){
        // The seven-day button maps to 7 and the thirty-day button to 30; any other id leaves the
        // model unchanged.
        switch (rbId){
            case R.id.rb_motion_seven_days:
                motionModel.setSelectDays(7);
                break;
            case R.id.rb_motion_thirty_days:
                motionModel.setSelectDays(30);
                break;
        }
    }

    @Override
    public void setMotionChartData(Map<Integer, List<PointBean>> map) {
        iMotionFragment.setCurveData(map);
    }

    @Override
    public void setCurrentMotionData(MotionTable motionTable) {
        iMotionFragment.setCurrentMotionData(motionTable);
        // The view is updated first, and then steps are cached; motionTable must be non-null
        // because its steps field is read.
        SharedPreferencesUtil.saveHealthCurrentSteps(motionTable.steps);
    }

    @Override
    public void finishLoading() {
        iMotionFragment.refreshEnd();
    }
}
