/*
 * Sends router requests as form POSTs through one shared async client, and HttpCallback turns the
 * JSON reply into a typed result. post only logs and sends. The callback parses the body, checks
 * code, and converts data to the subclass's type argument before calling onSuccess. Otherwise it
 * calls onFailure with the reply's code and msg, or with the HTTP status when parsing or the
 * network fails.
 */
package com.brilanor.android.brilanor.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.c.a.ah;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;
import com.brilanor.util.LogUtil;

import org.apache.http.Header;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 路由接口的请求：参数（含 method 与 sign）以表单 POST 到路由地址，应答为
 * {"code":200,"msg":…,"data":…}。回调在发起请求的线程（主线程）上执行。
 */
public class HttpClient {

    /**
     * One client for every call, so all requests share its thread pool and settings.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();

    /**
     * @param url     路由地址（MZApplication.serverUrl）
     * @param params  请求参数，已带 method 与 sign
     * @param handler 应答的处理者，常用 HttpCallback
     * @param method  接口名，仅用于日志
     */
    public static void post(String url, HashMap<String, String> params, ResponseHandlerInterface handler, String method) {
        LogUtil.d("HttpClient", method + " -> " + url);
        // Each map entry becomes one form field.
        client.post(url, new com.loopj.android.http.RequestParams(params), handler);
    }

    /**
     * code 为 200 时把 data 按子类给出的类型 T 解析后交给 onSuccess，其余的应答码和网络错误交给 onFailure。
     */
    public static abstract class HttpCallback<T> extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            // Forwards the library's start callback to the overload below, passing null.
            onStart(null);
        }

        /** 请求开始；本实现不保留请求对象，request 为 null */
        public void onStart(ah request) {
        }

        public abstract void onSuccess(T data);

        /**
         * @param code 应答码，网络错误时为 HTTP 状态码（连不上为 0）
         * @param msg  应答的提示或错误原因
         */
        public void onFailure(int code, String msg) {
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            JSONObject reply;
            T data;
            try {
                reply = JSON.parseObject(new String(responseBody, getCharset()));
                // data is parsed only when code is 200. Any parse error, including a body that is
                // not JSON or parses to null, falls into the catch.
                data = reply.getIntValue("code") == 200 ? JSON.<T>parseObject(reply.getString("data"), dataType()) : null;
            } catch (Exception e) {
                // statusCode here is the HTTP status, usually 200, so an unreadable body reaches
                // callers as 200 with this message.
                onFailure(statusCode, "数据错误");
                return;
            }
            if (reply.getIntValue("code") == 200) {
                onSuccess(data);
            } else {
                // A reply of {"code":401,"msg":…} arrives as onFailure(401, msg).
                onFailure(reply.getIntValue("code"), reply.getString("msg"));
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // msg is the throwable's toString, or "null" when there is no throwable.
            onFailure(statusCode, String.valueOf(error));
        }

        /** 子类 extends HttpCallback<X> 中的 X；取不到时按 JSONObject 解析 */
        private Type dataType() {
            // Reads the type argument from the class's direct superclass, as in new
            // HttpCallback<BankCardInfo>(){…}. A raw subclass falls back to JSONObject.
            Type type = getClass().getGenericSuperclass();
            return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : JSONObject.class;
        }
    }
}
