/*
 * Builds the wristband status screen from values in SharedPreferencesUtil and BusinessManager: one
 * of three panels (no device bound, bound and connected, bound but not connected), battery level,
 * device name and picture, switch states, alarm count and travel mode. setBindShow does this work
 * and runs at setup, on resume and whenever the fragment becomes visible, so the screen picks up
 * values that other screens save, such as the travel mode name written by the trip mode list. A
 * white mask is shown unless the connected panel is, and most feature taps return early while it
 * is visible. Connecting, unbinding and the firmware request go through EquipmentPresenter.
 */
package com.norrerix.travel.ui.equipment.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsadex.ble.bean.ble.BleAlarmBean;
import com.melsadex.ble.helper.BleHelper;
import com.norrerix.basicframe.receiver.BluetoothReceiver;
import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.BusinessConstant;
import com.norrerix.business.BusinessManager;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.ble.OnBleResponseListener;
import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseFragment;
import com.norrerix.travel.ui.equipment.activity.AlarmClockActivity;
import com.norrerix.travel.ui.equipment.activity.CallReminderActivity;
import com.norrerix.travel.ui.equipment.activity.LightHandActivity;
import com.norrerix.travel.ui.equipment.activity.NotificationManagementActivity;
import com.norrerix.travel.ui.equipment.activity.SelectEquipmentActivity;
import com.norrerix.travel.ui.equipment.activity.TripModelActivity;
import com.norrerix.travel.ui.equipment.interfaces.EquipmentBaseInterface;
import com.norrerix.travel.ui.equipment.presenter.EquipmentPresenter;
import com.norrerix.travel.util.JumpActivityUtil;
import com.garroto.customview.util.DialogUtil;

import java.util.List;

public class EquipmentFragment extends BaseFragment implements EquipmentBaseInterface.IEquipmentFragment {

    private LinearLayout ll_equipment_unbind;
    private LinearLayout ll_equipment_bind_connect;
    private LinearLayout ll_equipment_bind_unconnected;
    /**
     * Visible exactly when the bound-and-connected panel is hidden; onClick treats its visibility
     * as the gate for the feature rows and the device picture.
     */
    private LinearLayout ll_base_mask_white;

    private LinearLayout ll_Intelligent_alarm_clock;
    private LinearLayout ll_call_reminder;
    private LinearLayout ll_notification_management;
    private LinearLayout ll_light_hand;
    private LinearLayout ll_trip_mode;
    private LinearLayout ll_firmware_update;
    private LinearLayout ll_equipment_add;

    private TextView tv_equipment_residual_electricity;
    private TextView tv_equipment_unconnected_unbinding;
    private TextView tv_equipment_connect_unbinding;
    private TextView tv_equipment_bind_click_connect;
    private TextView tv_equipment_residual_electricity_icon;
    private TextView tv_equipment_firmware_update;
    private TextView tv_equipment_call_reminder;
    private TextView tv_equipment_light_hand;
    private TextView tv_equipment_alarm;
    private TextView tv_equipment_travel_mode;
    private TextView tv_equipment_name;
    private TextView tv_equipment_bind_name;
    private TextView tv_equipment_exercise_standard;
    private ImageView iv_equipment_pictures;
    private ImageView iv_equipment_bind_pictures;

    private Context context;
    /**
     * Created only in initBasic; onResume and onFragmentVisible take a null value to mean that
     * setup has not run yet.
     */
    private EquipmentPresenter equipmentPresenter;

    @Override
    protected int setContentView() {
        return R.layout.equipment_fragment;
    }

