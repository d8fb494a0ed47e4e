/*
 * Downloads firmware and then installs it on the band. The model is created only when the screen
 * is attached through setiFirmwareUpdateActivity, so that call must come before
 * requestDownloadFirmware. A successful download passes the saved file path straight to startOta.
 * Install progress and the final outcome are then passed on to the screen.
 */
package com.norrerix.travel.ui.equipment.presenter;

import android.content.Context;

import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.equipment.FirmwareUpdateModel;
import com.norrerix.travel.base.BaseInterface;
import com.norrerix.travel.base.BasePresenter;

/**
 * Describe: 升级固件
 */
public class FirmwareUpdatePresenter extends BasePresenter implements FirmwareUpdateModel.IFirmwareUpdateModel{
    private FirmwareUpdateModel firmwareUpdateModel;
    private IFirmwareUpdateActivity iFirmwareUpdateActivity;

    /**
     * The model is not created here; it is created when the screen is attached.
     */
    public FirmwareUpdatePresenter(Context context, BaseInterface.IBaseView iBaseView) {
        super(context, iBaseView);

    }

    public void setiFirmwareUpdateActivity(IFirmwareUpdateActivity iFirmwareUpdateActivity) {
        this.iFirmwareUpdateActivity = iFirmwareUpdateActivity;
        firmwareUpdateModel = new FirmwareUpdateModel(mContext);
        firmwareUpdateModel.setiFirmwareUpdateModel(this);
    }

    public void requestDownloadFirmware(String url) {
        firmwareUpdateModel.downloadFirmware(url);
    }

    @Override
    public void setDownloadFirmware(boolean result, String message,String firmwarePath) {
        // A failed download only shows a toast, and the screen's fail page is not shown.
        if (!result) {
            ToastUtil.showShortToast(message);
            return;
        }
        firmwareUpdateModel.startOta(firmwarePath);
    }

    @Override
    public void setStartOtaResult(boolean result, String message) {
        if (!result) {
            iFirmwareUpdateActivity.setFirmwareFailPage();
        }else {
            iFirmwareUpdateActivity.setFirmwareSuccessPage();
        }
    }

    /**
     * The band already reports a whole percentage (0 to 100), which the bar shows as is.
     */
    @Override
    public void setStartOtaProgress(float progress) {
        // The cast drops any fraction, so 42.7 is shown as 42.
        iFirmwareUpdateActivity.setProgressBarProgress((int)progress);
    }

    public interface IFirmwareUpdateActivity{
        void setProgressBarProgress(int progress);

        void setFirmwareSuccessPage();

        void setFirmwareFailPage();
    }
}
