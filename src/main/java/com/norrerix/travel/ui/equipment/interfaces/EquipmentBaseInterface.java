package com.norrerix.travel.ui.equipment.interfaces;

import com.norrerix.business.data.database.AlarmClockTable;

import java.util.List;

/**
 * 手环
 */
public class EquipmentBaseInterface {
    /**
     * 设备界面
     */
    public interface IEquipmentFragment {
        /**
         * 显示绑定界面
         */
        void setBindShow();
    }

    /**
     * 搜索手环
     */
    public interface ISearchEquipmentActivity {
        /**
         * 设置扫描数量
         *
         * @param count
         */
        void setEquipmentCount(int count);

        /**
         * 手环绑定结束
         */
        void setConnectEnd();
    }

    /**
     * 闹钟选择时间
     */
    public interface IAlarmClockChoseTimeActivity {
        /**
         * 选择时间
         *
         * @param hour
         * @param minute
         */
        void setAlarmClockChoseTime(String hour, String minute);

        /**
         * 选择时间结束
         */
        void setAlarmClockChoseResult();
    }

    /**
     * 闹钟
     */
    public interface IAlarmClockPresenter {
        /**
         * 刷新列表
         *
         * @param position
         */
        void notifyDataSetChanged(int position);

        /***
         * 闹钟开关选择
         * @param alarmClockTable
         * @param isChecked
         */
        void setAlarmClockSwitch(AlarmClockTable alarmClockTable, boolean isChecked);

        /**
         * 闹钟设置
         *
         * @param alarmClockTable
         */
        void setAlarmClock(AlarmClockTable alarmClockTable);
    }

    /**
     * 闹钟删除
     */
    public interface IAlarmClockDeletePresenter {
        /**
         * 刷新列表
         *
         * @param position
         */
        void notifyDataSetChanged(int position);

        /***
         * 要求删除的闹钟
         * @param deleteList
         */
        void setAlarmClockDelete(List<AlarmClockTable> deleteList);
    }

    /**
     * 运动模式
     */
    public interface ITripModelPresenter {
        /**
         * 刷新列表
         *
         * @param position
         */
        void notifyDataSetChanged(int position);

        /***
         * 运动模式参数设置
         * @param cmd
         */
        void setTripModelParam(String cmd);
    }
}
