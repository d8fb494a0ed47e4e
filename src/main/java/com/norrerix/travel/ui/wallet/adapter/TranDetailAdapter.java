/*
 * Shows transaction-detail rows: each TranDetailBean in the list becomes one tran_detail_item row
 * with its type name, time and amount. setArrayList only replaces the list reference, so the
 * caller must notify the RecyclerView.
 */
package com.norrerix.travel.ui.wallet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrerix.business.TranDetailBean;
import com.norrerix.travel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易明细列表
 */

public class TranDetailAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * May be replaced with null through setArrayList; getItemCount then reports zero rows, so
     * onBindViewHolder is never reached with a null list.
     */
    private List<TranDetailBean> arrayList = new ArrayList<>();
    private LayoutInflater inflater;

    public TranDetailAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public List<TranDetailBean> getArrayList() {
        return arrayList;
    }

    public void setArrayList(List<TranDetailBean> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TranDetailHolder(inflater.inflate(R.layout.tran_detail_item, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The row's bean is read before the holder type check; onCreateViewHolder only ever builds
        // TranDetailHolder, so the check always passes.
        TranDetailBean tranDetailBean = arrayList.get(position);
        if (holder instanceof TranDetailHolder) {
            ((TranDetailHolder) holder).tv_tran_type.setText(tranDetailBean.getTypeName());
            ((TranDetailHolder) holder).tv_tran_time.setText(tranDetailBean.getTime());
            ((TranDetailHolder) holder).tv_tran_amount.setText(tranDetailBean.getAmount());
        }

    }

    @Override
    public int getItemCount() {

        return getArrayList() == null?0:getArrayList().size();
    }

    /**
     * Caches the three text views of a row so they are looked up only once, when the row is
     * inflated.
     */
    class TranDetailHolder extends RecyclerView.ViewHolder {
        TextView tv_tran_type, tv_tran_time, tv_tran_amount;

        public TranDetailHolder(View itemView) {
            super(itemView);
            tv_tran_type = itemView.findViewById(R.id.tv_tran_type);
            tv_tran_time = itemView.findViewById(R.id.tv_tran_time);
            tv_tran_amount = itemView.findViewById(R.id.tv_tran_amount);
        }
    }

}
