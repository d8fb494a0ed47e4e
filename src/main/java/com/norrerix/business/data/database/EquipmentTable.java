/*
 * Row model for a remembered device: name, maker, code and selected vendor and model. deviceInfo
 * is its key, and both saving and equality depend on it.
 */
package com.norrerix.business.data.database;

import java.util.Objects;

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
        // With Java string concatenation, a null part becomes the text "null", so name "W1" with a
        // null code saves under key "W1null".
        deviceInfo = deviceName + deviceCode;
        super.saveOrUpdate();
    }

    /**
     * Compares deviceInfo only, with null-tolerant Objects.equals. Two unsaved objects whose
     * deviceInfo is still null count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof EquipmentTable) {
            return Objects.equals(((EquipmentTable) obj).deviceInfo, deviceInfo);
        } else {
            return false;
        }
    }
}
