/*
 * Top-level wrapper around the newest TripData, which is null if the key is absent.
 */
package com.bralator.sdk.backendconnector.response.tripstatistics;

public class NewestTripDataResponse {
    private TripData tripData;

    public TripData getTripData() {
        return tripData;
    }
}
