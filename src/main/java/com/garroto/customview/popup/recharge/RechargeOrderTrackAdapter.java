/*
 * Renders a vertical timeline of recharge order steps in a RecyclerView, with one row per
 * RechargeOrderTrackBean showing its time and title. setOrderTrackList keeps the list by reference
 * and does not notify the view, so the caller must trigger a refresh afterwards. Each row draws a
 * node circle and the connector lines above and below it. Its look depends only on its position:
 * the first row is the highlighted green step, later rows are gray, and the last row ends the
 * line.
 */
package com.garroto.customview.popup.recharge;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garroto.customview.R;
import com.garroto.customview.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class RechargeOrderTrackAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    //充值订单集合
    private List<RechargeOrderTrackBean> orderTrackBeanList=new ArrayList<>();

    public RechargeOrderTrackAdapter(Context context) {
        this.context = context;
        inflater= LayoutInflater.from(context);
    }

    /**
     * Stores the caller's list itself, so later changes to that list appear on the next bind.
     * Nothing is notified here.
     */
    public void setOrderTrackList(List<RechargeOrderTrackBean> orderTrackBeanList) {
        this.orderTrackBeanList = orderTrackBeanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RechargeOrderTrackHolder(inflater.inflate(R.layout.recharge_order_track_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are recycled, so each branch below sets the padding, circle image, title color
        // and both line visibilities again. This keeps a row from carrying over the look of its
        // previous position.
        final RechargeOrderTrackBean rechargeOrderTrackBean = orderTrackBeanList.get(position);
        if (holder instanceof RechargeOrderTrackHolder) {
            final RechargeOrderTrackHolder rechargeOrderTrackHolder = (RechargeOrderTrackHolder) holder;
            rechargeOrderTrackHolder.tv_order_detail_time.setText(rechargeOrderTrackBean.getTime());
            rechargeOrderTrackHolder.tv_order_detail_title.setText(rechargeOrderTrackBean.getTitle());
            // The first row has no top connector because nothing sits above it, and it gets a
            // hollow green circle and a green title. With three items, row 0 shows only its bottom
            // line, row 1 shows both lines, and row 2 shows only its top line.
            if(position==0){
                rechargeOrderTrackHolder.ll_order_detail_step.setPadding(0,0,0,0);
                rechargeOrderTrackHolder.iv_order_detail_top_line.setVisibility(View.INVISIBLE);
                rechargeOrderTrackHolder.iv_order_detail_bottom_line.setVisibility(View.VISIBLE);
                rechargeOrderTrackHolder.iv_order_detail_circle.setImageResource(R.drawable.circle_hollow_green_10);
                if(rechargeOrderTrackBean.getDetailStatus()==RechargeConstant.DETAIL_REFUND_FAILURE){
                    rechargeOrderTrackHolder.tv_order_detail_title.setTextColor(ContextCompat.getColor(context,R.color.main_green));
                }else {
                    rechargeOrderTrackHolder.tv_order_detail_title.setTextColor(ContextCompat.getColor(context,R.color.main_green));
                }
            }else {
                // The 1dp left padding is converted to pixels so it scales with screen density.
                rechargeOrderTrackHolder.ll_order_detail_step.setPadding(((int)DisplayUtil.dpToPx(1.0f)),0,0,0);
                rechargeOrderTrackHolder.iv_order_detail_circle.setImageResource(R.drawable.circle_solid_gray_9);
                rechargeOrderTrackHolder.tv_order_detail_title.setTextColor(ContextCompat.getColor(context,R.color.text_color_three));
                // With a single item, only the position-0 branch runs, so that row keeps its
                // bottom line visible.
                if(position==orderTrackBeanList.size()-1){
                    rechargeOrderTrackHolder.iv_order_detail_top_line.setVisibility(View.VISIBLE);
                    rechargeOrderTrackHolder.iv_order_detail_bottom_line.setVisibility(View.INVISIBLE);
                }else {
                    rechargeOrderTrackHolder.iv_order_detail_top_line.setVisibility(View.VISIBLE);
                    rechargeOrderTrackHolder.iv_order_detail_bottom_line.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return orderTrackBeanList==null?0:orderTrackBeanList.size();
    }

    /**
     * Looks up the row's child views once per inflated item, so binding does not repeat
     * findViewById calls.
     */
    class RechargeOrderTrackHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_order_detail_step;
        ImageView iv_order_detail_top_line, iv_order_detail_circle, iv_order_detail_bottom_line;
        TextView tv_order_detail_title, tv_order_detail_time;

        public RechargeOrderTrackHolder(View itemView) {
            super(itemView);
            ll_order_detail_step=(LinearLayout)itemView.findViewById(R.id.ll_order_detail_step);
            iv_order_detail_top_line=(ImageView) itemView.findViewById(R.id.iv_order_detail_top_line);
            iv_order_detail_circle=(ImageView) itemView.findViewById(R.id.iv_order_detail_circle);
            iv_order_detail_bottom_line=(ImageView) itemView.findViewById(R.id.iv_order_detail_bottom_line);
            tv_order_detail_title=(TextView)itemView.findViewById(R.id.tv_order_detail_title);
            tv_order_detail_time=(TextView)itemView.findViewById(R.id.tv_order_detail_time);
        }
    }
}
