/*
 * A full-screen popup lets the user pick which health data to share: motion, sleep, heart rate or
 * any mix. The three toggle buttons record their state in string fields. The share icon reads
 * those fields, builds a share-type segment and two page URLs from the user id, the bound device
 * id and today's date, then opens the preview URL in a web view. The heart-rate option is hidden
 * unless the saved equipment model matches one constant. The popup must be created before
 * showAtBottom, because the constructor inflates and wires the views that showAtBottom and onClick
 * use.
 */
package com.norrerix.travel.ui.health.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.norrerix.basicframe.util.DateUtil;
import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.BusinessConstant;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.travel.R;
import com.norrerix.travel.ui.webview.ShareWebViewActivity;
import com.garroto.customview.button.SelectButtonView;

/**
 * Handles clicks from the close icon, the share icon and the three select buttons in one switch,
 * and handles the back key through onKey.
 */
public class ShareHealthPopupWindow extends PopupWindow implements View.OnClickListener,View.OnKeyListener {

    private View rootView;
    private Context context;

    private ImageView iv_share_health_close;
    private ImageView iv_share_health;
    private SelectButtonView sbv_share_health_motion;
    private SelectButtonView sbv_share_health_sleep;
    private SelectButtonView sbv_share_health_heart_rate;

    /**
     * Selection state is held as the BusinessConstant SELECTED/UNSELECTED strings, and every
     * option starts unselected. The share branch reads these fields, not the buttons, so each
     * toggle case must keep its field in step with its button.
     */
    private String motion = BusinessConstant.UNSELECTED;
    private String sleep = BusinessConstant.UNSELECTED;
    private String heartRate = BusinessConstant.UNSELECTED;


    public ShareHealthPopupWindow(Context context) {
        this.context = context;
        // initView must run before initListener, because the listeners attach to views found
        // there; getContentView() below also depends on the content view that initView sets.
        initView();
        initListener();

        setOutsideTouchable(true);
        // Alpha 0x70 is 112 of 255, so the full-screen popup dims what lies behind it with
        // translucent black.
        ColorDrawable dw = new ColorDrawable(0x70000000);
        this.setBackgroundDrawable(dw);
        setFocusable (true);
        getContentView().setFocusable(true);
        getContentView().setFocusableInTouchMode(true);
    }

    private void initView(){
        rootView = View.inflate(context, R.layout.share_health_popwindow, null);
        setContentView(rootView);
        // MATCH_PARENT in both directions makes the popup cover the whole window, whatever gravity
        // it is shown with.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        iv_share_health_close = rootView.findViewById(R.id.iv_share_health_close);
        iv_share_health = rootView.findViewById(R.id.iv_share_health);
        sbv_share_health_motion = rootView.findViewById(R.id.sbv_share_health_motion);
        sbv_share_health_sleep = rootView.findViewById(R.id.sbv_share_health_sleep);
        sbv_share_health_heart_rate = rootView.findViewById(R.id.sbv_share_health_heart_rate);

    }

    private void initListener(){
        iv_share_health_close.setOnClickListener(this);
        iv_share_health.setOnClickListener(this);
        // Registers this popup with each select button, so their clicks reach onClick under the
        // button ids handled in the switch.
        sbv_share_health_motion.setSelectListener(this,this);
        sbv_share_health_sleep.setSelectListener(this,this);
        sbv_share_health_heart_rate.setSelectListener(this,this);
    }

    public void showAtBottom(Activity activity){
        // The heart-rate row is only set to GONE here and is never made visible again in this
        // class. With any other equipment model, heartRate stays unselected unless it was toggled
        // before the row was hidden.
        if (!BusinessConstant.PAPA_BS.equals(SharedPreferencesUtil.getEquipmentModel())){
            rootView.findViewById(R.id.ll_share_health_heart_rate).setVisibility(View.GONE);
        }

        // Anchored to the activity's content view at the bottom with zero offsets; because of the
        // full-screen size this covers the screen.
        showAtLocation((View) activity.getWindow().getDecorView().findViewById(android.R.id.content),
                Gravity.BOTTOM, 0, 0);
    }

