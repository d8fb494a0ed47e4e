/*
 * Mediates between the home screen and two models. HomeFragmentModel handles home, bind, health
 * and connection requests, and RealNameModel handles the recharge checks. Answers come back
 * through the IHomeData and IRealNameGet callbacks, which save device and health values in
 * SharedPreferencesUtil and then ask the fragment to redraw or show a toast. init must run before
 * any other method, since it creates both models and registers this presenter as their listener.
 * The last fetched TravelGuideBean is kept so shortcut taps can open their pages without a new
 * request.
 */
package com.norrerix.travel.ui.home;

import android.content.Context;
import android.text.TextUtils;

import com.norrerix.basicframe.receiver.NetworkReceiver;
import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.BusinessManager;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.home.HomeFragmentModel;
import com.norrerix.business.http.response.BindListBean;
import com.norrerix.business.http.response.HealthDataBean;
import com.norrerix.business.http.response.MessageUnreadBean;
import com.norrerix.business.http.response.TravelGuideBean;
import com.norrerix.business.wallet.RealNameModel;
import com.norrerix.travel.base.BaseInterface;
import com.norrerix.travel.base.BasePresenter;
import com.norrerix.travel.service.EtuBleService;
import com.norrerix.travel.ui.webview.WebViewActivity;
import com.garroto.customview.banner.view.BannerBean;

import java.util.List;

public class HomeFragmentPresenter extends BasePresenter implements HomeFragmentModel.IHomeData, RealNameModel.IRealNameGet {

    private HomeFragmentModel homeFragmentModel;
    private HomeInterface.IHomeFragment iHomeFragment;
    /**
     * Null until the first guide result arrives. While null, requestTravelGuide fetches the guide
     * instead of opening a page.
     */
    private TravelGuideBean travelGuideBean;
    private String type;
    private RealNameModel realNameModel;

    public HomeFragmentPresenter(Context context, BaseInterface.IBaseView iBaseView) {
        super(context, iBaseView);
    }

    public void init(HomeInterface.IHomeFragment iHomeFragment) {
        this.iHomeFragment = iHomeFragment;
        homeFragmentModel = new HomeFragmentModel(mContext);
        homeFragmentModel.setIHomeData(this);
        realNameModel = new RealNameModel();
        realNameModel.setiRealNameGet(this);
        // The header is drawn from stored values straight away, before any network result arrives.
        this.iHomeFragment.setHeadView();
        getHomeData();
    }

    public void connectEquipment() {
        if (!BusinessManager.isEquipmentConnect(mContext)) {
            showLoading("正在连接手环，请稍后");
            homeFragmentModel.connectEquipment();
        } else {
            homeFragmentModel.getHomeSeData();
        }
    }

