/*
 * Implements ApiServer by creating a fresh client per call and delegating the post to it. No
 * client or state is kept between calls.
 */
package com.norvarex.consumer.network.server;

import android.content.Context;

import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.converying.NewBaseRequest;
import com.norvarex.consumer.network.converying.NewSGHttpClient;
import com.norvarex.consumer.network.converying.SGHttpClient;
import com.norvarex.consumer.network.dataresolve.CallBack;

/**
 * 以 SGHttpClient 发旧接口、以 NewSGHttpClient 发新接口的 post 请求
 */
public class SgHttpClientImpl implements ApiServer {

    @Override
    public void postSghttpClicent(String url, BaseRequest request, CallBack back, Context context) {
        // A new SGHttpClient is built for every request, so nothing is shared between concurrent
        // posts.
        new SGHttpClient(context).doPost(url, request, back);
    }

    @Override
    public void postSghttpClicent(String url, NewBaseRequest request, CallBack back, Context context) {
        // Same as above with NewSGHttpClient for NewBaseRequest payloads.
        new NewSGHttpClient(context).doPost(url, request, back);
    }
}
