/*
 * Thin front for RxAsync: each method wraps the callback in a new RxAsync, starts it with the
 * chosen variant and returns its Subscription, which the caller keeps in order to unsubscribe.
 */
package com.norvarex.consumer.xmk.base.async;

import rx.Subscription;

/**
 * 利用Rx实现的一个基本的AysncTask类
 *
 */
public class AsyncHelper<T> {
	public Subscription async(AsyncInterface<T> asyncInterface) {
		return new RxAsync<T>(asyncInterface).start();
	}

	public Subscription asyncNoBuffer(AsyncInterface<T> asyncInterface) {
		return new RxAsync<T>(asyncInterface).startNoBuffer();
	}

	public Subscription asyncNew(AsyncInterface<T> asyncInterface) {
		return new RxAsync<T>(asyncInterface).startNew();
	}

	public Subscription asyncComputation(AsyncInterface<T> asyncInterface) {
		return new RxAsync<T>(asyncInterface).startComputation();
	}

	/**
	 * The interval and delay helpers are static and build an RxAsync with no constructor callback,
	 * passing the timer callback to the start call instead.
	 */
	public static Subscription asyncInterval(int second, AsyncInterfaceTimer<Long> asyncInterface) {
		return new RxAsync<Long>().startInterval(second, asyncInterface);
	}

	/**
	 * 延时 delay 以毫秒为单位
	 */
	public static Subscription postDelayed(int milliseconds, AsyncInterfaceTimer<Object> asyncInterface) {
		return new RxAsync<Object>().postDelayed(milliseconds, asyncInterface);
	}

}
