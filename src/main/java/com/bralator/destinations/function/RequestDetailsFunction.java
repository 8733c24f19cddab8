/*
 * RxJava mapping from a point of interest to a details observable. Only the point's id is handed
 * to the injected IReactiveDestinations, and its details call supplies what is emitted.
 */
package com.bralator.destinations.function;

import com.bralator.destinations.IReactiveDestinations;
import com.bralator.sdk.utility.destinations.PointOfInterest;

import rx.Observable;
import rx.functions.Func1;

/**
 * maps a point of interest to the request for its details
 */
public class RequestDetailsFunction implements Func1<PointOfInterest, Observable<? extends PointOfInterest>> {
    private final IReactiveDestinations reactiveDestinations;

    public RequestDetailsFunction(IReactiveDestinations reactiveDestinations) {
        this.reactiveDestinations = reactiveDestinations;
    }

    @Override
    public Observable<? extends PointOfInterest> call(PointOfInterest pointOfInterest) {
        // All other fields of the incoming point are dropped; the result depends only on its id.
        return reactiveDestinations.details(pointOfInterest.getId());
    }
}
