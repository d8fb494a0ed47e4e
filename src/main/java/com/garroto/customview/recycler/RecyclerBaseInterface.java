/*
 * Groups the callback contracts for setting an adapter, for refreshing items by an int type, and
 * for pull-down, pull-up or combined refresh listeners, as nested interfaces in a holder class
 * with no behaviour of its own.
 */
package com.garroto.customview.recycler;

import android.support.v7.widget.RecyclerView;

public class RecyclerBaseInterface {

    /**
     * 为RecyclerView设置adapter，item更新接口
     */
    public interface ISetRecyclerView {
        void setAdapter(RecyclerView.Adapter adapter);

        void notifyDataSetChanged(int type);
    }

    /**
     * 下拉刷新接口
     */
    public interface OnPullDownRefreshListener {
        void onPullDownRefresh();
    }

    /**
     * 上拉刷新接口
     */
    public interface OnPullUpRefreshListener {
        void onPullUpRefresh();
    }

    /**
     * 上拉或下拉刷新接口
     */
    public interface OnPullAllRefreshListener {
        void onPullDownRefresh();

        void onPullUpRefresh();
    }
}
