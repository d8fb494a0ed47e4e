/*
 * Connects SettingActivity with SettingModel for the push switch and for log-out. init must run
 * before setSettingInfo or disConnect, because it creates settingModel; it registers itself as the
 * listener and asks for the current setting. The push flag travels as 1 for allowed and 0 for not.
 */
package com.norrerix.travel.ui.user;

import android.content.Context;

import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.http.response.SettingBean;
import com.norrerix.business.model.SettingModel;
import com.norrerix.travel.base.BasePresenter;

public class SettingPresenter extends BasePresenter implements SettingModel.ISetting {
    private UserInterface.ISettingActivity iSettingActivity;
    private SettingModel settingModel;

    public SettingPresenter(Context context) {
        super(context);
    }

    /**
     * 初始化
     */
    public void init(UserInterface.ISettingActivity iSettingActivity) {
        this.iSettingActivity = iSettingActivity;
        settingModel = new SettingModel(mContext);
        settingModel.setiSetting(this);
        settingModel.getSettingInfo();
    }

    /**
     * 设置
     */
    public void setSettingInfo(boolean isAllow) {
        // Maps true to 1 and false to 0 for the model.
        settingModel.setSettingInfo(isAllow ? 1 : 0);
    }

    /**
     * 退出
     */
    public void disConnect(){
        settingModel.disConnect();
    }

    @Override
    public void setSettingError(String errorMsg) {
        ToastUtil.showShortToast(errorMsg);
    }

    @Override
    public void setSettingData(SettingBean settingBean) {
        // Only allowPush == 1 counts as allowed; any other value shows push as off.
        iSettingActivity.setPush(settingBean.getAllowPush() == 1);
    }

    @Override
    public void setSettingUpdate(boolean isAllow) {
        iSettingActivity.setPush(isAllow);
    }
}
