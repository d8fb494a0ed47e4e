/*
 * Decides at launch between a one-time guide and a timed splash screen. initViews reads the
 * first-install flag and clears it at once, so the guide ViewPager of LoadingFragment pages
 * appears only once. Otherwise the default layout shows and openMainRunnable opens MainActivity
 * after 1000 ms. The handler and openMainRunnable are shared with onResume and onPause, which
 * re-arm and cancel the timer so that it fires only while the activity is in the foreground.
 */
package com.norrerix.travel.ui.loading;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.travel.R;
import com.norrerix.travel.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用开启页面
 */
public class LoadingActivity extends AppCompatActivity{
    // 加载界面布局
    private LinearLayout ll_loading_default;
    private ViewPager vp_loading;

    // 页数
    private final int pageCount = 3;

    // 延时打开主页面
    private final Handler handler = new Handler();
    private Runnable openMainRunnable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 去除状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null on the first-run path, so the guide pages never open MainActivity on a timer.
        if(openMainRunnable != null){
            // Removing first keeps only one post pending. Each resume restarts the full 1000 ms
            // wait rather than continuing from the time left.
            handler.removeCallbacks(openMainRunnable);
            handler.postDelayed(openMainRunnable,1000);
        }
    }

    @Override
    protected void onPause() {
        if(openMainRunnable != null){
            // Cancelled while paused so that MainActivity is not started from the background;
            // onResume posts it again.
            handler.removeCallbacks(openMainRunnable);
        }
        super.onPause();
    }

    public void initViews(){
        setContentView(R.layout.loading_activity);

        ll_loading_default = (LinearLayout) findViewById(R.id.ll_loading_default);
        vp_loading = (ViewPager) findViewById(R.id.vp_loading);

        if(SharedPreferencesUtil.getUserFirstInstall()){
            // Cleared before the guide is built, so the next launch takes the splash branch even
            // if the user leaves partway through the guide.
            SharedPreferencesUtil.saveUserFirstInstall(false);

            ll_loading_default.setVisibility(View.GONE);
            vp_loading.setVisibility(View.VISIBLE);
            initBasic();
        }else{
            ll_loading_default.setVisibility(View.VISIBLE);
            vp_loading.setVisibility(View.GONE);
            openMainRunnable = new Runnable() {
                @Override
                public void run() {
                    MainActivity.start(LoadingActivity.this);
                    finish();
                }
            };
            handler.postDelayed(openMainRunnable,1000);
        }

    }

    public void initBasic(){
        List<Fragment> fragmentList = new ArrayList<>();
        for(int i = 0;i<pageCount;i++){
            Fragment fragment = new LoadingFragment();
            Bundle bundle = new Bundle();
            // LoadingFragment reads "index" to pick its image; the values run from 0 to pageCount
            // - 1.
            bundle.putInt("index",i);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        // A limit equal to pageCount keeps all three pages alive, so swiping back does not
        // recreate them.
        vp_loading.setOffscreenPageLimit(pageCount);
        LoadingAdapter loadingAdapter = new LoadingAdapter(getSupportFragmentManager(),fragmentList);
        vp_loading.setAdapter(loadingAdapter);
    }
}
