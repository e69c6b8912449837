package net.zalvovan.m.common;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
	public static Object toJSON(Object object) throws JSONException { return null; }
	public static Map<String, Object> toMap(JSONObject object) throws JSONException { return null; }
	public static List<Object> toList(JSONArray array) throws JSONException { return null; }
	public static boolean isEmptyObject(JSONObject object) { return false; }
}
