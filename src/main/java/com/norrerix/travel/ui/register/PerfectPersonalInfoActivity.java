/*
 * Screen for completing a user's profile: avatar, nickname, gender, birthday, weight and height.
 * Stored values from shared preferences fill the fields first, and tapping a field hands the
 * choice to the presenter, which reports back through the show methods and updatePersonalSuccess.
 * Avatar changes run through onActivityResult: a camera or album image is sent to the system crop
 * activity, and the cropped bitmap is handed to the presenter, written to avater.jpg and loaded
 * into the round head image. The screen is left through skip or a successful update, and both
 * finish it and post an event.
 */
package com.norrerix.travel.ui.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norrerix.basicframe.event.EventBusUtil;
import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.data.util.GenderUtil;
import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseActivity;
import com.garroto.customview.button.SelectContentView;
import com.garroto.customview.edit.ClearInputView;
import com.garroto.customview.glide.GlideCircleTransform;
import com.garroto.customview.popup.photo.TakeAndPickPhotoPopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PerfectPersonalInfoActivity extends BaseActivity implements RegisterInterface.IPerfectPersonalInfoActivity {

    private ImageView iv_home_user_head;

    private SelectContentView scv_personal_gender, scv_personal_birthday, scv_personal_weight, scv_personal_height;
    /**
     * Popup offering camera or album; it is created in initBasic and closed when a successful
     * image result arrives.
     */
    private TakeAndPickPhotoPopupWindow takeAndPickPhotoPopupWindow;

    private ClearInputView civ_personal_nickname;
    private ImageView iv_perfect_personal_info_finish;
    private Context context;
    private PerfectPersonalInfoPresenter perfectPersonalInfoPresenter;

    @Override
    public void initViews() {
        setContentView(R.layout.perfect_personal_info_activity);
        setOrdinaryTitle("完善个人资料");
        setDarkStatusIcon(false);
        setOrdinaryBack(false);
        // Passes this activity as the right title's click listener, so its clicks arrive in
        // onClick.
        setRightTitle("跳过",this);
        fillStatusBar(R.drawable.register_head_bg, 0);

        iv_home_user_head = findViewById(R.id.iv_home_user_head);
        civ_personal_nickname = findViewById(R.id.civ_personal_nickname);
        scv_personal_gender = findViewById(R.id.scv_personal_gender);
        scv_personal_birthday = findViewById(R.id.scv_personal_birthday);
        scv_personal_weight = findViewById(R.id.scv_personal_weight);
        scv_personal_height = findViewById(R.id.scv_personal_height);
        iv_perfect_personal_info_finish = findViewById(R.id.iv_perfect_personal_info_finish);

        // This runs after every findViewById above, because it writes straight into those views.
        showPerfectPersonalData();
    }

    @Override
    public void initBasic() {
        context = this;

        // The presenter gets this activity back as its view, so update outcomes return through
        // updatePersonalSuccess and the show methods.
        perfectPersonalInfoPresenter = new PerfectPersonalInfoPresenter(context,getIBaseView());
        perfectPersonalInfoPresenter.setiPerfectPersonalInfoActivity(this);

        takeAndPickPhotoPopupWindow = new TakeAndPickPhotoPopupWindow(context, null);
        takeAndPickPhotoPopupWindow.permissionsDialog();
    }

    @Override
    public void initListener() {
        iv_perfect_personal_info_finish.setOnClickListener(this);
        iv_home_user_head.setOnClickListener(this);

        scv_personal_gender.setOnSelectContentListener(new SelectContentView.OnSelectContentListener() {
            @Override
            public void onSelectContentClick(View view) {
                ToastUtil.showShortToast("选择性别");
                // The toast only names the field; choosing the value is left to the presenter.
                perfectPersonalInfoPresenter.requestGender();
            }
        });

        scv_personal_birthday.setOnSelectContentListener(new SelectContentView.OnSelectContentListener() {
            @Override
            public void onSelectContentClick(View view) {
                ToastUtil.showShortToast("选择生日");
                perfectPersonalInfoPresenter.requestBirthday();
            }
        });

        scv_personal_weight.setOnSelectContentListener(new SelectContentView.OnSelectContentListener() {
            @Override
            public void onSelectContentClick(View view) {
                ToastUtil.showShortToast("选择体重");
                perfectPersonalInfoPresenter.requestWeight();
            }
        });

        scv_personal_height.setOnSelectContentListener(new SelectContentView.OnSelectContentListener() {
            @Override
            public void onSelectContentClick(View view) {
                ToastUtil.showShortToast("选择身高");
                perfectPersonalInfoPresenter.requestHeight();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_perfect_personal_info_finish:
                // Only the trimmed nickname is read from the views here, so leading or trailing
                // spaces are not sent.
                perfectPersonalInfoPresenter.updatePersonalInfo(civ_personal_nickname.getContent().trim());
                break;
            case R.id.iv_home_user_head:
                takeAndPickPhotoPopupWindow.showAtBottom(this);
                break;
            // Skip takes the same path as a successful update: the screen finishes and the event
            // is posted.
            case R.id.ll_navigation_right:
                updatePersonalSuccess();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return before closePopup, so the popup is left as it is.
        if (resultCode == Activity.RESULT_OK) {
        } else {
            return;
        }
        takeAndPickPhotoPopupWindow.closePopup();
        Uri uri = null;
        // Code 2 is the crop started by startPhotoZoom; any other code only closes the popup.
        switch (requestCode) {
            // camera
            case 0:
                Uri cameraUri;
                if (Build.VERSION.SDK_INT > 23){
                    File file = new File(context.getExternalCacheDir(), "avater.jpg");
                    cameraUri = FileProvider.getUriForFile(context, "com.norrerix.travel.fileprovider", file);
                }else {
                    String path = Environment.getExternalStorageDirectory() +  "/DCIM/Camera/avater.jpg";
                    cameraUri = Uri.fromFile(new File(path));
                }
                startPhotoZoom(cameraUri);
                break;
            // album
            case 1:
                // An album result with no Intent carries no image, so nothing is cropped.
                if (data == null) {
                    return;
                }
                uri = data.getData();
                startPhotoZoom(uri);
                break;
            // crop result
            case 2:
                try {
                    // Because return-data is set, the crop activity puts the cropped bitmap into
                    // the extras under "data"; with no extras nothing changes.
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap photo = extras.getParcelable("data");
                        String path = Environment.getExternalStorageDirectory() +  "/DCIM/Camera/avater.jpg";
                        File file = new File(path);
                        // Chooses the same location the camera case uses for this SDK level.
                        if (Build.VERSION.SDK_INT > 23){
                            file = new File(context.getExternalCacheDir(), "avater.jpg");
                        }
                        // The presenter gets the bitmap before the file is written, so it still
                        // has the image if the write below fails.
                        perfectPersonalInfoPresenter.setAvater(photo);

                        // The old avater.jpg is removed and the new image written as a JPEG at
                        // quality 75, at the 200 by 200 size requested in startPhotoZoom.
                        if (file.exists()) {
                            file.delete();
                        }
                        FileOutputStream outputStream = new FileOutputStream(file);
                        photo.compress(android.graphics.Bitmap.CompressFormat.JPEG, 75,
                                outputStream);
                        outputStream.close();
                        if (!file.exists()) {
                            return;
                        }
                        // Both caches are skipped because the file path is always the same; a
                        // cached entry for it would show the previous picture.
                        Glide.with(this).load(file)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .transform(new GlideCircleTransform(context)).into(iv_home_user_head);
                    }
                }catch (IOException e){
                    // A write failure is only logged: the presenter already has the bitmap, but
                    // the head image is not refreshed.
                    e.printStackTrace();
                }
                break;
        }
    }


    /**
     * Opens the system crop activity for the given image with request code 2, which
     * onActivityResult handles by reading back a square 200 by 200 bitmap.
     */
    public void startPhotoZoom(Uri in) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(in, "image/*");
        // crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        // Asks for the cropped bitmap in the result Intent rather than in a file, which is what
        // case 2 reads.
        intent.putExtra("return-data", true);
        if (Build.VERSION.SDK_INT > 23) {
            // 临时添加可读权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        startActivityForResult(intent, 2);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, PerfectPersonalInfoActivity.class));
    }

    @Override
    public void updatePersonalSuccess() {
        // Finishes first and then posts event 1002 for subscribers registered elsewhere.
        finish();
        EventBusUtil.post(1002);
    }

    @Override
    public void showPerfectPersonalData() {
        // Gender text comes from GenderUtil, while the other values are read straight from shared
        // preferences.
        showGender(GenderUtil.getUserSex());
        showBirthday(SharedPreferencesUtil.getUserBirthday());
        showWeight(SharedPreferencesUtil.getUserWeight());
        showHeight(SharedPreferencesUtil.getUserHeight());
        showAvater(SharedPreferencesUtil.getUserAvatar());
        civ_personal_nickname.setContent(SharedPreferencesUtil.getUserNickname());
    }

    @Override
    public void showGender(String content) {
        scv_personal_gender.setText(content);
    }

    @Override
    public void showBirthday(String content) {
        scv_personal_birthday.setText(content);
    }

    @Override
    public void showWeight(String content) {
        scv_personal_weight.setText(content);
    }

    @Override
    public void showHeight(String content) {
        scv_personal_height.setText(content);
    }

    @Override
    public void showAvater(String imageUrl) {
        // Caches are bypassed here too, as on the crop path, so the head image reflects the
        // current source rather than a cached copy.
        Glide.with(this).load(imageUrl)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new GlideCircleTransform(context)).into(iv_home_user_head);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }
}
