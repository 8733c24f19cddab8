/*
 * Immutable holder for one occurrence of a calendar event: its texts, the begin and end
 * Timestamps, an all-day flag, and the colour and title of its calendar. All of them are set once
 * in the constructor.
 */
package de.ixmevex.calendar;

import de.ixmevex.utility.util.Timestamp;

/**
 * One instance of a calendar event, as {@link CalendarClient} reads it.
 */
public class AndroidEvent {

    private final String id;
    private final String title;
    private final String description;
    private final Timestamp begin;
    private final Timestamp end;
    private final String location;
    private final boolean allDay;
    /**
     * The calendar colour is kept as an int here, unlike the hex string that AndroidCalendar
     * holds.
     */
    private final int calendarColor;
    private final String calendarTitle;

    public AndroidEvent(String id, String title, String description, Timestamp begin, Timestamp end, String location,
                        boolean allDay, int calendarColor, String calendarTitle) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.begin = begin;
        this.end = end;
        this.location = location;
        this.allDay = allDay;
        this.calendarColor = calendarColor;
        this.calendarTitle = calendarTitle;
    }

    /** The event id, shared by all instances of a recurring event. */
    public String getId() {
        return id;
    }
}
