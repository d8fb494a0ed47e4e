/*
 * Supplies the equipment-selection list with a fixed set of two wristband entries. init stores the
 * view callback, attaches the adapter built in the constructor and then fills the data.
 * initEquipmentData reports through that stored callback, so init must run before it is called on
 * its own.
 */
package com.norrerix.travel.ui.equipment.presenter;

import android.content.Context;

import com.norrerix.business.SelectEquipmentBean;
import com.norrerix.travel.R;
import com.norrerix.travel.base.BasePresenter;
import com.norrerix.travel.ui.equipment.adapter.SelectEquipmentAdapter;
import com.garroto.customview.recycler.RecyclerBaseInterface;

import java.util.ArrayList;

/**
 * 选择设备列表presenter
 */

public class SelectEquipmentPresenter extends BasePresenter {

    /**
     * Set by init and used by initEquipmentData, so it stays null until init runs.
     */
    private RecyclerBaseInterface.ISetRecyclerView iSetRecyclerView;
    private ArrayList<SelectEquipmentBean> arrayList = new ArrayList<>();
    private SelectEquipmentAdapter selectEquipmentAdapter;

    public SelectEquipmentPresenter(Context context) {
        super(context);
        selectEquipmentAdapter = new SelectEquipmentAdapter(context);
    }

    //初始化View
    public void init(RecyclerBaseInterface.ISetRecyclerView iSetRecyclerView) {
        this.iSetRecyclerView = iSetRecyclerView;
        iSetRecyclerView.setAdapter(selectEquipmentAdapter);
        initEquipmentData();
    }

    /**
     * 初始化手环信息
     */
    public void initEquipmentData() {
        // arrayList is not cleared first, so each call adds two entries to whatever it already
        // holds; a second call leaves four. The adapter then receives the whole list, and the row
        // count sent to the view equals its size.
        SelectEquipmentBean selectEquipmentBean = new SelectEquipmentBean();
        selectEquipmentBean.setName("PAPA手环二代");
        selectEquipmentBean.setOpen(true);
        selectEquipmentBean.setPicture(R.drawable.bracelet_second_generation);
        selectEquipmentBean.setMaker("NJLH");
        selectEquipmentBean.setType("PAPA-BS");
        arrayList.add(selectEquipmentBean);
        selectEquipmentBean = new SelectEquipmentBean();
        selectEquipmentBean.setName("PAPA手环");
        selectEquipmentBean.setOpen(true);
        selectEquipmentBean.setPicture(R.drawable.bracelet_first_generation);
        selectEquipmentBean.setMaker("NJLH");
        selectEquipmentBean.setType("PAPA");
        arrayList.add(selectEquipmentBean);
        selectEquipmentAdapter.setArrayList(arrayList);
        //刷新RecyclerView
        iSetRecyclerView.notifyDataSetChanged(arrayList.size());
    }
}
