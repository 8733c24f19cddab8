/*
 * Unwraps the nested actionList.action JSON array into a flat TimerAction array.
 */
package com.bralator.sdk.backendconnector.response.timer;

public class TimerActionsListResponse {

    private ActionList actionList;

    public TimerAction[] getActions() {
        // Returns null, not an empty array, both when actionList is missing and when it holds no
        // array.
        return actionList != null ? actionList.action : null;
    }

    private static class ActionList {
        private TimerAction[] action;
    }

}
