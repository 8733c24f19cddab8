/*
 * Unwraps the nested timerStatus.timer JSON array into a flat Timer array.
 */
package com.bralator.sdk.backendconnector.response.timer;

public class TimerStatusResponse {
    private TimerStatus timerStatus;

    public Timer[] getTimers() {
        // Returns null, not an empty array, when timerStatus or its array is missing, so callers
        // must null-check.
        return timerStatus != null ? timerStatus.timer : null;
    }

    private static class TimerStatus {
        private Timer[] timer;
    }    
    
}
