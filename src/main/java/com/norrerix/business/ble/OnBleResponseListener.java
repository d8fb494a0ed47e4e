/*
 * Turns a BLE response into one of two callbacks: a returnCode of 0 passes the result to
 * onSuccess, and any other code passes msg to onFailure. By default, onFailure shows that msg as a
 * short toast.
 */
package com.norrerix.business.ble;

import android.content.Context;
import android.widget.Toast;

import com.melsadex.ble.api.IBleResponseListener;
import com.melsadex.ble.bean.resp.BleResponse;

public abstract class OnBleResponseListener<T> implements IBleResponseListener<BleResponse<T>> {

    private Context mContext;

    public OnBleResponseListener(Context context) {
        this.mContext = context;
    }

    @Override
    public void onResponse(BleResponse<T> response) {
        if (response.returnCode == 0) {
            onSuccess(response.result);
        } else {
            onFailure(response.msg);
        }
    }

    protected abstract void onSuccess(T object);

    protected void onFailure(String msg) {
        // With a null context, the failure message is dropped without any output.
        if (mContext != null) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
