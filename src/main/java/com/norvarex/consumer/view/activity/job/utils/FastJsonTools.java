package com.norvarex.consumer.view.activity.job.utils;

import com.alibaba.fastjson.JSON;

/**
 * fastjson helpers for the employee screens.
 */
public class FastJsonTools {

    /**
     * Serialises a bean to a JSON string through its getters (e.g. the employee profile sent as
     * "info").
     */
    public static String createJsonString(Object object) {
        return JSON.toJSONString(object);
    }
}
