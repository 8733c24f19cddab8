/*
 * Immutable wrapper around one service id, stored as given, null included.
 */
package de.evrirel.mmiapp.debug.push.event;

public class ServiceIdSelectedEvent {

    private final String mServiceId;

    public ServiceIdSelectedEvent(String pServiceId) {
        mServiceId = pServiceId;
    }

    public String getServiceId() {
        return mServiceId;
    }
}
