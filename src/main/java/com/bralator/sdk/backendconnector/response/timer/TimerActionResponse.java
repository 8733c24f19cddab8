/*
 * Top-level wrapper around one TimerAction; getAction returns null if the JSON had no action
 * object.
 */
package com.bralator.sdk.backendconnector.response.timer;

public class TimerActionResponse {
    private TimerAction action;

    public TimerAction getAction() {
        return action;
    }

}
