/*
 * Each call returns a new mutable map stamped with the current time; reusing an old map would
 * carry a stale timestamp into the signature.
 */
package com.brilanor.android.brilanor.util;

import java.util.HashMap;

/**
 * 路由接口的公共参数
 */
public class RequestParams {

    /**
     * 新的参数表，已带请求时间 timestamp（毫秒）；调用方再放入 method、业务参数，最后放入 sign
     */
    public static HashMap<String, String> create() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        return params;
    }
}
