/*
 * Reads the common status, code and msg header of a response object, and keeps the object's text
 * for debugging. It also offers lenient helpers that pull strings, ints, nested objects and arrays
 * out of JSON. Most helpers swallow parse failures and return a default of "", -1, or an empty
 * JSONObject or JSONArray, logging some of those failures.
 */
package com.norvarex.consumer.network.dataresolve;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * javaBean通用模板
 */
public class BaseJsonParseable extends AbstractJsonParseable {
    private static final long serialVersionUID = 1L;

    public final String TAG = BaseJsonParseable.class.getName();


    // 状态
    public boolean isStatus;
    // 错误标示码
    public String code = "";

    // 供调试使用的json内容
    public String contextInfo = "";

    // 错误信息
    public String msg = "";

    // 各个json的数据
    public static final String DATA = "data";


    @Override
    public void parse(JSONObject jsonObject) {
        // Boolean.valueOf is true only for the text "true" in any letter case, so a missing status
        // ("") or "1" both give false.
        this.isStatus = Boolean.valueOf(getString(jsonObject, "status"));
        this.code = getString(jsonObject, "code");
        this.msg = getString(jsonObject, "msg");
        // This holds the re-serialised object, which is separate from the raw input text that
        // parse(String) stores in info.
        this.contextInfo = jsonObject.toString();
    }

    @Override
    public void parse(JSONArray jsonArray) {
        // 数组型json并未实现此方法

    }


    @Override
    public String toString() {
        return "";
    }

    /**
     * Returns "" for a null object, a missing key, or a value whose text is "null", so callers
     * never receive null.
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
            // JSON text that is not an object makes this throw, and the method then returns "".
            JSONObject obj = new JSONObject(data);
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
            // The data value's string form is parsed again, and any failure returns an empty
            // JSONObject after a stack trace; this includes a missing key or a null jsonObject.
            json = new JSONObject(jsonObject.getString(DATA));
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
            // The inner getJson catches everything itself, so this catch fires only when jsonStr
            // is not a JSON object.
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
     * Returns -1 for a missing or non-numeric key, so a real -1 looks the same; obj must not be
     * null, because only JSONException is caught.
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
            // A missing key takes the silent JSONException branch, while a present non-array value
            // fails the cast and is logged; both return an empty array.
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
            // The nested call already handles a missing or wrong-typed key, so this catch only
            // covers data that is not a JSON object.
            jsonArray = getJSONArray(obj, key);

        } catch (JSONException e) {
            jsonArray = new JSONArray();

        }
        return jsonArray;

    }

    public JSONArray getJSONArray(String childJSONStr) {
        JSONArray jsonArray = null;
        try {
            // The whole string is parsed as a top-level array; invalid text is logged and gives an
            // empty array.
            jsonArray = new JSONArray(childJSONStr);

        } catch (JSONException e) {
            e.printStackTrace();
            jsonArray = new JSONArray();
        }
        return jsonArray;

    }



}
