/*
 * Carries two notification settings as ints, which the constructor copies into a nested
 * TimerBackendSettings object; neither class has getters or setters.
 */
package com.bralator.sdk.backendconnector.request;

public class TimerBackendSettingsRequest {
    
    private TimerBackendSettings timerBackendSettings = new TimerBackendSettings();

    public TimerBackendSettingsRequest(int connectPlugTimerNotify, int departReminderTimerNotify) {
        timerBackendSettings.connectPlugTimerNotify = connectPlugTimerNotify;
        timerBackendSettings.departReminderTimerNotify = departReminderTimerNotify;
    }

    private static class TimerBackendSettings {
        private int connectPlugTimerNotify;
        private int departReminderTimerNotify;
    }
    
}
