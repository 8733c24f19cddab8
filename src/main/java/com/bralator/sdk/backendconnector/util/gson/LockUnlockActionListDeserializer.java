/*
 * Builds an ActionsResponse from JSON in two passes. First a plain Gson pass fills the object.
 * Then the nested "actions" → "action" member is read again so it always ends up in an Action
 * array, whether the JSON holds a list or a single object. Each Action goes through the context,
 * so adapters registered on the outer Gson apply to it.
 */
package com.bralator.sdk.backendconnector.util.gson;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.bralator.sdk.backendconnector.response.LockUnlockActionListResponse;
import com.bralator.sdk.utility.logger.L;

import java.lang.reflect.Type;

/**
 * Class to help Gson to deserialize the inner structure of LockUnlockActionList
 */
public class LockUnlockActionListDeserializer implements
        JsonDeserializer<LockUnlockActionListResponse.ActionsResponse> {

    @Override
    public LockUnlockActionListResponse.ActionsResponse deserialize(JsonElement json,
                                                                    Type typeOfT,
                                                                    JsonDeserializationContext context)
            throws JsonParseException {

        L.d("Deserialize ActionsResponse: " + json);

        // A fresh Gson with no adapters is used here, because calling context.deserialize for this
        // same type would call this deserializer again and recurse without end.
        LockUnlockActionListResponse.ActionsResponse data = new Gson().fromJson(json,
                LockUnlockActionListResponse.ActionsResponse.class);

        JsonObject object = json.getAsJsonObject();
        if (object.has("actions")) {
            JsonObject actionsElement = object.getAsJsonObject("actions");
            if (actionsElement.has("action")) {
                JsonElement fieldElement = actionsElement.get("action");
                if (fieldElement.isJsonArray()) {
                    JsonArray fieldArray = fieldElement.getAsJsonArray();
                    // The array gets the JSON list's size, so three elements give length 3 and an
                    // empty list gives length 0.
                    data.actions.actions = new LockUnlockActionListResponse.Action[fieldArray.size()];
                    for (int i = 0; i < fieldArray.size(); i++) {
                        JsonElement jsonElement = fieldArray.get(i);
                        data.actions.actions[i] = context.deserialize(jsonElement,
                                LockUnlockActionListResponse.Action.class);
                    }
                } else {
                    // A lone object is wrapped in a one-element array, so callers handle one shape
                    // for both JSON forms.
                    data.actions.actions = new LockUnlockActionListResponse.Action[1];
                    data.actions.actions[0] = context.deserialize(fieldElement,
                            LockUnlockActionListResponse.Action.class);
                }
            }
        }
        return data;

    }
}
