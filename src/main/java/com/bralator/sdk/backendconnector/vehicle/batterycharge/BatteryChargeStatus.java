package com.bralator.sdk.backendconnector.vehicle.batterycharge;

import com.bralator.sdk.backendconnector.vehicle.climate.DepartureTimer;
import com.bralator.sdk.backendconnector.vehicle.climate.HeaterSource;
import com.bralator.sdk.backendconnector.vehicle.climate.TimerProfile;
import com.bralator.sdk.backendconnector.vehicle.status.PHEVStatus;
import com.bralator.sdk.utility.logger.L;

import java.util.List;

/**
 * Each status section starts as an empty instance, so its getter returns non-null unless the field
 * is later overwritten with null.
 */
public class BatteryChargeStatus extends PHEVStatus {

    private ChargingStatusData mChargingStatusData = new ChargingStatusData();

	private BatteryStatusData mBatteryStatusData = new BatteryStatusData();

	private CruisingRangeStatusData mCruisingRangeStatusData = new CruisingRangeStatusData();

	private LedStatusData mLedStatusData = new LedStatusData();

    private PlugStatusData mPlugStatusData = new PlugStatusData();
	
	public BatteryChargeStatus() { }
	
	public PlugStatusData getPlugStatusData() {
        return mPlugStatusData;
    }

    public ChargingStatusData getChargingStatusData() {
		return mChargingStatusData;
	}

	public BatteryStatusData getBatteryStatusData() {
		return mBatteryStatusData;
	}

	public CruisingRangeStatusData getCruisingRangeStatusData() {
		return mCruisingRangeStatusData;
	}

	public LedStatusData getLedStatusData() {
		return mLedStatusData;
	}

    /**
     * Returns the collection of timers available to this vehicle. If a timer's heater source is not electric, we
     * overwrite the value of HeaterSource and set it to ELECTRIC instead. The BatteryCharge mode knows only electric profiles.
     * 
     * @return A list of the timer objects.
     */
    @Override
    public List<DepartureTimer> getTimers() {
        // This getter changes the timers in place. Every non-electric timer is switched to
        // ELECTRIC and an error is logged for it. A null timer list or profile throws.
        for (DepartureTimer someTimer : mTimers) {
            TimerProfile timerProfile = someTimer.getTimerProfile();
            if (timerProfile.getHeaterSource() != HeaterSource.ELECTRIC) {
                timerProfile.setHeaterSource(HeaterSource.ELECTRIC);
                String tmp = "HeaterMode should be electric *always* -> Currently Wrong\u2026 overwriting for timer: " + someTimer.getTimerId();
                L.e(tmp);
            }
        }
        return mTimers;
    }

}
