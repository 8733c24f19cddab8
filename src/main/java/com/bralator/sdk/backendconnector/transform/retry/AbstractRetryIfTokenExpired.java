package com.bralator.sdk.backendconnector.transform.retry;

import com.bralator.sdk.backendconnector.error.exception.TokenExpiredException;
import com.bralator.sdk.utility.logger.L;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Only TokenExpiredException leads to a retry; any other error is rethrown.
 */
public abstract class AbstractRetryIfTokenExpired<T> implements Func1<Throwable, Observable<T>> {

	@Override
	public Observable<T> call(Throwable pThrowable) {
		if (pThrowable instanceof TokenExpiredException) {
			L.i("Token expired. Retrying request.");
			// The failed request's thread is interrupted as its subscription ends, so the retry,
			// whose token is fetched again through the blocking account manager, starts on an io
			// thread.
			return retry().subscribeOn(Schedulers.io());
		}
		throw (RuntimeException) pThrowable;
	}

	/**
	 * Runs once for every TokenExpiredException that reaches call.
	 */
	public abstract Observable<T> retry();
}
