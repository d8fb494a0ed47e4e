/*
 * Motion record stored through MyBaseModel. Its deviceInfo is rebuilt from deviceName and
 * deviceCode on every save, and its equality ignores id.
 */
package com.norrerix.business.data.database;

import java.util.Objects;

// 运动
public class MotionTable extends MyBaseModel {
    public String id;//主键
    public String deviceInfo;//设备信息（String） - 生成：deviceName+deviceCode
    public String deviceMaker;//设备厂商（String）
    public String deviceName;//设备型号（String）
    public String deviceCode;//设备编号（String）
    public String statDate;
    public String time;//时间（String）
    public String steps;//步数（String）
    public String distance;//距离（String）
    public String calories;//热量（String）
    public String detail;//明细（String）

    @Override
    public void saveOrUpdate() {
        // Concatenation turns a null part into "null", so deviceName "Band" with a null deviceCode
        // stores "Bandnull". This must run before the superclass write so the new value is
        // persisted.
        deviceInfo = deviceName + deviceCode;
        super.saveOrUpdate();
    }

    @Override
    public void save() {
        deviceInfo = deviceName + deviceCode;
        super.save();
    }

    @Override
    public boolean equals(Object i){
        if(i != null && i instanceof MotionTable){
            MotionTable m = (MotionTable)i;
            // Two records with different ids but the same deviceInfo and time are equal, so a
            // HashSet keeps only one of them.
            if(Objects.equals(m.deviceInfo, deviceInfo) && Objects.equals(m.time, time)){
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode(){
        return Objects.hash(deviceInfo, time);
    }
}
