/*
 * Callback interface that is handed a single response object of a BleResponse subtype.
 */
package com.melsadex.ble.api;

import com.melsadex.ble.bean.resp.BleResponse;

public interface IBleResponseListener<T extends BleResponse> {

    public void onResponse(T response);
}
