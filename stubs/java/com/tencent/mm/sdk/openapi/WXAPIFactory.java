/*
 * Stand-in for the WeChat open SDK (no registry serves it): WeChat pay that never pays.
 * sendReq(PayReq) records the request and starts the activity named by its callbackClassName, as
 * WeChat does after a payment; that activity's handleIntent then hands it a BaseResp whose
 * errCode is ERR_USER_CANCEL (not paid), or ERR_OK when a test has called markPaid with the
 * request's prepay id.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Makes the app's IWXAPI; keeps the pay requests sent and the prepay ids a test marked paid. */
public class WXAPIFactory {

    /** The lowest API level the callers accept for pay; the stand-in WeChat reports it. */
    private static final int PAY_SUPPORTED_API = 570425345;
    private static final String EXTRA_ERR_CODE = "wxapi_stand_in_err_code";

    private static final List<PayReq> SENT = Collections.synchronizedList(new ArrayList<PayReq>());
    private static final Set<String> PAID = Collections.synchronizedSet(new HashSet<String>());

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInWXAPI(context);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInWXAPI(context);
    }

    /** Tests only: a PayReq with this prepay id is answered ERR_OK instead of not paid. */
    public static void markPaid(String prepayId) {
        PAID.add(prepayId);
    }

    /** Tests only: the pay requests sent so far, oldest first. */
    public static List<PayReq> sentPayReqs() {
        synchronized (SENT) {
            return new ArrayList<PayReq>(SENT);
        }
    }

    private static class StandInWXAPI implements IWXAPI {
        private final Context context;

        StandInWXAPI(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true; // the stand-in WeChat accepts any app
        }

        @Override
        public int getWXAppSupportAPI() {
            return PAY_SUPPORTED_API;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq)) {
                return false;
            }
            PayReq payReq = (PayReq) req;
            SENT.add(payReq);
            if (payReq.options == null || payReq.options.callbackClassName == null) {
                return false; // nowhere to deliver the answer
            }
            int errCode = PAID.contains(payReq.prepayId) ? BaseResp.ErrCode.ERR_OK
                    : BaseResp.ErrCode.ERR_USER_CANCEL;
            Intent intent = new Intent();
            intent.setClassName(context, payReq.options.callbackClassName);
            intent.putExtra(EXTRA_ERR_CODE, errCode);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResp resp = new BaseResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            handler.onResp(resp);
            return true;
        }
    }
}
