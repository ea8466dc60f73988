/*
 * decodeUserInfo does nothing. test builds a JSON array holding one object with four fixed fields
 * and returns its text, or an empty string if a JSONException occurs.
 */
package com.brilanor.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {

	public static void decodeUserInfo() {

	}

	public static String test() {
		try {
			JSONArray ja = new JSONArray();
			JSONObject j = new JSONObject();
			j.put("pageMark", "jflajlfjl");
			j.put("actType", 9797);
			j.put("userId", 8686);
			j.put("operateTime", 9797979797977977L);
			ja.put(j);

			return ja.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";

	}

}
