/*
 * Scans for bands and binds the one the user picks. reSearchEquipment starts a scan, and
 * setEquipmentList fills the list and adds a tap handler. A tap starts a chain of model calls, and
 * each callback starts the next one: checkBind, connectEquipment, connectDeviceSure, readSeData
 * and getBind. One loading message stays up for the whole chain and its text changes at each
 * stage. Any failure hides it and shows a toast. A successful bind posts an event and tells the
 * screen the flow is over.
 */
package com.norrerix.travel.ui.equipment.presenter;

import android.content.Context;

import com.melsadex.ble.bean.ble.BleDeviceBean;
import com.norrerix.basicframe.event.EventBusUtil;
import com.norrerix.basicframe.receiver.BluetoothReceiver;
import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.equipment.SearchEquipmentModel;
import com.norrerix.travel.base.BaseInterface;
import com.norrerix.travel.base.BasePresenter;
import com.norrerix.travel.ui.equipment.adapter.SearchEquipmentAdapter;
import com.norrerix.travel.ui.equipment.interfaces.EquipmentBaseInterface;
import com.garroto.customview.recycler.RecyclerBaseInterface;

import java.util.List;

/**
 * Describe:手环搜索
 */
public class SearchEquipmentPresenter extends BasePresenter implements SearchEquipmentModel.ISearchEquipment {
    private EquipmentBaseInterface.ISearchEquipmentActivity iSearchEquipmentActivity;
    private RecyclerBaseInterface.ISetRecyclerView iSetRecyclerView;

    private SearchEquipmentAdapter searchEquipmentAdapter;

    private SearchEquipmentModel searchEquipmentModel;


    public SearchEquipmentPresenter(Context context, BaseInterface.IBaseView iBaseView) {
        super(context, iBaseView);
        searchEquipmentAdapter = new SearchEquipmentAdapter(context);
        searchEquipmentModel = new SearchEquipmentModel(mContext);
        searchEquipmentModel.setISearchEquipment(this);
    }

    /**
     * Must run before a scan result arrives, because setEquipmentList uses both views stored here.
     */
    public void init(RecyclerBaseInterface.ISetRecyclerView iSetRecyclerView, EquipmentBaseInterface.ISearchEquipmentActivity iSearchEquipmentActivity) {
        this.iSetRecyclerView = iSetRecyclerView;
        this.iSearchEquipmentActivity = iSearchEquipmentActivity;
        iSetRecyclerView.setAdapter(searchEquipmentAdapter);
    }

    public void reSearchEquipment() {
        // Clears the list held by the adapter before the new scan, so results from earlier scans
        // do not stay in it; the count shown is reset to 0 at the same time.
        searchEquipmentAdapter.getEquipmentList().clear();
        searchEquipmentModel.searchEquipment();
        iSearchEquipmentActivity.setEquipmentCount(0);
    }

    @Override
    public void setEquipmentList(boolean result, List<BleDeviceBean> equipmentList, int deviceCount) {
        if (result) {
            searchEquipmentAdapter.setBleEquipmentList(equipmentList);
            iSetRecyclerView.notifyDataSetChanged(deviceCount);
            iSearchEquipmentActivity.setEquipmentCount(deviceCount);
            searchEquipmentAdapter.setOnItemClickListener(new SearchEquipmentAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BleDeviceBean bleDeviceBean) {
                    // A tap with Bluetooth off shows a toast and does not start the bind chain.
                    if (BluetoothReceiver.isBlueToothOpen()) {
                        showPresenterLoading("正在连接手环，请稍后");
                        searchEquipmentModel.checkBind(bleDeviceBean);
                    } else {
                        ToastUtil.showShortToast("蓝牙未开启");
                    }
                }
            });
            return;
        }
        iSearchEquipmentActivity.setEquipmentCount(deviceCount);
    }

    @Override
    public void setBind(boolean result, String message) {
        dismissPresenterLoading();
        ToastUtil.showShortToast(message);
        if (result) {
            // Posts the integer 3000 on the event bus before telling the screen that binding has
            // finished.
            EventBusUtil.post(3000);
            iSearchEquipmentActivity.setConnectEnd();
        }
    }


    @Override
    public void setContent(boolean result, String message, BleDeviceBean bleDeviceBean) {
        if (result) {
            showPresenterLoading("请在15内确认手环");
            searchEquipmentModel.connectDeviceSure(bleDeviceBean);
        } else {
            dismissPresenterLoading();
            ToastUtil.showShortToast(message);
        }
    }

    @Override
    public void setConnectDeviceSure(boolean result, String message, BleDeviceBean bleDeviceBean) {
        if (result) {
            // The bind request is made only after the band's data has been read.
            searchEquipmentModel.readSeData(bleDeviceBean);
        } else {
            dismissPresenterLoading();
            ToastUtil.showShortToast(message);
        }
    }

    @Override
    public void setReadSeData(boolean result) {
        if (result) {
            showPresenterLoading("正在绑定手环，请稍后");
            searchEquipmentModel.getBind();
        } else {
            dismissPresenterLoading();
            ToastUtil.showShortToast("读取手环信息失败");
        }
    }

    @Override
    public void setCheckBind(boolean result, String message, BleDeviceBean bleDeviceBean) {
        if (result) {
            showPresenterLoading("正在连接手环，请稍后");
            searchEquipmentModel.connectEquipment(bleDeviceBean);
        } else {
            dismissPresenterLoading();
            ToastUtil.showShortToast(message);
        }
    }
}
