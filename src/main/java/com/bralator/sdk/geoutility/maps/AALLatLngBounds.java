/*
 * Bounds kept as a plain ordered list of locations that allows duplicates; remove drops only the
 * first equal entry.
 */
package com.bralator.sdk.geoutility.maps;

import com.bralator.sdk.geoutility.AALLocation;

import java.util.ArrayList;
import java.util.List;

public class AALLatLngBounds {

    private static final int HASH_PRIME = 31;

    /**
     * getLocations returns this same list, so changes made through it alter the bounds.
     */
    public final List<AALLocation> mLocations = new ArrayList<>();

    public void include(final AALLocation pLocation) {
        mLocations.add(pLocation);
    }

    public void remove(final AALLocation pLocation) {
        mLocations.remove(pLocation);
    }

    @Override
    public boolean equals(final Object pOther) {
        return pOther != null && pOther instanceof AALLatLngBounds
                && mLocations.equals(((AALLatLngBounds) pOther).mLocations);
    }

    @Override
    public int hashCode() {
        int result = 0;
        for (AALLocation location : mLocations) {
            // The extra term applies while the running sum is 0, so hashes 2 then 3 give 2+62=64
            // and then 64+93=157.
            if (result == 0) {
                result += location.hashCode();
            }
            result += HASH_PRIME * location.hashCode();
        }

        return result;
    }

    public List<AALLocation> getLocations() {
        return mLocations;
    }

}
