/*
 * Reads recent transaction records from the device's secure element over Bluetooth and turns them
 * into display beans. After the connection and power-on checks pass, the records are requested
 * asynchronously. The element is powered off inside the response callback, before the records are
 * converted. Failures before the request are reported to the same listener with no detail.
 */
package com.norrerix.business.wallet;

import android.content.Context;

import com.melsadex.ble.api.IBleResponseListener;
import com.melsadex.ble.bean.resp.BleResponse;
import com.melsadex.ble.bean.se.SeTranRecordBean;
import com.melsadex.ble.helper.BleHelper;
import com.norrerix.business.BaseModel;
import com.norrerix.business.BusinessManager;
import com.norrerix.business.TranDetailBean;

import java.util.ArrayList;
import java.util.List;

public class TranDetailModel extends BaseModel {

    public TranDetailModel(Context context) {
        super(context);
    }

    private ITranDetailData iTranDetailData;


    /**
     * Reads up to 10 transaction records from the SE and passes them to iTranDetailData, which
     * must be set first. When the device is not connected or SE power-on fails it reports
     * setTranDetailError instead.
     */
    public void getTanDetail() {

        // Checked before touching the element, so a disconnected device never triggers a power-on.
        if (!BusinessManager.isEquipmentConnect(mContext)) {
            iTranDetailData.setTranDetailError();
            return;
        }

        //试图打开se
        if (!BleHelper.getInstance(mContext).sePowerOn()) {
            iTranDetailData.setTranDetailError();
            return;
        }

        // The callback powers the element off, so it stays on until the device answers.
        BleHelper.getInstance(mContext).seGetTranRecordList(10, new
                IBleResponseListener<BleResponse<List<SeTranRecordBean>>>() {
                    @Override
                    public void onResponse(BleResponse<List<SeTranRecordBean>> response) {
                        //关闭se
                        BleHelper.getInstance(mContext).sePowerOff();

                        List<TranDetailBean> tranDetailList = new ArrayList<>();

                        for (SeTranRecordBean seTranRecordBean : response.result) {
                            TranDetailBean tranDetailBean = new TranDetailBean();
                            tranDetailBean.setType(seTranRecordBean.tranType);
                            tranDetailBean.setTypeName(seTranRecordBean.getTypeName());
                            // The parts are joined without zero padding, so a month of 3 is
                            // written as 3, not 03.
                            String timeStr = seTranRecordBean.tranYear + "-" +
                                    seTranRecordBean.tranMonth + "-" + seTranRecordBean.tranDay +
                                    " " + seTranRecordBean.tranHour + ":" + seTranRecordBean
                                    .tranMinute + ":" + seTranRecordBean.tranSecond;
                            tranDetailBean.setTime(timeStr);

                            //因为se交易记录里面没有正负号，所以这里自己加上。
                            if(seTranRecordBean.tranType==0){
                                tranDetailBean.setAmount("+" + seTranRecordBean.tranAmount);
                            }else{
                                tranDetailBean.setAmount("-" + seTranRecordBean.tranAmount);
                            }

                            tranDetailList.add(tranDetailBean);
                        }
                        // The list keeps the order in which the element returned the records.
                        iTranDetailData.setTranDetailList(tranDetailList);
                    }
                });
    }




    /**
     * The error callback carries no reason, so connection and power-on failures look the same to
     * the screen.
     */
    public interface ITranDetailData {

        void setTranDetailList(List<TranDetailBean> tranDetailList);

        void setTranDetailError();

    }

    public void setITranDetailData(ITranDetailData iTranDetailData) {
        this.iTranDetailData = iTranDetailData;
    }


}
