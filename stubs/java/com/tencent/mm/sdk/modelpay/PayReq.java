/*
 * Stand-in for the WeChat open SDK (no registry serves it): a payment request built from the
 * prepay data the pay server returns. The stand-in IWXAPI never pays it (see WXAPIFactory).
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** WeChat pay request: the signed prepay fields and the activity that receives the answer. */
public class PayReq extends BaseReq {

    /** Where the answer goes: the class name of the app's activity that handles it. */
    public static class Options {
        public String callbackClassName;
    }

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public Options options;
}
