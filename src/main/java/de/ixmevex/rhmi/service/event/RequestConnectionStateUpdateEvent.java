/*
 * Has no fields, so the event's type is the only signal it carries.
 */
package de.ixmevex.rhmi.service.event;

public class RequestConnectionStateUpdateEvent {

    public RequestConnectionStateUpdateEvent() {
    }

}
