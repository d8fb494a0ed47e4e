/*
 * Puts a pull-up-loading list inside a pull-down SwipeRefreshLayout and switches between that list
 * and an ErrorView page. Construction inflates the layout, sets up the list and starts on the
 * error page with its loading panel showing. Callers then set an adapter, listeners and a refresh
 * mode. When data arrives they call notifyDataSetChanged plus showContent(true), and when a load
 * fails they call showErrorView. The start/stop methods drive the refresh indicators, either by
 * posting to the SwipeRefreshLayout or by forwarding to the list.
 */
package com.garroto.customview.recycler;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garroto.customview.R;

public class PullAllRefreshRecyclerView extends RelativeLayout {

    /**
     * Kept for setCustomRecyclerViewHeight, which casts it to Activity to get an inflater, so that
     * method needs an Activity context.
     */
    private Context context;

    //RecyclerView的自定义宽度
    private int customRecyclerViewWidth = 0;

    private View rootView;
    private SwipeRefreshLayout swipe_refresh;
    //对RecyclerView做了二次封装
    private PullUpRefreshRecyclerView pull_up_refresh_recycler_view;
    //错误/加载中页面
    private ErrorView error_view_page;

    /**
     * Last value passed to setRefreshMode; the constructor does not apply it to the widgets.
     */
    private int refreshMode = 1;


    public PullAllRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullAllRefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullAllRefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        rootView = inflate(context, R.layout.pull_all_refresh_recycler_view, this);

        swipe_refresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        pull_up_refresh_recycler_view = (PullUpRefreshRecyclerView) rootView.findViewById(R.id.pull_up_refresh_recycler_view);
        error_view_page = (ErrorView) rootView.findViewById(R.id.error_view_page);

