/*
 * Wraps org.json lookups so callers get a fallback value instead of handling JSONException. The
 * fallbacks are an empty JSONObject or JSONArray, "" for strings, -1 for ints and -0.1 for
 * doubles. The overloads that take a String parse it into a JSONObject first and then delegate to
 * the JSONObject overloads. A key that holds JSON text and a key that holds a nested object are
 * read the same way.
 */
package com.norvarex.consumer.model.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonIParse {

	/**
	 * 获取json对象
	 * 
	 * @param jsonObject
	 * @param json
	 * @return
	 */
	public static JSONObject getJson(JSONObject jsonObject, String json) {
		JSONObject newObject;
		try {
			// Reading the value as a string and parsing it again accepts both a nested object and
			// a string that contains JSON text. A missing key or a value that does not parse gives
			// an empty object.
			newObject = new JSONObject(jsonObject.getString(json));
		} catch (Exception e) {
			newObject = new JSONObject();
		}
		return newObject;
	}

	/**
	 * 获取json对象
	 * 
	 * @param jsonObject
	 * @param json
	 * @return
	 */
	public static JSONObject getJson(String jsonObject, String json) {
		JSONObject newObject;
		try {
			// If the outer text fails to parse, the result is also an empty object.
			newObject = getJson(new JSONObject(jsonObject), json);
		} catch (Exception e) {
			newObject = new JSONObject();
		}
		return newObject;
	}
	
	/**
	 * 获取json对象
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static JSONObject getJson(String jsonObject) {
		JSONObject newObject;
		try {
			newObject =  new JSONObject(jsonObject);
		} catch (Exception e) {
			newObject = new JSONObject();
		}
		return newObject;
	}


	/**
	 * 获取json字符串中的子对象
	 * 
	 * @param jsonString
	 * @param json
	 * @return
	 */
	public static JSONObject getJsonString(String jsonString, String json) {
		JSONObject newObject;
		try {
			newObject = getJson(new JSONObject(jsonString), json);
		} catch (Exception e) {
			newObject = new JSONObject();
		}
		return newObject;
	}

	/**
	 * 
	 * @param jsonObject
	 * @param json
	 * @return Int
	 */
	public static int getInt(JSONObject jsonObject, String json) {
		// Returns -1 when the key is missing or the value is not numeric, so callers cannot tell
		// that apart from a stored -1.
		int _int = -1;
		try {
			_int = jsonObject.getInt(json);
		} catch (JSONException e) {
		}
		return _int;
	}

	/**
	 * 
	 * @param jsonObject
	 * @param json
	 * @return Double
	 */
	public static double getDouble(JSONObject jsonObject, String json) {
		// -0.1 is the fallback when the key is missing or the value is not a number.
		double _double = -0.1;
		try {
			_double = jsonObject.getDouble(json);
		} catch (JSONException e) {
		}
		return _double;
	}

	/**
	 * 根据json获取JSONArray数组
	 * 
	 * @param jsonObject
	 * @param json
	 * @return JSONArray
	 */
	public static JSONArray getJSONArray(JSONObject jsonObject, String json) {
		JSONArray newArray;
		try {
			// If the value is not an array, the ClassCastException is caught like a missing key,
			// and the method returns an empty array.
			newArray = (JSONArray) jsonObject.get(json);
		} catch (Exception e) {
			newArray = new JSONArray();
		}
		return newArray;
	}

	/**
	 * 根据json获取JSONArray数组
	 * 
	 * @param jsonObject
	 * @param json
	 * @return JSONArray
	 */
	public static JSONArray getJSONArray(String jsonObject, String json) {
		JSONArray newArray;
		try {
			newArray = getJSONArray(new JSONObject(jsonObject), json);
		} catch (Exception e) {
			newArray = new JSONArray();
		}
		return newArray;
	}

	/**
	 * 如果返回null，转换成""
	 * 
	 * @param json
	 * @param info
	 * @return
	 */
	public static String getString(JSONObject json, String info) {
		try {
			if (json == null) {
				return "";
			}
			// A value whose string form is "null", such as JSON null, becomes "". A missing key
			// throws and also ends in "".
			if (json.getString(info).equals("null")) {
				return "";
			} else {
				return json.getString(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getString(String json, String info) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			return getString(jsonObject, info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 获取子对象中的字段，json为null时返回""
	 * 
	 * @param json
	 * @param info1
	 * @param info2
	 * @return
	 */
	public static String getJsonString(JSONObject json, String info1, String info2) {
		String string = "";
		try {
			if (json == null) {
				return string;
			}
			// getJson returns an empty object when info1 is missing, so getString then throws and
			// the method returns "".
			JSONObject temp = JsonIParse.getJson(json, info1);
			string = temp.getString(info2);
		} catch (JSONException e) {
		}
		return string;
	}

	public static String getJsonString(String json, String info1, String info2) {
		String string = "";
		try {
			JSONObject jsonObject = new JSONObject(json);
			string = getJsonString(jsonObject, info1, info2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return string;
	}

	/**
	 * An index out of range or an element that is not an object gives "".
	 */
	public static String getJsonArrayString(JSONArray jsonArray, int key, String key2) {
		try {
			return getString(jsonArray.getJSONObject(key), key2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
}
