/*
 * Adds pull-up loading to a RecyclerView by wrapping the caller's adapter in
 * RefreshRecyclerAdapter, which can append a footer row, and by calling OnPullUpListener when a
 * scroll changes state on the last row after an upward drag. dispatchTouchEvent records the
 * vertical change of the latest move, and the scroll listener reads it on each state change to
 * learn the direction. isPullUpLoading stops repeated callbacks until notifyDataSetChanged clears
 * it, while isPullUpEnable gates loading and decides whether the footer exists.
 * setRefreshRecyclerAdapter must run before stopPullUpRefresh or startPullUpRefresh, because both
 * use the wrapper it creates.
 */
package com.garroto.customview.recycler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.garroto.customview.R;

/**
 * RecyclerView 上拉刷新自定义控件
 */
public class PullUpRefreshRecyclerView extends RecyclerView {

    private boolean isPullUpLoading = false;//控件是否处于加载状态
    private boolean isPullUpEnable = true;//控件是否允许刷新
    private int footerResourceValue = R.layout.recycler_footer_item;//底部加载item
    private RefreshRecyclerAdapter refreshRecyclerAdapter;//构造一个套在原adapter外边的adapter
    /**
     * Raw Y gets smaller as the finger moves up the screen, so a move from 500 to 480 stores -20,
     * which is a negative value for an upward drag.
     */
    private float distanceY = 0;//最近一次移动事件的竖直距离
    private OnPullUpListener onPullUpListener;

    public PullUpRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullUpRefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullUpRefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener();
    }

    private void initScrollListener() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (getAdapter() == null || getLayoutManager() == null) {
                    return;
                }
                // The cast has no check, so the layout manager must be a LinearLayoutManager or a
                // subclass of it, such as GridLayoutManager.
                int lastItemPosition = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
                int itemCount = getAdapter().getItemCount();
                if (distanceY < 0 && itemCount != 0) {//当要显示最后一个item的时候如果distanceY[注意:>0的时候是往上滑动,<0的时候是往下滚动]<0
                    // With 10 data rows and a footer, itemCount is 11, so the footer at position
                    // 10 must be visible; the loading flag keeps later state changes from firing
                    // again before the data is refreshed.
                    if (lastItemPosition >= itemCount - 1 && !isPullUpLoading && isPullUpEnable) {
                        Log.i("test", "加载更多");
                        isPullUpLoading = true;
                        // This rebinds the last adapter row, which is the footer whenever a footer
                        // is attached.
                        getAdapter().notifyItemChanged(itemCount - 1);
                        if (onPullUpListener != null)
                            onPullUpListener.onPullUpRefresh();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * This is updated on every move, so distanceY is the change since the previous event and not
     * since the touch went down.
     */
    float startY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float y = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                distanceY = y - startY;//移动的距离
                startY = y;//重新赋值
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        // The touch is only observed here; every event still reaches the normal RecyclerView
        // handling.
        return super.dispatchTouchEvent(event);
    }

    public void setRefreshRecyclerAdapter(Adapter adapter) {
        // Footer presence and layout are read once, when the wrapper is built, so a later
        // setFooterResource call has no effect on this wrapper.
        refreshRecyclerAdapter = new RefreshRecyclerAdapter(getContext(), adapter, getPullUpEnable(), footerResourceValue);
        super.setAdapter(refreshRecyclerAdapter);
    }

    public void setPullUpEnable(boolean isPullUpEnable) {
        this.isPullUpEnable = isPullUpEnable;
    }

    public boolean getPullUpEnable() {
        return isPullUpEnable;
    }

    public void setFooterResource(int resourceValue) {
        // Setting a footer also turns loading back on.
        isPullUpEnable = true;
        if (resourceValue != RecyclerConstant.FOOTER_RESOURCE_DEFAULT)
            footerResourceValue = resourceValue;
        else
            footerResourceValue = R.layout.recycler_footer_item;
    }

    public void setPullUpRefreshListener(OnPullUpListener onPullUpRefreshListener) {
        this.onPullUpListener = onPullUpRefreshListener;
    }

    public void notifyDataSetChanged() {
        if (getAdapter() != null) {
            // Clearing the flag lets the next scroll to the end call the listener again, so
            // callers should use this after new data arrives.
            isPullUpLoading = false;
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 停止刷新
     */
    public void stopPullUpRefresh() {
        // Turning loading off also drops the footer, and the refresh that follows shortens the
        // list by one row.
        setPullUpEnable(false);
        refreshRecyclerAdapter.setAddFooter(getPullUpEnable());
        notifyDataSetChanged();
    }

    public void startPullUpRefresh() {
        setPullUpEnable(true);
        refreshRecyclerAdapter.setAddFooter(getPullUpEnable());
        notifyDataSetChanged();
    }

    /**
     * 上拉刷新接口
     */
    public interface OnPullUpListener {
        void onPullUpRefresh();
    }

}
