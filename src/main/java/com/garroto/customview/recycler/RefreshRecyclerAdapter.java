/*
 * Wraps a data adapter and can append one footer row inflated from a layout resource, passing
 * every other position, view type, view creation and bind on to the wrapped adapter. The footer is
 * marked by the view type Integer.MAX_VALUE, which the data adapter must not return. Data
 * positions map one to one, because the footer only ever sits at the end.
 */
package com.garroto.customview.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class RefreshRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private final int TYPE_FOOTER = Integer.MAX_VALUE;//Scheme（同一个RecyclerView中存在多种类型的ViewHolder）
    private RecyclerView.Adapter dataAdapter;
    private boolean isAddFooter = false;
    private int footerResourceValue = -1;

    public RefreshRecyclerAdapter(Context context, RecyclerView.Adapter adapter, boolean isAddFooter, int resourceId) {
        this.context = context;
        this.dataAdapter = adapter;
        this.isAddFooter = isAddFooter;
        footerResourceValue = resourceId;
        Log.d("Magic", "isAddFooter=" + isAddFooter);
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 data rows and the footer on, the count is 6 and position 5 is the footer; with
        // the footer off, the last position goes to the data adapter.
        if (position == getItemCount() - 1 && isAddFooter) {//最后一项,并且存在添加脚布局的标志实例
            return TYPE_FOOTER;
        } else {//普通类型ViewHolder
            // The data adapter must not use this value, since onCreateViewHolder could then not
            // tell a data row from the footer.
            if (dataAdapter.getItemViewType(position) == TYPE_FOOTER)
                throw new RuntimeException("adapter中itemType不能为:" + TYPE_FOOTER);
            return dataAdapter.getItemViewType(position);
        }
    }

    /**
     * This changes the row count, so the caller must notify the adapter afterwards.
     */
    public void setAddFooter(boolean isAddFooter) {
        this.isAddFooter = isAddFooter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(LayoutInflater.from(context).
                    inflate(footerResourceValue, parent, false));
        } else {
            return dataAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer is never bound, so it shows its inflated layout unchanged.
        if (getItemViewType(position) != TYPE_FOOTER) {
            //分发处理的ViewHolder
            dataAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // An empty data set gives zero rows, so the footer only appears once there is data.
        if (dataAdapter.getItemCount() != 0) {
            if (isAddFooter)
                return dataAdapter.getItemCount() + 1;
            else
                return dataAdapter.getItemCount();
        } else {
            return 0;
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

}
