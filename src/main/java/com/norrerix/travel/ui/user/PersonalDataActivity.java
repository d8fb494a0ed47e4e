/*
 * Shows the user's profile from SharedPreferencesUtil and routes each edit to
 * PersonalDataPresenter, which owns the pickers and the saving. The avatar flow spans three
 * activity results: tapping the head opens a take-or-pick popup, the camera (code 0) or gallery
 * (code 1) result goes to startPhotoZoom, and the crop result (code 2) delivers a bitmap that is
 * passed to setAvater. The nickname is sent through dispatchKeyEvent when Enter is released.
 * showPersonalData redraws every field from the stored values and is reachable by the presenter
 * through IPersonalDataActivity.
 */
package com.norrerix.travel.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.data.util.GenderUtil;
import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseActivity;
import com.garroto.customview.glide.GlideCircleTransform;
import com.garroto.customview.popup.photo.TakeAndPickPhotoPopupWindow;

import java.io.File;

/**
 * 个人资料
 */
public class PersonalDataActivity extends BaseActivity implements UserInterface.IPersonalDataActivity {

    private ImageView iv_personal_data_user_head;         // 用户头像
    private LinearLayout ll_personal_gender;              // 性别
    private LinearLayout ll_personal_city;                // 城市
    private LinearLayout ll_personal_birthday;            // 生日
    private LinearLayout ll_personal_height;              // 身高
    private LinearLayout ll_personal_weight;              // 体重
    private EditText et_personal_nickname;                // 昵称
    private TextView tv_personal_gender;                  // 性别展示
    private TextView tv_personal_city;                    // 城市展示
    private TextView tv_personal_birthday;                // 生日展示
    private TextView tv_personal_height;                  // 身高展示
    private TextView tv_personal_weight;                  // 体重展示
    private TextView tv_personal_phone_number;            // 手机号码展示

    private PersonalDataPresenter personalDataPresenter;


    /**
     * Created in initBasic; onActivityResult closes it on every successful result.
     */
    private TakeAndPickPhotoPopupWindow takeAndPickPhotoPopupWindow;

    private Context context;

    @Override
    public void initViews() {
        setContentView(R.layout.personal_data_activity);
        setOrdinaryTitle("个人资料");
        fillStatusBar(R.drawable.personal_data_bg, 0);
        setDarkStatusIcon(false);
        setOrdinaryBack(true);

        iv_personal_data_user_head = (ImageView) findViewById(R.id.iv_personal_data_user_head);
        ll_personal_gender = (LinearLayout) findViewById(R.id.ll_personal_gender);
        ll_personal_city = (LinearLayout) findViewById(R.id.ll_personal_city);
        ll_personal_birthday = (LinearLayout) findViewById(R.id.ll_personal_birthday);
        ll_personal_height = (LinearLayout) findViewById(R.id.ll_personal_height);
        ll_personal_weight = (LinearLayout) findViewById(R.id.ll_personal_weight);
        et_personal_nickname = (EditText) findViewById(R.id.et_personal_nickname);
        tv_personal_gender = (TextView) findViewById(R.id.tv_personal_gender);
        tv_personal_city = (TextView) findViewById(R.id.tv_personal_city);
        tv_personal_birthday = (TextView) findViewById(R.id.tv_personal_birthday);
        tv_personal_height = (TextView) findViewById(R.id.tv_personal_height);
        tv_personal_weight = (TextView) findViewById(R.id.tv_personal_weight);
        tv_personal_phone_number = (TextView) findViewById(R.id.tv_personal_phone_number);

        // The fields are filled from stored values as soon as the views exist.
        showPersonalData();
    }

    @Override
    public void initBasic() {
        context = this;

        takeAndPickPhotoPopupWindow = new TakeAndPickPhotoPopupWindow(context, null);

        // Drawn again once context is set, before the presenter is created and asked for the
        // profile with requestPersonalData.
        showPersonalData();

        personalDataPresenter = new PersonalDataPresenter(context, getIBaseView());
        // Registering this activity before requestPersonalData gives the presenter a view to call
        // back, such as showPersonalData.
        personalDataPresenter.setiPersonalDataActivity(this);
        personalDataPresenter.requestPersonalData();
    }

