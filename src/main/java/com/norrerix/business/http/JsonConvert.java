/*
 * Turns an OkHttp Response into the object an OkGo request asked for. convertResponse settles the
 * target type once: an explicit Class is parsed directly, otherwise the Type given to the
 * constructor, or failing that the generic argument of an anonymous subclass, decides between
 * parseClass, parseType and parseParameterizedType. Wrapped BaseResp and EncryptionResp replies
 * must carry a non-empty returnCode, and an EncryptionResp body is decrypted through
 * ResponseFilterUtil before it is parsed.
 */
package com.norrerix.business.http;

import android.text.TextUtils;

import com.norrerix.basicframe.event.EventBusUtil;
import com.norrerix.basicframe.http.BaseResp;
import com.norrerix.basicframe.http.ConvertUtil;
import com.norrerix.basicframe.http.EncryptionResp;
import com.norrerix.basicframe.http.NoReturnResp;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.convert.StringConvert;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>描述：json解析</p>
 * 1.支持按 Class、Type、ParameterizedType 解析<br>
 * 2.Class 支持 String、JSONObject、JSONArray<br>
 * 3.BaseResp 与 EncryptionResp 返回格式单独处理，returnCode 为 "101" 时发送退出登录事件<br>
 */
public class JsonConvert<T> implements Converter<T> {

    /**
     * Cached after the first reflective lookup in convertResponse, so later calls on the same
     * converter skip reflection.
     */
    private Type type;
    private Class<T> clazz;

    /**
     * Only usable as an anonymous subclass such as new JsonConvert<BaseUserBean>(){}; otherwise
     * the generic superclass is not a ParameterizedType and the cast in convertResponse fails.
     */
    public JsonConvert() {
    }

    public JsonConvert(Type type) {
        this.type = type;
    }

    public JsonConvert(Class<T> clazz) {
        this.clazz = clazz;
    }

    /**
     * Example: new JsonConvert<BaseResp<BaseUserBean>>(){} resolves to BaseResp<BaseUserBean>, a
     * ParameterizedType, so the work goes to parseParameterizedType.
     */
    @Override
    public T convertResponse(Response response) throws Throwable {
        if (type == null) {
            if (clazz != null) return parseClass(response, clazz);
            Type genType = getClass().getGenericSuperclass();
            type = ((ParameterizedType) genType).getActualTypeArguments()[0];
        }
        if (type instanceof ParameterizedType) return parseParameterizedType(response, (ParameterizedType) type);
        else if (type instanceof Class) return parseClass(response, (Class<?>) type);
        else return parseType(response, type);
    }

    /**
     * Returns null when the class or body is missing; String, JSONObject and JSONArray take the
     * whole body as text, while any other class is streamed from the reader.
     */
    @SuppressWarnings("unchecked")
    private T parseClass(Response response, Class<?> rawType) throws Exception {
        if (rawType == null) return null;
        ResponseBody body = response.body();
        if (body == null) return null;
        JsonReader jsonReader = new JsonReader(body.charStream());
        if (rawType == String.class) return (T) body.string();
        if (rawType == JSONObject.class) return (T) new JSONObject(body.string());
        if (rawType == JSONArray.class) return (T) new JSONArray(body.string());
        T t = ConvertUtil.fromJson(jsonReader, rawType);
        response.close();
        return t;
    }

    /**
     * Handles types that are neither Class nor ParameterizedType, streaming the body straight into
     * them with no returnCode check.
     */
    private T parseType(Response response, Type type) throws Exception {
        if (type == null) return null;
        ResponseBody body = response.body();
        if (body == null) return null;
        JsonReader jsonReader = new JsonReader(body.charStream());
        T t = ConvertUtil.fromJson(jsonReader, type);
        response.close();
        return t;
    }

    private T parseParameterizedType(Response response, ParameterizedType type) throws Exception {
        if (type == null) return null;
        ResponseBody responseBody = response.body();
        if (responseBody == null) return null;
        JsonReader jsonReader = new JsonReader(responseBody.charStream());
        Type rawType = type.getRawType();                     //基类，不包含泛型参数
        // Only the first type argument is used, so BaseResp<Void> gives Void here.
        Type typeArgument = type.getActualTypeArguments()[0]; //泛型的实际类型
        T result;
        if (rawType != BaseResp.class) {
            if (rawType == EncryptionResp.class) {
                // The encrypted body is not JSON, so it is read whole as text and the stream
                // reader is left unused on this path.
                StringConvert stringConvert = new StringConvert();
                String decryptBody;
                try {
                    decryptBody = stringConvert.convertResponse(response);
                    response.close();
                } catch (Throwable throwable) {
                    throw new IllegalStateException("错误信息：解析失败");
                }
                // A null or empty decryption result counts as a parse failure.
                decryptBody = ResponseFilterUtil.decryptBody(decryptBody);
                if (TextUtils.isEmpty(decryptBody)) {
                    throw new IllegalStateException("错误信息：解析失败");
                }
                EncryptionResp response1 = ConvertUtil.fromJson(decryptBody, type);
                String returnCode = response1.returnCode;
                if (TextUtils.isEmpty(returnCode)) {
                    throw new IllegalStateException("错误信息：解析失败");
                }
                // After event 1001 is posted the response is still returned, so the caller's own
                // callback runs too.
                if ("101".equals(returnCode)) {
                    EventBusUtil.post(1001);
                }
                return (T) response1;
            }
            // Any other parameterized type, such as a List, is parsed as it is, without a
            // returnCode check.
            T t = ConvertUtil.fromJson(jsonReader, type);
            response.close();
            return t;
        }
        // BaseResp<Void> is parsed as NoReturnResp and converted with toBaseResp, so callers still
        // get a BaseResp; this path skips the returnCode check.
        if (typeArgument == Void.class) {
            NoReturnResp defaultNoDataResp = ConvertUtil.fromJson(jsonReader, NoReturnResp.class);
            response.close();
            result = (T) defaultNoDataResp.toBaseResp();
        } else {
            BaseResp<T> dataResp = ConvertUtil.fromJson(jsonReader, type);
            response.close();
            String returnCode = dataResp.returnCode;
            if (TextUtils.isEmpty(returnCode)) {
                throw new IllegalStateException("错误信息：解析失败");
            }
            if ("101".equals(returnCode)) {
                EventBusUtil.post(1001);
            }
            result = (T) dataResp;
        }
        return result;
    }
}
