/*
 * Backend error carried by the GeofenceDataUpdatedEvent that GeofencePushNotificationReceiver
 * posts when a deactivation message reports failure.
 */
package de.evrirel.mmiapp.grauedienste.geofence.notification;

import com.bralator.sdk.backendconnector.error.exception.AbstractBackendException;

import de.evrirel.mmiapp.R;

/**
 * The Class GeofenceDeactivateException.
 */
public class GeofenceDeactivateException extends AbstractBackendException {

    /*
     * (non-Javadoc)
     * 
     * @see com.bralator.sdk.backendconnector.error.exception.AbstractBackendException#getErrorMessageId()
     */
    @Override
    public int getErrorMessageId() {
        // String resource holding the user-facing text for this failure.
        return R.string.geofence_v1_deactivation_nok;
    }

}
