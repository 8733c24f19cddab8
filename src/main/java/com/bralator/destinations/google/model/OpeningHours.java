/*
 * Opening-hours data: an open-now flag, weekly periods that each pair an open day and time with a
 * close day and time, and display text lines.
 */
package com.bralator.destinations.google.model;

class OpeningHours {
    boolean open_now;
    Period[] periods;
    @SuppressWarnings("unused")
    String[] weekday_text;

    static class Period {
        OpenCloseTime open;
        OpenCloseTime close;
    }

    static class OpenCloseTime {
        @SuppressWarnings("unused")
        int day;
        @SuppressWarnings("unused")
        String time;
    }
}
