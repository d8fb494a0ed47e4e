/*
 * RecyclerView adapter that inflates a picture_item row holding a PictureView for each entry and,
 * when a row is tapped, switches that row's PictureView into its change state showing a colour
 * resource. Only the size of the list given to setArrayList is used, to count rows;
 * onBindViewHolder reads no element from it.
 */
package com.garroto.customview.picture;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garroto.customview.R;

import java.util.ArrayList;
import java.util.List;

public class PictureAdapter extends RecyclerView.Adapter{

    private LayoutInflater inflater;
    private List<PictureView> arrayList = new ArrayList<>();

    public PictureAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }


    /**
     * 设置数据源
     * @param arrayList
     */
    public void setArrayList(List<PictureView> arrayList) {
        // Keeps the caller's list reference and redraws every row; a null list is accepted and
        // counts as zero rows.
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewTpe) {
        View view = inflater.inflate(R.layout.picture_item,parent,false);
        PictureHolder viewHolder = new PictureHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PictureHolder){
            final PictureHolder pictureHolder = (PictureHolder) holder;
            // Holders are recycled, so the listener is set again on every bind and always targets
            // this holder's own PictureView.
            pictureHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The colour resource id goes to setResultView(int), which sets it as the
                    // image resource and makes the change overlay visible.
                    pictureHolder.pv_item_view.setResultView(R.color.main_green);
                }
            });
        }
    }

    /*
    *@ 获取数据长度
    * */
    @Override
    public int getItemCount() {
        return arrayList==null?0:arrayList.size();
    }


    class PictureHolder extends RecyclerView.ViewHolder {

        PictureView pv_item_view;

        public PictureHolder(View itemView) {
            super(itemView);
            // The row layout must contain a PictureView with id pv_item_view, or this cast fails.
            pv_item_view = (PictureView)itemView.findViewById(R.id.pv_item_view);

        }
    }
}
