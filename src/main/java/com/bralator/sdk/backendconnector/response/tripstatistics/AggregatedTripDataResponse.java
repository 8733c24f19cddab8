/*
 * Top-level wrapper around one aggregated TripData, which is null if the key is absent.
 */
package com.bralator.sdk.backendconnector.response.tripstatistics;

public class AggregatedTripDataResponse {
    private TripData tripData;

    public TripData getTripData() {
        return tripData;
    }
}
