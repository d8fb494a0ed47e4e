/*
 * Defines the DBFlow table for sleep records, with every column stored as a string and id as the
 * primary key. Both save paths rebuild deviceInfo from deviceName and deviceCode before writing.
 * Equality and hashing use only deviceInfo and time.
 */
package com.norrerix.business.data.database;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;

import java.util.Objects;

@Table(database = MyDataBase.class)
public class SleepTable extends MyBaseModel {

    @PrimaryKey
    @Column(name = "id")
    public String id;

    @Column(name = "deviceInfo")
    public String deviceInfo;

    @Column(name = "deviceMaker")
    public String deviceMaker;

    @Column(name = "deviceName")
    public String deviceName;

    @Column(name = "deviceCode")
    public String deviceCode;

    @Column(name = "statDate")
    public String statDate;

    @Column(name = "time")
    public String time;

    @Column(name = "deepDuration")
    public String deepDuration;

    @Column(name = "shallowDuration")
    public String shallowDuration;

    @Column(name = "sumSleep")
    public String sumSleep;

    @Column(name = "detail")
    public String detail;

    public void saveOrUpdate() {
        // Java string concatenation turns a null part into the text null, so deviceName "Band"
        // with a null deviceCode gives "Bandnull".
        deviceInfo = deviceName + deviceCode;
        // When no row exists, the base method calls the overridden save below, which computes the
        // same deviceInfo again before saving.
        super.saveOrUpdate();
    }

    public void save() {
        deviceInfo = deviceName + deviceCode;
        super.save();
    }

    public boolean equals(Object object) {
        if (object == null)
            return false;
        if (!(object instanceof SleepTable))
            return false;
        SleepTable motionTable = (SleepTable) object;
        // The id is ignored here, so two records with different ids but equal deviceInfo and time
        // compare equal, which keeps equals consistent with hashCode.
        return (Objects.equals(motionTable.deviceInfo, deviceInfo) && Objects.equals(motionTable.time, time));
    }

    public int hashCode() {
        return Objects.hash(deviceInfo, time);
    }

    public String toString() {
        // Only the three duration fields are printed; ids, device fields and dates are left out.
        return "[ " + "deepDuration: " + deepDuration
                + ", shallowDuration: " + shallowDuration
                + ", sumSleep: " + sumSleep + " ]";
    }


}
