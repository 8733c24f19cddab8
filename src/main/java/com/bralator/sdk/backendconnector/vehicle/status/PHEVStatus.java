package com.bralator.sdk.backendconnector.vehicle.status;

import com.bralator.sdk.backendconnector.vehicle.climate.DepartureTimer;
import com.bralator.sdk.utility.util.Timestamp;

import java.util.ArrayList;
import java.util.List;

/**
 * The <class>PHEVStatus</class> represents departure timers.
 *
 */
public abstract class PHEVStatus
{
    /**
     * getTimers returns this list itself, and setTimers keeps the passed list by reference, so
     * callers and this object share one list. null is accepted.
     */
    protected List<DepartureTimer> mTimers = new ArrayList<DepartureTimer>();
    /**
     * This field is null only if setLastSyncedTimestamp is given null.
     */
    private Timestamp mLastSyncedTimestamp = new Timestamp();

    /**
     * 
     * @return The departure timers
     */
    public List<DepartureTimer> getTimers()
    {
        return mTimers;
    }

    /**
     * Sets the departure timers
     */
    public void setTimers(List<DepartureTimer> pClimateTimers)
    {
        this.mTimers = pClimateTimers;
    }

    /**
     * 
     * @return The timestamp of the last sync of data from PHEV status extended type
     */
    public Timestamp getLastSyncedTimestamp()
    {
        return mLastSyncedTimestamp;
    }

    /**
     * Sets mLastSyncedTimestamp
     */
    public void setLastSyncedTimestamp(Timestamp pLastSyncedTimestamp)
    {
        this.mLastSyncedTimestamp = pLastSyncedTimestamp;
    }
}
