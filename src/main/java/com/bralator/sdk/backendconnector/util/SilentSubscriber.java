package com.bralator.sdk.backendconnector.util;

import com.bralator.sdk.utility.logger.L;

import rx.Subscriber;

/**
 * simple class to subscribe to a request without getting an NPE if no callback
 * is defined.
 * 
 * @param <T>
 *            the type of the emitted items
 */
public class SilentSubscriber<T> extends Subscriber<T> {

	@Override
	public void onCompleted() {

	}

	@Override
	public void onError(Throwable pThrowable) {
		// Errors are only logged at verbose level and otherwise dropped; completion and items are
		// ignored.
		L.v(pThrowable, "ERROR");
	}

	@Override
	public void onNext(T pT) {

	}

}
