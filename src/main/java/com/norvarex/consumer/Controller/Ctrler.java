/*
 * Keeps one shared navigation-and-request helper whose static currentContext and activity point at
 * whichever screen last called getInstance(context, activity). The jump methods build an Intent
 * from currentContext, start the target, and can then finish the caller through isFinish. The
 * result variant starts from the stored activity when there is one, so that activity gets the
 * result. The request methods build a new SgHttpClientImpl for each call and pass currentContext
 * along. Screens must call the two-argument getInstance before jumping, because the one-argument
 * form sets the context only when it first creates the instance.
 */
package com.norvarex.consumer.Controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.converying.NewBaseRequest;
import com.norvarex.consumer.network.dataresolve.CallBack;
import com.norvarex.consumer.network.server.ApiServer;
import com.norvarex.consumer.network.server.SgHttpClientImpl;
import com.norvarex.consumer.view.activity.MainActivity;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.base.BaseFramActivity;
import com.norvarex.consumer.xmk.utils.LogUtils;

/**
 * 控制意图：防止跳转过程中重复写代码
 */
public class Ctrler {
    /**
     * Process-wide instance. Each screen's getInstance(context, activity) makes that screen the
     * current context and activity.
     */
    private static Ctrler ctrler;
    /**
     * Static, so every holder of the instance sees the screen set by the latest two-argument
     * getInstance call.
     */
    public static Context currentContext;
    public static Activity activity;
    public SharePrefHelper sp;

    private static final String TAG = Ctrler.class.getName();

    private Ctrler() {
    }

    private Ctrler(Context act, Activity activity) {
        currentContext = act;
        Ctrler.activity = activity;
        sp = SharePrefHelper.getInstance(act);

    }

    private Ctrler(Context act) {
        currentContext = act;
        sp = SharePrefHelper.getInstance(act);
    }

    /**
     * Refreshes currentContext and activity on every call, not just on creation, so the singleton
     * follows the screen now in use.
     */
    public static synchronized Ctrler getInstance(Context act, Activity activity) {
        if (ctrler == null) {
            ctrler = new Ctrler(act, activity);
        }
        currentContext = act;
        Ctrler.activity = activity;
        return ctrler;
    }

    /**
     * Sets currentContext only when it creates the instance; later calls keep the context and
     * activity left by earlier callers.
     */
    public static synchronized Ctrler getInstance(Context act) {
        if (ctrler == null) {
            ctrler = new Ctrler(act);
        }
        return ctrler;
    }

    /**
     * Starts c without extras and leaves the current screen open.
     */
    public void jumpTo(Class<?> c) {
        jumpToActivity(c, false);
    }

    public void jumpToActivity(Class<?> c, Boolean isFinish) {
        Intent intent = new Intent(currentContext, c);
        currentContext.startActivity(intent);
        isFinish(isFinish);
    }

    /**
     * Finishes currentContext only when it is a BaseActivity, BaseFramActivity or MainActivity,
     * tested in that order; other activities stay open. currentContext must be an Activity, since
     * it is cast before each type test.
     */
    public void isFinish(boolean isFinish) {
        if (isFinish) {
            if ((Activity) currentContext instanceof BaseActivity) {
                Log.e("log", "true");
                ((BaseActivity) currentContext).finish();
            } else if ((Activity) currentContext instanceof BaseFramActivity) {
                Log.e("log", "false");
                ((BaseFramActivity) currentContext).finish();
            } else if ((Activity) currentContext instanceof MainActivity) {
                ((MainActivity) currentContext).finish();
            }
        }
    }

    public void jumpToActivity(Class<?> c, Bundle mBundle, Boolean isFinish) {
        Intent intent = new Intent(currentContext, c);
        intent.putExtras(mBundle);
        currentContext.startActivity(intent);
        isFinish(isFinish);
    }

    /**
     * statu is the request code handed to startActivityForResult; a null bundle just means the
     * Intent carries no extras.
     */
    public void jumpToActivityOnResult(Class<?> c, int statu, Bundle mBundle, Boolean isFinish) {
        Intent intent = new Intent(currentContext, c);
        if (mBundle != null) {
            intent.putExtras(mBundle);
        }
        Log.e("log", "----------------------" + activity);
        // Starting from the stored activity makes that activity receive onActivityResult; without
        // one, currentContext must be an Activity for the cast to work.
        if (activity != null) {
            activity.startActivityForResult(intent, statu);
        } else {
            ((Activity) currentContext).startActivityForResult(intent, statu);
        }
        isFinish(isFinish);
    }

    //************************************************************网络请求************************************************************************

    public void postTttpClient(String url, BaseRequest request, CallBack back) {
        // Each call gets a fresh client, so no client state carries over between requests.
        ApiServer api = new SgHttpClientImpl();
        api.postSghttpClicent(url, request, back, currentContext);
    }

    public void postTttpClient(String url, NewBaseRequest request, CallBack back) {
        ApiServer api = new SgHttpClientImpl();
        api.postSghttpClicent(url, request, back, currentContext);
    }

    /**
     * Logs the url value taken from the request, then sends through the same postSghttpClicent
     * call that postTttpClient uses.
     */
    public void getTttpClient(String url, BaseRequest request, CallBack back) {
        LogUtils.i(TAG, "url: " + url + ", params: " + request.getUrl("url"));
        ApiServer api = new SgHttpClientImpl();
        api.postSghttpClicent(url, request, back, currentContext);
    }
}
