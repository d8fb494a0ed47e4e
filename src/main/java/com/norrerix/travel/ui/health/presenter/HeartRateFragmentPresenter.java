/*
 * Drives the heart-rate screen. The presenter creates a HeartRateModel and a HeartRateAdapter,
 * hands the adapter to the view in init, and registers itself as the model's callback.
 * setIsTesting shows a loading message and starts either a live test or a data fetch. The model
 * answers through the three overrides, which dismiss the loading and update the view, open a
 * purchase page, or toast the error text. showHeartRateChart also pulls records from a connected
 * band into the database and refreshes the adapter from it.
 */
package com.norrerix.travel.ui.health.presenter;

import android.content.Context;

import com.melsadex.ble.bean.ble.BleHeartRateBean;
import com.melsadex.ble.helper.BleHelper;
import com.norrerix.basicframe.util.DateUtil;
import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.BusinessManager;
import com.norrerix.business.ble.OnBleResponseListener;
import com.norrerix.business.data.database.DatabaseUtil;
import com.norrerix.business.data.database.HeartRateTable;
import com.norrerix.business.data.util.HealthUtil;
import com.norrerix.business.health.HeartRateModel;
import com.norrerix.business.http.response.PurchaseBean;
import com.norrerix.travel.base.BaseInterface;
import com.norrerix.travel.base.BasePresenter;
import com.norrerix.travel.ui.health.adapter.HeartRateAdapter;
import com.norrerix.travel.ui.health.interfaces.HealthInterface;
import com.norrerix.travel.ui.webview.WebViewActivity;

import java.util.List;

public class HeartRateFragmentPresenter extends BasePresenter implements HeartRateModel.IHeartRate {

    private Context context;
    private HealthInterface.IHeartRateFragment iHeartRateFragment;

    private HeartRateModel heartRateModel;
    private HeartRateAdapter heartRateAdapter;


    public HeartRateFragmentPresenter(Context context, BaseInterface.IBaseView iBaseView) {
        super(context, iBaseView);
        this.context = context;
        heartRateModel = new HeartRateModel(context);
        heartRateAdapter = new HeartRateAdapter(this.context);
    }

    /**
     * Must be called before any model callback arrives, since every override dereferences
     * iHeartRateFragment; the adapter is handed over before the model is told to call back.
     */
    public void init(HealthInterface.IHeartRateFragment iHeartRateFragment){
        this.iHeartRateFragment = iHeartRateFragment;
        this.iHeartRateFragment.setHeartRateAdapter(heartRateAdapter);
        heartRateModel.setIHeartRateData(this);
    }

    /**
     * true runs a live measurement on the band and false fetches stored data. Each starts a
     * loading message that the model's callbacks later dismiss.
     */
    public void setIsTesting(boolean isTesting){
        if (isTesting) {
            showPresenterLoading("正在测试心率，请勿移动和操作手环");
            heartRateModel.testHeart();
        }else {
            showPresenterLoading("正在获取心率数据，请稍后");
            heartRateModel.getHeartRateData();
        }
    }

    public void getPurchaseResult(){
        heartRateModel.getPurchase();
    }

    /**
     * 设置实时的今日心率数据
     */
    @Override
    public void setCurrentHeartRateData(boolean isSuccess, String result, HeartRateTable heartRateTable) {
        dismissPresenterLoading();
        if (isSuccess){
            iHeartRateFragment.setCurrentHeartRateData(heartRateTable);
        }else {
            ToastUtil.showShortToast(result);
        }
    }

    @Override
    public void setPurchaseResult(boolean isSuccess, String result, PurchaseBean purchaseBean) {
        dismissPresenterLoading();
        if (isSuccess) {
            WebViewActivity.start(context, purchaseBean.getBuy(),null,null,"了解与购买");
        }else {
            ToastUtil.showShortToast(result);
        }
    }

    /**
     * 设置心率曲线数据，并在手环已连接时同步手环中的心率记录
     */
    @Override
    public void showHeartRateChart() {
        dismissPresenterLoading();
        // The chart is filled from the model first, whether or not a band is connected.
        iHeartRateFragment.setCurveData(heartRateModel.getPointBean());
        if (BusinessManager.isEquipmentConnect(mContext)){
            // The band read is asynchronous. Each record's value is saved with its date string
            // turned into a timestamp, and the adapter is then reloaded from the database even
            // when the band returned null.
            BleHelper.getInstance(mContext).getHeartRateList(new OnBleResponseListener<List<BleHeartRateBean>>(mContext) {
                @Override
                protected void onSuccess(List<BleHeartRateBean> bleHeartRateBeans) {
                    if (bleHeartRateBeans != null){
                        for (int i=0;i<bleHeartRateBeans.size();i++){
                            BleHeartRateBean ble = bleHeartRateBeans.get(i);
                            HealthUtil.saveHeartRateData(String.valueOf(ble.value), DateUtil.getDateToTimeStamp(ble.date, DateUtil.TIME_DATE_HAVE_CONNECTOR));
                        }
                    }

                    heartRateAdapter.setHeartRateTableList(DatabaseUtil.getHartRateDataList());
                }
            });
        }

        // This runs at once, without waiting for the sync above, so the summary shows the newest
        // database record from before the sync; a null record leaves the summary unchanged.
        HeartRateTable heartRateTable = DatabaseUtil.getHartRateData();
        if (heartRateTable!=null){
            iHeartRateFragment.setCurrentHeartRateData(heartRateTable);
        }
    }
}
