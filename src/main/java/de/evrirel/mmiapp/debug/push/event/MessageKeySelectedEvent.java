/*
 * Immutable value holder for a chosen service id, notification type and message key. The
 * constructor stores each value as given, null included, and the getters return it unchanged.
 */
package de.evrirel.mmiapp.debug.push.event;

public class MessageKeySelectedEvent {

    private final String mServiceId;
    private final String mNotificationType;
    private final String mMessageKey;

    public MessageKeySelectedEvent(String pServiceId, String pNotificationType, String pMessageKey) {
        mServiceId = pServiceId;
        mNotificationType = pNotificationType;
        mMessageKey = pMessageKey;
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
}
