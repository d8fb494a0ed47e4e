/*
 * Drives the firmware-upgrade screen through three states: loading, failed and succeeded.
 * initBasic reads an UpdateFirmwareBean from the launching Intent. If the bean reports an upgrade,
 * the presenter is asked to download from the bean's URL and the loading page is shown; otherwise
 * the success page appears at once. The activity registers itself with the presenter as
 * IFirmwareUpdateActivity, whose methods here move the progress bar and switch pages. A
 * MessageEvent with code 1 redraws the final page from isUpdateSuccess, and every page method also
 * sets whether the user may go back.
 */
package com.norrerix.travel.ui.equipment.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrerix.basicframe.event.MessageEvent;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.http.response.UpdateFirmwareBean;
import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseActivity;
import com.norrerix.travel.ui.equipment.presenter.FirmwareUpdatePresenter;

/**
 * 固件升级
 */
public class FirmwareUpdateActivity extends BaseActivity implements FirmwareUpdatePresenter.IFirmwareUpdateActivity {

    private LinearLayout ll_firmware_update_need;
    /**
     * 更新ing节点
     */
    private LinearLayout ll_firmware_update_loading;
    /**
     * 更新失败节点
     */
    private LinearLayout ll_firmware_update_fail;
    /**
     * 更新成功节点
     */
    private LinearLayout ll_firmware_update_success;
    /**
     * 更新进度条
     */
    private ProgressBar pb_start_ota_progress;
    private TextView tv_firmware_new_version;
    /**
     * 新版本信息
     */
    private TextView tv_firmware_new_characteristic;
    private TextView tv_firmware_newly_added;
    /**
     * 更新成功的版本号
     */
    private TextView tv_firmware_version;

    private FirmwareUpdatePresenter firmwareUpdatePresenter;
    /**
     * Version label shown on the pages. It defaults to the stored firmware version with a "V"
     * prefix (stored 1.3 gives "V1.3") and is replaced by the bean's version when an upgrade is
     * offered.
     */
    private String firmwareVersion;

    /**
     * isUpdateSuccess picks the page drawn when event code 1 arrives. isShowOrdinaryBack gates
     * onBackPressed. Every page method rewrites both flags.
     */
    private boolean isUpdateSuccess = false, isShowOrdinaryBack = false;

    @Override
    public void initViews() {
        setContentView(R.layout.firmware_update_activity);
        setOrdinaryTitle("固件升级", R.color.text_color_one);


        ll_firmware_update_need = (LinearLayout) findViewById(R.id.ll_firmware_update_need);
        ll_firmware_update_loading = (LinearLayout) findViewById(R.id.ll_firmware_update_loading);
        ll_firmware_update_fail = (LinearLayout) findViewById(R.id.ll_firmware_update_fail);
        ll_firmware_update_success = (LinearLayout) findViewById(R.id.ll_firmware_update_success);
        pb_start_ota_progress = (ProgressBar) findViewById(R.id.pb_start_ota_progress);
        tv_firmware_new_version = (TextView) findViewById(R.id.tv_firmware_new_version);
        tv_firmware_new_characteristic = (TextView) findViewById(R.id.tv_firmware_new_characteristic);
        tv_firmware_newly_added = (TextView) findViewById(R.id.tv_firmware_newly_added);
        tv_firmware_version = (TextView) findViewById(R.id.tv_firmware_version);
    }

    @Override
    public void initBasic() {
        firmwareUpdatePresenter = new FirmwareUpdatePresenter(this, getIBaseView());
        // Registers this activity so the presenter can report progress and switch to the result
        // pages.
        firmwareUpdatePresenter.setiFirmwareUpdateActivity(this);

        firmwareVersion = "V" + SharedPreferencesUtil.getEquipmentFirmwareVersion();
        // The key must match the one start() uses to put the bean in.
        UpdateFirmwareBean updateFirmwareBean = (UpdateFirmwareBean) getIntent().getSerializableExtra("updateFirmwareBean");
        if (updateFirmwareBean.isUpgrade()) {
            String downloadUrl = updateFirmwareBean.getDownloadUrl();
            // Overwrites the default so that both the loading page and a later success page show
            // the incoming version.
            firmwareVersion = "V" + updateFirmwareBean.getVersion();
            // firmwareVersion is already updated at this point, so the loading page drawn next
            // shows the new version.
            firmwareUpdatePresenter.requestDownloadFirmware(downloadUrl);
            setFirmwareLoadingPage(updateFirmwareBean);
        } else {
            setFirmwareSuccessPage();
        }

    }

