/*
 * Shows two notification switches: the phone-lost (disconnect) alert and the sports-goal alert.
 * The phone-lost switch always starts from its stored state. The sports row and its goal tip are
 * shown only when the stored device model equals BusinessConstant.PAPA_BS. Each tap sets the
 * switch image and then sends all eight switch states to BusinessManager.setSwitchState. The
 * tapped switch's value goes in its own slot (fourth for disconnect, seventh for sport), and
 * stored values fill the rest.
 */
package com.norrerix.travel.ui.equipment.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrerix.business.BusinessConstant;
import com.norrerix.business.BusinessManager;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseActivity;
import com.garroto.customview.button.SelectButtonView;

/**
 * 通知管理
 */
public class NotificationManagementActivity extends BaseActivity {

    /**
     * Phone-lost switch, tied to the disconnect slot of setSwitchState.
     */
    private SelectButtonView sbv_notification_phone_lost;
    /**
     * Sports-goal switch, tied to the sport slot; initBasic may hide its row.
     */
    private SelectButtonView sbv_notification_sports_standard;
    private LinearLayout ll_notification_management_reminding;
    private TextView tv_notification_management_tips;

    @Override
    public void initViews() {
        setContentView(R.layout.notification_management_activity);
        setOrdinaryTitle("通知管理", R.color.text_color_one);
        setOrdinaryBack(true, R.drawable.navigation_black_back);
        sbv_notification_phone_lost = (SelectButtonView) findViewById(R.id.sbv_notification_phone_lost);
        sbv_notification_sports_standard = (SelectButtonView) findViewById(R.id.sbv_notification_sports_standard);
        ll_notification_management_reminding = (LinearLayout) findViewById(R.id.ll_notification_management_reminding);
        tv_notification_management_tips = (TextView) findViewById(R.id.tv_notification_management_tips);
    }

    @Override
    public void initBasic() {
        // The phone-lost image always follows the saved disconnect state, whatever the model.
        boolean isOpen = SharedPreferencesUtil.getEquipmentDisconnectSwitchState();
        sbv_notification_phone_lost.setSelectImage(isOpen);

        // The model check decides whether the sports-goal row and tip appear. For other models the
        // sports switch image is not initialized here.
        if (BusinessConstant.PAPA_BS.equals(SharedPreferencesUtil.getEquipmentModel())) {
            boolean isOpenStep = SharedPreferencesUtil.getEquipmentSportSwitchState();
            sbv_notification_sports_standard.setSelectImage(isOpenStep);
            ll_notification_management_reminding.setVisibility(View.VISIBLE);
            // The tip shows the stored daily step goal; a goal of 8000 gives
            // "您设置的运动目标为：每天运动8000步".
            tv_notification_management_tips.setText("您设置的运动目标为：每天运动" + SharedPreferencesUtil.getUserStep() + "步");
            tv_notification_management_tips.setVisibility(View.VISIBLE);
        } else {
            // Hides the row and the tip together, so no goal text shows for other models.
            ll_notification_management_reminding.setVisibility(View.GONE);
            tv_notification_management_tips.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        // Each on/off listener updates the image first and then reads isOpened() for the value to
        // send.
        sbv_notification_phone_lost.setSelectListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sbv_notification_phone_lost.setSelectImage(true);

                // The fourth argument is the disconnect state from this button. Call, SMS, notify,
                // raise, low-money, sport and sedentary come from storage.
                BusinessManager.setSwitchState(mContext, SharedPreferencesUtil.getEquipmentCallSwitchState(), SharedPreferencesUtil.getEquipmentSmsSwitchState(), SharedPreferencesUtil.getEquipmentNotifySwitchState(),
                        sbv_notification_phone_lost.isOpened(), SharedPreferencesUtil.getEquipmentRaiseSwitchState(),
                        SharedPreferencesUtil.getEquipmentLowMoneySwitchState(), SharedPreferencesUtil.getEquipmentSportSwitchState(), SharedPreferencesUtil.getEquipmentSedentarySwitchState());
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sbv_notification_phone_lost.setSelectImage(false);

                // The off branch uses the same layout, with only the fourth slot taken from the
                // button.
                BusinessManager.setSwitchState(mContext, SharedPreferencesUtil.getEquipmentCallSwitchState(), SharedPreferencesUtil.getEquipmentSmsSwitchState(), SharedPreferencesUtil.getEquipmentNotifySwitchState(),
                        sbv_notification_phone_lost.isOpened(), SharedPreferencesUtil.getEquipmentRaiseSwitchState(),
                        SharedPreferencesUtil.getEquipmentLowMoneySwitchState(), SharedPreferencesUtil.getEquipmentSportSwitchState(), SharedPreferencesUtil.getEquipmentSedentarySwitchState());
            }
        });

        // These listeners are attached whatever the model, even when initBasic has hidden the row.
        sbv_notification_sports_standard.setSelectListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sbv_notification_sports_standard.setSelectImage(true);

                // The seventh argument is the sport state from this button; the other seven slots
                // use stored values.
                BusinessManager.setSwitchState(mContext, SharedPreferencesUtil.getEquipmentCallSwitchState(), SharedPreferencesUtil.getEquipmentSmsSwitchState(), SharedPreferencesUtil.getEquipmentNotifySwitchState(),
                        SharedPreferencesUtil.getEquipmentDisconnectSwitchState(), SharedPreferencesUtil.getEquipmentRaiseSwitchState(),
                        SharedPreferencesUtil.getEquipmentLowMoneySwitchState(), sbv_notification_sports_standard.isOpened(), SharedPreferencesUtil.getEquipmentSedentarySwitchState());
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sbv_notification_sports_standard.setSelectImage(false);

                // The off branch mirrors the on branch, changing only the image state before
                // isOpened() is read.
                BusinessManager.setSwitchState(mContext, SharedPreferencesUtil.getEquipmentCallSwitchState(), SharedPreferencesUtil.getEquipmentSmsSwitchState(), SharedPreferencesUtil.getEquipmentNotifySwitchState(),
                        SharedPreferencesUtil.getEquipmentDisconnectSwitchState(), SharedPreferencesUtil.getEquipmentRaiseSwitchState(),
                        SharedPreferencesUtil.getEquipmentLowMoneySwitchState(), sbv_notification_sports_standard.isOpened(), SharedPreferencesUtil.getEquipmentSedentarySwitchState());
            }
        });
    }

    @Override
    public void onClick(View view) {
    }
}
