/*
 * Stand-in for the WeChat open SDK (no registry serves it): what IWXAPI.handleIntent calls with
 * the request or answer that an Intent carries. The app's pay-in-progress activities implement it.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/** Receives WeChat's requests and answers. */
public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
