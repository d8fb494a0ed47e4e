package com.norrerix.travel.ui.message.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseActivity;
import com.norrerix.travel.ui.message.prsenter.SystemNoticePresenter;
import com.garroto.customview.recycler.PullAllRefreshRecyclerView;
import com.garroto.customview.recycler.RecyclerBaseInterface;
import com.garroto.customview.util.DisplayUtil;

/**
 * 系统公告
 */

public class SystemNoticeActivity extends BaseActivity implements RecyclerBaseInterface.ISetRecyclerView {

    private Context context;
    private PullAllRefreshRecyclerView parrv_system_notice;
    private SystemNoticePresenter systemNoticePresenter;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initViews() {

        setContentView(R.layout.system_notice_activity);
        setOrdinaryTitle("系统公告", R.color.text_color_one, 18);
        setOrdinaryBack(true, R.drawable.navigation_black_back);//返回按钮
        setTitleBackground(R.color.white);

        parrv_system_notice = (PullAllRefreshRecyclerView) findViewById(R.id.parrv_system_notice);

    }

    @Override
    public void initBasic() {
        context = this;

        parrv_system_notice.setRecyclerSpacing((int) DisplayUtil.dpToPx(3));
        parrv_system_notice.setRefreshMode(1);

        systemNoticePresenter = new SystemNoticePresenter(context);
        systemNoticePresenter.init(this);
    }

    @Override
    public void initListener() {
        parrv_system_notice.setOnPullAllToRefreshListener(new RecyclerBaseInterface.OnPullAllRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                systemNoticePresenter.requestSystemNotice(true);
            }

            @Override
            public void onPullUpRefresh() {
                systemNoticePresenter.requestSystemNotice(false);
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
        parrv_system_notice.setAdapter(adapter);
    }

    /**
     * 通知数据改变并判断是否显示空空如也界面
     *
     * @param listCount 传入数组集合大小
     */
    @Override
    public void notifyDataSetChanged(int listCount) {
        parrv_system_notice.stopPullDownRefresh();
        if (listCount != 0){
            parrv_system_notice.showContent(true);
            parrv_system_notice.notifyDataSetChanged();//把更新了的数据通知RecyclerView刷新界面
        }else {
            parrv_system_notice.showErrorView(0, "暂无系统消息～");
        }
    }

    /**
     * 开启SystemNoticeActivity
     * @param context
     */
    public static void start(Context context){
        Intent intent = new Intent(context, SystemNoticeActivity.class);
        context.startActivity(intent);
    }
}
