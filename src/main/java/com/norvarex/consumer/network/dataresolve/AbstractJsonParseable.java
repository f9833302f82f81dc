/*
 * Base for beans built from JSON text: parse(String) stores the raw text in info and passes it to
 * the subclass's parse(JSONObject). If the text is not an object, it falls back to
 * parse(JSONArray).
 */
package com.norvarex.consumer.network.dataresolve;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将json解析成javaBean的模板类
 */
public abstract class AbstractJsonParseable implements IParseable, Serializable {

    private static final long serialVersionUID = -6844678678764602461L;

    // 供调试使用的json内容
    public String info = "";

    @Override
    public void parse(String strObject) {
        this.info = strObject;
        try {
            parse(new JSONObject(strObject));
        } catch (JSONException e) {
            try {
                // Reached only when the text is not a JSON object; if it is not an array either, a
                // stack trace is printed and info keeps the text.
                parse(new JSONArray(strObject));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }
}
