/*
 * Declares one post operation, overloaded by request type; SgHttpClientImpl routes BaseRequest
 * calls to SGHttpClient and NewBaseRequest calls to NewSGHttpClient.
 */
package com.norvarex.consumer.network.server;

import android.content.Context;

import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.converying.NewBaseRequest;
import com.norvarex.consumer.network.dataresolve.CallBack;

/**
 * 网络请求接口
 */
public interface ApiServer {

    /**
     * The CallBack receives the response; the Context is handed to the client that sends it.
     */
    void postSghttpClicent(String url, BaseRequest request, CallBack back, Context context);

    /**
     * Same contract as the BaseRequest overload; the overload is chosen at compile time by the
     * request's declared type.
     */
    void postSghttpClicent(String url, NewBaseRequest request, CallBack back, Context context);
}
