/*
 * Stand-in for OkGo's com.lzy.okgo.callback.Callback: convertResponse runs on the worker thread,
 * onSuccess or onError and then onFinish on the main thread.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;

public interface Callback<T> extends Converter<T> {

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();
}
