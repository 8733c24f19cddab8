/*
 * Unwraps one timerBackendSettings object that holds two integer notification settings; the outer
 * getter returns null when that object is absent.
 */
package com.bralator.sdk.backendconnector.response.timer;

public class TimerBackendSettingsResponse {
    private TimerBackendSettings timerBackendSettings;

    public TimerBackendSettings getTimerBackendSettings() {
        return timerBackendSettings;
    }

    public static class TimerBackendSettings {
        /**
         * Both ints stay 0 when their keys are missing, which cannot be told apart from an
         * explicit 0.
         */
        private int connectPlugTimerNotify;

        private int departReminderTimerNotify;

        public int getConnectPlugTimerNotify() {
            return connectPlugTimerNotify;
        }

        public int getDepartReminderTimerNotify() {
            return departReminderTimerNotify;
        }

    }

}