    public void getHomeEquipment() {
        // A stored user id is what decides here. With one, four requests go out, each answered
        // through its own callback. Without one, only the header is redrawn in its logged-out
        // form.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getUserUid())) {
            homeFragmentModel.getUnread();
            homeFragmentModel.getAllBind();
            homeFragmentModel.getUserTargetSteps();
            homeFragmentModel.getHealthData();
        } else {
            iHomeFragment.setHeadView();
        }
    }

    public void getHomeData() {
        homeFragmentModel.getTravelGuide();
        homeFragmentModel.getHomeInformation();
    }

    public void requestTravelGuide(String type) {
        if (!NetworkReceiver.isNetworkConnected(mContext)) {
            ToastUtil.showShortToast("网络已断开，请连接后重试");
            return;
        }
        // The network is checked before anything else. When no guide is held yet, the tap only
        // triggers a fetch; setTravelGuideBean stores the result but opens no page, so the page
        // opens on a later tap.
        this.type = type;
        if (travelGuideBean == null) {
            homeFragmentModel.getTravelGuide();
        } else {
            jumpWebViewActivity(type);
        }
    }

    public void requestRealNameGetInfo() {
        // The loading message shown here is cleared in setCheckIsOccupyResult.
        showPresenterLoading("正在校验充值条件...");
        realNameModel.checkIsOccupy();
    }

    @Override
    public void showLoading(String msg) {
        showPresenterLoading(msg);
    }

    @Override
    public void setTravelGuideError(String msg) {
        ToastUtil.showShortToast(msg);
        iHomeFragment.setRefreshFinish();
    }

    @Override
    public void setTravelGuideBean(TravelGuideBean travelGuideBean) {
        this.travelGuideBean = travelGuideBean;
        iHomeFragment.setRefreshFinish();
    }

    @Override
    public void setBannerData(List<BannerBean> bannerBeanList) {
        iHomeFragment.setBannerData(bannerBeanList);
        iHomeFragment.setRefreshFinish();
    }

    @Override
    public void setUnreadResult(boolean isSuccessed, String msg, MessageUnreadBean messageUnreadBean) {
        if (isSuccessed) {
            // The red-dot flag is both saved and shown. A failed unread request leaves both
            // unchanged.
            if (messageUnreadBean.getUnReadCount() > 0) {
                SharedPreferencesUtil.saveUserRedPoint(true);
                iHomeFragment.setHeadRedIsShow(true);
            } else {
                SharedPreferencesUtil.saveUserRedPoint(false);
                iHomeFragment.setHeadRedIsShow(false);
            }
        }
    }

    @Override
    public void setTargetResult(boolean isSuccessed, String msg) {

    }

    @Override
    public void setBindListResult(boolean isSuccessed, String msg, List<BindListBean.RecordsBean> bindListBeen) {
        if (isSuccessed) {
            // Only the first record marked as currently in use is taken. Its code, id, maker and
            // model are saved, BusinessManager is re-initialised and the BLE service is started to
            // reconnect. If no record is marked, the stored device values stay as they were.
            if (bindListBeen.size() != 0) {
                for (int i = 0; i < bindListBeen.size(); i++) {
                    BindListBean.RecordsBean bindListBean = bindListBeen.get(i);
                    if (bindListBean.getIsCurrentUsing()) {
                        SharedPreferencesUtil.saveEquipmentCode(bindListBean.getDeviceCode());
                        SharedPreferencesUtil.saveEquipmentBindId(bindListBean.getDeviceId());
                        SharedPreferencesUtil.saveEquipmentMaker(bindListBean.getDeviceMaker());
                        SharedPreferencesUtil.saveEquipmentModel(bindListBean.getDeviceModel());
                        BusinessManager.init(mContext);
                        EtuBleService.start(mContext);//重新连接设备
                        break;
                    }
                }
            }
        } else {
            ToastUtil.showShortToast(msg);
        }
        // Runs after success, failure or an empty list alike, so the header matches whatever bind
        // id is now stored.
        iHomeFragment.setHeadView();
    }

    @Override
    public void setConnectResult(boolean isSuccessed, String msg) {
        // Clears the loading message from connectEquipment on both outcomes.
        dismissPresenterLoading();
        if (isSuccessed) {
            EtuBleService.start(mContext);
            iHomeFragment.setHeadView();
        } else {
            ToastUtil.showShortToast(msg);
        }
    }

    @Override
    public void setHealthDataResult(boolean isSuccessed, HealthDataBean healthDataBean, String msg) {
        if (isSuccessed) {
            // The values are stored as strings through String.valueOf and are not pushed to the
            // view here. They appear the next time setHeadView runs.
            SharedPreferencesUtil.saveHealthCurrentSteps(String.valueOf(healthDataBean.getSteps()));
            SharedPreferencesUtil.saveHealthCurrentSleep(String.valueOf(healthDataBean.getSleep()));
            SharedPreferencesUtil.saveHealthCurrentHeartRate(String.valueOf(healthDataBean.getHeartRate()));
        }
    }

    private void jumpWebViewActivity(String tag) {
        // The tags come from HomeFragment.onClick. Bus uses getToolsOne, subway uses getToolsTwo
        // and one-card service uses getToolsThree; each opens that entry's url, name, icon and
        // title.
        switch (tag) {
            case "ll_home_bus_travel":
                WebViewActivity.start(mContext,
                        travelGuideBean.getToolsOne().getUrl(),
                        travelGuideBean.getToolsOne().getName(),
                        travelGuideBean.getToolsOne().getIcon(),
                        travelGuideBean.getToolsOne().getTitle()
                );
                break;
            case "ll_home_subway_travel":
                WebViewActivity.start(mContext,
                        travelGuideBean.getToolsTwo().getUrl(),
                        travelGuideBean.getToolsTwo().getName(),
                        travelGuideBean.getToolsTwo().getIcon(),
                        travelGuideBean.getToolsTwo().getTitle()
                );
                break;
            case "ll_home_one_card_service":
                WebViewActivity.start(mContext,
                        travelGuideBean.getToolsThree().getUrl(),
                        travelGuideBean.getToolsThree().getName(),
                        travelGuideBean.getToolsThree().getIcon(),
                        travelGuideBean.getToolsThree().getTitle()
                );
                break;
            default:
                break;
        }
    }

    @Override
    public void setCheckIsOccupyResult(boolean isSuccessed, String message) {
        // On success this moves to the second step, fetching real-name info. The first step's
        // loading message is dismissed before that request goes out.
        dismissPresenterLoading();
        if (isSuccessed) {
            realNameModel.getRealNameInfo();
        } else {
            ToastUtil.showShortToast(message);
        }
    }

    @Override
    public void setRealNameGetResult(boolean isSuccessed, String message) {
        dismissPresenterLoading();
        if (isSuccessed) {
            iHomeFragment.rechargeAuthorizationResult();
        } else {
            ToastUtil.showShortToast(message);
        }
    }
}
