/*
 * Immutable record of one climate-related request: its type, its processing state and a numeric
 * action id. All three are fixed at construction, since the fields are final and there are no
 * setters.
 */
package com.bralator.sdk.backendconnector.vehicle.climate;

public class ClimateAction {
    private final State mState;
    private final Type mType;
    private final long mActionId;


    /**
     * Argument order is type, state, id, which differs from the order the fields are declared in.
     */
    public ClimateAction(final Type pType, final State pState, final long pActionId) {
        mType = pType;
        mState = pState;
        mActionId = pActionId;

    }

    public Type getType() {
        return mType;
    }

    public State getState() {
        return mState;
    }

    public long getActionId() {
        return mActionId;
    }

    public enum State {
        queued, fetched, delayed, unfetched, succeeded, failed, succeededDelayed, failedDelayed
    }

    public enum Type {
        setTimersAndProfiles, setChargeMinLimit, resetSettings,requestCurrent
    }
}
