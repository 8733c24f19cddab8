/*
 * Coordinates stay strings as received. Station parses YCoord as latitude and XCoord as longitude
 * with Double.parseDouble.
 */
package com.bralator.destinations.yellowmap.model;

import com.google.gson.annotations.SerializedName;

class GeoPoint {

    @SerializedName("XCoord")
    private String mXCoord;

    @SerializedName("YCoord")
    private String mYCoord;

    @SerializedName("CoordFormat")
    private String mCoordFormat;

    String getXCoord() {
        return mXCoord;
    }

    String getYCoord() {
        return mYCoord;
    }

    String getCoordFormat() {
        return mCoordFormat;
    }
}
