/*
 * Stand-in for the WeChat open SDK (no registry serves it): the answer WeChat gives to a request.
 * The stand-in IWXAPI builds one for each PayReq and hands it to IWXAPIEventHandler.onResp.
 */
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer to a request; errCode is one of ErrCode. */
public class BaseResp {

    /** Result codes. The callers also accept the positive codes 1 to 5, so these stay below 1. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }

    public int errCode;
}
