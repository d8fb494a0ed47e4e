/*
 * Stand-in for OkGo's com.lzy.okgo.callback.AbsCallback: no-op error and finish hooks.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> implements Callback<T> {

    @Override
    public void onError(Response<T> response) {
    }

    @Override
    public void onFinish() {
    }
}
