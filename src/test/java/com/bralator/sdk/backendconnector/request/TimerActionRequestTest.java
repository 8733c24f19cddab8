/*
 * Serializes a set-timers-and-profiles request with a Gson set up like the app's and checks that
 * the minimum charge limit survives. The builder comes from NullableGsonProvider, and
 * SerializedBackendRequestSerializer is registered for the whole ISerializedBackendRequest type
 * hierarchy, so the request is written through that serializer.
 */
package com.bralator.sdk.backendconnector.request;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bralator.sdk.backendconnector.util.NullableGsonProvider;
import com.bralator.sdk.backendconnector.util.gson.SerializedBackendRequestSerializer;
import com.bralator.sdk.backendconnector.vehicle.climate.HeaterSource;
import com.bralator.sdk.backendconnector.vehicle.climate.TimerBasicSetting;
import com.bralator.sdk.backendconnector.vehicle.climate.TimersAndProfilesStatus;
import com.bralator.sdk.utility.util.Timestamp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The timer action bodies as the app's Gson (see BackendConnectorDaggerModule) writes them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimerActionRequestTest {

    @Test
    public void savingTimersAndProfilesKeepsTheMinimumChargeLimit() {
        TimersAndProfilesStatus status = new TimersAndProfilesStatus();
        // The basic setting has a timestamp, the ELECTRIC heater source and a minimum charge limit
        // of 30.
        status.setTimerBasicSetting(new TimerBasicSetting(Timestamp.createFromNow(), HeaterSource.ELECTRIC, 30));

        String body = new NullableGsonProvider().getGsonBuilder()
                .registerTypeHierarchyAdapter(ISerializedBackendRequest.class, new SerializedBackendRequestSerializer()).create()
                .toJson(TimerActionRequest.createSetTimersAndProfilesRequest(status));

        // The closing brace after 30 in the expected text means chargeMinLimit is the only field
        // written for timerBasicSetting; passing body as the message prints the whole JSON if the
        // check fails.
        assertTrue(body, body.contains("\"timerBasicSetting\":{\"chargeMinLimit\":30}"));
    }
}