        //对控件做基本的设置
        initBasic();
    }

    /**
     * 对控件做基本的设置
     */
    private void initBasic() {
        //1/下拉刷新
        swipe_refresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);

        //3//把原有的数据销毁
        pull_up_refresh_recycler_view.removeAllViews();
        //4//调用系统方法创建RecyclerView线性展示方式：横向 竖向
        pull_up_refresh_recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));

        //5、页面展示
        showContent(false);
        // Content is hidden first and then the loading panel is shown, so a new view shows loading
        // until data or an error arrives.
        showLoading(true);
    }

    /**
     * 加载中视图
     *
     * @param isShow
     */
    public void showLoading(boolean isShow) {
        // Only switches panels inside ErrorView; showContent decides whether ErrorView itself is
        // visible.
        error_view_page.showLoadingView(isShow);
    }

    /**
     * 显示内容
     *
     * @param isShow
     */
    public void showContent(boolean isShow) {
        Log.d("Magic", "isShowContent=" + isShow);
        if (isShow) {//显示内容
            //这种自定义View的展示内容
            pull_up_refresh_recycler_view.setVisibility(View.VISIBLE);
            error_view_page.setVisibility(View.GONE);
        } else {//错误页面
            //这种自定义View的展示内容
            pull_up_refresh_recycler_view.setVisibility(View.GONE);
            error_view_page.setVisibility(View.VISIBLE);
        }
    }

    /**
     * All three steps are needed: hide loading so the error panel shows, hide the list so the
     * error page shows, then set the tip text.
     */
    public void showErrorView(int type, String error_tips) {
        showLoading(false);
        showContent(false);
        //显示错误(请们手动调用)
        error_view_page.showErrorView(type, error_tips);
    }

    //对外提供设置RecyclerView每个条目之间的间隙
    public void setRecyclerSpacing(int spacing) {
        // Each call adds another decoration rather than replacing one, so calling it twice applies
        // both spacings.
        pull_up_refresh_recycler_view.addItemDecoration(new RecyclerSpacing(spacing));
    }

    /**
     * 四个参数分别给左、上、右、下设置间隔
     *
     * @param spacing_left
     * @param spacing_top
     * @param spacing_right
     * @param spacing_bottom
     */
    public void setRecyclerSpacing(int spacing_left, int spacing_top, int spacing_right, int spacing_bottom) {
        pull_up_refresh_recycler_view.addItemDecoration(new RecyclerSpacing(spacing_left, spacing_top, spacing_right, spacing_bottom));
    }

    /**
     * 上下拉刷新监听
     *
     * @param onPullAllRefreshListener
     */
    public void setOnPullAllToRefreshListener(final RecyclerBaseInterface.OnPullAllRefreshListener onPullAllRefreshListener) {
        //1/下拉刷新
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Called without a null check, so the listener must be non-null; this replaces any
                // listener set by setOnPullDownRefreshListener, and the pull-up part below
                // replaces one from setOnPullUpToRefreshListener.
                onPullAllRefreshListener.onPullDownRefresh();

                // A pull-down here also shows the pull-down refresh indicator, after the caller's
                // handler has run.
                startPullDownRefresh();
            }
        });

        //2/上拉刷新
        pull_up_refresh_recycler_view.setPullUpRefreshListener(new PullUpRefreshRecyclerView.OnPullUpListener() {
            @Override
            public void onPullUpRefresh() {
                //上层封装（暴露处理）
                onPullAllRefreshListener.onPullUpRefresh();
            }
        });
    }

    /**
     * 上拉加载
     *
     * @param onPullUpRefreshListener
     */
    public void setOnPullUpToRefreshListener(final RecyclerBaseInterface.OnPullUpRefreshListener onPullUpRefreshListener) {
        // Replaces any pull-up listener set earlier, including the one from
        // setOnPullAllToRefreshListener.
        pull_up_refresh_recycler_view.setPullUpRefreshListener(new PullUpRefreshRecyclerView.OnPullUpListener() {
            @Override
            public void onPullUpRefresh() {
                //接下来正式请求数据（调用它的子类实现真正的去加载数据）
                onPullUpRefreshListener.onPullUpRefresh();
            }
        });
    }

    /**
     * 下拉刷新
     *
     * @param onPullDownRefreshListener
     */
    public void setOnPullDownRefreshListener(final RecyclerBaseInterface.OnPullDownRefreshListener onPullDownRefreshListener) {
        //1/下拉刷新
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //（暴露给别人处理下拉刷新获取数据的代码（自己掌控））
                startPullDownRefresh();

                // Here the indicator is requested before the handler runs; since the request is
                // posted, the spinner is still set after onRefresh returns.
                onPullDownRefreshListener.onPullDownRefresh();
            }
        });
    }

    //设置上/下拉刷新是否开启
    public void setRefreshMode(int refreshMode) {
        // 0 disables both pulls, 1 enables both, 2 enables only pull-down and 3 enables only
        // pull-up; other values are stored but change nothing.
        this.refreshMode = refreshMode;

        switch (refreshMode) {
            case 0:
                //上拉刷新是否开启
                pull_up_refresh_recycler_view.setPullUpEnable(false);
                //下拉刷新是否开启
                swipe_refresh.setEnabled(false);
                break;
            case 1:
                //上拉刷新是否开启
                pull_up_refresh_recycler_view.setPullUpEnable(true);
                //下拉刷新是否开启
                swipe_refresh.setEnabled(true);
                break;
            case 2:
                //上拉刷新是否开启
                pull_up_refresh_recycler_view.setPullUpEnable(false);
                //下拉刷新是否开启
                swipe_refresh.setEnabled(true);
                break;
            case 3:
                //上拉刷新是否开启
                pull_up_refresh_recycler_view.setPullUpEnable(true);
                //下拉刷新是否开启
                swipe_refresh.setEnabled(false);
                break;
        }
    }

    //设置适配器
    public void setAdapter(RecyclerView.Adapter adapter) {
        pull_up_refresh_recycler_view.setRefreshRecyclerAdapter(adapter);
    }

    /**
     * 刷新适配器
     */
    public void notifyDataSetChanged() {
        // Switches ErrorView to its error panel but does not reveal the list; showContent(true)
        // does that.
        showLoading(false);
        pull_up_refresh_recycler_view.notifyDataSetChanged();
    }

    /**
     * 停止下拉刷新
     */
    public void stopPullDownRefresh() {
        // Posting queues the change on the UI thread, so it can be called from any thread; posted
        // start and stop requests run in order, so the last call wins.
        swipe_refresh.post(new Runnable() {
            @Override
            public void run() {
                swipe_refresh.setRefreshing(false);
            }
        });
    }

    /**
     * 开始下拉刷新
     */
    public void startPullDownRefresh() {
        swipe_refresh.post(new Runnable() {
            @Override
            public void run() {
                swipe_refresh.setRefreshing(true);
            }
        });
    }

    /**
     * 停止上拉加载
     */
    public void stopPullUpRefresh() {
        pull_up_refresh_recycler_view.stopPullUpRefresh();
    }

    /**
     * 开始上拉加载
     */
    public void startPullUpRefresh() {
        pull_up_refresh_recycler_view.startPullUpRefresh();
    }

    /**
     * 设置底部加载视图
     *
     * @param layout_resource_id
     */
    public void setFooterResource(int layout_resource_id) {
        pull_up_refresh_recycler_view.setFooterResource(layout_resource_id);
    }

    //按条目数量和单个条目布局的测量高度设置各视图的高度
    public void setCustomRecyclerViewHeight(int itemCount, int footer_layout_resource_id, int footer_view_id) {
        // Inflates the layout once per item and sums the measured heights, e.g. 4 items of 120px
        // give 480px and 0 items give 0; measure(0, 0) passes UNSPECIFIED specs, so each row takes
        // its natural size.
        int count = itemCount;
        int totalHeight = 0;
        for (int i = 0; i < count; i++) {
            View layout = ((Activity) context).getLayoutInflater().inflate(footer_layout_resource_id, null);
            // footer_view_id must name a LinearLayout in that layout, or the cast fails.
            LinearLayout linearLayout = (LinearLayout) layout.findViewById(footer_view_id);
            //测量孩子的宽度 高度
            linearLayout.measure(0, 0);
            //测量后的高度
            totalHeight += linearLayout.getMeasuredHeight();
        }

        // The same size goes to the list, the error page and the refresh layout, so the stacked
        // views stay aligned.
        ViewGroup.LayoutParams layoutParams = pull_up_refresh_recycler_view.getLayoutParams();
        layoutParams.height = totalHeight;
        layoutParams.width = customRecyclerViewWidth;
        pull_up_refresh_recycler_view.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams1 = error_view_page.getLayoutParams();
        layoutParams1.height = totalHeight;
        layoutParams1.width = customRecyclerViewWidth;
        error_view_page.setLayoutParams(layoutParams1);

        ViewGroup.LayoutParams layoutParams2 = swipe_refresh.getLayoutParams();
        layoutParams2.height = totalHeight;
        layoutParams2.width = customRecyclerViewWidth;
        swipe_refresh.setLayoutParams(layoutParams2);
    }

    /**
     * Must be called before setCustomRecyclerViewHeight for the width to take effect.
     */
    public void setCustomRecyclerViewWidth(int customRecyclerViewWidth) {
        this.customRecyclerViewWidth = customRecyclerViewWidth;
    }
}
