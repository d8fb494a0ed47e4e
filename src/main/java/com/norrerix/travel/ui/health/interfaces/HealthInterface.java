/*
 * Three view contracts for the heart-rate, motion and sleep screens. The presenters in this
 * package hold one of them and push data into it: curve points for the chart, the latest record
 * for the summary, and for motion and sleep, a signal that loading has ended.
 */
package com.norrerix.travel.ui.health.interfaces;

import com.norrerix.business.data.database.HeartRateTable;
import com.norrerix.business.data.database.MotionTable;
import com.norrerix.business.data.database.SleepTable;
import com.norrerix.travel.ui.health.adapter.HeartRateAdapter;
import com.garroto.customview.chart.PointBean;

import java.util.List;
import java.util.Map;

public class HealthInterface {

    /**
     * 心率主界面的相关操作
     */
    public interface IHeartRateFragment {
        void setCurveData(Map<Integer, List<PointBean>> map);
        void refreshEnd();
        /**
         * HeartRateFragmentPresenter passes its own adapter here once, from init, and later
         * refills that same adapter after a band sync, so the view never builds its own list
         * adapter.
         */
        void setHeartRateAdapter(HeartRateAdapter heartRateAdapter);
        void setCurrentHeartRateData(HeartRateTable heartRateTable);
    }

    /**
     * 运动主界面的相关操作
     */
    public interface IMotionFragment {
        void setCurveData(Map<Integer, List<PointBean>> map);
        void refreshEnd();
        void setCurrentMotionData(MotionTable motionTable);
    }

    /**
     * 睡眠主界面的相关操作
     */
    public interface ISleepFragment {
        void setCurveData(Map<Integer, List<PointBean>> map);
        void refreshEnd();
        void setCurrentSleepData(SleepTable sleepTable);
    }

}