    @Override
    public void initListener() {
        iv_personal_data_user_head.setOnClickListener(this);
        ll_personal_gender.setOnClickListener(this);
        ll_personal_city.setOnClickListener(this);
        ll_personal_birthday.setOnClickListener(this);
        ll_personal_height.setOnClickListener(this);
        ll_personal_weight.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_personal_data_user_head:     // 用户头像
                // context is this activity, so the cast holds.
                takeAndPickPhotoPopupWindow.showAtBottom((Activity)context);
                break;
            case R.id.ll_personal_gender:             // 用户性别
                // Each row only forwards to the presenter, where the pickers and saving live;
                // onClick therefore needs personalDataPresenter from initBasic.
                personalDataPresenter.requestGender();
                break;
            case R.id.ll_personal_city:               // 城市
                personalDataPresenter.requestCity();
                break;
            case R.id.ll_personal_birthday:           // 出生日期
                personalDataPresenter.requestBirthday();
                break;
            case R.id.ll_personal_height:             // 身高
                personalDataPresenter.requestHeight();
                break;
            case R.id.ll_personal_weight:             // 体重
                personalDataPresenter.requestWeight();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results return before closePopup, so cancelling leaves the popup open.
        if(resultCode!=RESULT_OK){
            return;
        }
        takeAndPickPhotoPopupWindow.closePopup();
        String photoFilePath;
        File destFile;
        switch (requestCode) {
            case 1:   // 本地相册
                if (data == null) {
                    return;
                }
                // A gallery pick goes straight to cropping with its own Uri.
                startPhotoZoom(data.getData());
                break;
            case 0:   // 拍照
                if (Build.VERSION.SDK_INT > 23) {                   // android 7.0 及以上通过 FileProvider 获取 Uri
                    File temp = context.getExternalCacheDir();
                    File tempFile = new File(temp, "avater.jpg");
                    startPhotoZoom(FileProvider.getUriForFile(context, "com.norrerix.travel.fileprovider", tempFile));
                } else {
                    // Below API 24 the same name is looked up in DCIM/Camera on external storage.
                    photoFilePath = Environment.getExternalStorageDirectory() + "/DCIM/Camera/avater.jpg";
                    destFile = new File(photoFilePath);
                    startPhotoZoom(Uri.fromFile(destFile));
                }
                break;
            case 2:                                     // 本地图像裁剪
                // The crop was started with return-data true, so the cropped image arrives as a
                // Bitmap under the "data" extra; without extras nothing is saved.
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap bitmap = extras.getParcelable("data");
                    photoFilePath = Environment.getExternalStorageDirectory() + "/DCIM/Camera/avater.jpg";
                    destFile = new File(photoFilePath);

                    if (Build.VERSION.SDK_INT > 23) {
                        File temp = context.getExternalCacheDir();
                        new File(temp, "avater.jpg");
                    }
                    // The presenter receives the cropped bitmap itself, requested at 200 by 200 in
                    // startPhotoZoom.
                    personalDataPresenter.setAvater(bitmap);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter from any view submits the nickname and is consumed. Both the down and up events of
        // one press reach here; the nickname is sent once, on the up event.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // getCurrentFocus can be null, and the window token comes from it, so hiding is
            // skipped in that case.
            if (imm.isActive() && getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            if (event.getAction() == KeyEvent.ACTION_UP) {
                personalDataPresenter.setNickName(et_personal_nickname.getText().toString());
            }
            // Returning true for both down and up events keeps Enter key events from reaching the
            // EditText or any other view.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 调用系统裁剪
     * @param uri 待裁剪的图片
     */
    public void startPhotoZoom(Uri uri) {
        // The crop screen is an implicit intent answered by whichever app handles this action;
        // request code 2 routes its result to case 2 of onActivityResult.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // A 1:1 aspect ratio and 200 by 200 output give a square avatar, and return-data true asks
        // for the bitmap in the result extras rather than a file.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        // On API 24 and up, the crop app can read the FileProvider content Uri from the camera
        // branch only with this grant.
        if (Build.VERSION.SDK_INT > 23) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        startActivityForResult(intent, 2);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PersonalDataActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void showPersonalData() {
        // The avatar loads through Glide with a circular transform and falls back to
        // avatar_default on error.
        Glide.with(this).load(SharedPreferencesUtil.getUserAvatar()).error(R.drawable.avatar_default).transform(new GlideCircleTransform(context)).into(iv_personal_data_user_head);
        Log.d("Weight","Weight="+SharedPreferencesUtil.getUserWeight());
        et_personal_nickname.setText(SharedPreferencesUtil.getUserNickname());
        tv_personal_gender.setText(GenderUtil.getUserSex());
        tv_personal_birthday.setText(SharedPreferencesUtil.getUserBirthday());
        // Units are appended as text: a stored height of 175 shows as "175cm", and a weight of 60
        // as "60kg".
        tv_personal_height.setText(SharedPreferencesUtil.getUserHeight() + "cm");
        tv_personal_weight.setText(SharedPreferencesUtil.getUserWeight() + "kg");
        tv_personal_city.setText(SharedPreferencesUtil.getUserCityName());
        tv_personal_phone_number.setText(SharedPreferencesUtil.getUserPhone());
    }
}
