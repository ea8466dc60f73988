/*
 * Logging facade whose level methods d, i, e, w, v and mzlog have empty bodies, so calls to them
 * produce no output. json pretty-prints a JSON object or array with a four-space indent and passes
 * the result to d, or passes the parse error message plus the input to e.
 */
package com.brilanor.util;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogUtil {
	
	private static final int JSON_INDENT = 4;
	public static void mzlog(String message){
	}
	public static void d(String tag, String message){
	}
	
	public static void i(String tag, String message){
	}
	
	public static void e(String tag, String message){
	}
	
	public static void w(String tag, String message){
	}
	
	public static void v(String tag, String message){
	}

	public static void json(String tag, String jsonFormat) {
        if (TextUtils.isEmpty(jsonFormat)) {
            d(tag, "Empty/Null json content");
            return;
        }
        try {
            // The first non-blank character chooses object or array; input that starts with
            // anything else makes no log call.
            jsonFormat = jsonFormat.trim();
            if (jsonFormat.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(jsonFormat);
                String message = jsonObject.toString(JSON_INDENT);
                d(tag, message);
                return;
            }
            if (jsonFormat.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(jsonFormat);
                String message = jsonArray.toString(JSON_INDENT);
                d(tag, message);
            }
        } catch (JSONException e) {
            e(tag, e.getMessage() + "\n" + jsonFormat);
        }
    }
}
