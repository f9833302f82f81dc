package com.norvarex.consumer.xmk.base.async;

/**
 * Callback of a delayed or repeated task (AsyncHelper.postDelayed / asyncInterval). It runs on the
 * main thread; only onNext must be written, the other two do nothing unless overridden.
 */
public abstract class AsyncInterfaceTimer<T> {

	public abstract void onNext(T t);

	public void onCompleted() {
	}

	public void onError(Throwable e) {
	}
}
