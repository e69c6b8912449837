/*
 * Converts nested Map and List values to org.json objects and back, recursing through every level.
 * toJSON keys each object by String.valueOf of the map key and leaves scalars unchanged. toMap and
 * toList turn nested objects and arrays into HashMap and ArrayList through fromJSON. A null value
 * and JSONObject.NULL map to each other, so a null survives a round trip.
 */
package net.zalvovan.m.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts Map / List trees to JSONObject / JSONArray and back; null is JSONObject.NULL in JSON.
 */
public class JsonHelper {
	public static Object toJSON(Object object) throws JSONException {
		if (object instanceof Map) {
			JSONObject json = new JSONObject();
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) object).entrySet()) {
				// Keys become strings, so a key of 5 becomes "5" and a null key becomes "null".
				json.put(String.valueOf(entry.getKey()), toJSON(entry.getValue()));
			}
			return json;
		}
		if (object instanceof List) {
			JSONArray json = new JSONArray();
			for (Object value : (List<?>) object) {
				json.put(toJSON(value));
			}
			return json;
		}
		return object == null ? JSONObject.NULL : object;
	}

	public static Map<String, Object> toMap(JSONObject object) throws JSONException {
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, fromJSON(object.get(key)));
		}
		return map;
	}

	public static List<Object> toList(JSONArray array) throws JSONException {
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < array.length(); i++) {
			list.add(fromJSON(array.get(i)));
		}
		return list;
	}

	public static boolean isEmptyObject(JSONObject object) {
		// True only for {}; a null object throws NullPointerException.
		return object.length() == 0;
	}

	private static Object fromJSON(Object json) throws JSONException {
		if (json instanceof JSONObject) {
			return toMap((JSONObject) json);
		}
		if (json instanceof JSONArray) {
			return toList((JSONArray) json);
		}
		// Numbers, strings and booleans are returned as org.json parsed them.
		return json == JSONObject.NULL ? null : json;
	}
}
