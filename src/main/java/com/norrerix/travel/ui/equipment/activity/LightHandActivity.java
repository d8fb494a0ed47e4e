/*
 * Shows the raise-to-light switch along with an animated hint image. The switch starts from the
 * stored raise switch state. Each tap updates its image and then sends all eight switch states to
 * BusinessManager.setSwitchState. This screen's value goes in the fifth slot, and the others come
 * from SharedPreferencesUtil.
 */
package com.norrerix.travel.ui.equipment.activity;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norrerix.business.BusinessManager;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseActivity;
import com.garroto.customview.button.SelectButtonView;

/**
 * 抬手点亮
 */
public class LightHandActivity extends BaseActivity {

    private SelectButtonView sbv_light_hand;
    private ImageView iv_light_hand_gif_tips;

    @Override
    public void initViews() {
        setContentView(R.layout.light_hand_activity);
        setOrdinaryTitle("抬手点亮", R.color.text_color_one);
        setOrdinaryBack(true, R.drawable.navigation_black_back);

        sbv_light_hand = (SelectButtonView) findViewById(R.id.sbv_light_hand);
        iv_light_hand_gif_tips = (ImageView) findViewById(R.id.iv_light_hand_gif_tips);

        // The starting image matches the saved raise-to-light state.
        boolean isOpen = SharedPreferencesUtil.getEquipmentRaiseSwitchState();
        sbv_light_hand.setSelectImage(isOpen);
    }

    @Override
    public void initBasic() {
        // Uses iv_light_hand_gif_tips, so initViews must already have bound the views. asGif makes
        // Glide decode the drawable as an animation, and fitCenter scales it to fit inside the
        // view. DiskCacheStrategy.SOURCE keeps the source data in the disk cache.
        Glide.with(this)
                .load(R.drawable.light_hand_tips)
                .asGif()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(iv_light_hand_gif_tips);
    }

    @Override
    public void initListener() {
        // The first listener sets the image on and the second sets it off. isOpened() is read
        // after the image update, so the value sent matches the new image.
        sbv_light_hand.setSelectListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sbv_light_hand.setSelectImage(true);

                // Slot five is raise-to-light and comes from the button. Call, SMS, notify,
                // disconnect, low-money, sport and sedentary all pass their stored values.
                BusinessManager.setSwitchState(mContext, SharedPreferencesUtil.getEquipmentCallSwitchState(), SharedPreferencesUtil.getEquipmentSmsSwitchState(), SharedPreferencesUtil.getEquipmentNotifySwitchState(),
                        SharedPreferencesUtil.getEquipmentDisconnectSwitchState(), sbv_light_hand.isOpened(),
                        SharedPreferencesUtil.getEquipmentLowMoneySwitchState(), SharedPreferencesUtil.getEquipmentSportSwitchState(), SharedPreferencesUtil.getEquipmentSedentarySwitchState());
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sbv_light_hand.setSelectImage(false);

                // The off branch keeps the same slot layout, so only the fifth argument depends on
                // the tap.
                BusinessManager.setSwitchState(mContext, SharedPreferencesUtil.getEquipmentCallSwitchState(), SharedPreferencesUtil.getEquipmentSmsSwitchState(), SharedPreferencesUtil.getEquipmentNotifySwitchState(),
                        SharedPreferencesUtil.getEquipmentDisconnectSwitchState(), sbv_light_hand.isOpened(),
                        SharedPreferencesUtil.getEquipmentLowMoneySwitchState(), SharedPreferencesUtil.getEquipmentSportSwitchState(), SharedPreferencesUtil.getEquipmentSedentarySwitchState());

            }
        });
    }

    @Override
    public void onClick(View view) {

    }
}
