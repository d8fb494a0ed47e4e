/*
 * Shows the online top-up screen, which only sets its layout, a title and a back button; its
 * setup, listener and click hooks are empty, and start opens it with a plain intent.
 */
package com.norrerix.travel.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseActivity;

/**
 * <Pre>
 * 作用：在线充值
 * </pre>
 */

public class TestActivity extends BaseActivity {
    @Override
    public void initViews() {
        setContentView(R.layout.test_activity);
        //设置主标题
        setOrdinaryTitle("在线充值", R.color.text_color_one);
        //设置返回按钮
        setOrdinaryBack(true, R.drawable.navigation_black_back);
    }

    @Override
    public void initBasic() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {

    }

    /**启动的activity*/
    public static void start(Context context){
        Intent intent = new Intent(context, TestActivity.class);
        context.startActivity(intent);
    }


}
