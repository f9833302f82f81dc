package com.norvarex.consumer.network.dataresolve;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 将json解析成javaBean的策略接口
 */
public interface IParseable {

    /**
     * 将json解析成javaBean
     */
    void parse(JSONObject jsonObject);

    /**
     * 将json解析成javaBean
     */
    void parse(JSONArray jsonarray);

    /**
     * json字符串转json
     */
    void parse(String json);


}
