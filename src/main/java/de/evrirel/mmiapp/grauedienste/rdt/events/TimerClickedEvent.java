/*
 * Event posted when a timer row in the overview is tapped, carrying that row's DepartureTimer to
 * subscribers.
 */
package de.evrirel.mmiapp.grauedienste.rdt.events;

import com.bralator.sdk.backendconnector.vehicle.climate.DepartureTimer;

public class TimerClickedEvent {

    private DepartureTimer mClimateTimer;

    public TimerClickedEvent(DepartureTimer pClimateTimer) {
        mClimateTimer = pClimateTimer;
    }

    public DepartureTimer getClimateTimer() {
        return mClimateTimer;
    }
}
