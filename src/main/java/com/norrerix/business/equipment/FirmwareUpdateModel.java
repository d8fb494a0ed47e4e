/*
 * Downloads a firmware image to a fixed file on external storage and starts an over-the-air update
 * through the BLE helper from a given path. Results go to IFirmwareUpdateModel, which must be set
 * first. downloadFirmware reports the saved file's path on success. startOta forwards progress
 * values and then reports one success or failure.
 */
package com.norrerix.business.equipment;

import android.content.Context;
import android.os.Environment;

import com.melsadex.ble.api.IBleUpgradeListener;
import com.melsadex.ble.helper.BleHelper;
import com.norrerix.basicframe.util.StorageUtil;
import com.norrerix.business.BaseModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.io.File;

/**
 *  固件升级
 */
public class FirmwareUpdateModel extends BaseModel {
    private IFirmwareUpdateModel iFirmwareUpdateModel;
    private String downloadFirmwareError = "下载固件失败";

    public FirmwareUpdateModel(Context context) {
        super(context);
    }

    public void setiFirmwareUpdateModel(IFirmwareUpdateModel iFirmwareUpdateModel) {
        this.iFirmwareUpdateModel = iFirmwareUpdateModel;
    }

    /**
     * 下载固件
     * @param firmwareUrl   下载地址
     */
    public void downloadFirmware(String firmwareUrl) {
        // The image is always saved under the same name in this folder, so every download targets
        // the same file.
        final String folderPath = Environment.getExternalStorageDirectory() + File.separator + "papa/";
        String fileName = "N056_StartOta.bin";
        OkGo.<File>get(firmwareUrl)
                .tag(this)    // 设置请求的 tag, 用于取消对应的请求
                .execute(new FileCallback(folderPath, fileName) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        File file = response.body();
                        // A null body and a file that does not exist both end as failure before
                        // the path check below.
                        if ( null==file ){
                            iFirmwareUpdateModel.setDownloadFirmware(false, downloadFirmwareError, null);
                            return;
                        } else {
                            if ( !file.exists() ){
                                iFirmwareUpdateModel.setDownloadFirmware(false, downloadFirmwareError, null);
                                return;
                            }
                        }
                        // The reported path is rebuilt from the folder and the fixed name, then
                        // checked through StorageUtil before success is sent.
                        String path = folderPath + "N056_StartOta.bin";
                        if ( !StorageUtil.isFileExist(path) ){
                            iFirmwareUpdateModel.setDownloadFirmware(false, downloadFirmwareError, null);
                            return;
                        }
                        iFirmwareUpdateModel.setDownloadFirmware(true, "下载固件成功", path);
                    }
                    @Override
                    public void onError(Response<File> response) {
                        // The base FileCallback error handling runs before the failure is reported
                        // with a null path.
                        super.onError(response);
                        iFirmwareUpdateModel.setDownloadFirmware(false, downloadFirmwareError, null);
                    }
                });
    }

    /**
     * 开始OTA
     * @param downloadFolderPath    下载路径
     */
    public void startOta(String downloadFolderPath) {
        // onStart passes nothing to the listener. Only progress values and the final result reach
        // it.
        BleHelper.getInstance(mContext).updateOta(downloadFolderPath, new IBleUpgradeListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int rate) {
                // The int rate is widened to float for the listener.
                iFirmwareUpdateModel.setStartOtaProgress(rate);
            }

            @Override
            public void onSuccess() {
                iFirmwareUpdateModel.setStartOtaResult(true, "固件升级成功");
            }

            @Override
            public void onFailure(String s) {
                // The helper's failure text is dropped, and the listener always gets the same
                // fixed failure message.
                iFirmwareUpdateModel.setStartOtaResult(false, "固件升级失败");
            }
        });
    }

    /**
     * setDownloadFirmware's filePath is null whenever isSuccess is false.
     */
    public interface IFirmwareUpdateModel {
        void setDownloadFirmware(boolean isSuccess, String errorMsg, String filePath);

        void setStartOtaProgress(float progress);

        void setStartOtaResult(boolean isSuccess, String errorMsg);
    }
}
