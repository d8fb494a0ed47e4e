/*
 * Callbacks that report an upgrade's start, progress value, success or failure message.
 */
package com.melsadex.ble.api;

public interface IBleUpgradeListener {

    void onStart();

    void onProgress(int progress);

    void onSuccess();

    void onFailure(String value);

}
