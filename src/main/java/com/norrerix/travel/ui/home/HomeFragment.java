/*
 * Shows the travel app's home screen. The screen has a header that switches between logged-out,
 * logged-in-without-device and bound-wristband layouts, stored balance and health figures, a news
 * banner and shortcut tiles. initViews, initBasic and initListener look up views, create the
 * presenter and wire listeners. The presenter then pushes results back through the
 * HomeInterface.IHomeFragment callbacks. Most taps first check login, Bluetooth or wristband
 * connection, and fall back to a toast or the login screen when the check fails. Header content is
 * read from SharedPreferencesUtil each time setHeadView runs, so newly saved values show only
 * after that method is called again.
 */
package com.norrerix.travel.ui.home;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norrerix.basicframe.receiver.BluetoothReceiver;
import com.norrerix.basicframe.receiver.NetworkReceiver;
import com.norrerix.basicframe.util.DateUtil;
import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.BusinessManager;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseFragment;
import com.norrerix.travel.ui.equipment.activity.SelectEquipmentActivity;
import com.norrerix.travel.ui.login.LoginActivity;
import com.norrerix.travel.ui.main.MainInterface;
import com.norrerix.travel.ui.wallet.activity.RechargeAuthorizationActivity;
import com.norrerix.travel.ui.wallet.activity.RechargeSelectActivity;
import com.norrerix.travel.ui.wallet.activity.WalletActivity;
import com.norrerix.travel.ui.webview.WebViewActivity;
import com.garroto.customview.banner.view.BannerBean;
import com.garroto.customview.banner.view.BannerView;
import com.garroto.customview.glide.GlideCircleTransform;
import com.garroto.customview.refresh.MySwipeRefreshLayout;

import java.util.List;

public class HomeFragment extends BaseFragment implements HomeInterface.IHomeFragment {

    private LinearLayout ll_home_equipment_add;
    private LinearLayout ll_home_unbound;
    private LinearLayout ll_home_bind;
    private LinearLayout ll_home_bind_recharge;
    private LinearLayout ll_home_bind_recharge_bg;
    private TextView tv_home_equipment_status;
    private ImageView iv_home_equipment_status;
    private LinearLayout ll_home_equipment_status;
    private ImageView iv_home_user_head;
    private LinearLayout ll_home_one_card_service;
    private LinearLayout ll_home_subway_travel;
    private LinearLayout ll_home_bus_travel;
    private BannerView bv_latest_information;
    /**
     * Host activity callback, set from outside through setiMainActivity. It stays null until then,
     * which is why several calls below check it before use.
     */
    private MainInterface.IMainActivity iMainActivity;
    private ImageView iv_home_avater_red;
    /**
     * Captured in initBasic and used to start activities, to pass to the presenter and to load
     * banner images with Glide.
     */
    private Context context;
    private HomeFragmentPresenter homeFragmentPresenter;
    private MySwipeRefreshLayout srl_home_fragment;
    private TextView tv_home_bind_amount;
    private TextView tv_home_bind_steps;
    private TextView tv_home_bind_hour;
    private TextView tv_home_bind_minute;
    private TextView tv_home_bind_heart_rate;
    private LinearLayout ll_home_sleep;
    private LinearLayout ll_home_moving;
    private LinearLayout ll_home_heart_rate;

    @Override
    protected int setContentView() {
        return R.layout.home_fragment;
    }

    @Override
    public void showViewLoading(String msg) {

    }

    @Override
    public void dismissViewLoading() {

    }

