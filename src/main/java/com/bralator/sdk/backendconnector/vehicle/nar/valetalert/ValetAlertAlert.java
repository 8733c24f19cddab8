/*
 * Value object for one valet alert from the backend, adding the alert type string to the speed
 * data held by its superclass. The superclass constructor receives null as its second argument,
 * and equality rests on the alert id alone.
 */
package com.bralator.sdk.backendconnector.vehicle.nar.valetalert;

import com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarAlert;
import com.bralator.sdk.backendconnector.vehicle.nar.AbstractSpeedAlertOrValetAlertAlert;
import com.bralator.sdk.utility.util.Timestamp;

/**
 * This class transports all the information for valet alerts sent by the backend.
 * <p/>
 * Besides the basic information stored in an {@link AbstractNarAlert} and an
 * {@link AbstractSpeedAlertOrValetAlertAlert} this entity is completed by the type of the valet
 * alert: a speed violation (START_EXCEEDING, END_EXCEEDING) or an area violation
 * (ENTER_GREENZONE, EXIT_GREENZONE). A valet alert has no definition name.
 */
public class ValetAlertAlert extends AbstractSpeedAlertOrValetAlertAlert {

    /**
     * Fixed so that serialized alerts stay readable while the class shape stays compatible.
     */
    private static final long serialVersionUID = 2968350466014721339L;

    /**
     * Marks any string constant enumerated as a type of valet alert
     */
    public @interface AlertType {
    }

    /**
     * The type of the valet alert
     */
    @AlertType
    private String mAlertType;

    /**
     * Constructor of simple ValetAlertAlert value object
     *
     * @param pId                           Identifier of valet alert
     * @param pOccurrenceTimestamp          alert occurrence timestamp
     * @param pLocationOfAlert              {@link LocationOfAlert} contains the location of the alert occurrence
     * @param pSpeedLimitInKmh              the speed limit of the valet alert in km/h
     * @param pMaximumSpeedInKmh            the maximum speed reached in km/h
     * @param pDurationOfExceedingInSeconds the time span of exceeding the speed limit in seconds
     * @param pAlertType                    {@link AlertType}
     */
    public ValetAlertAlert(String pId, Timestamp pOccurrenceTimestamp, LocationOfAlert pLocationOfAlert,
            int pSpeedLimitInKmh, int pMaximumSpeedInKmh, int pDurationOfExceedingInSeconds,
            @AlertType String pAlertType) {
        // The second superclass argument is null; the speed limit, maximum speed and duration go
        // through unchanged.
        super(pId, null, pOccurrenceTimestamp, pLocationOfAlert, pSpeedLimitInKmh,
                pMaximumSpeedInKmh, pDurationOfExceedingInSeconds);
        // Stored as given; nothing checks it against the four listed values, since @AlertType
        // declares no retention and enforces nothing.
        mAlertType = pAlertType;
    }

    /**
     * Returns the type of the valet alert (see {@link AlertType})
     */
    @AlertType
    public String getAlertType() {
        return mAlertType;
    }

    @Override
    public boolean equals(Object pOther) {
        // As for the speed alert and geofence alerts, only the alert id decides equality.
        boolean result = false;
        // instanceof also admits subclasses, and any other type, including null, gives false.
        if (pOther instanceof ValetAlertAlert) {
            ValetAlertAlert otherAlert = (ValetAlertAlert) pOther;
            // An alert whose id is null equals nothing, not even itself; two alerts with the same
            // id are equal even when their types or speeds differ.
            result = (otherAlert.getAlertId() != null && otherAlert.getAlertId().equals(getAlertId()));
        }
        return result;
    }
}
