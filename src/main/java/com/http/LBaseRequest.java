/*
 * Exposes BaseRequest's constructor in this package, passing isSign and context through unchanged.
 */
package com.http;

import android.content.Context;

import com.norvarex.consumer.network.converying.BaseRequest;

/**
 * LHttpClient 的请求参数，沿用 BaseRequest：get() 取参数，postRequest / getRequest 生成请求。
 */
public class LBaseRequest extends BaseRequest {

    public LBaseRequest(boolean isSign, Context context) {
        super(isSign, context);
    }
}
