/*
 * Maps the SDK's request kinds to locationkit request-type ints, so callers never handle those
 * ints; AALBasicLocationManager reads them through getLocationKitType.
 */
package com.bralator.sdk.geoutility.manager;

import de.ixmevex.locationkit.LocationRequestType;

/**
 * The kind of user location updates requested from an {@link AALLocationManager}, with the
 * locationkit request type it stands for.
 */
public enum AALLocationRequestType {
    /**
     * Each constant carries exactly one locationkit value, passed through unchanged.
     */
    HighAccuracy(LocationRequestType.HIGH_ACCURACY);

    @LocationRequestType
    private final int mLocationKitType;

    AALLocationRequestType(@LocationRequestType int pLocationKitType) {
        mLocationKitType = pLocationKitType;
    }

    @LocationRequestType
    public int getLocationKitType() {
        return mLocationKitType;
    }
}
