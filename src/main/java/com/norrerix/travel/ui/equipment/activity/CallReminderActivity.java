/*
 * Shows the incoming-call reminder switch. The switch starts from the stored call switch state,
 * and contact permission is requested when the views are built. Each tap updates the switch image
 * and then sends all eight switch states to BusinessManager.setSwitchState. This screen's switch
 * fills the first slot, and the other seven come from SharedPreferencesUtil.
 */
package com.norrerix.travel.ui.equipment.activity;

import android.view.View;

import com.norrerix.business.BusinessManager;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseActivity;
import com.norrerix.travel.util.PermissionUtil;
import com.garroto.customview.button.SelectButtonView;

/**
 * 来电提醒
 */
public class CallReminderActivity extends BaseActivity {

    private SelectButtonView sbv_call_reminder;

    @Override
    public void initViews() {
        setContentView(R.layout.call_reminder_activity);
        setOrdinaryTitle("来电提醒", R.color.text_color_one);
        setOrdinaryBack(true, R.drawable.navigation_black_back);

        sbv_call_reminder = (SelectButtonView) findViewById(R.id.sbv_call_reminder);

        // The starting on/off image matches the saved call-reminder state.
        boolean isOpen = SharedPreferencesUtil.getEquipmentCallSwitchState();
        sbv_call_reminder.setSelectImage(isOpen);

        // Asks for contact permission with request code 1025 while the screen is being built.
        PermissionUtil.requestContactPermission(this, 1025);
    }

    @Override
    public void initBasic() {
    }

    @Override
    public void initListener() {
        // The first listener sets the image to on and the second sets it to off. Both read
        // isOpened() only after setSelectImage, so the value sent is the one the button holds
        // after the image change.
        sbv_call_reminder.setSelectListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sbv_call_reminder.setSelectImage(true);

                // The argument order is call, SMS, notify, disconnect, raise, low-money, sport,
                // sedentary. Only the first value comes from the button; the rest repeat what
                // SharedPreferencesUtil has stored.
                BusinessManager.setSwitchState(mContext, sbv_call_reminder.isOpened(), SharedPreferencesUtil.getEquipmentSmsSwitchState(), SharedPreferencesUtil.getEquipmentNotifySwitchState(),
                        SharedPreferencesUtil.getEquipmentDisconnectSwitchState(), SharedPreferencesUtil.getEquipmentRaiseSwitchState(),
                        SharedPreferencesUtil.getEquipmentLowMoneySwitchState(), SharedPreferencesUtil.getEquipmentSportSwitchState(), SharedPreferencesUtil.getEquipmentSedentarySwitchState());
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sbv_call_reminder.setSelectImage(false);

                // Same call as the "on" branch, so switching off sends the same eight-slot layout
                // with the call slot read back from the button.
                BusinessManager.setSwitchState(mContext, sbv_call_reminder.isOpened(), SharedPreferencesUtil.getEquipmentSmsSwitchState(), SharedPreferencesUtil.getEquipmentNotifySwitchState(),
                        SharedPreferencesUtil.getEquipmentDisconnectSwitchState(), SharedPreferencesUtil.getEquipmentRaiseSwitchState(),
                        SharedPreferencesUtil.getEquipmentLowMoneySwitchState(), SharedPreferencesUtil.getEquipmentSportSwitchState(), SharedPreferencesUtil.getEquipmentSedentarySwitchState());

            }
        });
    }

    @Override
    public void onClick(View view) {

    }
}
