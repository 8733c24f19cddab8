package com.bralator.sdk.backendconnector.vehicle.nar.speedalert;

import com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarAlert;
import com.bralator.sdk.backendconnector.vehicle.nar.AbstractSpeedAlertOrValetAlertAlert;
import com.bralator.sdk.utility.util.Timestamp;

/**
 * This class transports all the information for speed alerts sent by the backend.
 * <p/>
 * Besides the basic information stored in an  {@link AbstractNarAlert}
 * and an {@link AbstractSpeedAlertOrValetAlertAlert} this entity is completed by the type of the speed alert.
 */
public class SpeedAlertAlert extends AbstractSpeedAlertOrValetAlertAlert {

    private static final long serialVersionUID = 8490993328289385751L;

    /**
     * Marks any string constant enumerated as a type of speed alert
     */
    public @interface AlertType {
    }

    /**
     * The type of the speed alert
     */
    @AlertType
    private String mAlertType;

    /**
     * Constructor of simple SpeedAlertAlert value object
     *
     * @param pId                           Identifier of speed alert
     * @param pDefinitionName               name of definition referenced
     * @param pOccurrenceTimestamp          alert occurrence timestamp
     * @param pLocationOfAlert              {@link LocationOfAlert} contains the location of the alert occurrence
     * @param pSpeedLimitInKmh              the speed limit set for this speed alert in km/h (= Kilometers/Hour)
     * @param pMaximumSpeedInKmh            the maximum speed reached for this speed alert in km/h (= Kilometers/Hour)
     * @param pDurationOfExceedingInSeconds the time span of exceeding the speed limit in seconds
     * @param pAlertType                    {@link AlertType}
     */
    public SpeedAlertAlert(String pId, String pDefinitionName, Timestamp pOccurrenceTimestamp, LocationOfAlert pLocationOfAlert,
            int pSpeedLimitInKmh, int pMaximumSpeedInKmh, int pDurationOfExceedingInSeconds,
            @AlertType String pAlertType) {

        super(pId, pDefinitionName, pOccurrenceTimestamp, pLocationOfAlert, pSpeedLimitInKmh,
                pMaximumSpeedInKmh, pDurationOfExceedingInSeconds);
        // The type is stored as given, with no check. The AlertType annotation lists no constants
        // here, and without retention or target it serves only as a marker.
        mAlertType = pAlertType;
    }

    /**
     * Sets the type of the such an speed alert (see {@link AlertType})
     *
     * @param pAlertType {@link AlertType}
     */
    public void setAlertType(@AlertType String pAlertType) {
        mAlertType = pAlertType;
    }

    /**
     * Returns the type of the such an speed alert (see {@link AlertType})
     *
     * @return the type of the speed alert
     */
    @AlertType
    public String getAlertType() {
        return mAlertType;
    }

    @Override
    public boolean equals(Object pOther) {

        // As in GeofenceAlert, only the alert id decides equality. Speed limit, maximum speed,
        // duration and type are ignored.
        boolean result = false;

        if (pOther instanceof SpeedAlertAlert) {
            SpeedAlertAlert otherAlert = (SpeedAlertAlert) pOther;
            // If the other alert has a null id, the result is false. Instances of subclasses also
            // pass the instanceof check.
            result = (otherAlert.getAlertId() != null && otherAlert.getAlertId().equals(getAlertId()));
        }

        return result;
    }
}
