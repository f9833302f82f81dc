package com.norvarex.consumer.xmk.base.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * Runs an AsyncInterface's onBackground on an Rx worker thread and hands what it emits to the
 * interface's onNext/onCompleted/onError on the Android main thread. Also runs main-thread timers.
 */
public class RxAsync<T> {

	/** Posts every task to the main looper. */
	private static final Scheduler MAIN_THREAD = Schedulers.from(new Executor() {
		private final Handler mHandler = new Handler(Looper.getMainLooper());

		@Override
		public void execute(Runnable command) {
			mHandler.post(command);
		}
	});

	private AsyncInterface<T> mAsyncInterface;

	public RxAsync() {
	}

	public RxAsync(AsyncInterface<T> asyncInterface) {
		mAsyncInterface = asyncInterface;
	}

	/**
	 * Background work on the io pool; everything emitted is buffered until the main thread takes
	 * it, so a fast producer never overruns the consumer.
	 */
	public Subscription start() {
		return subscribe(createObservable().subscribeOn(Schedulers.io()).onBackpressureBuffer());
	}

	/**
	 * Like start, without the extra buffer (for tasks that emit only a few items).
	 */
	public Subscription startNoBuffer() {
		return subscribe(createObservable().subscribeOn(Schedulers.io()));
	}

	/**
	 * Background work on a new thread of its own.
	 */
	public Subscription startNew() {
		return subscribe(createObservable().subscribeOn(Schedulers.newThread()).onBackpressureBuffer());
	}

	/**
	 * Background work on the computation pool (CPU-bound work).
	 */
	public Subscription startComputation() {
		return subscribe(createObservable().subscribeOn(Schedulers.computation()).onBackpressureBuffer());
	}

	/**
	 * Calls onNext on the main thread every {@code second} seconds with the tick count 0, 1, 2...
	 * until the returned subscription is cancelled.
	 */
	public Subscription startInterval(int second, final AsyncInterfaceTimer<Long> asyncInterface) {
		return Observable.interval(second, second, TimeUnit.SECONDS)
				.onBackpressureDrop()
				.observeOn(MAIN_THREAD)
				.subscribe(forward(asyncInterface));
	}

	/**
	 * Calls onNext once on the main thread after {@code milliseconds}, then onCompleted. Cancelling
	 * the returned subscription first skips both.
	 */
	public Subscription postDelayed(int milliseconds, final AsyncInterfaceTimer<Object> asyncInterface) {
		return Observable.timer(milliseconds, TimeUnit.MILLISECONDS)
				.observeOn(MAIN_THREAD)
				.subscribe(forward(asyncInterface));
	}

	/**
	 * Hands each tick of a timer to the callback.
	 */
	private static Subscriber<Long> forward(final AsyncInterfaceTimer<? super Long> asyncInterface) {
		return new Subscriber<Long>() {
			@Override
			public void onCompleted() {
				asyncInterface.onCompleted();
			}

			@Override
			public void onError(Throwable e) {
				asyncInterface.onError(e);
			}

			@Override
			public void onNext(Long tick) {
				asyncInterface.onNext(tick);
			}
		};
	}

	/**
	 * onBackground gets a UIHandler that forwards to the Rx subscriber; an exception thrown there
	 * ends the task through onError.
	 */
	private Observable<T> createObservable() {
		return Observable.create(new Observable.OnSubscribe<T>() {
			@Override
			public void call(final Subscriber<? super T> subscriber) {
				UIHandler<T> handler = new UIHandler<T>() {
					@Override
					public void onNext(T t) {
						if (!subscriber.isUnsubscribed()) {
							subscriber.onNext(t);
						}
					}

					@Override
					public void onCompleted() {
						if (!subscriber.isUnsubscribed()) {
							subscriber.onCompleted();
						}
					}

					@Override
					public void onError(Throwable e) {
						if (!subscriber.isUnsubscribed()) {
							subscriber.onError(e);
						}
					}

					@Override
					public boolean isUnsubscribed() {
						return subscriber.isUnsubscribed();
					}
				};
				try {
					mAsyncInterface.onBackground(handler);
				} catch (Throwable e) {
					handler.onError(e);
				}
			}
		});
	}

	private Subscription subscribe(Observable<T> observable) {
		return observable.observeOn(MAIN_THREAD).subscribe(new Subscriber<T>() {
			@Override
			public void onCompleted() {
				mAsyncInterface.onCompleted();
			}

			@Override
			public void onError(Throwable e) {
				mAsyncInterface.onError(e);
			}

			@Override
			public void onNext(T t) {
				mAsyncInterface.onNext(t);
			}
		});
	}
}
