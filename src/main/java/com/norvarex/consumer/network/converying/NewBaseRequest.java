/*
 * Request parameters for the newer API: the base request plus the app version, the system version
 * and apiversion 1.
 */
package com.norvarex.consumer.network.converying;

import android.content.Context;

import com.norvarex.consumer.Controller.system.AppManager;
import com.norvarex.consumer.xmk.base.net.XmnHttp;

/**
 * 新接口的请求参数：带上新接口要的 appversion、systemversion、apiversion。
 */
public class NewBaseRequest extends BaseRequest {

    public NewBaseRequest(boolean isSign, Context context) {
        super(isSign, context);
        // These are added after super, so with signing on they follow uuid and are covered by
        // sign.
        put("appversion", AppManager.getVersionName(context));
        put("systemversion", XmnHttp.getSystemVersion());
        put("apiversion", "1");
    }
}