    public void closePopup(){
        dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_share_health_close:
                closePopup();
                break;
            case R.id.iv_share_health:
                String shareType = "";
                String shareMotion = "";
                String shareSleep = "";
                String shareHeartRate = "";

                // Each selected option maps to a fixed token, and an unselected one stays as an
                // empty string.
                if (BusinessConstant.SELECTED.equals(motion)){
                    shareMotion = "sport";
                }
                if (BusinessConstant.SELECTED.equals(sleep)){
                    shareSleep = "sleep";
                }
                if (BusinessConstant.SELECTED.equals(heartRate)){
                    shareHeartRate = "heartrate";
                }

                // With nothing selected, a toast asks the user to choose, and the method returns
                // with the popup still open.
                if (TextUtils.isEmpty(shareMotion)&&TextUtils.isEmpty(shareSleep)&&TextUtils.isEmpty(shareHeartRate)){
                    ToastUtil.showShortToast("您还未选择需要分享的数据，请选择后重试");
                    return;
                }

                // Empty tokens keep their commas, so positions stay fixed: motion plus heart rate
                // gives "sport,,heartrate", and sleep alone gives ",sleep,".
                shareType = shareMotion +","+ shareSleep +","+ shareHeartRate;

                // Today's date is taken from DateUtil's real time and formatted with the connector
                // date pattern; it is used in both URLs below.
                String date = DateUtil.getTimeStampToDate(DateUtil.getRealTime(),DateUtil.TIME_DATE_HAVE_CONNECTOR);
                // The preview URL ends in /preview/1 and is the one opened in the web view.
                String url = "https://203.0.113.10:22100/page/shareHealthData.html#/uid/" +
                        SharedPreferencesUtil.getUserUid() + "/deviceId/" +
                        SharedPreferencesUtil.getEquipmentBindId() + "/share/" +
                        shareType + "/date/" +
                        date + "/preview/1";

                // A second URL with the same path and a different base address ends in /preview/0.
                // It is not opened here, only saved to shared preferences for later readers.
                SharedPreferencesUtil.saveHealthShareUrl("http://203.0.113.20:22107/page/shareHealthData.html#/uid/" +
                        SharedPreferencesUtil.getUserUid() + "/deviceId/" +
                        SharedPreferencesUtil.getEquipmentBindId() + "/share/" +
                        shareType + "/date/" +
                        date + "/preview/0");
                // The popup is dismissed before the share activity starts, so it does not stay
                // over the screen after returning.
                closePopup();
                ShareWebViewActivity.start(context,url);
                break;
                case R.id.sbv_share_health_motion:
                    // isOpened() is read after the click, and the check image and the field are
                    // both set to match it, so the three stay consistent. The sleep and heart-rate
                    // cases follow the same pattern.
                    if (sbv_share_health_motion.isOpened()){
                        sbv_share_health_motion.setSelectImage(true);
                        motion = BusinessConstant.SELECTED;
                    }else {
                        sbv_share_health_motion.setSelectImage(false);
                        motion = BusinessConstant.UNSELECTED;
                    }
                    break;
                case R.id.sbv_share_health_sleep:
                    if (sbv_share_health_sleep.isOpened()){
                        sbv_share_health_sleep.setSelectImage(true);
                        sleep = BusinessConstant.SELECTED;
                    }else {
                        sbv_share_health_sleep.setSelectImage(false);
                        sleep = BusinessConstant.UNSELECTED;
                    }
                    break;
                case R.id.sbv_share_health_heart_rate:
                    if (sbv_share_health_heart_rate.isOpened()){
                        sbv_share_health_heart_rate.setSelectImage(true);
                        heartRate = BusinessConstant.SELECTED;
                    }else {
                        sbv_share_health_heart_rate.setSelectImage(false);
                        heartRate = BusinessConstant.UNSELECTED;
                    }
                    break;

        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only a back press while showing is consumed, by closing the popup. Every other key
        // returns false so normal handling continues.
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()){
            closePopup();
            return true;
        }
        return false;
    }
}
