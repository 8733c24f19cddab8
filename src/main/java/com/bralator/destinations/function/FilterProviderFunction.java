/*
 * RxJava predicate that keeps only points whose provider string equals the one given, such as
 * "Google" for points built by GoogleDestinationsClient.
 */
package com.bralator.destinations.function;

import com.bralator.sdk.utility.destinations.PointOfInterest;

import rx.functions.Func1;

/**
 * lets only points of interest of the given provider pass
 */
public class FilterProviderFunction implements Func1<PointOfInterest, Boolean> {
    @PointOfInterest.Provider
    private final String mProvider;

    public FilterProviderFunction(@PointOfInterest.Provider String pProvider) {
        mProvider = pProvider;
    }

    @Override
    public Boolean call(PointOfInterest pPointOfInterest) {
        // equals is called on the stored provider, so a point whose provider is null simply fails
        // the test.
        return mProvider.equals(pPointOfInterest.getProvider());
    }
}