    @Override
    public void initViews(View view) {
        fillStatusBar(R.color.equipment_head_bg, 1);
        ll_equipment_unbind = view.findViewById(R.id.ll_equipment_unbind);
        ll_equipment_bind_connect = view.findViewById(R.id.ll_equipment_bind_connect);
        ll_equipment_bind_unconnected = view.findViewById(R.id.ll_equipment_bind_unconnected);
        ll_base_mask_white = view.findViewById(R.id.ll_base_mask_white);
        ll_Intelligent_alarm_clock = view.findViewById(R.id.ll_Intelligent_alarm_clock);
        ll_call_reminder = view.findViewById(R.id.ll_call_reminder);
        ll_notification_management = view.findViewById(R.id.ll_notification_management);
        ll_light_hand = view.findViewById(R.id.ll_light_hand);
        ll_trip_mode = view.findViewById(R.id.ll_trip_mode);
        ll_firmware_update = view.findViewById(R.id.ll_firmware_update);
        ll_equipment_add = view.findViewById(R.id.ll_equipment_add);
        tv_equipment_residual_electricity = view.findViewById(R.id.tv_equipment_residual_electricity);
        tv_equipment_unconnected_unbinding = view.findViewById(R.id.tv_equipment_unconnected_unbinding);
        tv_equipment_connect_unbinding = view.findViewById(R.id.tv_equipment_connect_unbinding);
        tv_equipment_bind_click_connect = view.findViewById(R.id.tv_equipment_bind_click_connect);
        tv_equipment_residual_electricity_icon = view.findViewById(R.id.tv_equipment_residual_electricity_icon);
        tv_equipment_firmware_update = view.findViewById(R.id.tv_equipment_firmware_update);
        tv_equipment_call_reminder = view.findViewById(R.id.tv_equipment_call_reminder);
        tv_equipment_light_hand = view.findViewById(R.id.tv_equipment_light_hand);
        tv_equipment_alarm = view.findViewById(R.id.tv_equipment_alarm);
        tv_equipment_travel_mode = view.findViewById(R.id.tv_equipment_travel_mode);
        tv_equipment_name = view.findViewById(R.id.tv_equipment_name);
        tv_equipment_bind_name = view.findViewById(R.id.tv_equipment_bind_name);
        tv_equipment_exercise_standard = view.findViewById(R.id.tv_equipment_exercise_standard);
        iv_equipment_pictures = view.findViewById(R.id.iv_equipment_pictures);
        iv_equipment_bind_pictures = view.findViewById(R.id.iv_equipment_bind_pictures);
    }

    @Override
    public void initBasic(View parentView) {
        // setBindShow below reads the views found in initViews, so initViews has to have run
        // before this method.
        context = getContext();
        equipmentPresenter = new EquipmentPresenter(context, getIBaseView());
        equipmentPresenter.init(this);
        setBindShow();
    }

    @Override
    public void initListener(View view) {
        iv_equipment_pictures.setOnClickListener(this);
        ll_Intelligent_alarm_clock.setOnClickListener(this);
        ll_call_reminder.setOnClickListener(this);
        ll_notification_management.setOnClickListener(this);
        ll_light_hand.setOnClickListener(this);
        ll_trip_mode.setOnClickListener(this);
        ll_firmware_update.setOnClickListener(this);
        ll_equipment_add.setOnClickListener(this);
        tv_equipment_unconnected_unbinding.setOnClickListener(this);
        tv_equipment_connect_unbinding.setOnClickListener(this);
        tv_equipment_bind_click_connect.setOnClickListener(this);
    }

    @Override
    public void showViewLoading(String msg) {

    }

    @Override
    public void dismissViewLoading() {

    }

