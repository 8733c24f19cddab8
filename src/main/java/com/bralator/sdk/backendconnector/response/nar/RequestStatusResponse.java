/*
 * Holds a single status string, marked with the same allowed-value annotation as the NAR
 * definition list status; it is null when the JSON has no status key.
 */
package com.bralator.sdk.backendconnector.response.nar;

import com.google.gson.annotations.SerializedName;
import com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarDefinitionList;

public class RequestStatusResponse {

    @SerializedName("status")
    @AbstractNarDefinitionList.DefinitionListStatus
    private String mStatus;

    @AbstractNarDefinitionList.DefinitionListStatus
    public String getStatus() {
        return mStatus;
    }
}