    @Override
    public void onActivityEvent(MessageEvent messageEvent) {
        super.onActivityEvent(messageEvent);

        switch (messageEvent.getCode()) {
            case 1:
                // Code 1 carries no result itself. It redraws whichever final page the last page
                // call recorded. An event arriving while the loading page is up therefore shows
                // the fail page, because setFirmwareLoadingPage cleared isUpdateSuccess.
                if (isUpdateSuccess) {
                    setFirmwareSuccessPage();
                } else {
                    setFirmwareFailPage();
                }
                break;
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onBackPressed() {
        // While the loading page is shown this flag is false, so back presses are ignored until a
        // success or fail page has been set.
        if (isShowOrdinaryBack) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setProgressBarProgress(int progress) {
        // Passes the presenter's value to the bar unchanged.
        pb_start_ota_progress.setProgress(progress);
    }

    /**
     * 设置升级进度节点： 更新成功
     */
    @Override
    public void setFirmwareSuccessPage() {
        // Marks success so later code-1 events keep this page, and re-enables leaving the screen.
        isUpdateSuccess = true;
        isShowOrdinaryBack = true;
        setOrdinaryBack(true, R.drawable.navigation_black_back);
        ll_firmware_update_need.setVisibility(View.GONE);
        ll_firmware_update_loading.setVisibility(View.GONE);
        ll_firmware_update_fail.setVisibility(View.GONE);
        ll_firmware_update_success.setVisibility(View.VISIBLE);

        tv_firmware_version.setText(firmwareVersion);
    }

    /**
     * 设置升级进度节点： 更新失败
     */
    @Override
    public void setFirmwareFailPage() {
        isUpdateSuccess = false;
        isShowOrdinaryBack = true;
        setOrdinaryBack(true, R.drawable.navigation_black_back);
        // Unlike the success page, the fail page keeps the "need update" block visible next to the
        // fail block.
        ll_firmware_update_need.setVisibility(View.VISIBLE);
        ll_firmware_update_loading.setVisibility(View.GONE);
        ll_firmware_update_fail.setVisibility(View.VISIBLE);
        ll_firmware_update_success.setVisibility(View.GONE);
    }

    /**
     * 设置升级进度节点： 更新中
     */
    public void setFirmwareLoadingPage(UpdateFirmwareBean updateFirmwareBean) {
        // Back is disabled in two places while loading: the title-bar arrow and onBackPressed.
        isUpdateSuccess = false;
        isShowOrdinaryBack = false;
        setOrdinaryBack(false, R.drawable.navigation_black_back);
        ll_firmware_update_need.setVisibility(View.VISIBLE);
        ll_firmware_update_loading.setVisibility(View.VISIBLE);
        ll_firmware_update_fail.setVisibility(View.GONE);
        ll_firmware_update_success.setVisibility(View.GONE);

        // Shows the version and the package size separated by five spaces; a size of "2MB" with
        // version "V1.3" gives "V1.3     2MB".
        tv_firmware_new_version.setText(firmwareVersion + "     " + updateFirmwareBean.getPackageSize());
        // The new-features heading and its text are shown together only when a description exists.
        // TextUtils.isEmpty treats both null and "" as empty, and either one hides both views.
        if (!TextUtils.isEmpty(updateFirmwareBean.getDescription())) {
            tv_firmware_new_characteristic.setVisibility(View.VISIBLE);
            tv_firmware_newly_added.setVisibility(View.VISIBLE);
            tv_firmware_newly_added.setText(updateFirmwareBean.getDescription());
        } else {
            tv_firmware_new_characteristic.setVisibility(View.GONE);
            tv_firmware_newly_added.setVisibility(View.GONE);
        }
    }


    /**
     * Entry point for other screens. The bean is stored under the same key that initBasic reads
     * back.
     */
    public static void start(Context context, UpdateFirmwareBean updateFirmwareBean) {
        Intent intent = new Intent(context, FirmwareUpdateActivity.class);
        intent.putExtra("updateFirmwareBean", updateFirmwareBean);
        context.startActivity(intent);
    }
}
