/*
 * Generic callback with one method that hands back a response of type R.
 */
package com.melsadex.bluetooth;

/**
 * 蓝牙响应回调
 *
 */

public interface OnBleRespListener<R> {
    void onResponse(R r);
}
