/*
 * Screen opened through start whose initViews, initBasic, initListener and onClick are all empty,
 * so it sets no layout and handles no clicks.
 */
package com.norrerix.travel.ui.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norrerix.travel.base.BaseActivity;

/**
 * 了解购买
 */
public class PurchaseActivity extends BaseActivity{

    public static void start(Context context){
        context.startActivity(new Intent(context,PurchaseActivity.class));
    }

    @Override
    public void initViews() {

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
}
