package com.bralator.sdk.backendconnector.vehicle.nar.geofence;

import com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarAlert;
import com.bralator.sdk.utility.util.Timestamp;

/**
 * This class transports all the information for geofence alerts send by the backend.
 * <p>
 * An alert entity has a unique id, an alert timestamp reflecting when the alert occurred
 * and a definition name that is used as a reference to the particular geofence alert executed.
 * It also contains the location the alert got triggered at and whether it was an enter or exit alert.
 */
public class GeofenceAlert extends AbstractNarAlert {

    private static final long serialVersionUID = 4626694524496731655L;

    /**
     * Used in backend to identify a GEOFENCE_ALERT for EXIT_REDZONE
     *
     * @see #getAlertType()
     */
    public static final String ALERT_TYPE_EXIT_REDZONE = "EXIT_REDZONE";

    /**
     * Used in backend to identify a GEOFENCE_ALERT for ENTER_REDZONE
     *
     * @see #getAlertType()
     */
    public static final String ALERT_TYPE_ENTER_REDZONE = "ENTER_REDZONE";

    /**
     * Enter or exit alert
     */
    @AlertType
    private String mAlertType;

    /**
     * Marks any string constant enumerated as a type of geofence alert
     */
    public @interface AlertType {
    }

    /**
     * Constructor of simple GeofenceAlert value object
     *
     * @param pId                 Identifier of geofence alert
     * @param pDefinitionName     name of geofence definition of the given definition ID
     * @param pOccurrenceTimestamp alert occurrence timestamp
     * @param pLocationOfAlert    {@link LocationOfAlert} of where the alert occurred
     * @param pAlertType          (See {@link AlertType})
     */
    public GeofenceAlert(String pId, String pDefinitionName, Timestamp pOccurrenceTimestamp, LocationOfAlert pLocationOfAlert,
            @AlertType String pAlertType) {
        super(pId, pDefinitionName, pOccurrenceTimestamp, pLocationOfAlert);
        // The type is stored without any check, so any string is accepted, not only the two
        // constants. The AlertType annotation declares no retention or target and works only as a
        // marker.
        mAlertType = pAlertType;
    }

    /**
     * The type defines whether the entry was a 'enter' or 'exit' alert.
     * See possible (static) values {@link #ALERT_TYPE_ENTER_REDZONE} and {@link #ALERT_TYPE_EXIT_REDZONE}
     *
     * @return {@link String} previously assigned value. See {@link AlertType}
     */
    @AlertType
    public String getAlertType() {
        return mAlertType;
    }

    /**
     * Sets the alert type (See {@link AlertType})
     */
    public void setAlertType(@AlertType String pAlertType) {
        // No validation here either; null or any other string is stored as given.
        mAlertType = pAlertType;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object pOther) {

        // Equality depends only on the alert id. Alert type, definition name, timestamp and
        // location are ignored, and instances of subclasses also pass the instanceof check.
        boolean result = false;

        if (pOther instanceof GeofenceAlert) {
            GeofenceAlert otherAlert = (GeofenceAlert) pOther;
            // If the other alert has a null id, the result is false.
            result = (otherAlert.getAlertId() != null && otherAlert.getAlertId().equals(getAlertId()));
        }

        return result;
    }
}
