/*
 * Stand-in for OkGo's com.lzy.okgo.request.base.BodyRequest: a text or JSON body, else a form of the params.
 */
package com.lzy.okgo.request.base;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {

    private RequestBody body;

    protected BodyRequest(String url) {
        super(url);
    }

    public R upString(String string) {
        body = RequestBody.create(MediaType.get("text/plain;charset=utf-8"), string);
        return (R) this;
    }

    public R upJson(String json) {
        body = RequestBody.create(MediaType.get("application/json;charset=utf-8"), json);
        return (R) this;
    }

    /**
     * Gives only the set body or a form, while OkGo also builds multipart bodies for file params.
     */
    protected RequestBody generateBody() {
        if (body != null) return body;
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        return form.build();
    }
}
