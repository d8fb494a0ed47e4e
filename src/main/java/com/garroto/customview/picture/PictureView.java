/*
 * FrameLayout that inflates picture_view, which holds a content image, a delete icon and a change
 * overlay. Either initDefaultView sets the picture and the delete icon and hides the overlay; each
 * setResultView replaces the picture and shows the overlay. A click on the overlay notifies the
 * DeleteListener, if one is set, and then hides the whole view. Its UploadInterfaces methods do
 * nothing, and makeFileUri returns null.
 */
package com.garroto.customview.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.garroto.customview.R;
import com.garroto.customview.popup.photo.UploadInterfaces;

import java.io.File;

/**
 * 图片显示控件，可切换为改变状态并响应删除点击
 */
public class PictureView extends FrameLayout implements UploadInterfaces{
    private View rootView;
    private LinearLayout ll_picture_change;
    private ImageView iv_picture_content;
    private ImageView iv_picture_delete;
    private Context context;

    public PictureView(Context context) {
        this(context,null);
    }

    public PictureView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    /*
    * @描述 初始化View,分别初始化两个图片显示 弹出View，绑定事件
    *
    * */
    private void initView(Context context) {
        // The root passed in is this view, so rootView is this PictureView and hiding it hides the
        // whole control.
        rootView = View.inflate(context, R.layout.picture_view,this);
        ll_picture_change = (LinearLayout) rootView.findViewById(R.id.ll_picture_change);
        iv_picture_content = (ImageView) rootView.findViewById(R.id.iv_picture_content);
        iv_picture_delete = (ImageView) rootView.findViewById(R.id.iv_picture_delete);

        // Installs the overlay click handler at once, so a click hides the view even when no
        // listener is ever supplied.
        setDeleteListener(null);
    }



    /*
    *@描述 设置默认加载到View的图片和删除图标
    */
    public void initDefaultView(File file, int delete_resourceId){
        Glide.with(context).load(file).into(iv_picture_content);
        iv_picture_delete.setImageResource(delete_resourceId);

        // INVISIBLE hides the overlay but keeps its space in the layout, unlike GONE.
        ll_picture_change.setVisibility(INVISIBLE);
    }

    public void initDefaultView(Integer resourceId,int delete_resourceId){
        iv_picture_content.setImageResource(resourceId);
        iv_picture_delete.setImageResource(delete_resourceId);
        ll_picture_change.setVisibility(INVISIBLE);
    }

    /*
    * @描述 设置删除图片时 图片改变会用到
    *
    * */
    public void setDeleteListener(final DeleteListener deleteListener) {
        // Each call replaces the previous handler, so only the latest listener is notified.
        ll_picture_change.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (deleteListener!=null){
                    deleteListener.onDeleteClick();
                }

                // Runs after the listener, so the callback still sees the view while it is
                // visible.
                rootView.setVisibility(GONE);

            }
        });
    }

    /**
    * @强制设置改变时的图片显示
    *
    **/
    public void setResultView(Bitmap bitmap){

        iv_picture_content.setImageBitmap(bitmap);
        //这里提供改变设置 可以由设置删除图标状态变为如图片改变的状态
        ll_picture_change.setVisibility(VISIBLE);
    }

    public void setResultView(int color){

        // The value goes to setImageResource, so it must be a resource id; PictureAdapter passes a
        // colour resource here.
        iv_picture_content.setImageResource(color);
        ll_picture_change.setVisibility(VISIBLE);
    }

    public void setResultView(Drawable drawable){

        iv_picture_content.setImageDrawable(drawable);
        ll_picture_change.setVisibility(VISIBLE);
    }

    /**
     * 删除时的接口
     */
    public interface DeleteListener{
        void onDeleteClick();
    }


    /*
    *@描述 UploadInterfaces 的空实现
    *
    * */
    @Override
    public void clearReceiveValue() {

    }

    @Override
    public Uri makeFileUri(File file) {
        // Always returns null.
        return null;
    }
}
