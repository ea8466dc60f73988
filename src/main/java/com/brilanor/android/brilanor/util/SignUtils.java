/*
 * Builds the signature for a finished parameter map. The sign entry is skipped, so the map may
 * already contain it.
 */
package com.brilanor.android.brilanor.util;

import com.brilanor.util.MD5Util;

import java.util.Map;
import java.util.TreeMap;

/**
 * 路由接口的签名
 */
public class SignUtils {

    /**
     * 参数按键名排序后拼成 k1=v1&k2=v2…（不含 sign），末尾接上 key，取 MD5（32 位小写十六进制）
     */
    public static String sign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy sorts keys without changing the caller's map. Example: {timestamp=1,
        // method=a} with key K gives method=a&timestamp=1&K.
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            if (!"sign".equals(e.getKey())) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        return MD5Util.hashKeyForDisk(sb.append(key).toString());
    }
}
