/*
 * Abstract emitter handed to background work; isUnsubscribed reports false unless a subclass
 * overrides it.
 */
package com.norvarex.consumer.xmk.base.async;

public abstract  class UIHandler<T> {

	public abstract void onNext(T t);

	public abstract void onCompleted();

	public abstract void onError(Throwable e);

	public boolean isUnsubscribed(){return false;}
}
