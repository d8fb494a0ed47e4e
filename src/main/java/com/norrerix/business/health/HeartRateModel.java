/*
 * Keeps the heart-rate screen's data in step between the server, the bracelet and the local
 * database, and reports every outcome through the IHeartRate listener. getHeartRateData stores the
 * server's records locally, testHeart takes a measurement over BLE, saves the newest reading and
 * uploads it, and getPointBean averages the stored readings into chart points. getPurchase asks
 * the server for purchase links. Nearly every network and BLE path ends in showHeartRateChart, so
 * the view redraws from the local database whatever the result. Every callback calls the listener,
 * so setIHeartRateData must run before any request starts.
 */
package com.norrerix.business.health;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.melsadex.ble.bean.ble.BleHeartRateBean;
import com.melsadex.ble.helper.BleHelper;
import com.norrerix.basicframe.http.BaseResp;
import com.norrerix.basicframe.util.DateUtil;
import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.BaseModel;
import com.norrerix.business.BusinessManager;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.ble.OnBleResponseListener;
import com.norrerix.business.data.database.DatabaseUtil;
import com.norrerix.business.data.database.HeartRateTable;
import com.norrerix.business.data.util.HealthUtil;
import com.norrerix.business.http.JsonCallback;
import com.norrerix.business.http.response.HealthHeartRateGetBean;
import com.norrerix.business.http.response.NoReturnBean;
import com.norrerix.business.http.response.PurchaseBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.garroto.customview.chart.PointBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HeartRateModel extends BaseModel {

    /**
     * Receives every result of this model; it is null until setIHeartRateData is called.
     */
    private IHeartRate iHeartRate;

    public HeartRateModel(Context context) {
        super(context);
    }

    //从服务器获取心跳数据并保存到本地
    public void getHeartRateData(){
        String openUrl = "https://203.0.113.10:22100/health/getHeartRateRecords";
        PostRequest<BaseResp<HealthHeartRateGetBean>> postRequest = OkGo.post(openUrl);
        // The access token and ids all come from SharedPreferencesUtil, so they must be saved
        // before this request is sent.
        postRequest.headers("Authorization", SharedPreferencesUtil.getUserAccessToken());
        postRequest.params("uid", SharedPreferencesUtil.getUserUid());
        postRequest.params("deviceId", SharedPreferencesUtil.getEquipmentBindId());
        postRequest.execute(new JsonCallback<BaseResp<HealthHeartRateGetBean>>() {

            @Override
            public void onSuccess(Response<BaseResp<HealthHeartRateGetBean>> response) {
                BaseResp<HealthHeartRateGetBean> baseResp = response.body();
                if (baseResp == null) {
                    iHeartRate.showHeartRateChart();
                    return;
                }

                // Only the return code "0" counts as success; any other code falls back to the
                // locally stored chart.
                if (!"0".equals(baseResp.returnCode)) {
                    iHeartRate.showHeartRateChart();
                    return;
                }

                HealthHeartRateGetBean heartRateBean = baseResp.result;
                if(heartRateBean == null){
                    iHeartRate.showHeartRateChart();
                    return;
                }
                List<HealthHeartRateGetBean.DayRecordsBean> dayRecordsBeanList = heartRateBean.getDayRecords();
                if(dayRecordsBeanList == null){
                    iHeartRate.showHeartRateChart();
                    return;
                }
                // A null body, a non-zero code, a null result, a null or an empty list refresh the
                // chart from what is stored locally.
                if(dayRecordsBeanList.size() == 0){

                    iHeartRate.showHeartRateChart();
                    return;
                }

                // Each server record is written locally through HealthUtil before the chart is
                // drawn, so the chart reads the merged local data.
                for(int j =0;j<dayRecordsBeanList.size();j++){
                    // The server's time string is parsed with the TIME_DATE_HAVE_CONNECTOR pattern
                    // into a timestamp; the int heart rate is turned into a string by appending
                    // "".
                    long measureTime =  DateUtil.getDateToTimeStamp(dayRecordsBeanList.get(j).getMeasureTime(),DateUtil.TIME_DATE_HAVE_CONNECTOR);
                    HealthUtil.saveHeartRateData( dayRecordsBeanList.get(j).getHeartRate()+"",measureTime);
                }

                iHeartRate.showHeartRateChart();
            }

            @Override
            public void onError(Response<BaseResp<HealthHeartRateGetBean>> response) {
                super.onError(response);
                // A failed request still redraws the chart from what is already stored.
                iHeartRate.showHeartRateChart();
            }
        });
    }

    //拿到按时间段平均后的心率图表数据
    public Map<Integer, List<PointBean>> getPointBean() {
        // One series only, so the returned map has the single key 0.
        int type = 1;
        Map<Integer , List<PointBean>> points  = new ArrayMap<>();

        DateUtil.getHeartRateEachTime(4);
        List<Long> timeList = DateUtil.getHeartRateTime();
        // The boundary timestamps come in pairs, so XType boundaries give XType-1 chart points.
        int XType = timeList.size();
        List<HeartRateTable> beanList =   DatabaseUtil.getHartRateDataList();
        int beanSize = 0;
        // A null list from the database leaves beanSize at 0, and every point then gets Y 0.
        if(beanList!=null){
            beanSize =beanList.size();
        }

        for(int j = 0;j<type;j++){
            List<PointBean> point = new ArrayList<>();
            for(int i = 0;i<XType-1;i++){
                int count = 0;
                int value = 0;

                for(int k =0;k<beanSize;k++){
                    HeartRateTable heartRateTable = beanList.get(k);
                    // Rows without a time are skipped; Long.valueOf below would throw
                    // NumberFormatException on text that is not numeric.
                    if(TextUtils.isEmpty(heartRateTable.time)){
                        continue;
                    }

                    long tableTime = Long.valueOf(heartRateTable.time);
                    // A reading counts for point i when its time is at or after boundary i and
                    // before boundary i+1. Only indexes below XType-2 collect readings, so the
                    // last point always stays at 0.
                    if(i < XType-2  && tableTime >= timeList.get(i)  && tableTime < timeList.get(i+1)){
                        if(TextUtils.isEmpty(heartRateTable.heartRate)){
                            continue;
                        }
                        value += Integer.valueOf(heartRateTable.heartRate);
                        count++;
                    }
                }

                int averageHeartRate;
                // Points with no readings are plotted as 0 rather than left out.
                if(value == 0 || count == 0){
                    averageHeartRate = 0;
                }else{
                    // Integer division truncates: readings of 70 and 75 give 145/2 = 72.
                    averageHeartRate = (value)/count;
                }

                PointBean pointBean  = new PointBean();
                // X positions start at 1, so point i sits at x = i+1.
                pointBean.setPointX(1+i);
                pointBean.setPointY(averageHeartRate);
                // Index 48 is labelled "24:00" instead of a formatted boundary time.
                if(i == 48){
                    pointBean.setValueX("24:00");
                }else{
                    pointBean.setValueX(DateUtil.getTimeStampToDate(timeList.get(i), DateUtil.HH_MM));
                }
                // Only every twelfth label (indexes 0, 12, 24 …) is shown on the axis.
                if(i%12==0){
                    pointBean.setXVisible(true);
                }
                point.add(pointBean);
            }
            points.put(j,point);
        }
        return points;
    }

    /*将数据库查到的心率数据按时间段分组，计算每段的平均心率*/
    private List<HeartRateTable> makeHeartRateTable() {
        //心率数据集合
        List<HeartRateTable> dayHeartRateTable = new ArrayList<>();

        //分段的时间戳
        List<Long> timeList = DateUtil.getHeartRateTime();

        //数据库中的心率数据
        List<HeartRateTable> sourceList =   DatabaseUtil.getHartRateDataList();
        //从最后一个时间点开始，计算每两个相邻时间点之间的平均心率
        for(int i = timeList.size()-1;i>=0;i--){
            // The rows are built from the last boundary back to the first, so the returned list
            // runs from latest to earliest.
            int count = 0;
            int value = 0;
            for(int j =0;j<sourceList.size();j++){
                HeartRateTable heartRateTable = sourceList.get(j);
                if(TextUtils.isEmpty(heartRateTable.time)){
                    continue;
                }

                long tableTime = Long.valueOf(heartRateTable.time);
                // Both ends are excluded here, and i = 0 has no earlier boundary, so the row for
                // the first boundary always holds 0.
                if(i > 0  && tableTime < timeList.get(i)  && tableTime > timeList.get(i-1)){
                    if(TextUtils.isEmpty(heartRateTable.heartRate)){
                        continue;
                    }
                    value += Integer.valueOf(heartRateTable.heartRate);
                    count++;
                }
            }
            int averageHeartRate;
            if(value == 0 || count == 0){
                averageHeartRate = 0;
            }else{
                averageHeartRate = (value)/count;
            }
            // Each row takes its device fields from the saved preferences, with the min and max
            // heart rate fixed at "0".
            HeartRateTable row = new HeartRateTable();
            row.deviceCode = SharedPreferencesUtil.getEquipmentCode();
            row.deviceName = SharedPreferencesUtil.getEquipmentModel();
            row.deviceMaker = SharedPreferencesUtil.getEquipmentMaker();
            row.heartRate = String.valueOf(averageHeartRate);
            row.minHeartRate = String.valueOf(0);
            row.maxHeartRate = String.valueOf(0);
            row.time = timeList.get(i).toString();

            dayHeartRateTable.add(row);
            Log.d("HeartRateModel", "heartRate="+row.heartRate+",time="+row.time);

        }

        return dayHeartRateTable;
    }

    //请求更新心跳数据（蓝牙获取）
    public void testHeart() {
        // Without a connected bracelet no BLE call is made; the chart is redrawn from local data
        // and a toast is shown.
        if (!BusinessManager.isEquipmentConnect(mContext)) {
            iHeartRate.showHeartRateChart();

            ToastUtil.showShortToast("您还未连接手环");
            return;
        }

        // The measurement must succeed before the reading list is requested, so the list can
        // include the new result.
        BleHelper.getInstance(mContext).testHeartRate(new OnBleResponseListener<String>(mContext) {
            @Override
            protected void onSuccess(String s) {
                BleHelper.getInstance(mContext).getHeartRateList(new OnBleResponseListener<List<BleHeartRateBean>>(mContext) {
                    @Override
                    protected void onSuccess(List<BleHeartRateBean> bleHeartRateBeans) {
                        if (bleHeartRateBeans != null && bleHeartRateBeans.size() > 0) {
                            // The last element of the list is taken as the newest reading.
                            BleHeartRateBean bleHeartRateBean = bleHeartRateBeans.get(bleHeartRateBeans.size() - 1);
                            // The reading is kept both in preferences and in the database; the
                            // saved database row is what the view receives.
                            SharedPreferencesUtil.saveHealthCurrentHeartRate(bleHeartRateBean.value + "");

                            HeartRateTable heartRateTable =  HealthUtil.saveHeartRateData(bleHeartRateBean.value + "",DateUtil.getDateToTimeStamp(bleHeartRateBean.date,DateUtil.TIME_DATE_HAVE_CONNECTOR));
                            iHeartRate.setCurrentHeartRateData(true, "测试心率成功",heartRateTable);

                            // The upload's callbacks, on success or error, redraw the chart.
                            uploadHeartRate();
                        } else {
                            // A null or empty list reports failure and skips the upload.
                            iHeartRate.setCurrentHeartRateData(false, "测试心率失败",null);
                        }
                    }
                });
            }
        });
    }
    //获取本地保存的心率列表
    public List<HeartRateTable>  getHeartRateList() {
        BusinessManager.isEquipmentConnect(mContext);

        return  DatabaseUtil.getHartRateDataList();
    }

    //请求跳转购买
    public void getPurchase(){
        // This request carries no authorization header and no parameters.
        String openUrl = "https://203.0.113.10:22100/api/getLinks";
        PostRequest<BaseResp<PurchaseBean>> postRequest = OkGo.post(openUrl);
        postRequest.execute(new JsonCallback<BaseResp<PurchaseBean>>() {
            @Override
            public void onSuccess(Response<BaseResp<PurchaseBean>> response) {
                BaseResp<PurchaseBean> baseResp = response.body();
                if (baseResp == null) {
                    iHeartRate.setPurchaseResult(false, "获取购买信息失败",null);
                    return;
                }

                //返回码不是成功，返回失败信息
                if (!"0".equals(baseResp.returnCode)) {
                    // The server's message is shown when present, otherwise a fixed failure text.
                    iHeartRate.setPurchaseResult(false, TextUtils.isEmpty(baseResp.msg) ? "获取购买信息失败" : baseResp.msg,null);
                    return;
                }

                Log.d("LoginPresenter", "baseResp=" + baseResp.msg);

                PurchaseBean purchaseBean = baseResp.result;
                if (purchaseBean == null) {
                    iHeartRate.setPurchaseResult(false, TextUtils.isEmpty(baseResp.msg) ? "获取购买信息失败" : baseResp.msg,null);
                    return;
                }

                // Success is reported only when the body, the return code and the result all check
                // out.
                iHeartRate.setPurchaseResult(true,"获取购买信息成功",purchaseBean);

            }

            @Override
            public void onError(Response<BaseResp<PurchaseBean>> response) {
                super.onError(response);
                iHeartRate.setPurchaseResult(false,"请求失败",null);
            }
        });
    }
    //将测试的数据提交至服务器
    private void uploadHeartRate(){
        // HealthUtil builds the JSON body from the locally stored readings.
        String json = HealthUtil.makeUploadHeartRateJson();
        String openUrl = "https://203.0.113.10:22100/health/uploadHeartRateData";
        PostRequest<BaseResp<NoReturnBean>> postRequest = OkGo.post(openUrl);
        postRequest.headers("Authorization", SharedPreferencesUtil.getUserAccessToken());
        postRequest.upJson(json);
        postRequest.execute(new JsonCallback<BaseResp<NoReturnBean>>() {

            @Override
            public void onSuccess(Response<BaseResp<NoReturnBean>> response) {
                // The chart is redrawn whatever the upload result.
                iHeartRate.showHeartRateChart();
            }

            @Override
            public void onError(Response<BaseResp<NoReturnBean>> response) {
                super.onError(response);
                iHeartRate.showHeartRateChart();
            }
        });

    }

    /**
     * Must be called before any request method, since their callbacks call the listener without a
     * null check.
     */
    public void setIHeartRateData(IHeartRate iHeartRate){
        this.iHeartRate =iHeartRate;
    }

    /**
     * Implemented by the view; showHeartRateChart is called at the end of most paths, the other
     * two only after a measurement or a purchase request.
     */
    public interface IHeartRate{
        void setCurrentHeartRateData(boolean result,String msg, HeartRateTable heartRateTable);

        void showHeartRateChart();

        void setPurchaseResult(boolean result, String msg, PurchaseBean purchaseBean);
    }
}
