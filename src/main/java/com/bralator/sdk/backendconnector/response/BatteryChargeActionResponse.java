/*
 * Holds the reply to a battery charge action: a single action with its type, id, state and error
 * code, each mapped by Gson from the same-named JSON key and kept as a string.
 */
package com.bralator.sdk.backendconnector.response;

import com.google.gson.annotations.SerializedName;

public class BatteryChargeActionResponse {

    @SuppressWarnings("UnusedDeclaration") @SerializedName("action") public Action action;

    @SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" }) public class Action {

        @SerializedName("type") public String type;
        @SerializedName("actionId") public String actionId;
        @SerializedName("actionState") public String actionState;
        @SerializedName("errorCode") public String errorCode;
    }
}
