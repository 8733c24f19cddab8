/*
 * Immutable value holder for service id, notification type, message key and VIN. The fields are
 * final and set once by the constructor, so an instance can be passed around without being
 * altered.
 */
package de.evrirel.mmiapp.debug.push.event;

public class PushVehicleSelectedEvent {

    private final String mServiceId;
    private final String mNotificationType;
    private final String mMessageKey;
    private final String mVin;

    public PushVehicleSelectedEvent(String pServiceId, String pNotificationType, String pMessageKey, String pVin) {
        mServiceId = pServiceId;
        mNotificationType = pNotificationType;
        mMessageKey = pMessageKey;
        mVin = pVin;
    }

    public String getServiceId() {
        return mServiceId;
    }

    public String getNotificationType() {
        return mNotificationType;
    }

    public String getMessageKey() {
        return mMessageKey;
    }

    public String getVin() {
        return mVin;
    }
}
