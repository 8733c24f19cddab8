/*
 * Immutable value for one device calendar. Its equals and hashCode both cover all three fields and
 * tolerate nulls, so it can serve as a set element or a map key.
 */
package de.ixmevex.calendar;

/**
 * A calendar of the device, as {@link CalendarClient} lists it. Two calendars with the same id,
 * colour and name are equal.
 */
public class AndroidCalendar {

    private final String id;
    /** "#RRGGBB" */
    private final String colorHex;
    private final String displayName;

    public AndroidCalendar(String id, String colorHex, String displayName) {
        this.id = id;
        this.colorHex = colorHex;
        this.displayName = displayName;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AndroidCalendar)) {
            return false;
        }
        AndroidCalendar calendar = (AndroidCalendar) other;
        return equal(id, calendar.id) && equal(colorHex, calendar.colorHex) && equal(displayName, calendar.displayName);
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, so equal calendars hash equally.
        // With all three fields null the result is 0.
        return (31 * (31 * hash(id) + hash(colorHex))) + hash(displayName);
    }

    private static boolean equal(Object a, Object b) {
        // Two nulls count as equal, and a null against a non-null counts as unequal.
        return a == null ? b == null : a.equals(b);
    }

    private static int hash(Object o) {
        return o == null ? 0 : o.hashCode();
    }
}
