/*
 * Shows Bluetooth devices found by a scan, each row with the device name and a signal icon, and
 * reports row taps through OnItemClickListener. The caller supplies the device list with
 * setBleEquipmentList and registers the listener with setOnItemClickListener. The adapter only
 * reads the list and never changes it. In debug mode the MAC address is shown under the name.
 */
package com.norrerix.travel.ui.equipment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsadex.ble.bean.ble.BleDeviceBean;
import com.norrerix.basicframe.entrance.BasicFrameworkManager;
import com.norrerix.travel.R;
import com.norrerix.travel.util.BleRssiLevelUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 搜索蓝牙设备的list
 */
public class SearchEquipmentAdapter extends RecyclerView.Adapter {

    private Context                             context;
    private LayoutInflater                      inflater;
    /**
     * Replaced as a whole by setBleEquipmentList, which stores the given list itself; getItemCount
     * treats null as empty.
     */
    private List<BleDeviceBean>           equipmentList = new ArrayList<>();

    public SearchEquipmentAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public List<BleDeviceBean> getEquipmentList() {
        return equipmentList;
    }

    public void setBleEquipmentList(List<BleDeviceBean> equipmentList) {
        this.equipmentList = equipmentList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchEquipmentHolder(inflater.inflate(R.layout.search_equipment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BleDeviceBean bleEquipmentBean = equipmentList.get(position);

        if(holder instanceof SearchEquipmentHolder) {
            SearchEquipmentHolder equipmentHolder = (SearchEquipmentHolder)holder;
            // BasicFrameworkManager.inDebugMode chooses between the name alone and the name plus a
            // newline and the MAC, so outside debug mode rows show only the name.
            equipmentHolder.tv_search_equipment_name.setText(BasicFrameworkManager.inDebugMode() ? (bleEquipmentBean.getName() + "\n" + bleEquipmentBean.getMac()) : bleEquipmentBean.getName());
            // BleRssiLevelUtil.getRssiLevel turns the raw signal into a level. Levels 2, 3 and 4
            // pick signal_third, signal_second and signal_first, while 0, 1 and any other value
            // fall back to signal_fourth.
            switch (BleRssiLevelUtil.getRssiLevel(bleEquipmentBean.getSignal())) {
                case 0: equipmentHolder.iv_search_equipment_signal.setImageResource(R.drawable.signal_fourth); break;
                case 1: equipmentHolder.iv_search_equipment_signal.setImageResource(R.drawable.signal_fourth); break;
                case 2: equipmentHolder.iv_search_equipment_signal.setImageResource(R.drawable.signal_third); break;
                case 3: equipmentHolder.iv_search_equipment_signal.setImageResource(R.drawable.signal_second); break;
                case 4: equipmentHolder.iv_search_equipment_signal.setImageResource(R.drawable.signal_first); break;
                default: equipmentHolder.iv_search_equipment_signal.setImageResource(R.drawable.signal_fourth); break;
            }

            // The tap passes this row's device bean, which is captured as final, so a recycled
            // holder reports the device it was last bound to.
            equipmentHolder.ll_searched_equipment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(bleEquipmentBean);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return getEquipmentList() == null ? 0 : getEquipmentList().size();
    }

    class SearchEquipmentHolder extends RecyclerView.ViewHolder {

        ImageView iv_search_equipment_signal;
        TextView tv_search_equipment_name;
        LinearLayout ll_searched_equipment;

        public SearchEquipmentHolder(View itemView) {
            super(itemView);

            iv_search_equipment_signal = (ImageView)itemView.findViewById(R.id.iv_search_equipment_signal);
            tv_search_equipment_name = (TextView)itemView.findViewById(R.id.tv_search_equipment_name);
            ll_searched_equipment = (LinearLayout)itemView.findViewById(R.id.ll_searched_equipment);
        }
    }

    /**
     * Set through setOnItemClickListener; it has to be registered before any row is tapped,
     * because the click handler calls it directly.
     */
    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    /**
     * Lets the screen decide what to do with a chosen device; the adapter only hands over the
     * bean.
     */
    public interface OnItemClickListener {
        public void onItemClick(BleDeviceBean bleEquipmentBean);
    }
}
