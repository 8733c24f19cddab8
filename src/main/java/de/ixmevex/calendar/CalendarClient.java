/*
 * Reads calendars, event instances and attendees from the Android calendar provider through one
 * ContentResolver and turns each cursor row into an AndroidCalendar, AndroidEvent or
 * AndroidAttendee. Event lookups go through the Instances table, whose URI carries a begin and an
 * end time in milliseconds, so a recurring event comes back as one row per occurrence in that
 * window. Each method builds a projection, a selection limited to visible calendars with ?
 * placeholders for caller values, and a sort order, then reads the rows and closes the cursor. The
 * timeframe overloads and the paging variant all funnel into one core query, passing fixed sort
 * strategies, limits and windows. The resolver is the only instance state, so calls need no
 * particular order.
 */
package de.ixmevex.calendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import de.ixmevex.utility.util.IOUtils;
import de.ixmevex.utility.util.Timestamp;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Integration class for Android-Calendar-Provider
 */
public class CalendarClient {
    /**
     * Obtained once from the context in the constructor and used by every query in this class.
     */
    private final ContentResolver contentResolver;

    /**
     * Length of the default search window for the methods that start at the current time. 10000
     * days is 864,000,000,000 ms, about 27 years, which is beyond int range, so each use casts to
     * long before multiplying.
     */
    public static final int EVENT_LIST_TIMESPAN_IN_DAYS = 10000;

    /**
     * Default constructor - requires an application context
     *
     * @param context      a application shared context (used to retrieve an instance of contentResolver)
     */
    public CalendarClient(Context context) {
        // The resolver from the given context is kept for the life of this client; a null context
        // throws NullPointerException here.
        contentResolver = context.getContentResolver();
    }

