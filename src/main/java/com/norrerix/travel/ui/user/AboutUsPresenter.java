/*
 * Turns the model's version check into a tip for the About screen. setiAboutUsActivity stores the
 * view and creates the model with this presenter as its listener. Errors are toasted, and a result
 * picks one of two tip texts based on newRelease.
 */
package com.norrerix.travel.ui.user;

import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.http.response.UpdateAppBean;
import com.norrerix.business.model.AboutUsModel;

public class AboutUsPresenter implements AboutUsModel.IAboutUs {

    public AboutUsModel aboutUsModel;
    public UserInterface.IAboutUsActivity iAboutUsActivity;

    /**
     * The view has to be stored before any model callback, because setAboutUsData calls it
     * directly.
     */
    public void setiAboutUsActivity(UserInterface.IAboutUsActivity iAboutUsActivity) {
        this.iAboutUsActivity = iAboutUsActivity;
        aboutUsModel = new AboutUsModel();
        aboutUsModel.setiAboutUs(this);
    }

    @Override
    public void setAboutUsError(String msg) {
        ToastUtil.showShortToast(msg);
    }

    @Override
    public void setAboutUsData(UpdateAppBean updateAppBean) {
        // newRelease true means a newer version exists (upgrade only marks it as forced).
        if (updateAppBean.newRelease) {
            iAboutUsActivity.setAppVersionTips("有新版本");
        } else {
            iAboutUsActivity.setAppVersionTips("已是新版本");
        }
    }
}
