package de.evrirel.mmiapp.grauedienste.geofence.notification;

import android.content.Context;
import android.os.Bundle;

import com.bralator.sdk.backendconnector.coordinator.GeofenceDataCoordinator;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;

import de.evrirel.mmiapp.grauedienste.nar.notification.AbstractNarPushNotificationReceiver;

import javax.inject.Inject;

/**
 * Push receiver for the geofence_v1 service. The id passed to the superclass must stay equal to
 * the tile's service id.
 */
public class GeofencePushNotificationReceiver extends AbstractNarPushNotificationReceiver {

    private static final String ACTION_ID = "de.evrirel.mmiapp.geofence.notification";

    /**
     * Set by GeofencePushNotificationReceiver$$InjectAdapter, so it is null until members have
     * been injected.
     */
    @Inject
    protected GeofenceDataCoordinator mGeofencingDataCoordinator;

    public GeofencePushNotificationReceiver() {
        super("geofence_v1");
    }

    @Override
    protected void handleMessageKey(Context pContext, String pMessageKey, Bundle pExtras, Vehicle pVehicle) {
    }

}
