/*
 * Collects a feedback form (contact, bracelet model, problem text) plus up to four picture Uris
 * and hands them to FeedbackPresenter on submit. The pictureList instance is shared with the
 * PictureList view through setImageList, so new pictures are added to that list and the view only
 * needs refresh(). Picture results come back in onActivityResult by request code: gallery picks
 * carry their own Uri, while camera shots are rebuilt from an expected file name. After a
 * successful upload the presenter calls clearFeedbackData through the IFeedbackActivity interface
 * to reset the form.
 */
package com.norrerix.travel.ui.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseActivity;
import com.garroto.customview.picture.PictureList;
import com.garroto.customview.popup.photo.TakePhotoPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements UserInterface.IFeedbackActivity {

    private ImageView iv_feedback_submit;                  // 提交反馈按钮
    private EditText et_bracelet_model;                    // 手环型号
    private EditText et_concrete_problems;                 // 具体问题
    private EditText et_contact_info;                      // 联系方式
    private PictureList pl_feedback_picture;               // 具体图片
    private TakePhotoPopupWindow takeAndPickPhotoPopupWindow;

    private FeedbackPresenter feedbackPresenter;
    private Context context;

    /**
     * Shared by reference with pl_feedback_picture and passed as-is to the presenter. It is only
     * ever cleared in this class, never reassigned, so the view keeps seeing the same list.
     */
    private List<Uri> pictureList = new ArrayList<Uri>();

    @Override
    public void initViews() {
        setContentView(R.layout.feedback_activity);

        setOrdinaryTitle("我要反馈", R.color.text_color_one, 18);
        setOrdinaryBack(true, R.drawable.navigation_black_back);
        setDarkStatusIcon(true);
        fillStatusBar(R.color.white, 1);

        iv_feedback_submit = (ImageView) findViewById(R.id.iv_feedback_submit);
        et_contact_info = (EditText) findViewById(R.id.et_contact_info);
        et_bracelet_model = (EditText) findViewById(R.id.et_bracelet_model);
        et_concrete_problems = (EditText) findViewById(R.id.et_concrete_problems);
        pl_feedback_picture = (PictureList) findViewById(R.id.pl_feedback_picture);
    }

    @Override
    public void initBasic() {
        context = this;
        // init(this) registers this activity with the presenter; the upload result callback relies
        // on it to reach clearFeedbackData.
        feedbackPresenter = new FeedbackPresenter(context, getIBaseView());
        feedbackPresenter.init(this);

        takeAndPickPhotoPopupWindow = new TakePhotoPopupWindow(context, null);
        takeAndPickPhotoPopupWindow.permissionsDialog();
    }

    @Override
    public void initListener() {
        iv_feedback_submit.setOnClickListener(this);

        pl_feedback_picture.setImageList(pictureList);
        pl_feedback_picture.setPictureSelectListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup receives the current picture count; the limit of four itself is
                // enforced in onActivityResult.
                takeAndPickPhotoPopupWindow.showAtBottom(FeedbackActivity.this, pictureList.size());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result returns before closePopup, so the popup stays open for
        // another try.
        if (resultCode != RESULT_OK) {
            return;
        }
        takeAndPickPhotoPopupWindow.closePopup();
        Uri tempPictureUri;
        switch (requestCode) {
            case 1:   // 本地相册
                if (data == null) {
                    return;
                }
                // Additions stop at four: with four Uris already attached, a further pick is
                // dropped silently, although the popup has already been closed.
                if (pictureList.size() < 4) {
                    tempPictureUri = data.getData();
                    pictureList.add(tempPictureUri);

                    pl_feedback_picture.refresh();
                }
                break;
            case 0:   // 拍照
                if (Build.VERSION.SDK_INT > 23) {                   // android 7.0 及以上通过 FileProvider 获取 Uri
                    if (pictureList.size() < 4) {
                        // The camera result is not read from data; the Uri is rebuilt from the
                        // name feedback<count>.jpg, so the capture must have been written to that
                        // exact path. Example: with two pictures attached, the new shot is
                        // expected at feedback2.jpg in the external cache directory.
                        File tempFile = new File(context.getExternalCacheDir(), "feedback" + pictureList.size() + ".jpg");
                        tempPictureUri = FileProvider.getUriForFile(context, "com.norrerix.travel.fileprovider", tempFile);
                        pictureList.add(tempPictureUri);

                        pl_feedback_picture.refresh();
                    }
                } else {
                    if (pictureList.size() < 4) {
                        // Below API 24 the same numbered name is looked up under DCIM/Camera on
                        // external storage and wrapped as a plain file Uri.
                        String photoFilePath = Environment.getExternalStorageDirectory()
                            + "/DCIM/Camera/feedback" + pictureList.size() + ".jpg";
                        File destFile = new File(photoFilePath);
                        tempPictureUri = Uri.fromFile(destFile);

                        pictureList.add(tempPictureUri);

                        pl_feedback_picture.refresh();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The four inputs are passed as plain strings; all validation happens in the presenter.
        if (viewId == R.id.iv_feedback_submit) {
            // 提交意见，反馈功能
            feedbackPresenter.requestFeedback(et_contact_info.getText().toString(), et_bracelet_model.getText().toString(),
                    et_concrete_problems.getText().toString(), pictureList);
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void clearFeedbackData() {
        et_contact_info.setText("");
        et_bracelet_model.setText("");
        et_concrete_problems.setText("");

        // Clearing keeps the same list instance, and setImageList rebinds it so the picture view
        // redraws with no pictures.
        pictureList.clear();
        pl_feedback_picture.setImageList(pictureList);
    }
}
