/*
 * Wraps org.json's opt accessors with a null check on the container, so a caller can chain reads
 * through objects that may be absent, e.g. getInt(getJsonObject(root, k), k2). Number reads
 * default to 0, string reads to "", and object or array reads to null.
 */
package com.ss.banmen.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Null-safe reads from org.json: a null object, a missing key or a value of the wrong kind gives
 * 0, "" or null instead of an exception.
 */
public class JsonUtils {

	/**
	 * Returns null when the text is null or not a JSON object.
	 */
	public static JSONObject createJsonObject(String text) {
		if (text == null) {
			return null;
		}
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			return null;
		}
	}

	public static int getInt(JSONObject obj, String key) {
		// optInt also converts a numeric string such as "12", and truncates a decimal such as 3.7
		// to 3.
		return obj == null ? 0 : obj.optInt(key);
	}

	public static long getLong(JSONObject obj, String key) {
		return obj == null ? 0 : obj.optLong(key);
	}

	public static double getDouble(JSONObject obj, String key) {
		// The explicit 0 default is needed because optDouble(key) alone returns NaN for a missing
		// key.
		return obj == null ? 0 : obj.optDouble(key, 0);
	}

	/**
	 * The value as text ("" when missing; a JSON null reads "null").
	 */
	public static String getString(JSONObject obj, String key) {
		return obj == null ? "" : obj.optString(key);
	}

	/**
	 * A value sent either as a number or as a numeric string, e.g. 6000 or "6000"; 0 otherwise.
	 */
	public static int getStringInt(JSONObject obj, String key) {
		try {
			// getString never returns null, so only text that does not parse reaches the catch;
			// "12.5" is not an int and gives 0.
			return Integer.parseInt(getString(obj, key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Same as getStringInt for a decimal, e.g. "120.5".
	 */
	public static double getStringDouble(JSONObject obj, String key) {
		try {
			// A JSON null reads as "null" and so gives 0 here.
			return Double.parseDouble(getString(obj, key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * The raw value (JSONObject, JSONArray, String, Number...), or null when missing or JSON null.
	 */
	public static Object getObject(JSONObject obj, String key) {
		Object o = obj == null ? null : obj.opt(key);
		// opt returns the JSONObject.NULL sentinel for an explicit JSON null; mapping it to null
		// makes a null value look the same as a missing key.
		return o == JSONObject.NULL ? null : o;
	}

	public static JSONObject getJsonObject(JSONObject obj, String key) {
		// optJSONObject gives null when the value exists but is not an object, e.g. a string.
		return obj == null ? null : obj.optJSONObject(key);
	}

	public static JSONArray getJsonArray(JSONObject obj, String key) {
		return obj == null ? null : obj.optJSONArray(key);
	}

	public static JSONObject getJSONObject(JSONArray array, int index) {
		return array == null ? null : array.optJSONObject(index);
	}
}
