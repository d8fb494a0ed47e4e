/*
 * Binds alarm clocks to rows that each have a selection switch for deletion, and tracks the chosen
 * ones in deleteArrayList. changeSelect and selectAllAlarmClock set each entry's isDelete flag and
 * update that list, then ask the IAlarmClockDeletePresenter to refresh with the item count.
 * deleteAlarmClock hands the selection to the presenter's setAlarmClockDelete.
 * deleteSelectedAlarmClock later drops the deleted entries from the shown list and clears the
 * selection. The presenter must be set before any of these run.
 */
package com.norrerix.travel.ui.equipment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrerix.basicframe.util.StringUtil;
import com.norrerix.business.data.database.AlarmClockTable;
import com.norrerix.travel.R;
import com.norrerix.travel.ui.equipment.interfaces.EquipmentBaseInterface;
import com.garroto.customview.button.SelectButtonView;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 编辑(删除)闹钟数据list
 */
public class AlarmClockDeleteAdapter extends RecyclerView.Adapter {

    private LayoutInflater                                      inflater;
    private EquipmentBaseInterface.IAlarmClockDeletePresenter   alarmClockDeletePresenter;

    /**
     * Stored by reference from setArrayList, so isDelete changes land on the caller's objects.
     */
    private List<AlarmClockTable>                               arrayList = new ArrayList<>();

    /**
     * Kept in step with the isDelete flags by changeSelect, selectAllAlarmClock and
     * deleteSelectedAlarmClock; its size is what getDeleteSize reports.
     */
    private List<AlarmClockTable>                               deleteArrayList = new ArrayList<>();//存放选中的闹钟

    public AlarmClockDeleteAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setAlarmClockDeletePresenter(EquipmentBaseInterface.IAlarmClockDeletePresenter alarmClockDeletePresenter) {
        this.alarmClockDeletePresenter = alarmClockDeletePresenter;
    }

    public List<AlarmClockTable> getArrayList() {
        return arrayList;
    }

    public void setArrayList(List<AlarmClockTable> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlarmClockDeleteHolder(inflater.inflate(R.layout.alarm_clock_delete_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AlarmClockTable alarmClockTable = arrayList.get(position);

        if(holder instanceof AlarmClockDeleteHolder) {
            AlarmClockDeleteHolder alarmClockDeleteHolder = (AlarmClockDeleteHolder)holder;
            alarmClockDeleteHolder.tv_alarm_clock_time_delete.setText(StringUtil.highFillZero(String.valueOf(alarmClockTable.hour)) + ":" + StringUtil.highFillZero(String.valueOf(alarmClockTable.minutes)));
            alarmClockDeleteHolder.tv_alarm_clock_type_delete.setText(alarmClockTable.dayType);
            // The switch image follows isDelete, so a row that is bound again keeps its selection
            // after a refresh.
            alarmClockDeleteHolder.sbv_alarm_clock_delete.setSelectImage(alarmClockTable.isDelete);
            alarmClockDeleteHolder.sbv_alarm_clock_delete.setSelectListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeSelect(alarmClockTable, true);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeSelect(alarmClockTable, false);
                }
            });
        }
    }

    /**
     * 切换删除闹钟的选中状态
     * @param alarmClockTable
     */
    public void changeSelect(AlarmClockTable alarmClockTable, boolean select) {
        for(int i = 0; i < arrayList.size(); i++) {
            // Matching is by id. The flag is set on the list's own entry, while the object passed
            // in is what gets added to or removed from the selection.
            if(alarmClockTable.id == arrayList.get(i).id) {
                arrayList.get(i).isDelete = select;
                if(select) {
                    deleteArrayList.add(alarmClockTable);
                } else {
                    deleteArrayList.remove(alarmClockTable);
                }
            }
        }
        // Refreshes after every toggle so the switch image shows the new isDelete value.
        alarmClockDeletePresenter.notifyDataSetChanged(arrayList.size());
    }

    /**
     * 确定删除闹钟
     */
    public void deleteAlarmClock() {
        // Passes the adapter's own selection list, which stays filled until
        // deleteSelectedAlarmClock clears it.
        alarmClockDeletePresenter.setAlarmClockDelete(deleteArrayList);
    }

    /**
     * 选择全部闹钟
     */
    public void selectAllAlarmClock() {
        // Clearing first means entries already picked through changeSelect are not added twice.
        // Afterwards the selection holds every shown entry; for example, 5 alarms give
        // getDeleteSize() equal to 5.
        deleteArrayList.clear();
        for(int i = 0; i < arrayList.size(); i++) {
            arrayList.get(i).isDelete = true;
            deleteArrayList.add(arrayList.get(i));
        }
        alarmClockDeletePresenter.notifyDataSetChanged(arrayList.size());
    }

    public int getDeleteSize() {
        return deleteArrayList == null ? 0 : deleteArrayList.size();
    }

    /**
     * 从arrayList中移除选中的闹钟
     * 用来删除成功后直接通知页面刷新
     */
    public void deleteSelectedAlarmClock() {
        // Removal compares ids against each selected entry, so a list entry is matched even when
        // the selection holds a different object with the same id.
        for(int i = 0; i < deleteArrayList.size(); i++) {
            for(int j = 0; j < arrayList.size(); j++) {
                AlarmClockTable tempAlarmClockTable = arrayList.get(j);
                if(tempAlarmClockTable.id == deleteArrayList.get(i).id) {
                    arrayList.remove(tempAlarmClockTable);
                }
            }
        }
        // The selection is emptied after removal, so a later deleteAlarmClock does not resend
        // entries that were already deleted.
        deleteArrayList.clear();
        alarmClockDeletePresenter.notifyDataSetChanged(arrayList.size());
    }

    @Override
    public int getItemCount() {
        // A null list set through setArrayList counts as empty.
        return getArrayList() == null ? 0 : getArrayList().size();
    }


    class AlarmClockDeleteHolder extends RecyclerView.ViewHolder {

        SelectButtonView sbv_alarm_clock_delete;
        TextView tv_alarm_clock_time_delete, tv_alarm_clock_type_delete;

        public AlarmClockDeleteHolder(View itemView) {
            super(itemView);

            tv_alarm_clock_time_delete = (TextView) itemView.findViewById(R.id.tv_alarm_clock_time_delete);
            tv_alarm_clock_type_delete = (TextView) itemView.findViewById(R.id.tv_alarm_clock_type_delete);
            sbv_alarm_clock_delete = (SelectButtonView) itemView.findViewById(R.id.sbv_alarm_clock_delete);
        }
    }
}
