package com.bralator.sdk.backendconnector.error.handling;

import com.bralator.sdk.backendconnector.error.exception.DataNotFoundForCurrentVehicleException;

import rx.Observable;
import rx.functions.Func1;

/**
 * Fallback method for all async vehicle requests in case that the vehicle was
 * not found and a DataNotFoundForCurrentVehicleException should be ignored.
 */
public class IgnoreVehicleNotFoundException implements Func1<Throwable, Observable<Void>> {
    @Override
    public Observable<Void> call(Throwable pThrowable) throws RuntimeException{
        // Swallows the not-found case by emitting a single null item and completing. Any other
        // throwable is rethrown, so its error keeps propagating.
        if (pThrowable instanceof DataNotFoundForCurrentVehicleException) {
            // we just ignore this exception
            return Observable.just(null);
        } else {
            // everything else is just delivered
            throw (RuntimeException) pThrowable;
        }
    }
}
