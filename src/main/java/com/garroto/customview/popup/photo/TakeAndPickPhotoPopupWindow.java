/*
 * Shows a full-width popup at the bottom of the screen with take, pick and cancel entries, and
 * turns each click into an action. showAtBottom must run before any click, because it stores the
 * Activity that onClick uses to start the camera or the gallery for a result. Those results return
 * to that Activity. Taking a photo chooses a file from getPhotoName() and lets UploadInterfaces
 * supply its Uri; if that gives no Uri, the popup builds one itself. Cancel asks UploadInterfaces
 * to clear its pending value and then dismisses the popup.
 */
package com.garroto.customview.popup.photo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garroto.customview.R;

import java.io.File;

/**
 * 底部弹出的拍照/相册选择框。拍照以请求码 0 启动相机，照片写入 getPhotoName() 指定的文件；
 * 相册以请求码 1 启动。结果由调用的 Activity 在 onActivityResult 中处理。
 */
public class TakeAndPickPhotoPopupWindow extends PopupWindow implements View.OnClickListener {
    public static final int REQUEST_TAKE_PHOTO = 0;
    public static final int REQUEST_PICK_PHOTO = 1;
    /**
     * Request code used by permissionsDialog; the answer arrives at the Activity's
     * permission-result callback, not at this class.
     */
    private static final int REQUEST_PERMISSIONS = 3;
    /**
     * Must match the FileProvider authority declared for the app, or FileProvider.getUriForFile in
     * takePhoto fails.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.norrerix.travel.fileprovider";

    private Context context;
    private UploadInterfaces uploadInterfaces;
    /**
     * Set only by showAtBottom; the take and pick branches of onClick start their activities
     * through it.
     */
    private Activity activity;

    public TakeAndPickPhotoPopupWindow(Context context, UploadInterfaces uploadInterfaces) {
        super(context);
        this.context = context;
        this.uploadInterfaces = uploadInterfaces;
        View rootView = View.inflate(context, R.layout.take_photo_popwindow, null);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.popup_window);
        setFocusable(true);
        // Together with setFocusable and the background above, lets a touch outside the popup
        // dismiss it.
        setOutsideTouchable(true);
        rootView.findViewById(R.id.tv_take_photo).setOnClickListener(this);
        rootView.findViewById(R.id.tv_pick_photo).setOnClickListener(this);
        rootView.findViewById(R.id.tv_photo_cancel).setOnClickListener(this);
    }

    /**
     * 拍照写入的文件名，调用方在 onActivityResult 中按同一名字取回
     */
    protected String getPhotoName() {
        return "avater.jpg";
    }

    public void showAtBottom(Activity activity) {
        this.activity = activity;
        // Anchors to the Activity's content view at the bottom with no offset; with MATCH_PARENT
        // width the popup spans the window.
        showAtLocation((View) activity.getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }

    public void closePopup() {
        dismiss();
    }

    /**
     * 申请拍照和读写存储的权限
     */
    public void permissionsDialog() {
        // Both permissions are requested together as soon as any one is missing; if all are
        // already granted, nothing is requested.
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                // Casts context to Activity, so the popup must have been built with an Activity
                // context; the return keeps it to one request per call.
                ActivityCompat.requestPermissions((Activity) context, permissions, REQUEST_PERMISSIONS);
                return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_take_photo) {
            takePhoto();
        } else if (id == R.id.tv_pick_photo) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
        } else if (id == R.id.tv_photo_cancel) {
            // The callback is optional; with null, cancel only dismisses the popup.
            if (uploadInterfaces != null) {
                uploadInterfaces.clearReceiveValue();
            }
            closePopup();
        }
    }

    private void takePhoto() {
        // Above API 23 the file goes in the app's external cache dir, otherwise in DCIM/Camera on
        // shared storage, both named by getPhotoName(). For example, TakePhotoPopupWindow with
        // count 1 targets feedback1.jpg, and a second shot with that count targets the same file.
        File photoFile = Build.VERSION.SDK_INT > 23 ? new File(context.getExternalCacheDir(), getPhotoName())
                : new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + getPhotoName());
        // A Uri from the callback takes precedence, and then the parent folders are left to the
        // callback.
        Uri photoUri = uploadInterfaces == null ? null : uploadInterfaces.makeFileUri(photoFile);
        if (photoUri == null) {
            photoFile.getParentFile().mkdirs();
            // android 7.0 及以上通过 FileProvider 获取 Uri
            photoUri = Build.VERSION.SDK_INT > 23 ? FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, photoFile)
                    : Uri.fromFile(photoFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full image to photoUri, so the caller reads the
        // file by name rather than from the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Lets the camera app read and write a FileProvider content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }
}
