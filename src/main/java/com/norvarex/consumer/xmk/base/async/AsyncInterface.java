/*
 * Job callbacks: onBackground receives a UIHandler; onNext, onCompleted and onError receive
 * results.
 */
package com.norvarex.consumer.xmk.base.async;

public interface AsyncInterface<T> {

	public void onBackground(UIHandler<T> handler);

	public void onNext(T t);

	public void onCompleted();

	public void onError(Throwable e);

}
