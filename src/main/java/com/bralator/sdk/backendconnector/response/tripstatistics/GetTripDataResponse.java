/*
 * Unwraps the nested tripDataList.tripData JSON array into a flat TripData array.
 */
package com.bralator.sdk.backendconnector.response.tripstatistics;

public class GetTripDataResponse {
    private TripDataList tripDataList;

    public TripData[] getTripData() {
        // Returns null, not an empty array, when the wrapper or its array is missing.
        return tripDataList != null ? tripDataList.tripData : null;
    }

    private static class TripDataList {
        private TripData[] tripData;
    }
}
