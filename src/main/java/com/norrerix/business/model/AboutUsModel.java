/*
 * Asks the server for app upgrade information for this build's version name and reports one
 * outcome to the IAboutUs listener: the data or an error text. The request starts as soon as the
 * listener is set, and each branch of the callback ends in one listener call.
 */
package com.norrerix.business.model;

import android.text.TextUtils;

import com.norrerix.basicframe.http.BaseResp;
import com.norrerix.basicframe.util.MobileUtil;
import com.norrerix.business.http.JsonCallback;
import com.norrerix.business.http.response.UpdateAppBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * 关于我们Model：查询app版本升级信息
 */
public class AboutUsModel {
    private IAboutUs iAboutUs;
    /**
     * Fallback text used when the server sends no message or the request fails in onError.
     */
    private String aboutUsError = "获取版本信息失败";

    /**
     * Setting the listener starts the version query, whose result it receives.
     */
    public void setiAboutUs(IAboutUs iAboutUs) {
        this.iAboutUs = iAboutUs;
        getUpdateApp();
    }

    /**
     * Needs the listener set first, since every outcome calls it; setiAboutUs sets it right before
     * calling here.
     */
    public void getUpdateApp() {
        OkGo.<BaseResp<UpdateAppBean>>post("https://203.0.113.10:22100/api/upgradeApp")
                .params("os", "2")
                .params("version", MobileUtil.getVersionName())
                .execute(new JsonCallback<BaseResp<UpdateAppBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResp<UpdateAppBean>> response) {
                        BaseResp<UpdateAppBean> baseResp = response.body();
                        // Checks run in order: missing body, then a returnCode other than "0",
                        // then a missing result; only when all three pass is the data delivered.
                        if (baseResp == null) {
                            iAboutUs.setAboutUsError(aboutUsError);
                            return;
                        }
                        if (!"0".equals(baseResp.returnCode)) {
                            // The server's msg is shown when present; an empty or null msg falls
                            // back to the default text.
                            iAboutUs.setAboutUsError(TextUtils.isEmpty(baseResp.msg) ? aboutUsError : baseResp.msg);
                            return;
                        }
                        UpdateAppBean updateAppBean = baseResp.result;
                        if (updateAppBean == null) {
                            iAboutUs.setAboutUsError(aboutUsError);
                            return;
                        }
                        iAboutUs.setAboutUsData(updateAppBean);
                    }

                    @Override
                    public void onError(Response<BaseResp<UpdateAppBean>> response) {
                        // Keeps the superclass's error handling before the listener is told of the
                        // failure with the fixed text.
                        super.onError(response);
                        iAboutUs.setAboutUsError(aboutUsError);
                    }
                });
    }

    public interface IAboutUs {
        void setAboutUsError(String msg);

        void setAboutUsData(UpdateAppBean updateAppBean);
    }
}
