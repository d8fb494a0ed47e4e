/*
 * Keeps sleep records in step between the server, the connected band and the local database, then
 * hands chart points and today's record to an ISleepData listener. A refresh starts at
 * setSelectDays, which stores the day count and calls getSleepRecords. Server records are saved
 * locally, and the band is asked for the days still missing, or for 7 days when anything goes
 * wrong. Band results are saved and then uploaded, and the chart is redrawn from the database
 * whether the upload succeeds or fails. The listener must be set before a refresh, because every
 * path that reaches showSleepChart calls it.
 */
package com.norrerix.business.health;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.melsadex.ble.bean.ble.BleSleepBean;
import com.melsadex.ble.helper.BleHelper;
import com.norrerix.basicframe.http.BaseResp;
import com.norrerix.basicframe.util.DateUtil;
import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.BaseModel;
import com.norrerix.business.BusinessManager;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.ble.OnBleResponseListener;
import com.norrerix.business.data.database.DatabaseUtil;
import com.norrerix.business.data.database.SleepTable;
import com.norrerix.business.data.util.HealthUtil;
import com.norrerix.business.http.JsonCallback;
import com.norrerix.business.http.response.HealthSleepGetBean;
import com.norrerix.business.http.response.NoReturnBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.garroto.customview.chart.PointBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 睡眠数据
 */
public class SleepModel extends BaseModel {

    /**
     * Receives the loading and chart callbacks; setISleepData must be called first, as
     * showSleepChart uses it without a null check.
     */
    private ISleepData iSleepData;
    /**
     * Number of days to plot, set by setSelectDays; while it is 0, getData loads one row and
     * returns an empty point list.
     */
    private int selectDays;

    public SleepModel(Context mContext) {
        super(mContext);
    }

