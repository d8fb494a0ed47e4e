/*
 * Binds stored alarm clocks to rows showing the time, the day type and an on/off switch, and
 * forwards user actions to an IAlarmClockPresenter. Switch taps call the presenter's
 * setAlarmClockSwitch and a row tap calls setAlarmClock. setSelected updates the in-memory isOpen
 * flag and then asks the presenter to refresh with the item count. setAlarmClockPresenter must be
 * called before any row is tapped or setSelected runs, since every one of these paths calls the
 * presenter.
 */
package com.norrerix.travel.ui.equipment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrerix.basicframe.util.StringUtil;
import com.norrerix.business.data.database.AlarmClockTable;
import com.norrerix.travel.R;
import com.norrerix.travel.ui.equipment.interfaces.EquipmentBaseInterface;
import com.garroto.customview.button.SelectButtonView;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 浏览闹钟数据list
 */
public class AlarmClockAdapter extends RecyclerView.Adapter {

    private LayoutInflater                              inflater;
    private EquipmentBaseInterface.IAlarmClockPresenter alarmClockPresenter;

    /**
     * Holds the list given to setArrayList as it is, so setSelected changes the caller's
     * AlarmClockTable objects too.
     */
    private List<AlarmClockTable>                       arrayList = new ArrayList<>();

    public AlarmClockAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setAlarmClockPresenter(EquipmentBaseInterface.IAlarmClockPresenter alarmClockPresenter) {
        this.alarmClockPresenter = alarmClockPresenter;
    }

    public List<AlarmClockTable> getArrayList() {
        return arrayList;
    }

    public void setArrayList(List<AlarmClockTable> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlarmClockHolder(inflater.inflate(R.layout.alarm_clock_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The row's table is captured as final so the listeners below act on this row; each bind
        // replaces the listeners, so a recycled holder never acts on its previous row.
        final AlarmClockTable alarmClockTable = arrayList.get(position);

        if(holder instanceof AlarmClockHolder) {
            final AlarmClockHolder alarmClockHolder = (AlarmClockHolder)holder;
            // The time text is built from hour and minutes, each passed separately through
            // StringUtil.highFillZero and then joined with a colon.
            alarmClockHolder.tv_alarm_clock_time.setText(StringUtil.highFillZero(String.valueOf(alarmClockTable.hour)) + ":" + StringUtil.highFillZero(String.valueOf(alarmClockTable.minutes)));
            alarmClockHolder.tv_alarm_clock_type.setText(alarmClockTable.dayType);
            alarmClockHolder.sbv_alarm_clock.setSelectImage(alarmClockTable.isOpen);
            // The first listener reports true and the second reports false, both with this row's
            // table; the switch image itself comes from isOpen just above.
            alarmClockHolder.sbv_alarm_clock.setSelectListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alarmClockPresenter.setAlarmClockSwitch(alarmClockTable, true);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alarmClockPresenter.setAlarmClockSwitch(alarmClockTable, false);
                }
            });

            //点击一个条目，进入编辑该闹钟的闹钟界面
            alarmClockHolder.ll_alarm_clock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alarmClockPresenter.setAlarmClock(alarmClockTable);
                }
            });
        }
    }

    /**
     * -与发送蓝牙指令无关-
     * 切换闹钟开关状态，并刷新recyclerView
     * @param isOpen    修改成打开还是关闭
     */
    public void setSelected(int id, boolean isOpen) {
        // Every entry with a matching id is updated, not just the first one.
        for(int i = 0; i < arrayList.size(); i++) {
            if(arrayList.get(i).id == id) {//闹钟id一样
                arrayList.get(i).isOpen = isOpen;
            }
        }
        // The refresh goes through the presenter with the full list size, even when no id matched.
        alarmClockPresenter.notifyDataSetChanged(arrayList.size());
    }

    @Override
    public int getItemCount() {
        // Treats a null list from setArrayList as empty, so no row is bound.
        return getArrayList() == null ? 0 : getArrayList().size();
    }

    class AlarmClockHolder extends RecyclerView.ViewHolder {

        SelectButtonView sbv_alarm_clock;
        TextView tv_alarm_clock_time, tv_alarm_clock_type;
        LinearLayout ll_alarm_clock;

        public AlarmClockHolder(View itemView) {
            super(itemView);

            tv_alarm_clock_time = (TextView) itemView.findViewById(R.id.tv_alarm_clock_time);
            tv_alarm_clock_type = (TextView) itemView.findViewById(R.id.tv_alarm_clock_type);
            sbv_alarm_clock = (SelectButtonView) itemView.findViewById(R.id.sbv_alarm_clock);
            ll_alarm_clock = (LinearLayout)itemView.findViewById(R.id.ll_alarm_clock);
        }
    }
}
