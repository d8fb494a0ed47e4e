package com.norrerix.basicframe.http;

import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

/**
 * <p>
 * 实体基类：json与实体的相互转换（经ConvertUtil）
 */

public class BaseBean implements Serializable {

    /**
     * Text that is not JSON of the class gives null.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        try {
            return ConvertUtil.fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public String toJson(Class<?> classOfSrc) {
        return ConvertUtil.toJson(this, classOfSrc);
    }
}
