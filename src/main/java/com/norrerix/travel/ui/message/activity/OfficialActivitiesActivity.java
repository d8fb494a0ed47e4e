package com.norrerix.travel.ui.message.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseActivity;
import com.norrerix.travel.ui.message.prsenter.OfficialActivitiesPresenter;
import com.garroto.customview.recycler.PullAllRefreshRecyclerView;
import com.garroto.customview.recycler.RecyclerBaseInterface;
import com.garroto.customview.util.DisplayUtil;

/**
 * 官方活动
 */

public class OfficialActivitiesActivity extends BaseActivity implements RecyclerBaseInterface.ISetRecyclerView {

    private PullAllRefreshRecyclerView parrv_official_activities;
    private OfficialActivitiesPresenter officialActivitiesPresenter;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initViews() {
        setContentView(R.layout.official_activities_activity);
        setOrdinaryTitle("官方活动", R.color.text_color_one, 18);
        setOrdinaryBack(true, R.drawable.navigation_black_back);//返回按钮
        setTitleBackground(R.color.white);

        parrv_official_activities = (PullAllRefreshRecyclerView) findViewById(R.id.parrv_official_activities);
    }

    @Override
    public void initBasic() {
        parrv_official_activities.setRecyclerSpacing((int) DisplayUtil.dpToPx(3));
        parrv_official_activities.setRefreshMode(1);

        officialActivitiesPresenter = new OfficialActivitiesPresenter(this);
        officialActivitiesPresenter.init(this);
    }

    @Override
    public void initListener() {
        parrv_official_activities.setOnPullAllToRefreshListener(new RecyclerBaseInterface.OnPullAllRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                officialActivitiesPresenter.requestOfficialActivities(true);
            }

            @Override
            public void onPullUpRefresh() {
                officialActivitiesPresenter.requestOfficialActivities(false);
            }
        });
    }

    /**
     * 给RecyclerView设置adapter
     *
     * @param adapter
     */
    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        parrv_official_activities.setAdapter(adapter);
    }

    /**
     * 通知数据改变并判断是否显示空空如也界面
     *
     * @param listCount 传入数组集合大小
     */
    @Override
    public void notifyDataSetChanged(int listCount) {
        parrv_official_activities.stopPullDownRefresh();
        if (listCount != 0){
            parrv_official_activities.showContent(true);
            parrv_official_activities.notifyDataSetChanged();//把更新了的数据通知RecyclerView刷新界面
        }else {
            parrv_official_activities.showErrorView(0, "暂无官方活动～");
        }
    }

    /**
     * 开启OfficialActivitiesActivity
     * @param context
     */
    public static void start(Context context){
        Intent intent = new Intent(context, OfficialActivitiesActivity.class);
        context.startActivity(intent);
    }
}
