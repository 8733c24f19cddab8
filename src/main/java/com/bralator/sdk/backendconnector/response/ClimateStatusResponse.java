/*
 * Holds a climate status reply. statusResponse carries two clock strings, a climatisation state
 * report and a report of departure timers. The timers nest as
 * departureTimersReport.departureTimers.departureTimer, which is an array.
 */
package com.bralator.sdk.backendconnector.response;

@SuppressWarnings({"UnusedDeclaration", "FieldCanBeLocal"}) public class ClimateStatusResponse {

    public StatusResponse statusResponse;

    public class StatusResponse {

        public String vehicleParkingClock;
        public String instrumentClusterTime;
        public ClimatisationStateReport climatisationStateReport;
        public DepartureTimersReport departureTimersReport;
    }

    public class ClimatisationStateReport {

        public String climatisationState;
        public String climateStatusCode;
        public String remainingClimateTime;
        public String climatisationDuration;
    }

    public class DepartureTimersReport {

        public DepartureTimers departureTimers;
    }

    public class DepartureTimers {

        public String heaterMode;
        /**
         * An array field named in the singular; it holds every timer, and a missing key leaves it
         * null rather than empty.
         */
        public DepartureTimer[] departureTimer;
    }

    public class DepartureTimer {

        public String departureTime;
        public String timerID;
        /**
         * Primitive boolean, so an absent value reads as false.
         */
        public boolean timerProgrammedStatus;
    }

}
