/*
 * Lets a newly registered user pick a city before completing personal info. Tapping the row asks
 * SelectCityPresenter for a city, which comes back through showCity. Tapping next uploads it, and
 * onUpload then opens the personal-info screen and closes this one. Every key press is consumed,
 * so keys cannot leave this step.
 */
package com.norrerix.travel.ui.register;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseActivity;

/**
 * 选择城市
 */
public class SelectCityActivity extends BaseActivity implements RegisterInterface.ISelectCityActivity{

    private SelectCityPresenter selectCityPresenter;
    private Context context;

    private ImageView iv_select_city_next;//点击下一步
    private LinearLayout ll_select_city;//点击选择城市
    private TextView tv_select_city;//选择城市
    /**
     * Placeholder text of the city label; comparing the label to it tells whether a city has been
     * picked.
     */
    private String defaultTips;

    @Override
    public void initViews() {
        setContentView(R.layout.select_city_activity);

        setOrdinaryTitle("选择城市");
        setDarkStatusIcon(false);//状态栏默认浅色图标
        setOrdinaryBack(false);//是否显示返回图标
        fillStatusBar(R.drawable.register_head_bg, 0);//状态栏填充

        iv_select_city_next = (ImageView) findViewById(R.id.iv_select_city_next);
        ll_select_city = (LinearLayout) findViewById(R.id.ll_select_city);
        tv_select_city = (TextView) findViewById(R.id.tv_select_city);

        defaultTips = getResources().getString(R.string.select_city);
    }

    @Override
    public void initBasic() {
        this.context = this;

        selectCityPresenter = new SelectCityPresenter(context, getIBaseView());
        selectCityPresenter.setiSelectCityActivity(this);
    }

    @Override
    public void initListener() {
        iv_select_city_next.setOnClickListener(this);
        ll_select_city.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_select_city_next:
                // showCity writes defaultTips for an empty city, so the label equals it until a
                // real city arrives, and next is refused until then.
                if (defaultTips.equals(tv_select_city.getText())){
                    ToastUtil.showShortToast("您还未选择城市");
                    break;
                }
                selectCityPresenter.uploadCity();
                break;
            case R.id.ll_select_city:
                selectCityPresenter.requestCity();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every key, back included, which matches the hidden back icon.
        return true;
    }

    public static void start(Context context){
        context.startActivity(new Intent(context, SelectCityActivity.class));
    }

    @Override
    public void showCity(String city) {
        // An empty or null city puts the placeholder back, which keeps the check in onClick
        // correct.
        tv_select_city.setText(TextUtils.isEmpty(city) ? defaultTips : city);
    }

    @Override
    public void onUpload() {
        // Opens personal info and finishes, so this screen is not returned to.
        PerfectPersonalInfoActivity.start(context);
        finish();
    }
}
