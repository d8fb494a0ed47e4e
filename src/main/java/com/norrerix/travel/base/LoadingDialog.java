/*
 * Loading dialog that ignores touches outside it and shows an optional message. setMessage only
 * stores the text; show() copies it into tv_message after super.show(), because the view is looked
 * up in onCreate, which Dialog runs on the first show.
 */
package com.norrerix.travel.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.norrerix.travel.R;

/**
 * 请求数据时加载动画
 */

public class LoadingDialog extends Dialog {
    private String message;
    TextView tvMessage;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        tvMessage=(TextView) findViewById(R.id.tv_message);
    }

    @Override
    public void show() {
        super.show();
        System.out.println("tvMessage:" + tvMessage);
        if (tvMessage != null&&!TextUtils.isEmpty(message)) {
            tvMessage.setText(message);
        }
    }

    /**
     * Needs tvMessage, so call only after the dialog has been shown once.
     */
    public void reSetMsg(String msg){
        tvMessage.setText(msg);
        tvMessage.postInvalidate();
    }

    /**
     * 设置loading提示语
     */
    public void setMessage(String message) {
        this.message = message;
    }
}
