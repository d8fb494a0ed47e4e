/*
 * Hosts the app's main screen: a three-page pager (home, health, equipment) switched by a radio
 * group, a left drawer of account shortcuts, a startup permission request and an update check. The
 * radio listener allows the health page only with a login, a bound device id and a live band
 * connection, and the equipment page only with a login, checking another button again when a test
 * fails. The fragments list is shared state: its order fixes the pager index used by
 * setCurrentItem and the casts in onActivityEvent. initBasic needs the views that initViews binds.
 * Permission handling keeps prompting, through the system dialog or app settings, while
 * permissions remain denied.
 */
package com.norrerix.travel.ui.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.norrerix.basicframe.event.MessageEvent;
import com.norrerix.basicframe.http.BaseResp;
import com.norrerix.basicframe.util.MobileUtil;
import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.BusinessManager;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.http.JsonCallback;
import com.norrerix.business.http.response.UpdateAppBean;
import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseActivity;
import com.norrerix.travel.base.BaseFragment;
import com.norrerix.travel.ui.equipment.fragment.EquipmentFragment;
import com.norrerix.travel.ui.health.fragment.HealthFragment;
import com.norrerix.travel.ui.home.HomeFragment;
import com.norrerix.travel.ui.login.LoginActivity;
import com.norrerix.travel.ui.message.activity.MessageCenterActivity;
import com.norrerix.travel.ui.user.CustomerServiceActivity;
import com.norrerix.travel.ui.user.MovingTargetActivity;
import com.norrerix.travel.ui.user.PersonalDataActivity;
import com.norrerix.travel.ui.user.SettingActivity;
import com.norrerix.travel.ui.wallet.activity.WalletActivity;
import com.norrerix.travel.util.JumpActivityUtil;
import com.norrerix.travel.util.PermissionUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.garroto.customview.glide.GlideCircleTransform;
import com.garroto.customview.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements MainInterface.IMainActivity {
    private ViewPager cvp_main;
    private RadioGroup rg_main;
    private RadioButton rb_main_home, rb_main_health, rb_main_equipment;
    /**
     * Filled once by initFragments in the order home, health, equipment; indices 0 to 2 are the
     * pager positions and are cast back by type in onActivityEvent, so reordering breaks both.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * The last tab whose page was actually shown; when the health or equipment tab is refused,
     * this id picks which button is checked again.
     */
    private int lastRadioButton = R.id.rb_main_home;
    private DrawerLayout drawer_layout;
    private TextView tv_user_center_name;
    private ImageView iv_home_user_head, iv_user_center_red_point;
    private LinearLayout ll_home_wallet, ll_home_moving_target, ll_home_customer_service, ll_home_message_center, ll_home_user_info_edit, ll_home_foot;

    /**
     * Public and static, so it can be read without an instance. It is set true in onStart and
     * onResume, and false in onPause.
     */
    public static boolean isCurrent = true;

    @Override
    public void initViews() {
        setContentView(R.layout.main_activity);
        setOrdinaryTitle("智能手环");
        cvp_main = (ViewPager) findViewById(R.id.cvp_main);
        rg_main = (RadioGroup) findViewById(R.id.rg_main);
        rb_main_home = (RadioButton) findViewById(R.id.rb_main_home);
        rb_main_health = (RadioButton) findViewById(R.id.rb_main_health);
        rb_main_equipment = (RadioButton) findViewById(R.id.rb_main_equipment);
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        tv_user_center_name = (TextView) findViewById(R.id.tv_user_center_name);
        iv_home_user_head = (ImageView) findViewById(R.id.iv_home_user_head);
        ll_home_wallet = (LinearLayout) findViewById(R.id.ll_home_wallet);
        ll_home_moving_target = (LinearLayout) findViewById(R.id.ll_home_moving_target);
        ll_home_customer_service = (LinearLayout) findViewById(R.id.ll_home_customer_service);
        ll_home_message_center = (LinearLayout) findViewById(R.id.ll_home_message_center);
        ll_home_foot = (LinearLayout) findViewById(R.id.ll_home_foot);
        ll_home_user_info_edit = (LinearLayout) findViewById(R.id.ll_home_user_info_edit);
        iv_user_center_red_point = (ImageView) findViewById(R.id.iv_user_center_red_point);
    }

    @Override
    public void initBasic() {
        initFragments();
        // With only three pages, a limit of 3 keeps every page's view alive, so switching tabs
        // does not rebuild them.
        cvp_main.setOffscreenPageLimit(3);
        getUpdateApp();
        // Request code 1024 must match the check in onRequestPermissionsResult, which either asks
        // again or sends the user to settings.
        PermissionUtil.requestPermission(this, 1024);
    }

    @Override
    public void initListener() {
        rg_main.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // checkedId is the newly checked button. Calling setChecked(true) on another
                // button inside this listener fires it again for that button, so a reverted
                // selection also runs that button's case and moves the pager back.
                switch (checkedId) {
                    case R.id.rb_main_home:
                        lastRadioButton = R.id.rb_main_home;
                        setDarkStatusIcon(false);
                        cvp_main.setCurrentItem(0);
                        break;
                    case R.id.rb_main_health:
                        setDarkStatusIcon(false);
                        // Health is tested in order: logged-in user, non-empty bound device id,
                        // connected band; a failed test shows its toast or the login screen, and
                        // the previous button is checked again.
                        if (SharedPreferencesUtil.getUserLoginStatus()) {
                            if (!TextUtils.isEmpty(SharedPreferencesUtil.getEquipmentBindId())) {
                                if (BusinessManager.isEquipmentConnect(mContext)) {
                                    lastRadioButton = R.id.rb_main_health;
                                    rb_main_health.setChecked(true);
                                    cvp_main.setCurrentItem(1);
                                } else {
                                    ToastUtil.showLongToast("您还未连接手环，请连接后重试");
                                    rb_main_health.setChecked(false);
                                    if (MainActivity.this.lastRadioButton == R.id.rb_main_home) {
                                        rb_main_home.setChecked(true);
                                    } else if (MainActivity.this.lastRadioButton == R.id.rb_main_equipment) {
                                        rb_main_equipment.setChecked(true);
                                    }
                                }
                            } else {
                                ToastUtil.showLongToast("您还未绑定任何设备，请先绑定设备");
                                rb_main_health.setChecked(false);
                                if (MainActivity.this.lastRadioButton == R.id.rb_main_home) {
                                    rb_main_home.setChecked(true);
                                } else if (MainActivity.this.lastRadioButton == R.id.rb_main_equipment) {
                                    rb_main_equipment.setChecked(true);
                                }
                            }
                        } else {
                            rb_main_health.setChecked(false);
                            if (MainActivity.this.lastRadioButton == R.id.rb_main_home) {
                                rb_main_home.setChecked(true);
                            } else if (MainActivity.this.lastRadioButton == R.id.rb_main_equipment) {
                                rb_main_equipment.setChecked(true);
                            }
                            // Login starts after the tab is reverted, so coming back from login
                            // leaves the previous page selected.
                            LoginActivity.start(MainActivity.this);
                        }
                        break;
                    case R.id.rb_main_equipment:
                        setDarkStatusIcon(false);
                        // Equipment needs only a login; the band need not be bound or connected.
                        if (SharedPreferencesUtil.getUserLoginStatus()) {
                            lastRadioButton = R.id.rb_main_equipment;
                            cvp_main.setCurrentItem(2);
                        } else {
                            if (MainActivity.this.lastRadioButton == R.id.rb_main_home) {
                                rb_main_home.setChecked(true);
                            } else if (MainActivity.this.lastRadioButton == R.id.rb_main_health) {
                                rb_main_home.setChecked(true);
                            }
                            LoginActivity.start(MainActivity.this);
                        }
                        break;
                }
            }
        });

        // All six drawer rows route to this activity's onClick, which dispatches on the view id.
        ll_home_user_info_edit.setOnClickListener(this);
        ll_home_wallet.setOnClickListener(this);
        ll_home_moving_target.setOnClickListener(this);
        ll_home_customer_service.setOnClickListener(this);
        ll_home_message_center.setOnClickListener(this);
        ll_home_foot.setOnClickListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        isCurrent = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isCurrent = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isCurrent = false;
    }

    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1024 is the code sent from initBasic; runtime permissions exist only from API 23 (M).
        if (requestCode == 1024 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean shouldShowRequsetPermission = true;
            // Walks results in step with permissions; for a denied entry, a false rationale means
            // the system will no longer show its prompt, so the loop stops and the settings dialog
            // is shown instead of asking again.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    shouldShowRequsetPermission = shouldShowRequestPermissionRationale(permissions[i]);
                    if (!shouldShowRequsetPermission) {
                        break;
                    }
                }
            }

            // True here means every denied permission can still be prompted, so the same request
            // is issued again.
            if (shouldShowRequsetPermission) {
                PermissionUtil.requestPermission(MainActivity.this, 1024);
            } else {
                showDialogTipUserGoToAppSettting();
            }
        }
    }

    /**
     * Holds the most recent settings dialog so onActivityResult can dismiss it; each call of
     * showDialogTipUserGoToAppSettting replaces the reference.
     */
    private AlertDialog dialog;

    //用户点击了拒绝且不在询问，And手机版本为23及其以上
    private void showDialogTipUserGoToAppSettting() {
        //用户已经拒绝不在提示我们申请的权限了，此时需要我们在跳到设置里面去
        dialog = new AlertDialog.Builder(this)
                .setTitle("权限不可用")
                .setMessage("请在-应用设置-权限，允许使用存储、位置、通讯录、电话等相关权限")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // setCancelable(false) blocks back presses and outside taps, so this
                        // button is the only way forward from the dialog.
                        goToAppSetting();
                    }
                }).setCancelable(false).show();
    }

    //跳转到设置里面
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package-scheme URI with this app's name points the details screen at this app.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Code 1023 routes the return to onActivityResult, which re-checks every permission in
        // PermissionUtil.PERMISSION_LIST directly.
        startActivityForResult(intent, 1023);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1023 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查权限
            boolean isAllgranted = true;
            // Stops at the first permission still missing; one missing entry is enough to show the
            // settings dialog again, so the user is sent back until all are granted.
            for (int i = 0; i < PermissionUtil.PERMISSION_LIST.length; i++) {
                if (ContextCompat.checkSelfPermission(this, PermissionUtil.PERMISSION_LIST[i])  //判断是否拒绝
                        != PackageManager.PERMISSION_GRANTED) {
                    isAllgranted = false;
                    break;
                }
            }
            if (!isAllgranted) {
                showDialogTipUserGoToAppSettting();
            } else {
                // The dialog may already be gone, since pressing an AlertDialog button dismisses
                // it; the check avoids dismissing one that is not showing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                Toast.makeText(this, "权限获取成功", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Targets other than wallet and moving target open at once; the drawer is closed first
            // so it is shut when the user comes back.
            case R.id.ll_home_user_info_edit://个人信息
                drawer_layout.closeDrawer(Gravity.LEFT);
                JumpActivityUtil.jumpActivity(this, PersonalDataActivity.class);
                break;
            case R.id.ll_home_wallet://钱包
                // Wallet and moving target need a connected band; otherwise the drawer stays open
                // and only a toast appears.
                if (BusinessManager.isEquipmentConnect(mContext)) {
                    drawer_layout.closeDrawer(Gravity.LEFT);
                    JumpActivityUtil.jumpActivity(this, WalletActivity.class);
                } else {
                    ToastUtil.showShortToast("您还未连接手环，请连接后重试");
                }
                break;
            case R.id.ll_home_moving_target://运动目标
                if (BusinessManager.isEquipmentConnect(mContext)) {
                    drawer_layout.closeDrawer(Gravity.LEFT);
                    JumpActivityUtil.jumpActivity(this, MovingTargetActivity.class);
                } else {
                    ToastUtil.showShortToast("您还未连接手环，请连接后重试");
                }

                break;
            case R.id.ll_home_customer_service://客服
                drawer_layout.closeDrawer(Gravity.LEFT);
                JumpActivityUtil.jumpActivity(this, CustomerServiceActivity.class);
                break;
            case R.id.ll_home_message_center://消息中心
                drawer_layout.closeDrawer(Gravity.LEFT);
                JumpActivityUtil.jumpActivity(this, MessageCenterActivity.class);
                break;
            case R.id.ll_home_foot://设置
                drawer_layout.closeDrawer(Gravity.LEFT);
                JumpActivityUtil.jumpActivity(this, SettingActivity.class);
                break;

        }
    }

    /**
     * Only HomeFragment gets this activity as its IMainActivity callback. The adapter keeps this
     * same list object, so the pager and onActivityEvent work on the same fragment instances.
     */
    private void initFragments() {
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.setiMainActivity(this);
        HealthFragment healthFragment = new HealthFragment();
        EquipmentFragment equipmentFragment = new EquipmentFragment();
        fragments.add(homeFragment);
        fragments.add(healthFragment);
        fragments.add(equipmentFragment);
        cvp_main.setAdapter(new CustomFragmentAdapter(getSupportFragmentManager(), fragments));
    }

    /**
     * Launcher with no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        context.startActivity(starter);
    }

    public void showUserData() {
        // The avatar URL comes from stored preferences; a failed load shows avatar_default, and
        // the image is cropped to a circle. An empty nickname shows a placeholder label instead.
        Glide.with(this).load(SharedPreferencesUtil.getUserAvatar()).error(R.drawable.avatar_default)
                .transform(new GlideCircleTransform(this))
                .into(iv_home_user_head);
        tv_user_center_name.setText(TextUtils.isEmpty(SharedPreferencesUtil.getUserNickname()) ? "未设置" : SharedPreferencesUtil.getUserNickname());
    }

    @Override
    public void openDrawer(int Gravity) {
        // Each opening also refreshes the avatar, nickname and red-point badge from stored
        // preferences, so edits made elsewhere show the next time the drawer opens.
        drawer_layout.openDrawer(Gravity);
        showUserData();
        iv_user_center_red_point.setVisibility(SharedPreferencesUtil.getUserRedPoint() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDarkStatus(boolean isDark) {
        setDarkStatusIcon(isDark);
    }

    /**
     * Written by setModelJump for other code to read; it keeps the last value until the next jump.
     */
    public static int jumpSecondModel;
    @Override
    public void setModelJump(int model,int secondModel) {
        // The pager moves first; for page 1 the health button is also checked, which fires the
        // radio listener and its login, binding and connection tests, possibly returning to the
        // previous tab. Other pages leave the checked button unchanged.
        jumpSecondModel = secondModel;
        cvp_main.setCurrentItem(model);
        if(model == 1){
            rb_main_health.setChecked(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Sends the whole task to the background instead of finishing, so this activity and its
        // pages survive a back press.
        moveTaskToBack(true);
    }

    public void getUpdateApp() {
        // Sends os "2" and the current version name to the upgrade endpoint; the server's answer
        // decides whether a dialog is shown.
        PostRequest<BaseResp<UpdateAppBean>> postRequest = OkGo.<BaseResp<UpdateAppBean>>post("https://203.0.113.10:22100/api/upgradeApp")
                .params("os", "2")
                .params("version", MobileUtil.getVersionName());

        postRequest.execute(new JsonCallback<BaseResp<UpdateAppBean>>() {

            @Override
            public void onSuccess(Response<BaseResp<UpdateAppBean>> response) {
                BaseResp<UpdateAppBean> baseResp = response.body();
                // A null body, a returnCode other than "0", or a null result ends the callback
                // silently, with no dialog or error shown.
                if (baseResp == null) {
                    return;
                }
                if (!"0".equals(baseResp.returnCode)) {
                    return;
                }
                final UpdateAppBean updateAppBean = baseResp.result;
                if (updateAppBean == null) {
                    return;
                }
                boolean isUpdate = updateAppBean.upgrade;
                // Only newRelease triggers the dialog; upgrade is passed through as isUpdate for
                // DialogUtil to use. The click handler opens downloadUrl with a view intent.
                if (updateAppBean.newRelease) {
                    DialogUtil.updateDialog(MainActivity.this, "检测到新版本", updateAppBean.description, isUpdate, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(updateAppBean.downloadUrl);
                            intent.setData(content_url);
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onActivityEvent(MessageEvent messageEvent) {
        super.onActivityEvent(messageEvent);
        // Codes 1 and 5001 refresh the home header and the equipment binding display; 5000 runs
        // the home page's onBleConnected instead of setHeadView and refreshes the binding display
        // too. The casts assume the list order from initFragments.
        switch (messageEvent.getCode()) {
            case 1:
            case 5001:
                ((HomeFragment) fragments.get(0)).setHeadView();
                ((EquipmentFragment) fragments.get(2)).setBindShow();
                break;
            case 5000:
                ((HomeFragment) fragments.get(0)).onBleConnected();
                ((EquipmentFragment) fragments.get(2)).setBindShow();
                break;
        }
    }
}
