package com.bralator.sdk.backendconnector.vehicle.climate;

/**
 * Container class for Timers and Profiles function backend setting values regarding the departure timer notification mechanism of the backend
 */
public class TimerBackendSettings {

    private final int mConnectPlugTimerNotify;
    private final int mDepartReminderTimerNotify;

    /**
     * Both values are stored exactly as received, with no range or meaning checked here.
     */
    public TimerBackendSettings(int pConnectPlugTimerNotify, int pDepartReminderTimerNotify) {
        mConnectPlugTimerNotify = pConnectPlugTimerNotify;
        mDepartReminderTimerNotify = pDepartReminderTimerNotify;
    }

    /**
     * @return backend connect plug reminder setting value
     */
    public int getConnectPlugTimerNotify() {
        // Returns the raw integer given to the constructor.
        return mConnectPlugTimerNotify;
    }

    /**
     * @return backend depart reminder setting value
     */
    public int getDepartReminderTimerNotify() {
        return mDepartReminderTimerNotify;
    }
}
