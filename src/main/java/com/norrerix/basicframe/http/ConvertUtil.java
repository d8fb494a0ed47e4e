/*
 * Sends every JSON conversion through one default Gson instance, and each overload delegates to
 * the matching Gson method. The instance sits in the nested GsonHolder class, so it is created
 * when create() first touches it.
 */
package com.norrerix.basicframe.http;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * <p>
 * <p>
 * gson转换工具
 */

public class ConvertUtil {

    private static Gson create() {
        return ConvertUtil.GsonHolder.gson;
    }

    public static <T> T fromJson(String str, Class<T> classOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(str, classOfT);
    }

    /**
     * The Type overloads serve generic targets such as BaseResp<T>, whose type arguments a Class
     * object cannot carry.
     */
    public static <T> T fromJson(String str, Type type) {
        return create().fromJson(str, type);
    }

    public static <T> T fromJson(JsonReader json, Type type) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, type);
    }

    public static <T> T fromJson(Reader json, Class<T> classOfT) throws JsonSyntaxException,
            JsonIOException {
        return create().fromJson(json, classOfT);
    }

    public static <T> T fromJson(Reader json, Type type) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, type);
    }

    public static String toJson(Object src) {
        return create().toJson(src);
    }

    public static String toJson(Object src, Type typeOfSrc) {
        return create().toJson(src, typeOfSrc);
    }


    private static class GsonHolder {
        /**
         * Plain default settings with no custom adapters, shared by all callers.
         */
        private static Gson gson = new Gson();

    }
}
