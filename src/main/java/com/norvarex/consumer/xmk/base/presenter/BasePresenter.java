/*
 * Base for presenters: it collects Rx subscriptions so onDestroy can unsubscribe them together,
 * offers checks on whether a timestamp is old enough to reload, and maps a response state to a
 * toast or a login redirect on a view. Subclasses add background work through addSubscription, and
 * cleanup happens only when onDestroy is called.
 */
package com.norvarex.consumer.xmk.base.presenter;

import android.os.Bundle;

import com.norvarex.consumer.R;
import com.norvarex.consumer.xmk.base.net.ResponseBean;
import com.norvarex.consumer.xmk.base.view.BaseView;
import com.norvarex.consumer.xmk.utils.LogUtils;
import com.norvarex.consumer.xmk.utils.RxHelper;
import com.norvarex.consumer.xmk.utils.StringUtils;

import java.util.ArrayList;

import rx.Subscription;

/**
 * Presenter基类
 */
public abstract class BasePresenter {

    private static final String TAG = BasePresenter.class.getName();

    /**
     * Only grows: no method here removes entries, and onDestroy unsubscribes every entry added so
     * far.
     */
    private ArrayList<Subscription> subscriptions;

    public BasePresenter() {
        subscriptions = new ArrayList<>();
    }

    public abstract void initData(Bundle bundle);

    public abstract void onResume();

    public void onDestroy() {
        RxHelper.unsubscribeAll(subscriptions);
    }

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * 是否需要重新加载
     *
     * @param lastTime 上次加载时间
     */
    protected boolean loadFromNet_10D(long lastTime) {
        // 864000000 ms is 10 × 86400000, so this is true once ten or more days have passed since
        // lastTime; a lastTime of 0 gives true.
        return System.currentTimeMillis() - lastTime >= 864000000;
    }

    /**
     * 是否需要重新加载
     *
     * @param lastTime 上次加载时间
     */
    protected boolean loadFromNet_thisMonth(long lastTime) {
        String currentMonth = StringUtils.convertTimeToMonth(System.currentTimeMillis());
        String lastTimeMonth = StringUtils.convertTimeToMonth(lastTime);

        LogUtils.i(TAG, "currentMonth:" + currentMonth + ", lastTimeMonth:" + lastTimeMonth);

        // Reloads when the current month formats to a blank string or differs from the month of
        // lastTime, so data loaded on the last day of a month counts as stale on the next day.
        return StringUtils.isTrimEmpty(currentMonth) || !currentMonth.equals(lastTimeMonth);
    }

    /**
     * 是否需要重新加载
     *
     * @param lastTime 上次加载时间
     */
    protected boolean loadFromNet_1D(long lastTime) {

        return System.currentTimeMillis() - lastTime >= 86400000;
    }

    /**
     * 是否需要重新加载
     *
     * @param lastTime 上次加载时间
     */
    protected boolean loadFromNet_10Min(long lastTime) {
        // 600000 ms is 10 × 60 × 1000, i.e. ten minutes.
        return System.currentTimeMillis() - lastTime >= 600000;
    }

    /**
     * 是否需要重新加载
     *
     * @param lastTime 上次加载时间
     */
    protected boolean loadFromNet_1H(long lastTime) {
        // 3600000 ms is 60 × 60 × 1000, i.e. one hour.
        return System.currentTimeMillis() - lastTime >= 3600000;
    }

    //////////////////////////// 公共的错误提示信息显示
    protected void showCommResponseMsg(BaseView baseView, ResponseBean responseBean) {
        if (baseView != null) {
            // responseBean must not be null when baseView is set. State -101 shows the network
            // error string, 102 opens the login screen and then shows the toast, and any other
            // state shows the response info, or the unknown-error string when that info is blank.
            switch (responseBean.getState()) {
                case -101:
                    baseView.showToast(R.string.network_err);
                    break;
                case 102:
                    baseView.toLoginActivity();
                    baseView.showToast("登录过期，请重新登录");
                    break;
                default:
                    if (StringUtils.isTrimEmpty(responseBean.getInfo())) {
                        baseView.showToast(R.string.unknown_err);
                    } else {
                        baseView.showToastLong(responseBean.getInfo());
                    }
                    break;
            }
        }
    }

}
