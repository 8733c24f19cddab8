/*
 * Holds one timer action parsed from JSON: its type, id and state strings plus an optional
 * TimersAndProfiles payload, all read through getters; getTimersAndProfiles returns null when the
 * payload was absent.
 */
package com.bralator.sdk.backendconnector.response.timer;

public class TimerAction {

    private String type;

    private String actionId;

    private String actionState;

    private TimersAndProfiles timersAndProfiles;
    
    public String getType() {
        return type;
    }

    public String getActionId() {
        return actionId;
    }

    public String getActionState() {
        return actionState;
    }

    public TimersAndProfiles getTimersAndProfiles() {
        return timersAndProfiles;
    }
}
