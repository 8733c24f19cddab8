/*
 * Immutable value holder for a full selection: service id, notification type, message key, VIN and
 * a sending time in seconds. The constructor stores each value once and the getters read it back.
 */
package de.evrirel.mmiapp.debug.push.event;

public class NotificationSendingTimeSelectedEvent {

    private final String mServiceId;
    private final String mNotificationType;
    private final String mMessageKey;
    private final String mVin;
    /**
     * Taken as passed in, with no range check, so zero or negative seconds reach
     * getSendingTimeInSeconds unchanged.
     */
    private final int mSendingTimeInSeconds;

    public NotificationSendingTimeSelectedEvent(String pServiceId, String pNotificationType, String pMessageKey, String pVin, int pSendingTimeInSeconds) {
        mServiceId = pServiceId;
        mNotificationType = pNotificationType;
        mMessageKey = pMessageKey;
        mVin = pVin;
        mSendingTimeInSeconds = pSendingTimeInSeconds;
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

    public int getSendingTimeInSeconds() {
        return mSendingTimeInSeconds;
    }
}