    /**
     * Sends the user's token, uid and bound device id; every outcome of this asynchronous request
     * ends in a read from the band.
     */
    public void getSleepRecords() {
        ((PostRequest) ((PostRequest) ((PostRequest) OkGo.<BaseResp<HealthSleepGetBean>>post("https://203.0.113.10:22100/health/getSleepRecords")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken()))
                .params("uid", SharedPreferencesUtil.getUserUid()))
                .params("deviceId", SharedPreferencesUtil.getEquipmentBindId()))
                .execute(new JsonCallback<BaseResp<HealthSleepGetBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResp<HealthSleepGetBean>> response) {
                        BaseResp<HealthSleepGetBean> retData = response.body();
                        // Each missing part falls back to reading the last 7 days from the band,
                        // which then redraws the chart.
                        if (retData == null) {
                            getAppointSleepData(7);
                            return;
                        }
                        String returnCode = retData.returnCode;
                        if (!"0".equals(returnCode)) {
                            getAppointSleepData(7);
                            return;
                        }
                        HealthSleepGetBean resultBean = retData.result;
                        if (resultBean == null) {
                            getAppointSleepData(7);
                            return;
                        }
                        List<HealthSleepGetBean.MonthRecordsBean> bleSleepList = resultBean.getMonthRecords();
                        if (bleSleepList == null) {
                            getAppointSleepData(7);
                            return;
                        }
                        // Today's day timestamp, the same offset-0 value showSleepChart uses as
                        // the database key.
                        long currentDateLong = DateUtil.getTenLongTimeWithDay(0);
                        int ruturnSize = bleSleepList.size();
                        if (ruturnSize == 0) {
                            //服务器没有数据，从手环获取7天的
                            getAppointSleepData(7);
                        } else {
                            //保存服务器返回的睡眠数据，并记录最新的日期
                            long latestDate = DateUtil.getDateToTimeStamp(bleSleepList.get(0).getStatDate(), DateUtil.JUST_DATE_HAVE_CONNECTOR);
                            // Each server record is copied into a BleSleepBean and saved locally,
                            // while latestDate keeps the largest parsed date, so the order of the
                            // list does not matter.
                            for (int i = 0; i < ruturnSize; i++) {
                                long loopLong = DateUtil.getDateToTimeStamp(bleSleepList.get(i).getStatDate(), DateUtil.JUST_DATE_HAVE_CONNECTOR);
                                if (latestDate < loopLong) {
                                    latestDate = loopLong;
                                }
                                BleSleepBean bleSleepBean = new BleSleepBean();
                                bleSleepBean.shallowDuration = bleSleepList.get(i).getShallowDuration();
                                bleSleepBean.deepDuration = bleSleepList.get(i).getDeepDuration();
                                // time holds the parsed date timestamp as a decimal string; no
                                // detail is copied from the server record.
                                bleSleepBean.time = String.valueOf(loopLong);
                                bleSleepBean.date = bleSleepList.get(i).getStatDate();
                                bleSleepBean.detail = "";
                                HealthUtil.saveSleepData(bleSleepBean);
                            }
                            // missDays is the spacing between today and the newest server date;
                            // the prefix increment asks the band for one more day, so a gap of 2
                            // requests 3 days and a gap of 0 requests 1, while a gap of 5 or more
                            // requests 7.
                            int missDays = DateUtil.getSpacingDays(currentDateLong, latestDate);
                            if (missDays < 5) {
                                getAppointSleepData(++missDays);
                            } else {
                                //相差天数较多，从手环获取7天的
                                getAppointSleepData(7);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseResp<HealthSleepGetBean>> response) {
                        super.onError(response);
                        // A failed request is handled like an empty server reply: 7 days are read
                        // from the band.
                        getAppointSleepData(7);
                    }
                });


    }

    /**
     * 从手环获取指定天数的睡眠数据
     */
    public void getAppointSleepData(int days) {
        // Without a connected band nothing is fetched; the chart is drawn from what the database
        // already holds and a short toast says the band is not connected.
        if (BusinessManager.isEquipmentConnect(mContext)) {
            // The listener runs asynchronously; a null list stops the chain here, so neither the
            // upload nor the chart redraw follows.
            BleHelper.getInstance(mContext).getSleepDataList(days, new OnBleResponseListener<List<BleSleepBean>>(mContext) {
                @Override
                protected void onSuccess(List<BleSleepBean> response) {
                    //更新本地数据库数据
                    if (null != response) {
                        makeSleepData(response);
                    }
                }
            });
        } else {
            showSleepChart();
            ToastUtil.showShortToast("您还未连接手环");
        }
    }

    /**
     * 上传睡眠数据
     */
    public void uploadSleepData() {
        // The body comes from HealthUtil; the chart is redrawn on both success and error, so the
        // screen updates even when the upload fails.
        String jsonData = HealthUtil.makeUploadSleepJson();
        ((PostRequest<BaseResp<NoReturnBean>>) ((PostRequest) OkGo.<BaseResp<NoReturnBean>>post("https://203.0.113.10:22100/health/uploadSleepData")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken()))
                .upJson(jsonData))
                .execute(new JsonCallback<BaseResp<NoReturnBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResp<NoReturnBean>> response) {
                        showSleepChart();
                    }

                    @Override
                    public void onError(Response<BaseResp<NoReturnBean>> response) {
                        super.onError(response);
                        showSleepChart();
                    }
                });

    }

    /**
     * 显示睡眠图表
     */
    public void showSleepChart() {
        // Loading ends before the chart data is built; finishLoading is called again when today
        // has no record, so it can run twice in one refresh.
        iSleepData.finishLoading();
        iSleepData.setSleepChartData(getData(selectDays));
        //显示当日睡眠百格
        SleepTable sleepTable = DatabaseUtil.getSleepData(String.valueOf(DateUtil.getTenLongTimeWithDay(0)));
        if (sleepTable != null) {
            iSleepData.setCurrentSleepData(sleepTable);
        } else {
            iSleepData.finishLoading();
        }
    }

    /**
     * 生成睡眠图表的数据点
     */
    public Map<Integer, List<PointBean>> getData(int selectDays) {
        Map<Integer, List<PointBean>> pointsMap = new ArrayMap<>();
        // Label dates are chosen from the field, not the parameter: 3 is passed when more than 7
        // days are shown, 7 otherwise; the two agree because showSleepChart passes the field.
        List<Long> getEachTime = DateUtil.getMotionEachTime(this.selectDays, this.selectDays > 7 ? 3 : 7);
        // Runs once, so the map always holds a single series under key 0.
        for (int j = 0; j < 1; j++) {
            // One extra row is loaded because row 0, the day offset 0, is skipped below; with
            // selectDays 7 the list has 8 rows and 7 points are made.
            List<SleepTable> sleepList = makeSleepTable(selectDays + 1);
            List<PointBean> pointList = new ArrayList<>();
            for (int i = 1; i < sleepList.size(); i++) {
                PointBean point = new PointBean();
                // itemPos runs from size-1 down to 1 as X runs up from 1, so with 8 rows X=1 takes
                // row 7 and X=7 takes row 1.
                int itemPos = sleepList.size() - i;
                point.setPointX(i);
                // sumSleep must hold an integer string or Integer.valueOf throws; the placeholder
                // rows carry "0".
                point.setPointY(Integer.valueOf(sleepList.get(itemPos).sumSleep));
                // The first and last plotted points always get a month/day label; the others get
                // one only when their time string equals one of the label dates from getEachTime.
                if (itemPos == 1 || itemPos == sleepList.size() - 1) {
                    point.setXVisible(true);
                    point.setValueX(DateUtil.getTimeStampToDate(sleepList.get(itemPos).time, DateUtil.JUST_MONTH_DAY_HAVE_SLASH));
                } else {
                    for (int k = 0; k < getEachTime.size(); k++) {
                        String kstr = String.valueOf(getEachTime.get(k));
                        if (sleepList.get(itemPos).time.equals(kstr)) {
                            point.setXVisible(true);
                            point.setValueX(DateUtil.getTimeStampToDate(sleepList.get(itemPos).time, DateUtil.JUST_MONTH_DAY_HAVE_SLASH));
                            break;
                        }
                    }
                }
                pointList.add(point);
            }
            pointsMap.put(j, pointList);
        }
        return pointsMap;
    }

    /**
     * 保存收到的睡眠数据
     */
    private void makeSleepData(List<BleSleepBean> response) {
        // Every record from the band is saved before a single upload, so the upload sees the whole
        // batch.
        for (int i = 0; i < response.size(); i++) {
            HealthUtil.saveSleepData(response.get(i));
        }
        //获取到最新数据，自动上传
        uploadSleepData();
    }

    /**
     * 设置睡眠图的数据
     */
    private List<SleepTable> makeSleepTable(int selectDay) {
        // Builds one row per day offset from 0 to selectDay-1, looked up by the stringified day
        // timestamp; a missing day gets an all-zero row tagged with the current device, which is
        // only returned and never saved here.
        List<SleepTable> sleepList = new ArrayList<>();
        for (int i = 0; i < selectDay; i++) {
            SleepTable sleepTable = DatabaseUtil.getSleepData(String.valueOf(DateUtil.getTenLongTimeWithDay(i)));
            if (sleepTable == null) {
                sleepTable = new SleepTable();
                sleepTable.deviceCode = SharedPreferencesUtil.getEquipmentCode();
                sleepTable.deviceName = SharedPreferencesUtil.getEquipmentModel();
                sleepTable.shallowDuration = String.valueOf(0);
                sleepTable.deepDuration = String.valueOf(0);
                sleepTable.sumSleep = String.valueOf(0);
                sleepTable.time = String.valueOf(DateUtil.getTenLongTimeWithDay(i));
                sleepTable.statDate = "";
                sleepTable.detail = "";
            }
            sleepList.add(sleepTable);
        }
        return sleepList;
    }

    /**
     * 设置加载天数及刷新数据
     */
    public void setSelectDays(int selectDays) {
        // Storing first matters, because the chart drawn at the end of the request chain reads
        // this field.
        this.selectDays = selectDays;
        getSleepRecords();
    }

    public void setISleepData(ISleepData iSleepData) {
        this.iSleepData = iSleepData;
    }

    /**
     * Screen callbacks, all invoked from showSleepChart, which may call finishLoading twice in a
     * row.
     */
    public interface ISleepData {
        void finishLoading();

        void setSleepChartData(Map<Integer, List<PointBean>> pointsMap);

        void setCurrentSleepData(SleepTable sleepData);
    }
}
