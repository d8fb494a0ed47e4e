/*
 * Base callback that parses responses with JsonConvert into the type given by the subclass's
 * generic argument; failures are logged.
 */
package com.norrerix.business.http;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.norrerix.basicframe.util.LogUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 网络请求回调：T 取自匿名子类的泛型参数，交给 JsonConvert 解析
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // Reads the type argument of the direct superclass, so the subclass must extend
        // JsonCallback<Concrete> directly, as in new JsonCallback<BindBean>(){}; a raw subclass
        // gives a ClassCastException.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new JsonConvert<T>(type).convertResponse(response);
    }

    @Override
    public void onError(Response<T> response) {
        // Only logs; subclasses override it to react.
        LogUtil.e("请求失败：" + response.getException());
    }
}
