/*
 * Reads a response header made of an int state and an info message, and keeps the object's text in
 * contextInfo. It carries the same lenient helpers as BaseJsonParseable, which return "", -1, or
 * an empty JSONObject or JSONArray instead of throwing on bad JSON. Its own info field hides the
 * inherited one. After parse(String), the inherited field holds the raw text and this one holds
 * the message.
 */
package com.norvarex.consumer.network.dataresolve;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * javaBean新版通用模板
 */
public class NewBaseJsonParseable extends AbstractJsonParseable {
	private static final long serialVersionUID = 1L;

	public final String TAG = NewBaseJsonParseable.class.getName();


	// 状态
	public int isStatus;
	// 供调试使用的json内容
	public String contextInfo = "";
	// 提示信息
	public String info = "";

	// 各个json的数据
	public static final String RESPONSE = "response";


	@Override
	public void parse(JSONObject jsonObject) {
		// getInt returns -1 when state is missing or not numeric, so -1 stands for "no state".
		this.isStatus = getInt(jsonObject, "state");
		// This writes this class's own info field, not the inherited one that holds the raw text.
		this.info=getString(jsonObject, "info");
		this.contextInfo = jsonObject.toString();
	}

	@Override
	public void parse(JSONArray jsonArray) {
		// 数组型json并未实现此方法

	}


	public String toString() {
		return "";
	}

	/**
	 * Returns "" for a null object, a missing key, or a value whose text is "null".
	 */
	public String getString(JSONObject obj, String key) {
		String value = "";
		try {
			if (obj == null) value = "";
			else
				value = obj.getString(key).equals("null") ? "" : obj.getString(key);
		} catch (JSONException e) {
		}
		return value;
	}

	/**
	 * 先将String转换为data的JSONObject对象后 ，在获取指定字段的String数据
	 */
	public String getString(String data, String key) {
		String value = "";
		try {
			JSONObject obj = new JSONObject(data);
			// Invalid JSON in data ends here with "".
			value = getString(obj, key);
		} catch (JSONException e) {
		}
		return value;
	}



	/**
	 * @param jsonObject 主json
	 */
	public JSONObject getJson(JSONObject jsonObject) {
		JSONObject json = null;
		try {
			// The literal "data" key's string form is parsed again, and any failure, including a
			// missing key, returns an empty object.
			json = new JSONObject(jsonObject.getString("data"));
		} catch (Exception e) {
			e.printStackTrace();
			json = new JSONObject();
		}
		return json;
	}

	/**
	 * 主json对应的字符串
	 */
	public JSONObject getJson(String jsonStr) {
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr);
			// The inner call catches everything itself, so this catch only covers jsonStr that is
			// not an object.
			json = getJson(json);
		} catch (Exception e) {
			e.printStackTrace();
			json = new JSONObject();
		}
		return json;
	}




	/**
	 * @param childJSONStr json字符串
	 */
	public JSONObject getStringJson(String childJSONStr) {
		JSONObject json = null;
		try {
			json = new JSONObject(childJSONStr);
		} catch (Exception e) {
			e.printStackTrace();
			json = new JSONObject();
		}
		return json;

	}

	/**
	 * Returns -1 when the key is missing or not numeric; obj must not be null.
	 */
	public int getInt(JSONObject obj, String key) {
		int value = -1;
		try {
			value = obj.getInt(key);
		} catch (JSONException e) {
		}
		return value;
	}

	/**
	 * 多layout的情况不能使用此业务方法得到所有数据
	 */
	public JSONArray getJSONArray(JSONObject obj, String key) {
		JSONArray jsonArray = null;
		try {
			// A missing key is silent, while a non-array value fails the cast and is logged; both
			// return an empty array.
			jsonArray = (JSONArray) obj.get(key);
		} catch (JSONException e) {
			jsonArray = new JSONArray();

		} catch (Exception e) {
			e.printStackTrace();
			jsonArray = new JSONArray();

		}
		return jsonArray;

	}

	/**
	 * 多级json多层的情况请使用此业务方法获取每一层的JSONArray数据
	 */
	public JSONArray getJSONArray(String data, String key) {
		JSONArray jsonArray = null;
		try {
			JSONObject obj = new JSONObject(data);
			// Only data that is not a JSON object reaches the catch below.
			jsonArray = getJSONArray(obj, key);

		} catch (JSONException e) {
			jsonArray = new JSONArray();

		}
		return jsonArray;

	}

	public JSONArray getJSONArray(String childJSONStr) {
		JSONArray jsonArray = null;
		try {
			// Parses the string as a top-level array, or returns an empty one if it is invalid.
			jsonArray = new JSONArray(childJSONStr);

		} catch (JSONException e) {
			e.printStackTrace();
			jsonArray = new JSONArray();
		}
		return jsonArray;

	}

}
