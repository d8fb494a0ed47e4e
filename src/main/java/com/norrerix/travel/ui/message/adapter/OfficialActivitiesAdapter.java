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
import com.norrerix.business.OfficialActivitiesBean;
import com.norrerix.travel.R;
import com.norrerix.travel.ui.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 官方活动adapter
 */

public class OfficialActivitiesAdapter extends RecyclerView.Adapter {

    private List<OfficialActivitiesBean.RecordsBean> arrayList = new ArrayList<>();

    private Context context;
    private LayoutInflater inflater;

    public OfficialActivitiesAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public List<OfficialActivitiesBean.RecordsBean> getArrayList() {
        return arrayList;
    }

    public void setArrayList(List<OfficialActivitiesBean.RecordsBean> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OfficialActivitiesHolder(inflater.inflate(R.layout.official_activities_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final OfficialActivitiesBean.RecordsBean recordsBean = getArrayList().get(position);
        if (holder instanceof OfficialActivitiesHolder){
            OfficialActivitiesHolder officialActivitiesHolder = (OfficialActivitiesHolder) holder;
            officialActivitiesHolder.tv_official_activities_time.setText(recordsBean.getCreateTime());
            officialActivitiesHolder.tv_official_activities_title.setText(recordsBean.getTitle());
            Glide.with(context).load(recordsBean.getThumb()).error(R.drawable.banner).into(officialActivitiesHolder.iv_official_activities_icon);
            officialActivitiesHolder.tv_official_activities_tips.setText(recordsBean.getSummery());

            if (!TextUtils.isEmpty(recordsBean.getIsRead())){
                officialActivitiesHolder.iv_official_activities_new.setVisibility("0".equals(recordsBean.getIsRead()) ? View.VISIBLE : View.INVISIBLE);
            }else {
                officialActivitiesHolder.iv_official_activities_new.setVisibility(View.INVISIBLE);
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
        return getArrayList() == null ? 0 : getArrayList().size();
    }

    class OfficialActivitiesHolder extends RecyclerView.ViewHolder{

        TextView tv_official_activities_title;//标题
        ImageView iv_official_activities_icon;//图标
        TextView tv_official_activities_time;//时间
        TextView tv_official_activities_tips;//提示
        ImageView iv_official_activities_new;//new标签

        public OfficialActivitiesHolder(View v){
            super(v);
            tv_official_activities_title = (TextView) v.findViewById(R.id.tv_official_activities_title);
            iv_official_activities_icon = (ImageView) v.findViewById(R.id.iv_official_activities_icon);
            tv_official_activities_time = (TextView) v.findViewById(R.id.tv_official_activities_time);
            tv_official_activities_tips = (TextView) v.findViewById(R.id.tv_official_activities_tips);
            iv_official_activities_new = (ImageView) v.findViewById(R.id.iv_official_activities_new);
        }
    }
}
