/*
 * Lists device models as picture-and-name rows and, on a tap, stores the chosen model and moves on
 * to the Bluetooth device search. A model that is not open shows a suffix on its name and gives
 * only a toast when tapped. For an open model, the click saves maker and model and then runs
 * BusinessManager.init. It then checks in turn that the model type is not empty, Bluetooth is on
 * and coarse location permission is granted, and only then starts SearchEquipmentActivity.
 */
package com.norrerix.travel.ui.equipment.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrerix.basicframe.receiver.BluetoothReceiver;
import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.BusinessManager;
import com.norrerix.business.SelectEquipmentBean;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.travel.R;
import com.norrerix.travel.ui.equipment.activity.SearchEquipmentActivity;

import java.util.ArrayList;

/**
 * description: 选择蓝牙设备的list
 */
public class SelectEquipmentAdapter extends RecyclerView.Adapter {

    private Context                 context;
    private LayoutInflater          inflater;
    /**
     * Replaced by setArrayList with the caller's own list; a null list counts as empty in
     * getItemCount.
     */
    private ArrayList<SelectEquipmentBean> arrayList = new ArrayList<>();

    public SelectEquipmentAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public ArrayList<SelectEquipmentBean> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<SelectEquipmentBean> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectEquipmentHolder(inflater.inflate(R.layout.select_equipment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SelectEquipmentBean selectEquipmentBean = arrayList.get(position);

        if(holder instanceof SelectEquipmentHolder) {
            SelectEquipmentHolder selectEquipmentHolder = (SelectEquipmentHolder)holder;
            // Open and closed models differ only in the name text here; the picture comes from
            // getPicture either way.
            if(selectEquipmentBean.isOpen()) {
                selectEquipmentHolder.tv_equipment_name.setText(selectEquipmentBean.getName());
            } else {
                selectEquipmentHolder.tv_equipment_name.setText(selectEquipmentBean.getName() + "（暂未开放敬请期待）");
            }
            selectEquipmentHolder.iv_equipment_picture.setImageResource(selectEquipmentBean.getPicture());

            selectEquipmentHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(selectEquipmentBean.isOpen()) {//开放状态下蓝牙连接需求
                        // Maker and model are saved even when the type turns out to be empty
                        // below, so an empty type is stored and BusinessManager.init still runs.
                        SharedPreferencesUtil.saveEquipmentMaker(selectEquipmentBean.getMaker());
                        SharedPreferencesUtil.saveEquipmentModel(selectEquipmentBean.getType());

                        BusinessManager.init(context);//保存型号之后再init

                        // The checks run in this order, so when Bluetooth is off a missing
                        // permission is neither detected nor requested.
                        if(!TextUtils.isEmpty(selectEquipmentBean.getType())) {
                            if(BluetoothReceiver.isBlueToothOpen()) {
                                // The context is cast to Activity for the permission request, so
                                // this adapter must be built with an Activity. When the permission
                                // is missing, this tap requests it with request code 1024 and does
                                // not start the search.
                                if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                    //申请定位权限
                                    ActivityCompat.requestPermissions((Activity)context,new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, 1024);
                                } else {
                                    SearchEquipmentActivity.start(context);//已有定位权限，开始搜索设备
                                }
                            } else {
                                ToastUtil.showShortToast("蓝牙未开启");//蓝牙没开，弹出提示
                            }
                        } else {
                            ToastUtil.showShortToast("您还未选择手环类型，请选择后重试");
                        }
                    } else {
                        ToastUtil.showShortToast("暂未开放敬请期待");
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return getArrayList() == null ? 0 : getArrayList().size();
    }

    class SelectEquipmentHolder extends RecyclerView.ViewHolder {

        ImageView iv_equipment_picture;
        TextView tv_equipment_name;

        public SelectEquipmentHolder(View itemView) {
            super(itemView);

            iv_equipment_picture = (ImageView)itemView.findViewById(R.id.iv_equipment_picture);
            tv_equipment_name = (TextView)itemView.findViewById(R.id.tv_equipment_name);
        }
    }
}
