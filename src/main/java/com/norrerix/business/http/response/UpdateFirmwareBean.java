/*
 * Carries firmware upgrade information: whether an upgrade exists, its version, download address,
 * package size and description.
 */
package com.norrerix.business.http.response;

import java.io.Serializable;

/**
 * 固件升级信息
 */
public class UpdateFirmwareBean implements Serializable {
    /**
     * False by default, so a response without this key means no upgrade; Serializable lets the
     * whole bean go into an Intent.
     */
    private boolean upgrade;
    private String version;
    private String downloadUrl;
    /**
     * The size is text, not a numeric byte count.
     */
    private String packageSize;
    private String description;

    public boolean isUpgrade() {
        return upgrade;
    }

    public String getVersion() {
        return version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPackageSize() {
        return packageSize;
    }

    public String getDescription() {
        return description;
    }
}
