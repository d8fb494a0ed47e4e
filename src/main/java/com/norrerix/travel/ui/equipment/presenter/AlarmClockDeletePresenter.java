/*
 * Drives the alarm deletion list. The constructor wires the adapter and the model back to this
 * presenter. init attaches the adapter to the recycler view and loads the alarms. The adapter
 * tracks which rows are selected and calls setAlarmClockDelete with the rows to delete. When the
 * model reports success, setAlarmClockDeleteResult removes the selected rows from the adapter.
 */
package com.norrerix.travel.ui.equipment.presenter;

import android.content.Context;

import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.data.database.AlarmClockTable;
import com.norrerix.business.equipment.AlarmClockDeleteModel;
import com.norrerix.travel.base.BasePresenter;
import com.norrerix.travel.ui.equipment.adapter.AlarmClockDeleteAdapter;
import com.norrerix.travel.ui.equipment.interfaces.EquipmentBaseInterface;
import com.garroto.customview.recycler.RecyclerBaseInterface;

import java.util.List;

/**
 * Describe: 闹钟删除
 */
public class AlarmClockDeletePresenter extends BasePresenter implements AlarmClockDeleteModel.IAlarmClockDelete, EquipmentBaseInterface.IAlarmClockDeletePresenter {
    /**
     * 闹钟列表适配器
     */
    private AlarmClockDeleteAdapter alarmClockDeleteAdapter;
    /**
     * 闹钟列表model
     */
    private AlarmClockDeleteModel alarmClockDeleteModel;

    private RecyclerBaseInterface.ISetRecyclerView iSetRecyclerView;

    public AlarmClockDeletePresenter(Context context) {
        super(context);
        alarmClockDeleteAdapter = new AlarmClockDeleteAdapter(context);
        // Gives the adapter this presenter so it can call setAlarmClockDelete and
        // notifyDataSetChanged.
        alarmClockDeleteAdapter.setAlarmClockDeletePresenter(this);
        alarmClockDeleteModel = new AlarmClockDeleteModel(mContext);
        alarmClockDeleteModel.setiAlarmClockDelete(this);
    }

    /**
     * Must run before any model result, because notifyDataSetChanged goes through the recycler
     * view stored here; the list load starts only after that view is set.
     */
    public void init(RecyclerBaseInterface.ISetRecyclerView iSetRecyclerView){
        this.iSetRecyclerView=iSetRecyclerView;
        iSetRecyclerView.setAdapter(alarmClockDeleteAdapter);
        alarmClockDeleteModel.getAlarmClockList();
    }

    @Override
    public void setAlarmClockResult(boolean result, String message, List<AlarmClockTable> alarmClockTableList) {
        alarmClockDeleteAdapter.setArrayList(alarmClockTableList);
        notifyDataSetChanged(alarmClockTableList.size());
    }

    public void deleteAlarmClock(){
        // With nothing selected, a toast is shown and the adapter is not asked to delete anything.
        if (alarmClockDeleteAdapter.getDeleteSize()==0){
            ToastUtil.showShortToast("您还未选择需要删除的闹钟");
            return;
        }
        alarmClockDeleteAdapter.deleteAlarmClock();
    }

    public void selectAllAlarmClock(){
        alarmClockDeleteAdapter.selectAllAlarmClock();
    }

    @Override
    public void setAlarmClockDeleteResult(boolean result, String message) {
        if (result) {
            // Selected rows are removed from the list only after the model confirms the deletion,
            // so a failed delete leaves the list unchanged.
            alarmClockDeleteAdapter.deleteSelectedAlarmClock();
        }
        ToastUtil.showShortToast(message);
    }

    @Override
    public void setAlarmClockDelete(List<AlarmClockTable> alarmClockTables) {
        alarmClockDeleteModel.deleteAlarmClock(alarmClockTables);
    }

    @Override
    public void notifyDataSetChanged(int size) {
        iSetRecyclerView.notifyDataSetChanged(size);
    }
}
