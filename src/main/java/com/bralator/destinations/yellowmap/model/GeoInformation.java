/*
 * Gson target for a station's GeoInformation object: its GeoPoint plus distance values. Missing
 * numeric keys leave 0 and missing strings leave null. Station checks for a null GeoPoint before
 * reading coordinates.
 */
package com.bralator.destinations.yellowmap.model;

import com.google.gson.annotations.SerializedName;

class GeoInformation {

    @SerializedName("GeoPoint")
    private GeoPoint mGeoPoint;

    @SerializedName("DistanceRaw")
    private double mDistanceRaw;

    @SerializedName("Distance")
    private double mDistance;

    @SerializedName("DistanceUnit")
    private String mDistanceUnit;

    @SerializedName("DistanceFormatted")
    private String mDistanceFormatted;

    GeoPoint getGeoPoint() {
        return mGeoPoint;
    }

    double getDistanceRaw() {
        return mDistanceRaw;
    }

    double getDistance() {
        return mDistance;
    }

    String getDistanceUnit() {
        return mDistanceUnit;
    }

    String getDistanceFormatted() {
        return mDistanceFormatted;
    }
}
