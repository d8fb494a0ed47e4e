package com.norrerix.business.data.database;

/**
 * Stored device record whose primary key is deviceInfo.
 */
public class EquipmentTable extends MyBaseModel {

    public String deviceInfo;

    public String deviceName;

    public String deviceMaker;

    public String deviceCode;

    public String selectVendor;

    public String selectModel;

    // The primary key is always rebuilt from name and code before saving.
    @Override
    public void saveOrUpdate() {
        deviceInfo = deviceName + deviceCode;
        super.saveOrUpdate();
    }

    /**
     * Equality compares deviceInfo only. Name, code and the other fields are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof EquipmentTable) {
            String otherInfo = ((EquipmentTable) obj).deviceInfo;
            return otherInfo == null ? deviceInfo == null : otherInfo.equals(deviceInfo);
        } else {
            return false;
        }
    }
}
