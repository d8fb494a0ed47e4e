/*
 * Fills the recharge-record list: each RecordsBean becomes one recharge_order_item row showing its
 * amount, card alias, creation time and a state title. The title, its colour and an optional
 * action button are chosen from payStatus first, and from status only when payStatus is 1. Pending
 * and doubtful orders get a button that opens RechargeResultActivity, and tapping anywhere else on
 * the row opens RechargeOrderDetailActivity with the full record. setOrderList only swaps the list
 * reference, so the caller has to notify the RecyclerView afterwards.
 */
package com.norrerix.travel.ui.wallet.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrerix.business.http.response.RechargeOrderBean;
import com.norrerix.travel.R;
import com.norrerix.travel.ui.wallet.activity.RechargeOrderDetailActivity;
import com.norrerix.travel.ui.wallet.activity.RechargeResultActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录列表数据
 */

public class RechargeOrderAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty so the adapter can be attached before data arrives; setOrderList may replace it
     * with null, which getItemCount reports as zero rows.
     */
    private List<RechargeOrderBean.RecordsBean> orderList = new ArrayList<>();

    public RechargeOrderAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public void setOrderList(List<RechargeOrderBean.RecordsBean> orderList) {
        // The given list is kept by reference, and later changes to it appear only when rows are
        // bound again after the caller notifies the view.
        this.orderList = orderList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RechargeOrderHolder(inflater.inflate(R.layout.recharge_order_item, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Captured as final so the click listeners below open the record this row was bound to,
        // not whatever sits at that position later.
        final RechargeOrderBean.RecordsBean recordsBean = orderList.get(position);
        if (holder instanceof RechargeOrderHolder) {

            // Clear what a reused holder's previous row left, so values with no branch below show
            // no title and no button.
            ((RechargeOrderHolder) holder).tv_recharge_order_title.setText("");
            ((RechargeOrderHolder) holder).tv_recharge_order_do.setVisibility(View.GONE);
            ((RechargeOrderHolder) holder).tv_recharge_order_do.setOnClickListener(null);
            // Status is only looked at when payStatus is 1.
            if (recordsBean.getPayStatus() == 1) {
                // A status with no case here, such as 3, keeps the cleared title and the hidden
                // button set above.
                switch (recordsBean.getStatus()) {
                    case -1://待充值
                    case 0://待充值
                        RechargeOrderHolder holder1 = ((RechargeOrderHolder) holder);
                        holder1.tv_recharge_order_title.setText("待充值");
                        holder1.tv_recharge_order_title.setTextColor(ContextCompat.getColor(context, R.color.main_green));
                        holder1.tv_recharge_order_do.setVisibility(View.VISIBLE);
                        holder1.tv_recharge_order_do.setBackgroundResource(R.drawable.green_rounded_rectangle);
                        holder1.tv_recharge_order_do.setText("立即充值");

                        holder1.tv_recharge_order_do.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The pending and doubtful buttons open the same screen with the
                                // same three values, so only the status passed along tells them
                                // apart.
                                RechargeResultActivity.start(context, recordsBean.getAmount(), recordsBean.getOrderNo(), recordsBean.getStatus());
                            }
                        });
                        break;
                    case 1://订单存疑
                        RechargeOrderHolder holder3 = ((RechargeOrderHolder) holder);
                        holder3.tv_recharge_order_title.setText("订单存疑");
                        // Doubtful orders use yellow and a retry label, but they keep the same
                        // green button background as pending orders.
                        holder3.tv_recharge_order_title.setTextColor(ContextCompat.getColor(context, R.color.yellow));
                        holder3.tv_recharge_order_do.setVisibility(View.VISIBLE);
                        holder3.tv_recharge_order_do.setBackgroundResource(R.drawable.green_rounded_rectangle);
                        holder3.tv_recharge_order_do.setText("重试");
                        holder3.tv_recharge_order_do.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RechargeResultActivity.start(context, recordsBean.getAmount(), recordsBean.getOrderNo(), recordsBean.getStatus());
                            }
                        });

                        break;
                    case 2://充值成功
                        RechargeOrderHolder holder2 = ((RechargeOrderHolder) holder);
                        holder2.tv_recharge_order_title.setText("充值成功");
                        holder2.tv_recharge_order_title.setTextColor(ContextCompat.getColor(context, R.color.text_color_one));
                        // Success shows no action, so the button stays hidden.
                        holder2.tv_recharge_order_do.setVisibility(View.GONE);
                        break;
                }
            } else if (recordsBean.getPayStatus() == 2) {
                // payStatus 2, 4 and 5 are refund states; each shows only a title in the default
                // text colour and no button, and any other payStatus besides 1 keeps an empty
                // title.
                RechargeOrderHolder holder2 = ((RechargeOrderHolder) holder);
                holder2.tv_recharge_order_title.setText("退款中");
                holder2.tv_recharge_order_title.setTextColor(ContextCompat.getColor(context, R.color.text_color_one));
                holder2.tv_recharge_order_do.setVisibility(View.GONE);
            } else if (recordsBean.getPayStatus() == 4) {
                RechargeOrderHolder holder2 = ((RechargeOrderHolder) holder);
                holder2.tv_recharge_order_title.setText("退款成功");
                holder2.tv_recharge_order_title.setTextColor(ContextCompat.getColor(context, R.color.text_color_one));
                holder2.tv_recharge_order_do.setVisibility(View.GONE);
            } else if (recordsBean.getPayStatus() == 5) {
                RechargeOrderHolder holder2 = ((RechargeOrderHolder) holder);
                holder2.tv_recharge_order_title.setText("退款失败");
                holder2.tv_recharge_order_title.setTextColor(ContextCompat.getColor(context, R.color.text_color_one));
                holder2.tv_recharge_order_do.setVisibility(View.GONE);
            }

            // These fields are set for every row whatever its state, e.g. a record with alias "A1"
            // shows "充值卡号 A1".
            RechargeOrderHolder holder2 = ((RechargeOrderHolder) holder);
            // String.valueOf turns the amount into text with no added formatting.
            holder2.tv_recharge_order_amount.setText(String.valueOf(recordsBean.getAmount()));
            holder2.tv_recharge_order_card_number.setText("充值卡号 " + recordsBean.getAliasCode());
            holder2.tv_recharge_order_time.setText("下单时间 " + recordsBean.getCreateTime());
            // A fresh listener is set on every bind so a reused row opens its current record; taps
            // on the action button go to the button's own listener instead.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RechargeOrderDetailActivity.start(context, recordsBean);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return orderList == null ? 0 : orderList.size();
    }

    /**
     * Finds the five row views once per inflated row, so binding does not look them up again.
     */
    class RechargeOrderHolder extends RecyclerView.ViewHolder {
        TextView tv_recharge_order_title;
        TextView tv_recharge_order_amount;
        TextView tv_recharge_order_card_number;
        TextView tv_recharge_order_time;
        TextView tv_recharge_order_do;

        public RechargeOrderHolder(View itemView) {
            super(itemView);
            tv_recharge_order_title = itemView.findViewById(R.id.tv_recharge_order_title);
            tv_recharge_order_amount = itemView.findViewById(R.id.tv_recharge_order_amount);
            tv_recharge_order_card_number = itemView.findViewById(R.id.tv_recharge_order_card_number);
            tv_recharge_order_time = itemView.findViewById(R.id.tv_recharge_order_time);
            tv_recharge_order_do = itemView.findViewById(R.id.tv_recharge_order_do);
        }
    }

    /**
     * Two callbacks, each given one record; a host registers an implementation through
     * setiRechargeOrderAdapter.
     */
    public interface IRechargeOrderAdapter {
        void setRechargeError(RechargeOrderBean.RecordsBean recordsBean);

        void setRechargeDoubtful(RechargeOrderBean.RecordsBean recordsBean);
    }

    private IRechargeOrderAdapter iRechargeOrderAdapter;

    public void setiRechargeOrderAdapter(IRechargeOrderAdapter iRechargeOrderAdapter) {
        this.iRechargeOrderAdapter = iRechargeOrderAdapter;
    }
}
