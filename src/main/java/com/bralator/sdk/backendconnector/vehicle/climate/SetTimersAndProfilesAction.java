/*
 * Wraps a TimersAndProfilesStatus as the payload of a climate action. Type, state and action id go
 * to ClimateAction, while getType here reports setTimersAndProfiles whatever type the constructor
 * received.
 */
package com.bralator.sdk.backendconnector.vehicle.climate;

/**
 * Set action for {@link TimersAndProfilesStatus}.
 */
public class SetTimersAndProfilesAction extends ClimateAction {

    private final TimersAndProfilesStatus mTimersAndProfilesStatus;

    public SetTimersAndProfilesAction(Type pType, State pState, long pActionId, TimersAndProfilesStatus pTimersAndProfilesStatus) {
        super(pType, pState, pActionId);
        mTimersAndProfilesStatus = pTimersAndProfilesStatus;
    }

    @Override
    public Type getType() {
        return ClimateAction.Type.setTimersAndProfiles;
    }


    public TimersAndProfilesStatus getTimersAndProfilesStatus() {
        return mTimersAndProfilesStatus;
    }
}