    /**
     * Get a collection of all local calendars that are visible
     *
     * @return all available calendars
     */
    public Collection<AndroidCalendar> getAvailableCalendars() {
        Uri calendarsURI = CalendarContract.Calendars.CONTENT_URI;
        String[] projection = new String[]{
                CalendarContract.Calendars._ID,
                CalendarContract.Calendars.CALENDAR_COLOR,
                CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
                CalendarContract.Calendars.VISIBLE,
        };

        // VISIBLE is an integer flag and the value 1 is bound as an argument, so only rows whose
        // VISIBLE column is 1 are returned.
        String selection = "(" + CalendarContract.Calendars.VISIBLE + " = ?)";
        String[] selectionArgs = new String[]{"1"};

        // The display-name sort only orders the cursor; results land in a HashSet, which keeps no
        // order, and rows that AndroidCalendar's equals and hashCode treat as equal collapse into
        // one.
        Set<AndroidCalendar> calendars = new HashSet<>();
        // Declared outside the try so the finally block can close whatever the query returned.
        Cursor cursor = null;
        try {
            cursor = contentResolver
                    .query(calendarsURI,
                            projection,
                            selection,
                            selectionArgs,
                            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME + " ASC");
            // The null check covers a provider that returns no cursor; the loop then ends at once
            // and an empty set is returned.
            while (cursor != null && cursor.moveToNext()) {
                String calId = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                int color = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars.CALENDAR_COLOR));
                // Masking with 0xFFFFFF drops the alpha byte of the ARGB int before formatting, so
                // an opaque color 0xFF3366CC, negative as an int, becomes "#3366CC"; %06X pads to
                // six upper-case hex digits, so 0x0000FF gives "#0000FF".
                String colorHex = String.format("#%06X", (0xFFFFFF & color));
                String calendarName = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME));
                AndroidCalendar current = new AndroidCalendar(calId, colorHex, calendarName);
                calendars.add(current);
            }

        } finally {
            IOUtils.closeSilently(cursor);
        }
        return calendars;
    }

    /**
     * Get an event by specified ID within a timeframe of EVENT_LIST_TIMESPAN_IN_DAYS days, starting now (system time)
     *
     * @param eventId     the event_id to be searched
     * @return an {@link AndroidEvent} representing the first instance associated with given event_id - null if event not found within timeframe
     */
    public AndroidEvent getCalendarEventById(String eventId) {
        // The window starts at the current system time and uses the default time zone of the
        // device.
        Calendar beginTime = Calendar.getInstance();

        Uri.Builder eventsUriBuilder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        // The Instances URI takes the window start and end as two appended millisecond path
        // segments; the provider expands recurring events into one row per occurrence within it.
        ContentUris.appendId(eventsUriBuilder, beginTime.getTimeInMillis());
        // The cast to long must come before the multiplications, since 10000 * 24 * 60 * 60 * 1000
        // in int arithmetic would overflow.
        ContentUris.appendId(eventsUriBuilder, beginTime.getTimeInMillis() + (long) EVENT_LIST_TIMESPAN_IN_DAYS * 24 * 60 * 60 * 1000);

        String[] projection = new String[]{
                CalendarContract.Instances.EVENT_ID,
                CalendarContract.Instances.TITLE,
                CalendarContract.Instances.DESCRIPTION,
                CalendarContract.Instances.BEGIN,
                CalendarContract.Instances.END,
                CalendarContract.Instances.EVENT_LOCATION,
                CalendarContract.Instances.ALL_DAY,
                CalendarContract.Instances.CALENDAR_COLOR,
                CalendarContract.Instances.CALENDAR_DISPLAY_NAME
        };

        AndroidEvent aEvent = null;
        // The event id is bound through ? rather than concatenated, so it is compared as a
        // parameter; the visibility test drops instances from calendars whose VISIBLE flag is not
        // 1.
        String selection = "(( " + CalendarContract.Instances.VISIBLE + " = ( 1 )) AND ( ? = " + CalendarContract.Instances.EVENT_ID + " ) )";
        String[] selectionArgs = new String[]{
                eventId
        };

        // The query runs before the try, so if it throws there is no cursor to close; a null
        // result is handled by the check below.
        Cursor eventCur = contentResolver
                .query(eventsUriBuilder.build(),
                        projection, // Select these columns
                        selection,
                        selectionArgs,
                        CalendarContract.Instances.BEGIN + " ASC");

        try {
            // Rows are sorted by BEGIN ascending, so moveToFirst picks the earliest occurrence in
            // the window; later rows are ignored, and null stays the result when there are none.
            if (eventCur != null && eventCur.moveToFirst()) {
                String
                        event_eventIdFound = eventCur.getString(eventCur.getColumnIndex(CalendarContract.Instances.EVENT_ID)),
                        event_title = eventCur.getString(eventCur.getColumnIndex(CalendarContract.Instances.TITLE)),
                        event_description = eventCur.getString(eventCur.getColumnIndex(CalendarContract.Instances.DESCRIPTION));
                long
                        event_begin = eventCur.getLong(eventCur.getColumnIndex(CalendarContract.Instances.BEGIN)),
                        event_end = eventCur.getLong(eventCur.getColumnIndex(CalendarContract.Instances.END));
                String event_location = eventCur.getString(eventCur.getColumnIndex(CalendarContract.Instances.EVENT_LOCATION));
                // ALL_DAY becomes a boolean through != 0, while CALENDAR_COLOR is passed on as the
                // raw int, unlike getAvailableCalendars, which formats it as hex.
                int event_isAllDay = eventCur.getInt(eventCur.getColumnIndex(CalendarContract.Instances.ALL_DAY)),
                        color = eventCur.getInt(eventCur.getColumnIndex(CalendarContract.Instances.CALENDAR_COLOR));
                String calendarTitle = eventCur.getString(eventCur.getColumnIndex(CalendarContract.Instances.CALENDAR_DISPLAY_NAME));
                aEvent = new AndroidEvent(
                        event_eventIdFound,
                        event_title,
                        event_description,
                        Timestamp.from(event_begin),
                        Timestamp.from(event_end),
                        event_location,
                        event_isAllDay != 0,
                        color,
                        calendarTitle);

            }
        } finally {
            IOUtils.closeSilently(eventCur);
        }
        return aEvent;
    }

    /**
     * Get an event by specified ID using fixed time range to search.
     *
     * @param eventId     the android calendar event id to be searched
     * @param startTime   start of the timespan to be searched
     * @param endTime     end of the timespan to be searched
     * @return an android event if an event associated with given eventId was found - null if event not found within timeframe
     */
    public AndroidEvent getCalendarEventById(String eventId, Timestamp startTime, Timestamp endTime) {
        // Here the window comes from the caller; a null startTime or endTime throws
        // NullPointerException at getMillis.
        Uri.Builder eventsUriBuilder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        // Each bound is widened by one millisecond so the given times themselves fall inside the
        // window: for startTime and endTime both T, the URI carries T-1 and T+1.
        ContentUris.appendId(eventsUriBuilder, startTime.getMillis() - 1);
        ContentUris.appendId(eventsUriBuilder, endTime.getMillis() + 1);

        String[] projection = new String[]{
                CalendarContract.Instances.EVENT_ID,
                CalendarContract.Instances.TITLE,
                CalendarContract.Instances.DESCRIPTION,
                CalendarContract.Instances.BEGIN,
                CalendarContract.Instances.END,
                CalendarContract.Instances.EVENT_LOCATION,
                CalendarContract.Instances.ALL_DAY,
                CalendarContract.Instances.CALENDAR_COLOR,
                CalendarContract.Instances.CALENDAR_DISPLAY_NAME
        };

        AndroidEvent aEvent = null;
        String selection = "(( " + CalendarContract.Instances.VISIBLE + " = 1) AND ( ? = " + CalendarContract.Instances.EVENT_ID + " ))";
        String[] selectionArgs = new String[]{
                eventId
        };
        // Unlike the one-argument overload, the query itself sits inside the try, so the finally
        // block also runs if the query throws.
        Cursor eventCur = null;

        try {
            eventCur = contentResolver
                    .query(eventsUriBuilder.build(),
                            projection, // Select these columns
                            selection,
                            selectionArgs,
                            CalendarContract.Instances.BEGIN + " ASC");

            // Only the earliest matching instance becomes an AndroidEvent; with no match the
            // method returns null.
            if (eventCur != null && eventCur.moveToFirst()) {
                String
                        event_eventIdFound = eventCur.getString(eventCur.getColumnIndex(CalendarContract.Instances.EVENT_ID)),
                        event_title = eventCur.getString(eventCur.getColumnIndex(CalendarContract.Instances.TITLE)),
                        event_description = eventCur.getString(eventCur.getColumnIndex(CalendarContract.Instances.DESCRIPTION));
                Long event_begin = eventCur.getLong(eventCur.getColumnIndex(CalendarContract.Instances.BEGIN)),
                        end = eventCur.getLong(eventCur.getColumnIndex(CalendarContract.Instances.END));
                String location = eventCur.getString(eventCur.getColumnIndex(CalendarContract.Instances.EVENT_LOCATION));
                int event_isAllDay = eventCur.getInt(eventCur.getColumnIndex(CalendarContract.Instances.ALL_DAY)),
                        color = eventCur.getInt(eventCur.getColumnIndex(CalendarContract.Instances.CALENDAR_COLOR));
                String calendarTitle = eventCur.getString(eventCur.getColumnIndex(CalendarContract.Instances.CALENDAR_DISPLAY_NAME));
                aEvent = new AndroidEvent(
                        event_eventIdFound,
                        event_title,
                        event_description,
                        Timestamp.from(event_begin),
                        Timestamp.from(end),
                        location,
                        event_isAllDay != 0,
                        color,
                        calendarTitle);
            }
        } finally {
            IOUtils.closeSilently(eventCur);
        }
        return aEvent;
    }

    /**
     * Get an event by specified ID using fixed time timespan to search. The timespan is startTime to startTime (bounds included)
     *
     * @param eventId     the android calendar event id to be searched
     * @param startTime   time point to be searched
     * @return an android event if an event associated with given eventId was found - null if event not found within timeframe
     */
    public AndroidEvent getCalendarEventById(String eventId, Timestamp startTime) {
        // Passing the same timestamp as both bounds makes the other overload search the window
        // startTime-1 to startTime+1, so only instances the provider places in that
        // two-millisecond window are found.
        return getCalendarEventById(eventId, startTime, startTime);
    }

    /**
     * Retrieve a list of all calendar events from the start of today on
     *
     * @param hideOnGoing if set to true:     get only events beginning after the start of today
     *                    if set to flase :    get all incoming and current events
     * @param lookaheadIntervalInDays number of days to search
     * @return a list of the events of all visible calendars - empty list if no results
     */
    public Collection<AndroidEvent> getCalendarEvents(boolean hideOnGoing, int lookaheadIntervalInDays) {
        Collection<AndroidEvent> eventList = new ArrayList<>();
        // Calendar.getInstance uses the default time zone, so today means the local date of the
        // device.
        Calendar beginTime = Calendar.getInstance();
        // start of today (00:00:01)
        beginTime.set(Calendar.MILLISECOND, 0);
        // The window start and the hideOnGoing cutoff use this same instant, so with hideOnGoing
        // an instance beginning exactly at 00:00:00 or 00:00:01 is excluded, because the test is
        // strictly greater.
        beginTime.set(Calendar.SECOND, 1);
        beginTime.set(Calendar.MINUTE, 0);
        beginTime.set(Calendar.HOUR_OF_DAY, 0);
        Uri.Builder eventsUriBuilder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(eventsUriBuilder, beginTime.getTimeInMillis());
        // The window ends lookaheadIntervalInDays after that start; 7 days adds 604,800,000 ms,
        // and the long cast keeps larger counts from overflowing int arithmetic.
        ContentUris.appendId(eventsUriBuilder, beginTime.getTimeInMillis() + (long) lookaheadIntervalInDays * 24 * 60 * 60 * 1000);

        String[] projection = new String[]{
                CalendarContract.Instances.EVENT_ID,
                CalendarContract.Instances.TITLE,
                CalendarContract.Instances.DESCRIPTION,
                CalendarContract.Instances.BEGIN,
                CalendarContract.Instances.END,
                CalendarContract.Instances.EVENT_LOCATION,
                CalendarContract.Instances.ALL_DAY,
                CalendarContract.Instances.CALENDAR_COLOR,
                CalendarContract.Instances.CALENDAR_DISPLAY_NAME
        };

        // The selection opens an outer group with "((" and closes only the visibility test,
        // leaving the outer group open so the optional BEGIN clause can join it; the ")" appended
        // afterwards closes it in both branches.
        String selection = "(( " + CalendarContract.Instances.VISIBLE + " = ( 1 ))";
        if (hideOnGoing) {
            // The cutoff millis are written into the SQL as a number instead of being bound, so no
            // selection arguments exist and null is passed below.
            selection += " AND ( " + CalendarContract.Instances.BEGIN + " > " + beginTime.getTimeInMillis() + " )";
        }
        selection += ")";

        Cursor eventCur = contentResolver
                .query(eventsUriBuilder.build(),
                        projection, // Select these columns
                        selection,
                        null,
                        CalendarContract.Instances.BEGIN + " ASC");

        if (eventCur != null) {
            // getCount is checked first because the do-while reads a row before it tests
            // moveToNext, so an empty cursor must not enter the loop.
            int events = eventCur.getCount();
            if (events > 0) {
                eventCur.moveToFirst();
                do {
                    String
                            event_eventId = eventCur.getString(eventCur.getColumnIndex(CalendarContract.Instances.EVENT_ID)),
                            event_title = eventCur.getString(eventCur.getColumnIndex(CalendarContract.Instances.TITLE)),
                            event_description = eventCur.getString(eventCur.getColumnIndex(CalendarContract.Instances.DESCRIPTION));
                    Long event_begin = eventCur.getLong(eventCur.getColumnIndex(CalendarContract.Instances.BEGIN)),
                            end = eventCur.getLong(eventCur.getColumnIndex(CalendarContract.Instances.END));
                    String location = eventCur.getString(eventCur.getColumnIndex(CalendarContract.Instances.EVENT_LOCATION));
                    int
                            all_day = eventCur.getInt(eventCur.getColumnIndex(CalendarContract.Instances.ALL_DAY)),
                            calendarColor = eventCur.getInt(eventCur.getColumnIndex(CalendarContract.Instances.CALENDAR_COLOR));
                    String calendarTitle = eventCur.getString(eventCur.getColumnIndex(CalendarContract.Instances.CALENDAR_DISPLAY_NAME));
                    AndroidEvent event = new AndroidEvent(
                            event_eventId,
                            event_title,
                            event_description,
                            Timestamp.from(event_begin),
                            Timestamp.from(end),
                            location,
                            all_day != 0,
                            calendarColor,
                            calendarTitle);
                    eventList.add(event);
                } while (eventCur.moveToNext());
            }
            // The cursor is closed here only when the query returned one; a null cursor yields the
            // empty list.
            eventCur.close();
        }
        return eventList;
    }

    public Collection<AndroidEvent> getCalendarEventsForTimeframe(Collection<String> calendarIds, Timestamp startTime, Timestamp endTime, boolean hideOnGoing) {
        // Defaults for a plain range query: maxResults 0 adds no LIMIT, sort strategy 1 orders by
        // begin time ascending, and with no firstEvent no paging clause is added.
        return getCalendarEventsForTimeframe(calendarIds, startTime, endTime, hideOnGoing, 0, 1, null);
    }

    public Collection<AndroidEvent> getCalendarEventsForTimeframe(Collection<String> calendarIds, Timestamp startTime, boolean hideOnGoing,
                                                                  int maxResults, boolean pagingForward, AndroidEvent firstEvent) {
        Collection<AndroidEvent> eventList;
        // Forward paging searches from startTime to Long.MAX_VALUE in ascending begin order;
        // backward paging searches from epoch 0 to startTime sorted by end time descending, so the
        // latest-ending instances come first.
        if (pagingForward) {
            eventList = getCalendarEventsForTimeframe(calendarIds, startTime, Timestamp.from(Long.MAX_VALUE), hideOnGoing, maxResults, 1, firstEvent);
        } else {
            // With DESC_BY_END_TIME the core method adds no firstEvent clause, so in this branch
            // firstEvent does not narrow the query.
            eventList = getCalendarEventsForTimeframe(calendarIds, Timestamp.from(0), startTime, hideOnGoing, maxResults, 2, firstEvent);
        }
        return eventList;
    }

    /**
     * Kept at runtime and placed on int parameters to mark the allowed sort values; the constants
     * serve as the switch cases in the core timeframe query.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface SortStrategy {
        int ASC_BY_BEGIN_TIME = 1;
        int DESC_BY_END_TIME = 2;
    }

    /**
     * Get selected calendar events within a time range
     *
     * @param startTime     the startTime to begin the search
     * @param endTime       the endTime of the search
     * @param hideOnGoing   if set to true:     get only events beginning after startTime
     *                      if set to flase :    get all incoming and current events
     * @return the events of the given calendars within the time range - empty list if no results
     */
    public Collection<AndroidEvent> getCalendarEventsForTimeframe(Collection<String> calendarIds, Timestamp startTime, Timestamp endTime, boolean hideOnGoing,
                                                                  int maxResults, @SortStrategy int sortStrategy, AndroidEvent firstEvent) {
        Collection<AndroidEvent> eventList = new ArrayList<>();
        // An empty id collection returns at once, which also keeps the builder below from writing
        // an empty "()" group, which is not valid SQL.
        if (calendarIds.isEmpty()) {
            return eventList;
        }

        // Placeholders in selectionBuilder and values in selectionArgList must be appended in the
        // same order, since arguments bind by position. For ids "3" and "7" with hideOnGoing, the
        // selection is "( visible = ? ) AND ( begin > ? ) AND (( calendar_id = ? ) OR (
        // calendar_id = ? ))" with arguments "1", the start millis, "3" and "7".
        List<String> selectionArgList = new ArrayList<>();
        StringBuilder selectionBuilder = new StringBuilder();

        Uri.Builder eventsUriBuilder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        // The bounds are used exactly as given, with no one-millisecond widening as in the
        // fixed-range getCalendarEventById.
        ContentUris.appendId(eventsUriBuilder, startTime.getMillis());
        ContentUris.appendId(eventsUriBuilder, endTime.getMillis());

        String[] projection = new String[]{
                CalendarContract.Instances.EVENT_ID,
                CalendarContract.Instances.TITLE,
                CalendarContract.Instances.DESCRIPTION,
                CalendarContract.Instances.BEGIN,
                CalendarContract.Instances.END,
                CalendarContract.Instances.EVENT_LOCATION,
                CalendarContract.Instances.ALL_DAY,
                CalendarContract.Instances.CALENDAR_COLOR,
                CalendarContract.Instances.CALENDAR_DISPLAY_NAME,
                CalendarContract.Instances.CALENDAR_ID
        };

        selectionBuilder.append("( visible = ? ) AND ");
        selectionArgList.add(String.valueOf(1));
        if (hideOnGoing) {
            selectionBuilder.append("( begin > ? ) AND ");
            // The cutoff reuses the window start, so only instances beginning strictly after
            // startTime remain.
            selectionArgList.add(String.valueOf(startTime.getMillis()));
        }
        selectionBuilder.append("(");
        // The counter adds " OR " after every id except the last, so n ids give n-1 separators and
        // a single id gives "(( calendar_id = ? ))".
        int i = 0;
        for (String id : calendarIds){
            selectionBuilder.append("( calendar_id = ? )");
            selectionArgList.add(id);

            if ( i < calendarIds.size() - 1){
                selectionBuilder.append(" OR ");
            }

            i++;
        }
        selectionBuilder.append(")");

        // query further starting from firstEvent
        if ( firstEvent != null && sortStrategy == SortStrategy.ASC_BY_BEGIN_TIME) {
            // Keeps rows that begin after startTime or whose event id is above firstEvent's id;
            // both values are bound as strings, and the first one is the start millis, not
            // firstEvent's begin time.
            selectionBuilder.append(" AND ( begin > ? ");
            selectionBuilder.append(" OR event_id > ?)");
            selectionArgList.add(String.valueOf(startTime.getMillis()));
            selectionArgList.add(String.valueOf(firstEvent.getId()));
        }
        String sortOrder = "";
        switch (sortStrategy){
            case SortStrategy.ASC_BY_BEGIN_TIME:
                // BEGIN has no direction and so sorts ascending; EVENT_ID orders instances that
                // start at the same time, giving paging a fixed sequence.
                sortOrder = CalendarContract.Instances.BEGIN + ", " + CalendarContract.Instances.EVENT_ID + " ASC";
                break;
            case SortStrategy.DESC_BY_END_TIME:
                sortOrder = CalendarContract.Instances.END + " DESC";
                break;
        }

        // The limit is appended to the sort-order text, which the provider places after ORDER BY,
        // so maxResults 20 with strategy 1 yields "begin, event_id ASC LIMIT 20"; a value of 0 or
        // below leaves the row count open.
        if ( maxResults > 0 ){
            sortOrder += " LIMIT " + maxResults;
        }

        Cursor eventCur = null;
        try {
            eventCur = contentResolver
                    .query(eventsUriBuilder.build(),
                            projection, // Select these columns
                            selectionBuilder.toString(),
                            selectionArgList.toArray(new String[selectionArgList.size()]),
                            sortOrder);
            AndroidEvent event;
            // moveToFirst both positions the cursor and reports whether any row exists, so the
            // do-while runs only on a non-empty cursor.
            if (eventCur != null && eventCur.moveToFirst()) {
                do {
                    String
                            event_eventId = eventCur.getString(eventCur.getColumnIndex(CalendarContract.Instances.EVENT_ID)),
                            event_title = eventCur.getString(eventCur.getColumnIndex(CalendarContract.Instances.TITLE)),
                            event_description = eventCur.getString(eventCur.getColumnIndex(CalendarContract.Instances.DESCRIPTION));
                    Long event_begin = eventCur.getLong(eventCur.getColumnIndex(CalendarContract.Instances.BEGIN)),
                            end = eventCur.getLong(eventCur.getColumnIndex(CalendarContract.Instances.END));
                    String location = eventCur.getString(eventCur.getColumnIndex(CalendarContract.Instances.EVENT_LOCATION));
                    int
                            all_day = eventCur.getInt(eventCur.getColumnIndex(CalendarContract.Instances.ALL_DAY)), calendarColor = eventCur.getInt(eventCur.getColumnIndex(CalendarContract.Instances.CALENDAR_COLOR));
                    String calendarTitle = eventCur.getString(eventCur.getColumnIndex(CalendarContract.Instances.CALENDAR_DISPLAY_NAME));
                    event = new AndroidEvent(
                            event_eventId,
                            event_title,
                            event_description,
                            Timestamp.from(event_begin),
                            Timestamp.from(end),
                            location,
                            all_day != 0,
                            calendarColor,
                            calendarTitle);
                    eventList.add(event);
                } while (eventCur.moveToNext());
            }
        } finally {
            IOUtils.closeSilently(eventCur);
        }
        return eventList;
    }

    /**
     * Retrieve all calendar events depending on given calendarId
     *
     * @param hideOnGoing if set to true:     get only future events (begin after now)
     *                    if set to flase :    get all incoming and current events
     * @return a list of the events of the given calendar - empty list if no results
     */
    public Collection<AndroidEvent> getCalendarEventsForCalendarId(String calendarId, boolean hideOnGoing) {
        // Unlike getCalendarEvents, the window starts at the current time rather than at the start
        // of the day, and spans EVENT_LIST_TIMESPAN_IN_DAYS days.
        Collection<AndroidEvent> eventList = new ArrayList<>();
        Calendar beginTime = Calendar.getInstance();
        Uri.Builder eventsUriBuilder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(eventsUriBuilder, beginTime.getTimeInMillis());
        ContentUris.appendId(eventsUriBuilder, beginTime.getTimeInMillis() + (long) EVENT_LIST_TIMESPAN_IN_DAYS * 24 * 60 * 60 * 1000);

        String[] projection = new String[]{
                CalendarContract.Instances.EVENT_ID,
                CalendarContract.Instances.TITLE,
                CalendarContract.Instances.DESCRIPTION,
                CalendarContract.Instances.BEGIN,
                CalendarContract.Instances.END,
                CalendarContract.Instances.EVENT_LOCATION,
                CalendarContract.Instances.ALL_DAY,
                CalendarContract.Instances.CALENDAR_COLOR,
                CalendarContract.Instances.CALENDAR_DISPLAY_NAME,
                CalendarContract.Instances.CALENDAR_ID
        };

        String selection = "(( " + CalendarContract.Instances.VISIBLE + " = ( 1 ))";
        if (hideOnGoing) {
            // The cutoff is the same instant as the window start, so with hideOnGoing only
            // instances beginning strictly after now are kept.
            selection += " AND ( " + CalendarContract.Instances.BEGIN + " > " + beginTime.getTimeInMillis() + " )";
        }
        // The first ")" closes the visibility group; the calendar test then follows with the only
        // placeholder, matching the single selection argument.
        selection += ") AND ( " + CalendarContract.Instances.CALENDAR_ID + " = ?)";
        String[] selectionArgs = new String[]{
                calendarId
        };

        Cursor eventCur = contentResolver
                .query(eventsUriBuilder.build(),
                        projection, // Select these columns
                        selection,
                        selectionArgs,
                        CalendarContract.Instances.BEGIN + " ASC");

        try {
            // Rows arrive in ascending begin order and each becomes an AndroidEvent; with no rows
            // the empty list is returned.
            if (eventCur != null && eventCur.moveToFirst()) {
                do {
                    String
                            event_eventId = eventCur.getString(eventCur.getColumnIndex(CalendarContract.Instances.EVENT_ID)),
                            event_title = eventCur.getString(eventCur.getColumnIndex(CalendarContract.Instances.TITLE)),
                            event_description = eventCur.getString(eventCur.getColumnIndex(CalendarContract.Instances.DESCRIPTION));
                    Long event_begin = eventCur.getLong(eventCur.getColumnIndex(CalendarContract.Instances.BEGIN)),
                            end = eventCur.getLong(eventCur.getColumnIndex(CalendarContract.Instances.END));
                    String location = eventCur.getString(eventCur.getColumnIndex(CalendarContract.Instances.EVENT_LOCATION));
                    int
                            all_day = eventCur.getInt(eventCur.getColumnIndex(CalendarContract.Instances.ALL_DAY)),
                            calendarColor = eventCur.getInt(eventCur.getColumnIndex(CalendarContract.Instances.CALENDAR_COLOR));
                    String calendarTitle = eventCur.getString(eventCur.getColumnIndex(CalendarContract.Instances.CALENDAR_DISPLAY_NAME));
                    AndroidEvent event = new AndroidEvent(
                            event_eventId,
                            event_title,
                            event_description,
                            Timestamp.from(event_begin),
                            Timestamp.from(end),
                            location,
                            all_day != 0,
                            calendarColor,
                            calendarTitle);
                    eventList.add(event);
                } while (eventCur.moveToNext());
            }
        } finally {
            IOUtils.closeSilently(eventCur);
        }
        return eventList;
    }

    public Collection<AndroidAttendee> getAttendeesForEvent(String eventId) {
        Collection<AndroidAttendee> attendeeList = new ArrayList<>();
        String[] projection = new String[]{
                CalendarContract.Attendees.ATTENDEE_NAME,
                CalendarContract.Attendees.ATTENDEE_EMAIL,
                CalendarContract.Attendees.ATTENDEE_RELATIONSHIP,
                CalendarContract.Attendees.ATTENDEE_TYPE,
                CalendarContract.Attendees.ATTENDEE_STATUS,
                CalendarContract.Attendees.EVENT_ID
        };

        String[] selectionArgs = new String[]{eventId};

        // Attendees are read directly from the Attendees table by EVENT_ID, with no time window or
        // visibility filter, sorted by attendee name.
        Cursor cursor = contentResolver
                .query(CalendarContract.Attendees.CONTENT_URI,
                        projection,
                        "( " + CalendarContract.Attendees.EVENT_ID + " = ?)",
                        selectionArgs,
                        CalendarContract.Attendees.ATTENDEE_NAME + " ASC");

        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String
                            name = cursor.getString(cursor.getColumnIndex(CalendarContract.Attendees.ATTENDEE_NAME)),
                            attendeeEmail = cursor.getString(cursor.getColumnIndex(CalendarContract.Attendees.ATTENDEE_EMAIL));
                    // Relationship, type and status are passed on as the provider's raw integer
                    // codes.
                    int
                            attendeeRelationship = cursor.getInt(cursor.getColumnIndex(CalendarContract.Attendees.ATTENDEE_RELATIONSHIP)),
                            attendeeType = cursor.getInt(cursor.getColumnIndex(CalendarContract.Attendees.ATTENDEE_TYPE)),
                            attendeeStatus = cursor.getInt(cursor.getColumnIndex(CalendarContract.Attendees.ATTENDEE_STATUS));
                    AndroidAttendee attendee = new AndroidAttendee(
                            name,
                            attendeeEmail,
                            attendeeRelationship,
                            attendeeType,
                            attendeeStatus);
                    attendeeList.add(attendee);
                } while (cursor.moveToNext());
            }
        } finally {
            IOUtils.closeSilently(cursor);
        }
        return attendeeList;
    }
}
