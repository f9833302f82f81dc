package com.norvarex.consumer.xmk.utils;

import java.util.List;

import rx.Subscription;

/**
 * Rx helpers shared by the presenters.
 */
public class RxHelper {

    /**
     * Cancels every subscription still running and empties the list. Null entries are skipped.
     */
    public static void unsubscribeAll(List<Subscription> subscriptions) {
        if (subscriptions == null) {
            return;
        }
        for (Subscription subscription : subscriptions) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        subscriptions.clear();
    }
}