    @Override
    public void initViews(View view) {
        ll_home_unbound = view.findViewById(R.id.ll_home_unbound);
        ll_home_equipment_add = view.findViewById(R.id.ll_home_equipment_add);
        ll_home_bind = view.findViewById(R.id.ll_home_bind);
        ll_home_bind_recharge = view.findViewById(R.id.ll_home_bind_recharge);
        ll_home_bind_recharge_bg = view.findViewById(R.id.ll_home_bind_recharge_bg);
        iv_home_user_head = view.findViewById(R.id.iv_home_user_head);
        tv_home_equipment_status = view.findViewById(R.id.tv_home_equipment_status);
        ll_home_equipment_status = view.findViewById(R.id.ll_home_equipment_status);
        iv_home_equipment_status = view.findViewById(R.id.iv_home_equipment_status);
        bv_latest_information = view.findViewById(R.id.bv_latest_information);
        iv_home_avater_red = view.findViewById(R.id.iv_home_avater_red);
        srl_home_fragment = view.findViewById(R.id.srl_home_fragment);
        tv_home_bind_amount = view.findViewById(R.id.tv_home_bind_amount);
        tv_home_bind_steps = view.findViewById(R.id.tv_home_bind_steps);
        tv_home_bind_hour = view.findViewById(R.id.tv_home_bind_hour);
        tv_home_bind_minute = view.findViewById(R.id.tv_home_bind_minute);
        tv_home_bind_heart_rate = view.findViewById(R.id.tv_home_bind_heart_rate);
        ll_home_sleep = view.findViewById(R.id.ll_home_sleep);
        ll_home_moving = view.findViewById(R.id.ll_home_moving);
        ll_home_heart_rate = view.findViewById(R.id.ll_home_heart_rate);
        ll_home_bus_travel = view.findViewById(R.id.ll_home_bus_travel);
        ll_home_subway_travel = view.findViewById(R.id.ll_home_subway_travel);
        ll_home_one_card_service = view.findViewById(R.id.ll_home_one_card_service);
        // The pull-to-refresh spinner uses the single red_one colour, and setRefreshing(false)
        // makes it start hidden.
        srl_home_fragment.setColorSchemeColors(
                ContextCompat.getColor(getContext(), R.color.red_one)
        );
        srl_home_fragment.setRefreshing(false);
    }

    @Override
    public void initBasic(View view) {
        context = getContext();
        // The presenter's init immediately calls setHeadView, which reads the view fields, so
        // initViews has to have assigned them before this runs.
        homeFragmentPresenter = new HomeFragmentPresenter(context, getIBaseView());
        homeFragmentPresenter.init(this);
    }

