/*
 * Shows the About page. initViews finds the version labels and the official-account row.
 * initBasic, which relies on those views, writes the installed version name and wires an
 * AboutUsPresenter that reports back through setAppVersionTips. Tapping the row only shows a
 * toast.
 */
package com.norrerix.travel.ui.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrerix.basicframe.util.MobileUtil;
import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseActivity;

public class AboutUsActivity extends BaseActivity implements UserInterface.IAboutUsActivity {

    private TextView tv_about_us_version_number;
    private TextView tv_about_us_version_tips;
    private LinearLayout ll_about_us_we_chart;

    private AboutUsPresenter aboutUsPresenter;

    @Override
    public void initViews() {
        setContentView(R.layout.about_us_activity);
        setOrdinaryBack(true, R.drawable.navigation_black_back);
        setOrdinaryTitle("关于我们", R.color.text_color_one);
        fillStatusBar(R.color.white, 1);
        setTitleBackground(R.color.white);
        tv_about_us_version_number = (TextView) findViewById(R.id.tv_about_us_version_number);
        tv_about_us_version_tips = (TextView) findViewById(R.id.tv_about_us_version_tips);
        ll_about_us_we_chart = (LinearLayout) findViewById(R.id.ll_about_us_we_chart);
    }

    @Override
    public void initBasic() {
        // The version name from MobileUtil is shown with a "V" prefix.
        tv_about_us_version_number.setText("当前版本V" + MobileUtil.getVersionName());
        aboutUsPresenter = new AboutUsPresenter();
        aboutUsPresenter.setiAboutUsActivity(this);
    }

    @Override
    public void initListener() {
        // The activity itself is the listener, and onClick routes by view id.
        ll_about_us_we_chart.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_about_us_we_chart) {
            ToastUtil.showShortToast("显示公众号");
        }
    }

    /**
     * Launches the page from any context with no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }

    @Override
    public void setAppVersionTips(String appVersionTips) {
        tv_about_us_version_tips.setText(appVersionTips);
    }
}
