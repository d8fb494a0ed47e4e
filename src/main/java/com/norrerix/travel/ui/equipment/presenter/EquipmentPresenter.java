package com.norrerix.travel.ui.equipment.presenter;

import android.content.Context;

import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.BusinessManager;
import com.norrerix.business.equipment.EquipmentModel;
import com.norrerix.business.http.response.UpdateFirmwareBean;
import com.norrerix.travel.base.BaseInterface;
import com.norrerix.travel.base.BasePresenter;
import com.norrerix.travel.service.EtuBleService;
import com.norrerix.travel.ui.equipment.activity.FirmwareUpdateActivity;
import com.norrerix.travel.ui.equipment.interfaces.EquipmentBaseInterface;

/**
 * Handles the band screen's connect, unbind and firmware-check actions. Each action shows a
 * loading message and calls the model. The model reports back through the IEquipment callbacks,
 * which hide the loading message and update the screen. init must supply the screen before any of
 * these callbacks arrive.
 */
public class EquipmentPresenter extends BasePresenter implements EquipmentModel.IEquipment {
    private EquipmentBaseInterface.IEquipmentFragment iEquipmentFragment;
    private EquipmentModel equipmentModel;

    private Context context;

    public EquipmentPresenter(Context context, BaseInterface.IBaseView iBaseView) {
        super(context, iBaseView);
        this.context = context;
        equipmentModel = new EquipmentModel(mContext);
        equipmentModel.setiEquipment(this);
    }

    public void init(EquipmentBaseInterface.IEquipmentFragment iEquipmentFragment) {
        this.iEquipmentFragment = iEquipmentFragment;
    }

    public void unBinding() {
        showPresenterLoading("正在解绑，请稍后");
        equipmentModel.requestUnbind();
    }

    public void connectEquipment() {
        showPresenterLoading("正在连接，请稍后");
        equipmentModel.connectEquipment();
    }

    public void requestFirmware() {
        showPresenterLoading("正在获取固件升级地址，请稍后");
        equipmentModel.getUpgradeFirmware();
    }

    /**
     * The BLE service is started only on success, but the loading message is always hidden and the
     * binding view is always refreshed; the message is not shown.
     */
    @Override
    public void setConnect(boolean result, String message) {
        if (result) {
            EtuBleService.start(mContext);
        }
        dismissPresenterLoading();
        iEquipmentFragment.setBindShow();
    }

    /**
     * On success this stops the BLE service, clears the bound band and refreshes the binding view;
     * a failure leaves all three unchanged. The message is shown as a toast either way.
     */
    @Override
    public void setUnbind(boolean result, String message) {
        dismissPresenterLoading();
        if (result) {
            EtuBleService.stop(mContext);
            BusinessManager.unBindEquipment(mContext);
            iEquipmentFragment.setBindShow();
        }
        ToastUtil.showShortToast(message);
    }


    /**
     * A failure only shows the message; success opens the firmware update screen with the returned
     * upgrade details.
     */
    @Override
    public void setUpgradeFirmwareResult(boolean result, String message, UpdateFirmwareBean updateFirmwareBean) {
        dismissPresenterLoading();
        if (!result) {
            ToastUtil.showShortToast(message);
            return;
        }
        FirmwareUpdateActivity.start(context,updateFirmwareBean);
    }
}