    /**
     * Each branch either returns early, opens another screen, shows a short toast or calls the
     * presenter.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_equipment_pictures:
                // Returns without action while the mask shows, that is, whenever no bound device
                // is connected; every feature row below starts with the same check.
                if (ll_base_mask_white.getVisibility() == View.VISIBLE) {
                    return;
                }
                // Opening device selection needs Bluetooth on; otherwise only a toast appears.
                if (BluetoothReceiver.isBlueToothOpen()) {
                    SelectEquipmentActivity.start(context);
                } else {
                    ToastUtil.showShortToast("蓝牙未开启");
                }
                break;
            case R.id.ll_Intelligent_alarm_clock:
                if (ll_base_mask_white.getVisibility() == View.VISIBLE) {
                    return;
                }
                JumpActivityUtil.jumpActivity(context, AlarmClockActivity.class);
                break;
            case R.id.ll_call_reminder:
                if (ll_base_mask_white.getVisibility() == View.VISIBLE) {
                    return;
                }
                JumpActivityUtil.jumpActivity(context, CallReminderActivity.class);
                break;
            case R.id.ll_notification_management:
                if (ll_base_mask_white.getVisibility() == View.VISIBLE) {
                    return;
                }
                JumpActivityUtil.jumpActivity(context, NotificationManagementActivity.class);
                break;
            case R.id.ll_light_hand:
                if (ll_base_mask_white.getVisibility() == View.VISIBLE) {
                    return;
                }
                JumpActivityUtil.jumpActivity(context, LightHandActivity.class);
                break;
            case R.id.ll_trip_mode:
                if (ll_base_mask_white.getVisibility() == View.VISIBLE) {
                    return;
                }
                // The two model checks are opposites: trip mode opens for every model except
                // PAPA_BS, while the firmware request runs only for PAPA_BS; the other case in
                // each shows a toast.
                if (BusinessConstant.PAPA_BS.equals(SharedPreferencesUtil.getEquipmentModel())) {
                    ToastUtil.showShortToast("该模块暂未开放");
                } else {
                    JumpActivityUtil.jumpActivity(context, TripModelActivity.class);
                }
                break;
            case R.id.ll_firmware_update:
                if (ll_base_mask_white.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (BusinessConstant.PAPA_BS.equals(SharedPreferencesUtil.getEquipmentModel())) {
                    equipmentPresenter.requestFirmware();
                } else {
                    ToastUtil.showShortToast("该模块暂未开放");
                }
                break;
            // Unlike the feature rows, adding a device skips the mask check and only needs
            // Bluetooth on.
            case R.id.ll_equipment_add:
                if (BluetoothReceiver.isBlueToothOpen()) {
                    SelectEquipmentActivity.start(context);
                } else {
                    ToastUtil.showShortToast("蓝牙未开启");
                }
                break;
            case R.id.tv_equipment_unconnected_unbinding:
            case R.id.tv_equipment_connect_unbinding:
                // Both unbind links share one confirmation dialog; unBinding runs only when the
                // dialog's listener fires.
                DialogUtil.showUnbindDialog(context, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        equipmentPresenter.unBinding();
                    }
                });
                break;
            case R.id.tv_equipment_bind_click_connect:
                // With Bluetooth off, only a toast appears and the presenter is not called.
                if (BluetoothReceiver.isBlueToothOpen()) {
                    equipmentPresenter.connectEquipment();
                } else {
                    ToastUtil.showShortToast("蓝牙未开启");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the refresh when the fragment resumes before initBasic has created the presenter.
        if (equipmentPresenter != null) {
            setBindShow();
        }
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // The same setup guard applies when visibility changes.
        if (equipmentPresenter != null) {
            setBindShow();
        }
    }

    @Override
    public void setBindShow() {

        // The exercise standard label appears only for the PAPA_BS model.
        tv_equipment_exercise_standard.setVisibility(BusinessConstant.PAPA_BS.equals(SharedPreferencesUtil.getEquipmentModel()) ? View.VISIBLE : View.GONE);
        // These three lines make exactly one panel visible: no bind id shows the unbound panel, a
        // bind id with a connected device shows the connected panel, and a bind id without a
        // connection shows the unconnected panel.
        ll_equipment_unbind.setVisibility(TextUtils.isEmpty(SharedPreferencesUtil.getEquipmentBindId()) ? View.VISIBLE : View.GONE);
        ll_equipment_bind_connect.setVisibility((TextUtils.isEmpty(SharedPreferencesUtil.getEquipmentBindId()) || !BusinessManager.isEquipmentConnect(mContext)) ? View.GONE : View.VISIBLE);
        ll_equipment_bind_unconnected.setVisibility((TextUtils.isEmpty(SharedPreferencesUtil.getEquipmentBindId()) || BusinessManager.isEquipmentConnect(mContext)) ? View.GONE : View.VISIBLE);
        // Derived from the panel just set, so the mask hides only in the bound-and-connected case.
        ll_base_mask_white.setVisibility(ll_equipment_bind_connect.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        // Battery text and icon update only while the connected panel shows; otherwise they keep
        // their earlier values.
        if (ll_equipment_bind_connect.getVisibility() == View.VISIBLE) {
            // A stored power of 60 is shown as "60%".
            tv_equipment_residual_electricity.setText(String.valueOf(SharedPreferencesUtil.getEquipmentPower() + "%"));
            int drawableId = 0;
            // Each range includes its upper end: 60 falls in (50, 75] and picks battery_75, 25
            // picks battery_25, and any value of 20 or less, or above 100, falls through to
            // battery_20.
            if (SharedPreferencesUtil.getEquipmentPower() > 75 && SharedPreferencesUtil.getEquipmentPower() <= 100) {
                drawableId = R.drawable.battery_100;
            } else if (SharedPreferencesUtil.getEquipmentPower() > 50 && SharedPreferencesUtil.getEquipmentPower() <= 75) {
                drawableId = R.drawable.battery_75;
            } else if (SharedPreferencesUtil.getEquipmentPower() > 25 && SharedPreferencesUtil.getEquipmentPower() <= 50) {
                drawableId = R.drawable.battery_50;
            } else if (SharedPreferencesUtil.getEquipmentPower() > 20 && SharedPreferencesUtil.getEquipmentPower() <= 25) {
                drawableId = R.drawable.battery_25;
            } else {
                drawableId = R.drawable.battery_20;
            }
            Drawable drawable = ContextCompat.getDrawable(context, drawableId);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; with unset bounds it would draw at zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_equipment_residual_electricity_icon.setCompoundDrawables(drawable, null, null, null);
        }

        // The unbound and bound panels follow the same rule for name and picture: PAPA_BS gets the
        // second-generation text and image, and every other model gets the first.
        tv_equipment_name.setText(BusinessConstant.PAPA_BS.equals(SharedPreferencesUtil.getEquipmentModel()) ? "PAPA手环二代" : "PAPA手环");
        iv_equipment_pictures.setImageResource(BusinessConstant.PAPA_BS.equals(SharedPreferencesUtil.getEquipmentModel()) ? R.drawable.equipment_second_generation : R.drawable.equipment_first_generation);
        tv_equipment_bind_name.setText(BusinessConstant.PAPA_BS.equals(SharedPreferencesUtil.getEquipmentModel()) ? "PAPA手环二代" : "PAPA手环");
        iv_equipment_bind_pictures.setImageResource(BusinessConstant.PAPA_BS.equals(SharedPreferencesUtil.getEquipmentModel()) ? R.drawable.equipment_second_generation : R.drawable.equipment_first_generation);
        // Switch labels come from the stored states, not from a query to the device.
        tv_equipment_call_reminder.setText(SharedPreferencesUtil.getEquipmentCallSwitchState() ? "已开启" : "未开启");
        tv_equipment_light_hand.setText(SharedPreferencesUtil.getEquipmentRaiseSwitchState() ? "已开启" : "未开启");
        // The alarm list is fetched from the device only while it is connected, and the result
        // arrives in a callback; when it is not connected, the alarm label keeps its previous
        // text.
        if (BusinessManager.isEquipmentConnect(mContext)) {
            BleHelper.getInstance(mContext).getAlarmList(new OnBleResponseListener<List<BleAlarmBean>>(mContext) {
                @Override
                protected void onSuccess(List<BleAlarmBean> bleAlarmBeans) {
                    // Counts alarms whose repeat value is anything other than "0000000", with a
                    // null list counting as 0; for example, repeats "0000000", "1111100" and
                    // "0000001" give 2.
                    int alarmCycleEffectivCount = 0;
                    if (bleAlarmBeans != null) {
                        for (int i = 0; i < bleAlarmBeans.size(); i++) {
                            if (!"0000000".equals(bleAlarmBeans.get(i).repeat)) {
                                alarmCycleEffectivCount++;
                            }
                        }
                    }
                    // The count is saved before the label is set, so preferences hold the count
                    // from the most recent fetch.
                    SharedPreferencesUtil.saveEquipmentAlarmSize(alarmCycleEffectivCount);
                    tv_equipment_alarm.setText(alarmCycleEffectivCount + "个闹钟");
                }
            });
        }

        // The travel mode label changes only when a saved name exists; without one, it keeps its
        // previous text.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getEquipmentNfcParamName())) {
            tv_equipment_travel_mode.setText(SharedPreferencesUtil.getEquipmentNfcParamName());
        }
        // This label is set unconditionally; the method performs no firmware check.
        tv_equipment_firmware_update.setText("已是最新版本");
    }
}
