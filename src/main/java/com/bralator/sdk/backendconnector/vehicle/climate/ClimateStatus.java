/*
 * Gathers a climate snapshot: heater mode, two vehicle clocks, a climatisation report, two
 * departure timers and a last-sync timestamp. The constructor fills every field with a default
 * object, so the getters return non-null values until a setter is handed null. The report and both
 * timers have no setters, so callers change them in place through the returned references.
 */
package com.bralator.sdk.backendconnector.vehicle.climate;

import com.bralator.sdk.utility.util.Timestamp;

public class ClimateStatus {

    private Timestamp mLastSyncedTimestamp;
    private HeaterMode heaterMode;
    private Timestamp vehicleParkingClock;
    private Timestamp instrumentClusterTime;
    private ClimatisationReport climatisationReport;
    private DepartureTimer departureTimer1;
    private DepartureTimer departureTimer2;


    /**
     * Defaults are UNKNOWN heater mode, fresh Timestamps from the no-argument constructor, an
     * empty report, and two timers carrying INVALID_TIMER_ID.
     */
    public ClimateStatus() {

        mLastSyncedTimestamp = new Timestamp();
        heaterMode = HeaterMode.UNKNOWN;
        vehicleParkingClock = new Timestamp();
        instrumentClusterTime = new Timestamp();
        climatisationReport = new ClimatisationReport();
        departureTimer1 = new DepartureTimer();
        departureTimer2 = new DepartureTimer();
    }


    public HeaterMode getHeaterMode() {
        return heaterMode;
    }

    public Timestamp getVehicleParkingClock() {
        return vehicleParkingClock;
    }

    public Timestamp getInstrumentClusterTime() {
        return instrumentClusterTime;
    }

    public ClimatisationReport getClimatisationReport() {
        return climatisationReport;
    }

    public DepartureTimer getDepartureTimer1() {
        return departureTimer1;
    }

    public DepartureTimer getDepartureTimer2() {
        return departureTimer2;
    }


    public void setHeaterMode(final HeaterMode heaterMode) {
        this.heaterMode = heaterMode;
    }


    public void setVehicleParkingClock(final Timestamp vehicleParkingClock) {
        this.vehicleParkingClock = vehicleParkingClock;
    }

    public void setInstrumentClusterTime(final Timestamp instrumentClusterTime) {
        this.instrumentClusterTime = instrumentClusterTime;
    }

    /**
     * Stores the reference as given. Null is accepted, and getLastSyncedTimestamp then returns
     * null.
     */
    public void setLastSyncedTimestamp(final Timestamp pLastSyncedTimestampMillis) {
        mLastSyncedTimestamp = pLastSyncedTimestampMillis;
    }

    public Timestamp getLastSyncedTimestamp() {
        return mLastSyncedTimestamp;
    }

}
