package com.bralator.sdk.backendconnector.response.nar.valetalert;

import com.google.gson.annotations.SerializedName;
import com.bralator.sdk.backendconnector.response.nar.AbstractNarDefinitionListResponse;

/**
 * Response that holds information about valet alert definition to be deleted.
 */
public class ValetAlertDefinitionDeleteResponse extends AbstractNarDefinitionListResponse {

    /**
     * This uses the same JSON key as ValetAlertDefinitionResponse, but this type maps only
     * inherited fields. Gson skips speedLimit and area if they are sent.
     */
    @SerializedName("valetAlertDefinition")
    private ValetAlertDefinition mValetAlertDefinition;

    /**
     * Gets the definition of valet mode to be deleted.
     *
     * @return The definition of valet mode to be deleted. Can be null.
     */
    public ValetAlertDefinition getValetAlertDefinition() {
        return mValetAlertDefinition;
    }

    /**
     * Represents the definition of valet mode to be deleted.
     */
    public static class ValetAlertDefinition extends AbstractNarDefinitionResponse {

    }
}
