package com.norrerix.basicframe.http;

import android.app.Application;

import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * <p>
 * okGo网络框架初始化
 */

public class OkGoUtil {

    /**
     * The one server setting: requests the code aims at its fixed hosts (203.0.113.x, any scheme
     * and port) go to this base instead. It ships pointing at the stand-in server on loopback.
     */
    private static volatile String serverUrl = "http://127.0.0.1:22100";

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static void init(Application app) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        okhttp3.Request request = chain.request();
                        return chain.proceed(request.newBuilder().url(localUrl(request.url().toString())).build());
                    }
                })
                .build();
        OkGo.getInstance().setOkHttpClient(client);
    }

    /**
     * The address a fixed-host URL (API call or web page) really goes to; other URLs stay as they are.
     */
    public static String localUrl(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null || !httpUrl.host().startsWith("203.0.113.")) {
            return url;
        }
        HttpUrl server = HttpUrl.get(serverUrl);
        return httpUrl.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build().toString();
    }

    /**
     * Whether a URL is on the server that localUrl sends the fixed hosts to: same scheme, host and port.
     */
    public static boolean isServerUrl(String url) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        HttpUrl server = HttpUrl.get(serverUrl);
        return httpUrl != null && httpUrl.scheme().equals(server.scheme()) && httpUrl.host().equals(server.host()) && httpUrl.port() == server.port();
    }
}
