/*
 * Shows an on/off switch icon whose image follows a boolean state, with its size and margins read
 * from XML attributes. Construction inflates the layout into this view, reads the attributes, then
 * applies the size and shows the icon for the initial closed state. isOpen is the shared state:
 * setSelectImage(boolean) sets it and swaps the icon, while the click listener from
 * setSelectListener flips it and calls the open or close callback.
 */
package com.garroto.customview.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garroto.customview.R;
import com.garroto.customview.util.DisplayUtil;

public class SelectButtonView extends LinearLayout {


    private int sbv_off;
    private int sbv_on;
    private int sbv_padding_bottom;
    private int sbv_padding_right;
    private int sbv_padding_top;
    private int sbv_padding_left;
    private int sbv_ll_height;
    private View rootView;
    private ImageView iv_select_button;
    private LinearLayout ll_select_button;
    private boolean isOpen = false;//初始为关
    private int sbv_ll_width;
    public SelectButtonView(Context context) {
        this(context,null);
    }

    public SelectButtonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);

    }

    public SelectButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
        initXml(context, attrs);
        setPasswordViewData();
    }

    public void initView(Context context){
        // Inflated with this view as the root, so the layout's children are attached directly and
        // are found through the returned view.
        rootView = View.inflate(context, R.layout.select_button_view, this);

        ll_select_button = (LinearLayout) rootView.findViewById(R.id.ll_select_button);

        iv_select_button = (ImageView) rootView.findViewById(R.id.iv_select_button);

    }
    private void initXml(Context context, AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.SelectButtonView);
        sbv_ll_height = typedArray.getDimensionPixelSize(R.styleable.SelectButtonView_sbv_ll_height,(int)(DisplayUtil.dpToPx(0f)));
        sbv_padding_left = typedArray.getDimensionPixelSize(R.styleable.SelectButtonView_sbv_padding_left,(int)(DisplayUtil.dpToPx(0f)));
        sbv_padding_right = typedArray.getDimensionPixelSize(R.styleable.SelectButtonView_sbv_padding_right,(int)(DisplayUtil.dpToPx(0f)));
        sbv_padding_top = typedArray.getDimensionPixelSize(R.styleable.SelectButtonView_sbv_padding_top,(int)(DisplayUtil.dpToPx(0f)));
        sbv_padding_bottom = typedArray.getDimensionPixelSize(R.styleable.SelectButtonView_sbv_padding_bottom,(int)(DisplayUtil.dpToPx(0f)));
        // -1 marks a missing icon; no image is set at construction unless both the on and off
        // icons are given.
        sbv_on = typedArray.getResourceId(R.styleable.SelectButtonView_sbv_on_icon,-1);
        sbv_off = typedArray.getResourceId(R.styleable.SelectButtonView_sbv_off_icon,-1);
        sbv_ll_width = typedArray.getDimensionPixelSize(R.styleable.SelectButtonView_sbv_ll_width,(int)(DisplayUtil.dpToPx(0f)));
        typedArray.recycle();
    }

    private void setPasswordViewData(){
        if (ll_select_button !=null){
            LinearLayout.LayoutParams layoutParams = (LayoutParams) ll_select_button.getLayoutParams();
            // 0 means the attribute was absent, so the size falls back to WRAP_CONTENT; the
            // sbv_padding values are applied as margins.
            layoutParams.height = sbv_ll_height ==0?ViewGroup.LayoutParams.WRAP_CONTENT:sbv_ll_height;
            layoutParams.width = sbv_ll_width ==0?ViewGroup.LayoutParams.WRAP_CONTENT:sbv_ll_width;
            layoutParams.setMargins(sbv_padding_left,sbv_padding_top,sbv_padding_right,sbv_padding_bottom);
            setLayoutParams(layoutParams);

        }
        setSelectImage(sbv_off,sbv_on);
    }

    /**
     * Stores both ids even when one is -1, so a later setSelectImage(boolean) uses them; the image
     * is refreshed here only when both are set, choosing on or off from the current isOpen.
     */
    public void setSelectImage(int off,int on){

        sbv_off = off;
        sbv_on = on;

        if(sbv_on!=-1&&sbv_off!=-1){
            // Resolves to the private int overload because the argument is an int expression.
            setSelectImage(isOpen?sbv_on:sbv_off);
        }
    }

    /**
     * Sets the state and the icon without calling the listeners from setSelectListener.
     */
    public void setSelectImage(boolean select){
        isOpen = select;
        setSelectImage(select?sbv_on:sbv_off);
    }

    private void setSelectImage(int selectImage){
        iv_select_button.setImageResource(selectImage);
    }

    /**
     * Replaces any earlier click listener on this view. Each click first flips isOpen, then calls
     * onOpenListener if the new state is open or onCloseListener if it is closed; e.g. starting
     * closed, the first click opens and calls onOpenListener. Either listener may be null.
     */
    public void setSelectListener(final OnClickListener onOpenListener,final OnClickListener onCloseListener){
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isOpen = !isOpen;
                if (isOpen){
                    if (onOpenListener!=null){
                        onOpenListener.onClick(v);
                    }
                }else {
                    if (onCloseListener!=null){
                        onCloseListener.onClick(v);
                    }
                }
            }
        });
    }

    public boolean isOpened() {
        return isOpen;
    }



}
