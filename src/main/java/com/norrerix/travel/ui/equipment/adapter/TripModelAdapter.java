/*
 * Shows trip-mode records in a RecyclerView, each row with a name, a description and a select
 * control. A row is marked as chosen when its antenna parameters equal the NFC parameter saved in
 * SharedPreferencesUtil. A tap stores the row index in currentSelect and hands that row's antenna
 * parameters to the presenter. refreshTripModelUi then saves that row's parameters and name to
 * preferences and asks the presenter to refresh, so it depends on a row having been picked first.
 */
package com.norrerix.travel.ui.equipment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.http.response.TripModelBean;
import com.norrerix.travel.R;
import com.norrerix.travel.ui.equipment.interfaces.EquipmentBaseInterface;
import com.garroto.customview.button.SelectButtonView;

import java.util.ArrayList;
import java.util.List;

public class TripModelAdapter extends RecyclerView.Adapter {

    /**
     * Replaced by reference through setArrayList; a null list counts as empty in getItemCount.
     */
    private List<TripModelBean.RecordsBean> arrayList = new ArrayList<>();

    private LayoutInflater inflater;
    private EquipmentBaseInterface.ITripModelPresenter iTripModelPresenter;
    /**
     * Holds whichever holder was bound last; refreshTripModelUi marks that one as selected.
     */
    private TripModeHolder tripModeHolder;
    /**
     * Index of the row last picked through changeSelect; stays -1 until a row is picked.
     */
    private int currentSelect = -1;

    public TripModelAdapter(Context context, EquipmentBaseInterface.ITripModelPresenter iTripModelPresenter) {
        this.inflater = LayoutInflater.from(context);
        this.iTripModelPresenter = iTripModelPresenter;
    }

    public void setArrayList(List<TripModelBean.RecordsBean> arrayList) {
        this.arrayList = arrayList;
    }

    public List<TripModelBean.RecordsBean> getArrayList() {
        return arrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new TripModelAdapter.TripModeHolder(inflater.inflate(R.layout.trip_mode_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof TripModeHolder) {
            TripModelBean.RecordsBean equipmentHistory = arrayList.get(position);
            TripModeHolder holder = (TripModeHolder) viewHolder;
            tripModeHolder = holder;
            holder.tv_trip_mode_name.setText(equipmentHistory.getName());
            holder.tv_trip_mode_tips.setText(equipmentHistory.getDescription());
            // The check mark follows the saved preference rather than currentSelect, so a row
            // shows as chosen only when the stored NFC parameter equals its antenna parameters.
            boolean isChoose = SharedPreferencesUtil.getEquipmentNfcParam().equals(equipmentHistory.getAntennaParameters());
            holder.sbv_trip_model.setSelectImage(isChoose);
            holder.sbv_trip_model.setSelectListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeSelect(position);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The second listener picks the other of the first two rows: a tap on row 0
                    // selects row 1, and a tap on any other row selects row 0.
                    changeSelect(position == 0 ? 1 : 0);
                }
            });
        }
    }

    /**
     * Only an index inside the list takes effect: for a two-row list, changeSelect(1) sets
     * currentSelect to 1 and sends row 1's parameters, while changeSelect(5) does nothing.
     */
    private void changeSelect(int position) {
        for (int i = 0; i < arrayList.size(); i++) {
            if (i == position) {
                currentSelect = position;
                iTripModelPresenter.setTripModelParam(arrayList.get(currentSelect).getAntennaParameters());
            }
        }
    }

    public void refreshTripModelUi() {
        tripModeHolder.sbv_trip_model.setSelectImage(true);
        SharedPreferencesUtil.saveEquipmentNfcParam(arrayList.get(currentSelect).getAntennaParameters());
        // The display name is the row's name joined directly to its description; EquipmentFragment
        // shows this saved value as the travel mode text.
        SharedPreferencesUtil.saveEquipmentNfcParamName(arrayList.get(currentSelect).getName() + arrayList.get(currentSelect).getDescription());
        iTripModelPresenter.notifyDataSetChanged(getItemCount());
    }

    @Override
    public int getItemCount() {
        return getArrayList() == null ? 0 : getArrayList().size();
    }


    class TripModeHolder extends RecyclerView.ViewHolder {

        TextView tv_trip_mode_name;
        TextView tv_trip_mode_tips;
        SelectButtonView sbv_trip_model;

        public TripModeHolder(View itemView) {
            super(itemView);
            tv_trip_mode_name = itemView.findViewById(R.id.tv_trip_mode_name);
            tv_trip_mode_tips = itemView.findViewById(R.id.tv_trip_mode_tips);
            sbv_trip_model = itemView.findViewById(R.id.sbv_trip_model);
        }
    }
}
