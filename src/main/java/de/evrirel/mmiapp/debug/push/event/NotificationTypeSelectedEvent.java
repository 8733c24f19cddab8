/*
 * Immutable pair of service id and notification type, stored by the constructor without checks and
 * returned unchanged by the getters.
 */
package de.evrirel.mmiapp.debug.push.event;

public class NotificationTypeSelectedEvent {

    private final String mServiceId;
    private final String mNotificationType;

    public NotificationTypeSelectedEvent(String pServiceId, String pNotificationType) {
        mServiceId = pServiceId;
        mNotificationType = pNotificationType;
    }

    public String getServiceId() {
        return mServiceId;
    }

    public String getNotificationType() {
        return mNotificationType;
    }
}
