/*
 * Receives pushes for the geofence_v1 service and turns each message key into state changes and a
 * notification. Activation and deactivation results update the status of the vehicle's geofence
 * definition list; failures also post a GeofenceDataUpdatedEvent with an error, which
 * GeofenceTile.onEvent shows as a server error. Zone alerts make the injected coordinator refresh.
 */
package de.evrirel.mmiapp.grauedienste.geofence.notification;

import android.content.Context;
import android.os.Bundle;

import com.bralator.sdk.backendconnector.coordinator.GeofenceDataCoordinator;
import com.bralator.sdk.backendconnector.event.GeofenceDataUpdatedEvent;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarDefinitionList;
import com.bralator.sdk.utility.event.EventManager;
import com.bralator.sdk.utility.logger.L;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.geofence.activity.GeofenceViolationsActivity;
import de.evrirel.mmiapp.grauedienste.nar.notification.AbstractNarPushNotificationReceiver;

import javax.inject.Inject;

public class GeofencePushNotificationReceiver extends AbstractNarPushNotificationReceiver {

    private static final String ACTION_ID = "de.evrirel.mmiapp.geofence.notification";

    /**
     * Filled by GeofencePushNotificationReceiver$$InjectAdapter; it is null until injection has
     * run, and zone messages dereference it.
     */
    @Inject
    protected GeofenceDataCoordinator mGeofencingDataCoordinator;

    public GeofencePushNotificationReceiver() {
        // Same service id that GeofenceTile returns from getServiceId, handed to the superclass.
        super("geofence_v1");
    }

    /**
     * Activation results set the status of the sent definition list; a zone entry or exit fetches the new alert.
     * Each message shows its notification; the one of an alert opens the violations list.
     */
    @Override
    protected void handleMessageKey(Context pContext, String pMessageKey, Bundle pExtras, Vehicle pVehicle) {
        // Stays null for activation results; only zone messages pass GeofenceViolationsActivity on
        // to showNotification.
        Class activityClass = null;
        // pMessageKey must not be null, since a switch on a null String throws
        // NullPointerException; pVehicle must be non-null for the activation cases.
        switch (pMessageKey) {
            case GeofenceMessageConstants.GEOFENCE_V1_ACTIVATION_OK:
            case GeofenceMessageConstants.GEOFENCE_V1_DEACTIVATION_OK:
                setListStatus(pVehicle.getGeofenceDefinitionList(), AbstractNarDefinitionList.DEFINITION_LIST_STATUS_ACKNOWLEDGED);
                // Success posts no error event, only the superclass's operation-completed event.
                postOperationCompletedEventWithServiceId();
                break;
            case GeofenceMessageConstants.GEOFENCE_V1_ACTIVATION_NOK:
                setListStatus(pVehicle.getGeofenceDefinitionList(), AbstractNarDefinitionList.DEFINITION_LIST_STATUS_ERROR);
                EventManager.post(new GeofenceDataUpdatedEvent(new GeofenceActivateException()));
                break;
            case GeofenceMessageConstants.GEOFENCE_V1_DEACTIVATION_NOK:
                setListStatus(pVehicle.getGeofenceDefinitionList(), AbstractNarDefinitionList.DEFINITION_LIST_STATUS_ERROR);
                EventManager.post(new GeofenceDataUpdatedEvent(new GeofenceDeactivateException()));
                break;
            case GeofenceMessageConstants.GEOFENCE_V1_VEHICLE_ENTERS_GREEN_ZONE:
            case GeofenceMessageConstants.GEOFENCE_V1_VEHICLE_ENTERS_RED_ZONE:
            case GeofenceMessageConstants.GEOFENCE_V1_VEHICLE_EXITS_GREEN_ZONE:
            case GeofenceMessageConstants.GEOFENCE_V1_VEHICLE_EXITS_RED_ZONE:
                mGeofencingDataCoordinator.forceRefresh();
                activityClass = GeofenceViolationsActivity.class;
                break;
            default:
                L.w("unknown geofence message key %s", pMessageKey);
                // Unknown keys return here, so they show no notification.
                return;
        }
        showNotification(pContext, pMessageKey, R.string.gf_title, ACTION_ID, GF_NOTIFICATION_ID, activityClass);
    }

}
