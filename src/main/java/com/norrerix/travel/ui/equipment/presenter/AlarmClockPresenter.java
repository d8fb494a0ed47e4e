/*
 * Shows the alarm list and handles its on/off switches and edit taps. The adapter is created in
 * the constructor and gets this presenter in init. init must run before getAlarmClockList, because
 * loaded results refresh the recycler view that init stores. A switch change is sent to the model,
 * and the row is updated only when the model reports success. A tap on an alarm opens the time
 * editor.
 */
package com.norrerix.travel.ui.equipment.presenter;

import android.content.Context;

import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.data.database.AlarmClockTable;
import com.norrerix.business.equipment.AlarmClockModel;
import com.norrerix.travel.base.BaseInterface;
import com.norrerix.travel.base.BasePresenter;
import com.norrerix.travel.ui.equipment.activity.AlarmClockChoseTimeActivity;
import com.norrerix.travel.ui.equipment.adapter.AlarmClockAdapter;
import com.norrerix.travel.ui.equipment.interfaces.EquipmentBaseInterface;
import com.garroto.customview.recycler.RecyclerBaseInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 闹钟列表
 */
public class AlarmClockPresenter extends BasePresenter implements AlarmClockModel.IAlarmClock, EquipmentBaseInterface.IAlarmClockPresenter {
    private Context context;
    /**
     * 闹钟列表适配器
     */
    private AlarmClockAdapter alarmClockAdapter;
    /**
     * 闹钟列表model
     */
    private AlarmClockModel alarmClockModel;

    private RecyclerBaseInterface.ISetRecyclerView iSetRecyclerView;

    public AlarmClockPresenter(Context context, BaseInterface.IBaseView iBaseView) {
        super(context, iBaseView);
        this.context=context;
        alarmClockAdapter = new AlarmClockAdapter(context);
        alarmClockModel = new AlarmClockModel(mContext);
        alarmClockModel.setiAlarmClock(this);
    }

    public void init(RecyclerBaseInterface.ISetRecyclerView iSetRecyclerView){
        this.iSetRecyclerView=iSetRecyclerView;
        this.iSetRecyclerView.setAdapter(alarmClockAdapter);
        alarmClockAdapter.setAlarmClockPresenter(this);
    }

    public void getAlarmClockList() {
        alarmClockModel.getAlarmClockList();
    }

    /**
     * The lowest slot id that no listed alarm holds.
     */
    public int getFreeAlarmClockId() {
        // Collects the ids of the alarms the adapter currently holds and counts up from 0 to the
        // first id that is not among them. Ids [0, 1, 3] give 2, and an empty list gives 0.
        List<Integer> usedIds = new ArrayList<>();
        for (AlarmClockTable alarmClockTable : alarmClockAdapter.getArrayList()) {
            usedIds.add(alarmClockTable.id);
        }
        int id = 0;
        while (usedIds.contains(id)) {
            id++;
        }
        return id;
    }

    @Override
    public void setAlarmClockResult(boolean result, String message, List<AlarmClockTable> alarmClockTableList) {
        alarmClockAdapter.setArrayList(alarmClockTableList);
        notifyDataSetChanged(alarmClockTableList.size());
    }

    @Override
    public void setAlarmClockSwitchResult(boolean result, String message, boolean isChecked, int alarmClockId) {
        if (result) {
            alarmClockAdapter.setSelected(alarmClockId, isChecked);
        }
        ToastUtil.showShortToast(message);
    }

    @Override
    public void setAlarmClockSwitch(AlarmClockTable alarmClockTable, boolean isChecked) {
        // Sends the alarm's existing id, repeat, hour and minutes back to the model with only the
        // enabled flag changed; hour and minutes are sent as strings.
        alarmClockModel.setAlarmClock(alarmClockTable.id, isChecked, alarmClockTable.repeat, String.valueOf(alarmClockTable.hour), String.valueOf(alarmClockTable.minutes));
    }


    @Override
    public void notifyDataSetChanged(int size) {
        iSetRecyclerView.notifyDataSetChanged(size);
    }

    @Override
    public void setAlarmClock(AlarmClockTable alarmClockTable) {
        // Opens the time editor for this alarm, passing its id so the save updates this alarm
        // instead of creating a new one.
        AlarmClockChoseTimeActivity.start(context,alarmClockTable,alarmClockTable.id);
    }
}
