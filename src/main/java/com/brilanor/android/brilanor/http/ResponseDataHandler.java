/*
 * Router reply handler that passes successful data on as raw JSON text rather than a parsed
 * object. For code 200 it copies the response headers into a map and calls onSuccess, with the
 * code as a string. Otherwise it calls onFailure, which by default logs and shows a Toast. init
 * must run before the default failure path is used, because that Toast needs the stored context.
 */
package com.brilanor.android.brilanor.http;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brilanor.util.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import java.util.HashMap;

/**
 * 路由应答 {"code","msg","data"}：code 为 200 时把应答码、data 的原文与应答头交给 onSuccess，
 * 其余的应答码和网络错误交给 onFailure。
 */
public abstract class ResponseDataHandler extends AsyncHttpResponseHandler {

    /** 默认的失败提示所用的应用上下文 */
    private static Context appContext;

    /** 在 Application.onCreate 中调用一次 */
    public static void init(Context context) {
        // Keeps the application context rather than the given one, so this static field never
        // holds on to a closed activity.
        appContext = context.getApplicationContext();
    }

    public abstract void onSuccess(String statusCode, String data, HashMap<String, String> header);

    /** 默认记日志，并以短 Toast 提示 msg */
    public void onFailure(int code, String msg) {
        LogUtil.mzlog("router failure " + code + ": " + msg);
        Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        JSONObject reply;
        try {
            reply = JSON.parseObject(new String(responseBody, getCharset()));
        } catch (Exception e) {
            onFailure(statusCode, "数据错误");
            return;
        }
        // A body that parses to null, such as the text null, would otherwise make the code lookup
        // below throw.
        if (reply == null) {
            onFailure(statusCode, "数据错误");
            return;
        }
        if (reply.getIntValue("code") == 200) {
            HashMap<String, String> header = new HashMap<String, String>();
            // Null headers give an empty map. When a header name repeats, only its last value is
            // kept.
            for (Header h : headers == null ? new Header[0] : headers) {
                header.put(h.getName(), h.getValue());
            }
            // The first argument is the reply's code field as text, "200", not the HTTP status.
            onSuccess(reply.getString("code"), reply.getString("data"), header);
        } else {
            onFailure(reply.getIntValue("code"), reply.getString("msg"));
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Network errors take the same logging and Toast path, with the throwable's text as the
        // message.
        onFailure(statusCode, String.valueOf(error));
    }
}
