/*
 * Binds heart-rate measurement rows to a RecyclerView, one row per HeartRateTable entry. Each row
 * shows the measurement time as hours and minutes plus the rate text. setHeartRateTableList
 * replaces the list as a whole and triggers a full redraw, and getItemCount reads the size back
 * through getHeartRateTableList.
 */
package com.norrerix.travel.ui.health.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrerix.basicframe.util.DateUtil;
import com.norrerix.business.data.database.HeartRateTable;
import com.norrerix.travel.R;

import java.util.ArrayList;
import java.util.List;

public class HeartRateAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    /**
     * Starts empty so zero rows are reported before any data is set. The setter keeps the caller's
     * list object itself, so later changes the caller makes to that list show up in the rows.
     */
    private List<HeartRateTable> heartRateTableList = new ArrayList<>();

    public HeartRateAdapter(Context context){
        inflater = LayoutInflater.from(context);
    }

    public void setHeartRateTableList(List<HeartRateTable> heartRateTableList) {
        this.heartRateTableList = heartRateTableList;
        notifyDataSetChanged();
    }

    public List<HeartRateTable> getHeartRateTableList() {
        return heartRateTableList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HeartRateHolder(inflater.inflate(R.layout.hear_rate_item,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows are read straight from the current list. After changing that list's size, the
        // caller must call setHeartRateTableList again so that positions stay in range.
        HeartRateTable heartRateTable = heartRateTableList.get(position);
        if (holder instanceof HeartRateHolder){
            HeartRateHolder heartRateHolder = (HeartRateHolder) holder;
            // When time is empty the text is cleared, so a recycled row does not keep the time it
            // showed before.
            if (!TextUtils.isEmpty(heartRateTable.time)) {
                heartRateHolder.tv_heart_rate_time.setText(DateUtil.getTimeStampToDate(heartRateTable.time, DateUtil.HH_MM));
            } else {
                heartRateHolder.tv_heart_rate_time.setText("");
            }
            heartRateHolder.tv_heart_rate_times.setText(heartRateTable.heartRate);
        }
    }

    @Override
    public int getItemCount() {
        // A null list passed to the setter yields zero rows instead of an exception.
        return null==getHeartRateTableList()?0:getHeartRateTableList().size();
    }

    class HeartRateHolder extends RecyclerView.ViewHolder{

        TextView tv_heart_rate_time;
        TextView tv_heart_rate_times;

        public HeartRateHolder(View itemView) {
            super(itemView);
            tv_heart_rate_time = itemView.findViewById(R.id.tv_heart_rate_time);
            tv_heart_rate_times = itemView.findViewById(R.id.tv_heart_rate_times);
        }
    }
}
