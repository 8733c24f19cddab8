/*
 * Wraps an AALGeocoder address lookup so that the location is always converted before it reaches
 * the geocoder.
 */
package de.evrirel.mmiapp.carfinder.generic;

import android.content.Context;

import com.dalmevia.sdk.autonaviservices.maps.utils.AALAutoNaviConversion;
import com.bralator.sdk.geoutility.AALGeocoder;
import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.geoutility.model.ResolvedAddress;
import com.bralator.sdk.utility.async.asynctask.IAsyncCallback;

/**
 * Converts the location to GCJ-02 in one place before resolving its address.
 */
public class AddressResolverWrapper {
    /**
     * The context is needed for the conversion; the address comes back later through
     * resultHandler, because nothing is returned here.
     */
    public static void getAddressForLocation(AALGeocoder addressResolver, AALLocation location, Context context, IAsyncCallback<ResolvedAddress> resultHandler) {
        addressResolver.getAddressForLocation(AALAutoNaviConversion.convertToGCJ02(context, location), resultHandler);
    }
}
