/*
 * Builds the body that sets two departure timers and the heater mode for climatization. create
 * fills one DepartureTimer per timer from its ID, programmed status and departure time. It puts
 * both timers in an array together with the heater mode under departureTimers, and wraps that in
 * performAction. The SerializedName annotations give the JSON keys.
 */
package com.bralator.sdk.backendconnector.request;

import com.google.gson.annotations.SerializedName;

/**
 * Request to set the departure timers and the heater mode used for climatization.
 */
public class SetClimateTimerActionRequest implements ClimateActionRequest {
    // Members
    @SerializedName("performAction")
    private PerformAction mPerformAction;

    private SetClimateTimerActionRequest() {
        // Nothing to do
    }

    // Factory method
    public static SetClimateTimerActionRequest create(final int timer1ID, final boolean timer1ProgrammedStatus,
            final String departureTimeTimer1, final int timer2ID, final boolean timer2ProgrammedStatus, final String departureTimeTimer2, final String heaterMode) {
        // All values are copied unchecked, and departure times are passed on as strings in
        // whatever format the caller uses.
        final DepartureTimer firstDepartureTimer = new DepartureTimer();
        firstDepartureTimer.mDepartureTime = departureTimeTimer1;
        firstDepartureTimer.mTimerProgrammedStatus = timer1ProgrammedStatus;
        firstDepartureTimer.mTimerID = timer1ID;

        final DepartureTimer secondDepartureTimer = new DepartureTimer();
        secondDepartureTimer.mDepartureTime = departureTimeTimer2;
        secondDepartureTimer.mTimerProgrammedStatus = timer2ProgrammedStatus;
        secondDepartureTimer.mTimerID = timer2ID;

        final DepartureTimers departureTimers = new DepartureTimers();
        // The order is fixed: index 0 is timer 1 and index 1 is timer 2, whatever IDs are passed.
        // For IDs 1 and 2 the body reads
        // {"performAction":{"departureTimers":{"departureTimer":[{...,"timerID":1},{...,"timerID":2}],"heaterMode":...}}}.
        departureTimers.mDepartureTimersArray = new DepartureTimer[] { firstDepartureTimer, secondDepartureTimer };
        departureTimers.mHeaterMode = heaterMode;

        final PerformAction performAction = new PerformAction();
        performAction.mDepartureTimers = departureTimers;

        final SetClimateTimerActionRequest setClimateTimerActionRequest = new SetClimateTimerActionRequest();
        setClimateTimerActionRequest.mPerformAction = performAction;

        return setClimateTimerActionRequest;
    }

    // Inner classes
    private static class PerformAction {
        @SerializedName("departureTimers")
        private DepartureTimers mDepartureTimers;
    }

    private static class DepartureTimers {
        /**
         * Serialized under the singular key departureTimer even though it holds both timers.
         */
        @SerializedName("departureTimer")
        public DepartureTimer[] mDepartureTimersArray;

        @SerializedName("heaterMode")
        public String mHeaterMode;
    }

    private static class DepartureTimer {
        @SerializedName("departureTime")
        public String mDepartureTime;

        @SerializedName("timerProgrammedStatus")
        public boolean mTimerProgrammedStatus;

        @SerializedName("timerID")
        public int mTimerID;
    }
}
