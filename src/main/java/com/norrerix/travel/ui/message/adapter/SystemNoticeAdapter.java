package com.norrerix.travel.ui.message.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norrerix.business.http.response.SystemNoticeBean;
import com.norrerix.travel.R;
import com.norrerix.travel.ui.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息adapter
 */

public class SystemNoticeAdapter extends RecyclerView.Adapter {

    private List<SystemNoticeBean.RecordsBean> arrayList = new ArrayList<>();

    private Context context;
    private LayoutInflater inflater;

    public SystemNoticeAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public List<SystemNoticeBean.RecordsBean> getArrayList() {
        return arrayList;
    }

    public void setArrayList(List<SystemNoticeBean.RecordsBean> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SystemNoticeHolder(inflater.inflate(R.layout.system_notice_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final SystemNoticeBean.RecordsBean recordsBean = getArrayList().get(position);
        if (holder instanceof SystemNoticeHolder){
            SystemNoticeHolder systemNoticeHolder = (SystemNoticeHolder) holder;
            systemNoticeHolder.tv_system_notice_time.setText(recordsBean.getCreateTime());
            systemNoticeHolder.tv_system_notice_title.setText(recordsBean.getTitle());
            Glide.with(context).load(recordsBean.getThumb()).error(R.drawable.banner).into(systemNoticeHolder.iv_system_notice_icon);
            systemNoticeHolder.tv_system_notice_tips.setText(recordsBean.getSummery());

            if (!TextUtils.isEmpty(recordsBean.getIsRead())){
                systemNoticeHolder.iv_system_notice_new.setVisibility("0".equals(recordsBean.getIsRead()) ? View.VISIBLE : View.INVISIBLE);
            }else {
                systemNoticeHolder.iv_system_notice_new.setVisibility(View.INVISIBLE);
            }


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewActivity.start(context, "https://203.0.113.10:22100/page/message.html#/detail/" + recordsBean.getId(), null, null, "消息详情");
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    class SystemNoticeHolder extends RecyclerView.ViewHolder{

        TextView tv_system_notice_title;//标题
        ImageView iv_system_notice_icon;//图标
        TextView tv_system_notice_tips;//提示
        TextView tv_system_notice_time;//时间
        ImageView iv_system_notice_new;//new

        public SystemNoticeHolder(View v){
            super(v);
            tv_system_notice_title = (TextView) v.findViewById(R.id.tv_system_notice_title);
            iv_system_notice_icon = (ImageView) v.findViewById(R.id.iv_system_notice_icon);
            tv_system_notice_tips = (TextView) v.findViewById(R.id.tv_system_notice_tips);
            tv_system_notice_time = (TextView) v.findViewById(R.id.tv_system_notice_time);
            iv_system_notice_new = (ImageView) v.findViewById(R.id.iv_system_notice_new);
        }
    }
}
