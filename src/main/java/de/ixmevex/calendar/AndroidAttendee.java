/*
 * Immutable holder for one calendar attendee. It keeps the name and email plus the relationship,
 * type and status codes, all set once in the constructor.
 */
package de.ixmevex.calendar;

/**
 * An attendee of a calendar event, with the CalendarContract.Attendees relationship, type and
 * status values.
 */
public class AndroidAttendee {

    private final String name;
    private final String email;
    private final int relationship;
    private final int type;
    private final int status;

    public AndroidAttendee(String name, String email, int relationship, int type, int status) {
        this.name = name;
        this.email = email;
        this.relationship = relationship;
        this.type = type;
        this.status = status;
    }
}