    @Override
    public void initListener(View view) {
        // The fragment itself is the listener for every tile; onClick dispatches on the clicked
        // view's id.
        ll_home_equipment_add.setOnClickListener(this);
        iv_home_user_head.setOnClickListener(this);
        ll_home_bind_recharge.setOnClickListener(this);
        ll_home_equipment_status.setOnClickListener(this);
        ll_home_bus_travel.setOnClickListener(this);
        ll_home_subway_travel.setOnClickListener(this);
        ll_home_one_card_service.setOnClickListener(this);
        ll_home_sleep.setOnClickListener(this);
        ll_home_moving.setOnClickListener(this);
        ll_home_heart_rate.setOnClickListener(this);
        ll_home_bind_recharge_bg.setOnClickListener(this);
        // A pull redraws the header from stored values and re-requests the travel guide and
        // banner. The spinner stops only when the presenter calls setRefreshFinish.
        srl_home_fragment.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setHeadView();
                homeFragmentPresenter.getHomeData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home_user_head:
                if (SharedPreferencesUtil.getUserLoginStatus()) {
                    if (iMainActivity != null) {
                        iMainActivity.openDrawer(3);
                    }
                } else {
                    LoginActivity.start(context);
                }
                break;
            // Adding a wristband needs both a login and Bluetooth switched on. Login is checked
            // first, so a logged-out user is sent to login whatever the Bluetooth state.
            case R.id.ll_home_equipment_add:
                if (SharedPreferencesUtil.getUserLoginStatus()) {
                    if (BluetoothReceiver.isBlueToothOpen()) {
                        SelectEquipmentActivity.start(context);
                    } else {
                        ToastUtil.showShortToast("蓝牙未开启");
                    }
                } else {
                    LoginActivity.start(context);
                }
                break;
            // Starts an asynchronous chain in the presenter: the occupancy check, then real-name
            // info. Only when both succeed does rechargeAuthorizationResult below choose the next
            // screen.
            case R.id.ll_home_bind_recharge:
                if (BusinessManager.isEquipmentConnect(mContext)) {
                    //充值
                    homeFragmentPresenter.requestRealNameGetInfo();
                } else {
                    ToastUtil.showShortToast("您还未连接手环，请连接后重试");
                }
                break;
            // The balance area opens the wallet directly, with the same wristband-connection
            // requirement as recharge.
            case R.id.ll_home_bind_recharge_bg:
                if (BusinessManager.isEquipmentConnect(mContext)) {
                    WalletActivity.start(context);
                } else {
                    ToastUtil.showShortToast("您还未连接手环，请连接后重试");
                }
                break;
            // Only Bluetooth is checked here. The presenter then either connects with a loading
            // message, or calls the model's getHomeSeData when already connected.
            case R.id.ll_home_equipment_status:
                if (BluetoothReceiver.isBlueToothOpen()) {
                    homeFragmentPresenter.connectEquipment();
                } else {
                    ToastUtil.showShortToast("蓝牙未开启");
                }
                break;
            // These tag strings must match the cases in the presenter's jumpWebViewActivity
            // exactly; a mismatched tag falls to the default case and opens nothing. The network
            // check happens inside the presenter.
            case R.id.ll_home_subway_travel:
                homeFragmentPresenter.requestTravelGuide("ll_home_subway_travel");
                break;
            case R.id.ll_home_one_card_service:
                homeFragmentPresenter.requestTravelGuide("ll_home_one_card_service");
                break;
            case R.id.ll_home_bus_travel:
                homeFragmentPresenter.requestTravelGuide("ll_home_bus_travel");
                break;
            // The three health tiles differ only in the second argument passed to setModelJump: 1
            // for sleep, 0 for activity and 2 for heart rate.
            case R.id.ll_home_sleep:     //睡眠
                if (BusinessManager.isEquipmentConnect(mContext)) {
                    iMainActivity.setModelJump(1, 1);
                } else {
                    ToastUtil.showShortToast("您还未连接手环，请连接后重试");
                }
                break;
            case R.id.ll_home_moving:   //活动
                if (BusinessManager.isEquipmentConnect(mContext)) {
                    iMainActivity.setModelJump(1, 0);
                } else {
                    ToastUtil.showShortToast("您还未连接手环，请连接后重试");
                }
                break;
            case R.id.ll_home_heart_rate:   //心率
                if (BusinessManager.isEquipmentConnect(mContext)) {
                    iMainActivity.setModelJump(1, 2);
                } else {
                    ToastUtil.showShortToast("您还未连接手环，请连接后重试");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setBannerData(List<BannerBean> bannerBeanList) {
        // A banner click opens the item's jump URL and title in WebViewActivity, with null for the
        // name and icon slots, but only while a network is connected. Otherwise a toast is shown.
        bv_latest_information.setItems(bannerBeanList, getChildFragmentManager(), new BannerView.OnItemClickListener() {
            @Override
            public void onItemClick(BannerBean bannerBean) {
                if (NetworkReceiver.isNetworkConnected(context)) {
                    WebViewActivity.start(context, bannerBean.getJumpUrl(), null, null, bannerBean.getTitle());
                } else {
                    ToastUtil.showShortToast("网络已断开，请连接后重试");
                }
            }

            @Override
            public void onLoadImage(ImageView imageView, String url) {
                Glide.with(context)
                        .load(url)
                        .into(imageView);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is created in initBasic, so this check skips the refresh if onResume comes
        // first. On every later resume, HomeFragmentPresenter.getHomeEquipment re-requests bind,
        // unread, step-target and health data for a logged-in user.
        if (homeFragmentPresenter != null) {
            homeFragmentPresenter.getHomeEquipment();
        }
    }

    @Override
    protected void onFragmentVisible() {
        // Only the header is redrawn when the fragment becomes visible, not the network data. The
        // presenter check again skips this before initBasic has run.
        super.onFragmentVisible();
        if (homeFragmentPresenter != null) {
            setHeadView();
        }
    }


    public void setiMainActivity(MainInterface.IMainActivity iMainActivity) {
        this.iMainActivity = iMainActivity;
    }

    /**
     * 根据登录和绑定状态刷新头部、标题栏和健康数据
     */
    @Override
    public void setHeadView() {
        // The three visibilities hinge on whether a bind id is stored. An empty id shows only the
        // unbound block; any non-empty id hides it and shows the bound block and connection badge.
        ll_home_unbound.setVisibility(TextUtils.isEmpty(SharedPreferencesUtil.getEquipmentBindId()) ? View.VISIBLE : View.GONE);
        ll_home_bind.setVisibility(TextUtils.isEmpty(SharedPreferencesUtil.getEquipmentBindId()) ? View.GONE : View.VISIBLE);
        ll_home_equipment_status.setVisibility(TextUtils.isEmpty(SharedPreferencesUtil.getEquipmentBindId()) ? View.GONE : View.VISIBLE);
        // The avatar falls back to avatar_default when the stored URL cannot be loaded, and is
        // cropped to a circle.
        Glide.with(this).load(SharedPreferencesUtil.getUserAvatar())
                .error(R.drawable.avatar_default)
                .transform(new GlideCircleTransform(context))
                .into(iv_home_user_head);
        Log.d("Magic", "loginStatus=" + SharedPreferencesUtil.getUserLoginStatus());
        // There are three header styles. Logged in with a bound device gives a white title over
        // the home_bg image plus the connection badge. Logged in without a device gives a black
        // title on white, showing the nickname or 未设置 when it is empty. Logged out gives a black
        // 未登录 title on white.
        if (SharedPreferencesUtil.getUserLoginStatus()) {
            if (!TextUtils.isEmpty(SharedPreferencesUtil.getEquipmentBindId())) {
                setOrdinaryTitle(TextUtils.isEmpty(SharedPreferencesUtil.getUserNickname()) ? "未设置" : SharedPreferencesUtil.getUserNickname(), R.color.white, -1);
                // Connection state is queried from BusinessManager each time rather than stored,
                // so the badge reflects the moment of the last setHeadView call.
                tv_home_equipment_status.setText(BusinessManager.isEquipmentConnect(mContext) ? "已连接" : "未连接");
                iv_home_equipment_status.setImageResource(BusinessManager.isEquipmentConnect(mContext) ? R.drawable.bluetooth_connect : R.drawable.bluetooth_unconnected);
                if (iMainActivity != null) {
                    iMainActivity.setDarkStatus(false);
                }
                fillStatusBar(R.drawable.home_bg, 0);
            } else {
                setOrdinaryTitle(TextUtils.isEmpty(SharedPreferencesUtil.getUserNickname()) ? "未设置" : SharedPreferencesUtil.getUserNickname(), R.color.black, R.color.white);
                if (iMainActivity != null) {
                    iMainActivity.setDarkStatus(true);
                }
                fillStatusBar(R.color.white, 1);
            }
        } else {
            if (iMainActivity != null) {
                iMainActivity.setDarkStatus(true);
            }
            setOrdinaryTitle("未登录", R.color.black, R.color.white);
            fillStatusBar(R.color.white, 1);
        }
        //余额
        tv_home_bind_amount.setText(TextUtils.isEmpty(SharedPreferencesUtil.getEquipmentBalance()) ? "--.--" : SharedPreferencesUtil.getEquipmentBalance());
        //步数
        tv_home_bind_steps.setText(TextUtils.isEmpty(SharedPreferencesUtil.getHealthCurrentSteps()) ? "--" : SharedPreferencesUtil.getHealthCurrentSteps());
        // Each figure falls back to dashes when its stored string is empty; the balance uses --.--
        // instead. Sleep is a single stored string that DateUtil splits into separate hour and
        // minute texts, and both show -- when it is empty.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getHealthCurrentSleep())) {
            //睡眠
            tv_home_bind_hour.setText(DateUtil.getHour(SharedPreferencesUtil.getHealthCurrentSleep()));
            tv_home_bind_minute.setText(DateUtil.getMinute(SharedPreferencesUtil.getHealthCurrentSleep()));
        } else {
            tv_home_bind_hour.setText("--");
            tv_home_bind_minute.setText("--");
        }
        //心率
        tv_home_bind_heart_rate.setText(TextUtils.isEmpty(SharedPreferencesUtil.getHealthCurrentHeartRate()) ? "--" : SharedPreferencesUtil.getHealthCurrentHeartRate());
    }

    @Override
    public void setRefreshFinish() {
        // The presenter calls this after both the travel-guide and the banner results, so
        // whichever arrives first stops the spinner.
        srl_home_fragment.setRefreshing(false);
    }

    @Override
    public void setHeadRedIsShow(boolean isRedShow) {
        iv_home_avater_red.setVisibility(isRedShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void rechargeAuthorizationResult() {
        // Reached only after both real-name checks pass. An empty stored recharge account number
        // opens RechargeAuthorizationActivity; otherwise RechargeSelectActivity opens.
        if (TextUtils.isEmpty(SharedPreferencesUtil.getRechargeZhiHuiAccountNumber())) {
            RechargeAuthorizationActivity.start(context);
        } else {
            RechargeSelectActivity.start(context);
        }
    }

    public void onBleConnected() {
        // Same path as tapping the status badge, but without the Bluetooth check.
        homeFragmentPresenter.connectEquipment();
    }
}
