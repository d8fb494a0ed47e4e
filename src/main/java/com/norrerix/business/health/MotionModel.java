/*
 * Fills the step chart by merging server sport records with the bracelet's data. setSelectDays
 * stores the chart range and starts getSportRecords, which saves the server's days locally and
 * then asks the bracelet, through getAppointMotionData, for a number of days chosen from the
 * newest server date. The BLE data is saved and uploaded, and either upload result calls
 * showMotionChart. That method draws the chart from the database, filling missing days with zero
 * rows. The IMotionData listener has to be set before this chain starts.
 */
package com.norrerix.business.health;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.melsadex.ble.bean.ble.BleSportBean;
import com.melsadex.ble.helper.BleHelper;
import com.norrerix.basicframe.http.BaseResp;
import com.norrerix.basicframe.util.DateUtil;
import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.BaseModel;
import com.norrerix.business.BusinessManager;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.ble.OnBleResponseListener;
import com.norrerix.business.data.database.DatabaseUtil;
import com.norrerix.business.data.database.MotionTable;
import com.norrerix.business.data.util.HealthUtil;
import com.norrerix.business.http.JsonCallback;
import com.norrerix.business.http.response.HealthMotionGetBean;
import com.norrerix.business.http.response.NoReturnBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.garroto.customview.chart.PointBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MotionModel extends BaseModel {

    /**
     * Receives the chart and the loading state; it is null until setIMotionData is called.
     */
    private IMotionData iMotionData;

    /**
     * The chart range in days; it stays 0 until setSelectDays is called.
     */
    private int selectDays;

    public MotionModel(Context context) {
        super(context);
    }

    //请求运动数据(蓝牙)
    public void getAppointMotionData(final int day) {
        // Without a connected bracelet the chart is drawn from local data only and no BLE request
        // is sent.
        if (!BusinessManager.isEquipmentConnect(mContext)) {
            showMotionChart();

            ToastUtil.showShortToast("您还未连接手环");
            return;
        }

        BleHelper.getInstance(mContext).getSportDataList(day,new OnBleResponseListener<List<BleSportBean>>(mContext) {
            @Override
            protected void onSuccess(List<BleSportBean> bleSportBeans) {
                // Only a non-null list is saved and uploaded.
                if (bleSportBeans != null) {
                    makeSportData(bleSportBeans);
                }
            }
        });

    }

    //从服务器请求运动数据，再按最近一条记录的日期决定从蓝牙获取的天数
    public void getSportRecords() {
        String openUrl = "https://203.0.113.10:22100/health/getSportRecords";
        PostRequest<BaseResp<HealthMotionGetBean>> postRequest = OkGo.post(openUrl);
        postRequest.headers("Authorization", SharedPreferencesUtil.getUserAccessToken());
        postRequest.params("uid", SharedPreferencesUtil.getUserUid());
        postRequest.params("deviceId", SharedPreferencesUtil.getEquipmentBindId());
        postRequest.execute(new JsonCallback<BaseResp<HealthMotionGetBean>>() {

            @Override
            public void onSuccess(Response<BaseResp<HealthMotionGetBean>> response) {
                BaseResp<HealthMotionGetBean> baseResp = response.body();
                if (baseResp == null) {
                    // Every failure below falls back to asking the bracelet for 7 days.
                    getAppointMotionData(7);
                    return;
                }

                if (!"0".equals(baseResp.returnCode)) {
                    getAppointMotionData(7);
                    return;
                }

                HealthMotionGetBean motionBean = baseResp.result;
                if (motionBean == null) {
                    getAppointMotionData(7);
                    return;
                }
                List<HealthMotionGetBean.MonthRecordsBean> monthRecordsBeanList = motionBean.getMonthRecords();
                if(monthRecordsBeanList ==null){
                    getAppointMotionData(7);
                    return;
                }
                long today = DateUtil.getTenLongTimeWithDay(0);
                long loaclLatestTime =  today;
                if (0 == monthRecordsBeanList.size() ) {
                    getAppointMotionData(7);
                    return;
                }else{
                    // The newest date is seeded from the first record and then raised to the
                    // largest date in the list.
                    loaclLatestTime =  DateUtil.getDateToTimeStamp(monthRecordsBeanList.get(0).getStatDate(),DateUtil.JUST_DATE_HAVE_CONNECTOR);
                }

                for(int j =0;j< monthRecordsBeanList.size();j++){
                    long measureTime =  DateUtil.getDateToTimeStamp(monthRecordsBeanList.get(j).getStatDate(),DateUtil.JUST_DATE_HAVE_CONNECTOR);
                    if(loaclLatestTime < measureTime){
                        loaclLatestTime = measureTime;
                    }

                    // Server records are converted to BleSportBean so they go through the same
                    // save path as bracelet data, with the time stored as a numeric string.
                    BleSportBean sportBean = new BleSportBean();
                    sportBean.steps = monthRecordsBeanList.get(j).getSteps() ;
                    sportBean.distance = monthRecordsBeanList.get(j).getDistance() ;
                    sportBean.calories = monthRecordsBeanList.get(j).getCalories() ;
                    sportBean.time = String.valueOf(measureTime);
                    sportBean.date = monthRecordsBeanList.get(j).getStatDate();

                    HealthUtil.saveMotionData(sportBean,"");
                }
                // A recent server record shortens the BLE request: a spacing of 2 asks for 3 days,
                // while a spacing of 5 or more asks for 7.
                int differenceDay =  DateUtil.getSpacingDays(today,loaclLatestTime);
                if(differenceDay < 5){
                    getAppointMotionData(differenceDay+1);
                }else{
                    getAppointMotionData(7);
                }
            }

            @Override
            public void onError(Response<BaseResp<HealthMotionGetBean>> response) {
                super.onError(response);
                getAppointMotionData(7);
            }
        });
    }

    //将当前获取的数据提交至服务器
    public void uploadMotionData() {
        // HealthUtil builds the JSON body from the locally stored motion data.
        String json = HealthUtil.makeUploadMotionJson();
        String openUrl = "https://203.0.113.10:22100/health/uploadSportData";
        PostRequest<BaseResp<NoReturnBean>> postRequest = OkGo.post(openUrl);
        postRequest.headers("Authorization", SharedPreferencesUtil.getUserAccessToken());
        postRequest.upJson(json);
        postRequest.execute(new JsonCallback<BaseResp<NoReturnBean>>() {

            @Override
            public void onSuccess(Response<BaseResp<NoReturnBean>> response) {
                // The chart is shown after the upload whether it succeeds or fails.
                showMotionChart();
            }

            @Override
            public void onError(Response<BaseResp<NoReturnBean>> response) {
                super.onError(response);
                showMotionChart();
            }
        });
    }

    //将本地数据库中的运动数据显示到图表
    public void showMotionChart() {
        iMotionData.finishLoading();
        // The chart uses the current selectDays, so setSelectDays must have set it before this
        // point.
        iMotionData.setMotionChartData(getData(selectDays));
        //将当天的数据作为当前运动数据显示
        MotionTable row = DatabaseUtil.getMotionData(String.valueOf(DateUtil.getTenLongTimeWithDay(0)));
        if (row != null) {
            iMotionData.setCurrentMotionData(row);
        } else {
            iMotionData.finishLoading();
        }
    }

    //获取图表数据
    public  Map<Integer,List<PointBean>> getData(int day) {
        int type = 1;
        Map<Integer , List<PointBean>> points  = new ArrayMap<>();

        // These timestamps only decide which X labels appear; the step argument is 3 for ranges
        // over 7 days, otherwise 7.
        List<Long> timeList  = DateUtil.getMotionEachTime(selectDays,selectDays > 7 ? 3:7);
        for(int j = 0;j<type;j++){
            // One row more than day is built. Row 0 is never plotted, so the chart gets exactly
            // day points.
            List<MotionTable> valueList  = makeMotionTable(day + 1);
            List<PointBean> point = new ArrayList<>();
            // Points run through the list backwards: with 8 rows, i = 1 plots row 7 and i = 7
            // plots row 1.
            for(int i = 1;i< valueList.size();i++){
                PointBean pointBean  = new PointBean();
                int dayNum = valueList.size() -i;
                pointBean.setPointX(i);
                // Zero-filled rows hold "0", so Integer.valueOf parses them; a stored non-numeric
                // step count would throw.
                pointBean.setPointY(Integer.valueOf(valueList.get(dayNum).steps) );
                // The first and last plotted points always get a label; the others only when their
                // time string equals one of the timestamps.
                if(dayNum != 1 && dayNum != valueList.size()-1){
                    for(int k =0;k<timeList.size();k++){
                        if(valueList.get(dayNum).time.equals(String.valueOf(timeList.get(k)))){
                            pointBean.setXVisible(true);
                            pointBean.setValueX(DateUtil.getTimeStampToDate(valueList.get(dayNum).time,DateUtil.JUST_MONTH_DAY_HAVE_SLASH));
                            break;
                        }
                    }
                }else{
                    pointBean.setXVisible(true);
                    pointBean.setValueX(DateUtil.getTimeStampToDate(valueList.get(dayNum).time,DateUtil.JUST_MONTH_DAY_HAVE_SLASH));
                }
                point.add(pointBean);
            }
            points.put(j,point);
        }

        return points;
    }
    //将从蓝牙获取到的数据保存到本地，然后上传至服务器
    private void makeSportData(List<BleSportBean> bleSportBeans) {
        // Each bracelet entry is saved locally before one upload of the whole store, and that
        // upload then shows the chart.
        for (int j = 0; j < bleSportBeans.size(); j++) {
            HealthUtil.saveMotionData(bleSportBeans.get(j),"");
        }

        uploadMotionData();
    }

    //生成指定天数的运动数据，数据库中没有的天数补零
    private List<MotionTable> makeMotionTable(int day) {
        List<MotionTable> list = new ArrayList<>();
        // A day missing from the database gets a zero row, so the list always has exactly day
        // entries, keyed by getTenLongTimeWithDay(j).
        for (int j = 0; j < day; j++) {
            MotionTable row = DatabaseUtil.getMotionData(String.valueOf(DateUtil.getTenLongTimeWithDay(j)));
            if (row == null) {
                row = new MotionTable();
                row.deviceCode = SharedPreferencesUtil.getEquipmentCode();
                row.deviceName = SharedPreferencesUtil.getEquipmentModel();
                row.steps = String.valueOf(0);
                row.distance = String.valueOf(0);
                row.calories = String.valueOf(0);
                row.time = String.valueOf(DateUtil.getTenLongTimeWithDay(j));
                row.statDate = "";
                row.detail = "";
            }
            list.add(row);
        }
        return list;
    }

    public void setSelectDays(int selectDays){
        // The range is stored before the refresh starts, because the chart drawn at the end of the
        // chain reads it.
        this.selectDays =  selectDays;
        getSportRecords();
    }

    /**
     * Must be called before setSelectDays, since every path of the refresh calls the listener.
     */
    public void setIMotionData(IMotionData iMotionData) {
        this.iMotionData = iMotionData;
    }

    /**
     * Implemented by the view; finishLoading can be called twice in one showMotionChart call, when
     * there is no row for today.
     */
    public interface IMotionData {
        void finishLoading();

        void setMotionChartData(Map<Integer, List<PointBean>> response);

        void setCurrentMotionData(MotionTable row);
    }
}
