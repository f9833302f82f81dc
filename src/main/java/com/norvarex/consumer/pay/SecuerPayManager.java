/*
 * Builds a payment result string from static sets marked by tests and delivers it on the main
 * thread. Because the sets are static, a mark made through markPaid or markConfirming is seen by
 * every instance until the process ends.
 */
package com.norvarex.consumer.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 支付宝支付：把服务端签好的订单信息交给支付客户端，结果串（resultStatus={..};memo={..};result={..}，
 * 由 PayResult 解析）在主线程回调给 PayResultListener。
 * 本机没有支付客户端，所以付款不会完成：结果为 4000（未支付），只有测试用 markPaid 标记过的订单信息才回 9000，
 * 用 markConfirming 标记过的才回 8000（支付结果确认中）。
 */
public class SecuerPayManager {
    private static final String STATUS_PAID = "9000";
    private static final String STATUS_NOT_PAID = "4000";
    private static final String STATUS_CONFIRMING = "8000";
    /**
     * Synchronized sets, so tests may mark orders from any thread while pay reads them.
     */
    private static final Set<String> PAID = Collections.synchronizedSet(new HashSet<String>());
    private static final Set<String> CONFIRMING = Collections.synchronizedSet(new HashSet<String>());

    private final Activity mActivity;
    /**
     * Bound to the main looper so payResult runs on the UI thread even if pay is called from a
     * worker thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * May be set after pay is called; it is read only when the posted callback runs.
     */
    private PayResultListener mPaylistener;

    public SecuerPayManager(Activity activity) {
        mActivity = activity;
    }

    public void setPaylistener(PayResultListener paylistener) {
        mPaylistener = paylistener;
    }

    /** 测试专用：这条订单信息之后按已支付回调。 */
    public static void markPaid(String orderInfo) {
        PAID.add(orderInfo);
    }

    /** 测试专用：这条订单信息之后按支付结果确认中回调。 */
    public static void markConfirming(String orderInfo) {
        CONFIRMING.add(orderInfo);
    }

    /**
     * 发起支付，结果稍后在主线程回调；页面已关闭时不再回调。
     */
    public void pay(final String orderInfo) {
        // PAID is checked before CONFIRMING, so an order marked both ways reports 9000; for
        // example, with markPaid("A") and markConfirming("A"), pay("A") yields
        // resultStatus={9000}. The unpaid result leaves result empty.
        final String result = PAID.contains(orderInfo)
                ? "resultStatus={" + STATUS_PAID + "};memo={支付成功};result={" + orderInfo + "}"
                : CONFIRMING.contains(orderInfo) ? "resultStatus={" + STATUS_CONFIRMING + "};memo={支付结果确认中};result={" + orderInfo + "}"
                : "resultStatus={" + STATUS_NOT_PAID + "};memo={未安装支付客户端，支付未完成};result={}";
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A listener that is still null, or an activity that is finishing, drops the
                // result silently; nothing is retried.
                if (mPaylistener != null && !mActivity.isFinishing()) {
                    mPaylistener.payResult(result);
                }
            }
        });
    }

    public interface PayResultListener {
        void payResult(String resultInfo);
    }
}
