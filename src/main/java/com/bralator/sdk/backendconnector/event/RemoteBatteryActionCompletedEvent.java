/*
 * Result event for a battery request that carries either a state constant, optionally with its
 * RequestAction, or a Throwable. The three constructors fill only the parts they are given and set
 * the rest to null or STATE_UNKOWN, so a receiver should look at getThrowable before it relies on
 * the state.
 */
package com.bralator.sdk.backendconnector.event;

import com.bralator.sdk.backendconnector.vehicle.request.RequestAction;

public class RemoteBatteryActionCompletedEvent {
    public static final int STATE_UNKOWN = 0;
    public static final int STATE_SUCCESSFUL = 1;
    public static final int STATE_PROGRESS = 2;
    public static final int STATE_ERROR = 3;
    @State
    private final int mState;
    private final RequestAction mRequestAction;
    private final Throwable mThrowable;

    /**
     * State-only form; getRequestAction and getThrowable both return null.
     */
    public RemoteBatteryActionCompletedEvent(@State int pState){
        this.mState = pState;
        this.mRequestAction = null;
        this.mThrowable = null;
    }

    public RemoteBatteryActionCompletedEvent(@State int pState, RequestAction pRequestAction){
        this.mState = pState;
        this.mRequestAction = pRequestAction;
        this.mThrowable = null;
    }

    /**
     * Error form: the state is forced to STATE_UNKOWN (0) and no request action is set.
     */
    public RemoteBatteryActionCompletedEvent(Throwable pThrowable) {
        this.mThrowable = pThrowable;
        this.mState = STATE_UNKOWN;
        this.mRequestAction = null;
    }

    @State
    public int getState(){
        return mState;
    }

    public RequestAction getRequestAction(){
        return mRequestAction;
    }

    public Throwable getThrowable() {
        return mThrowable;
    }

    /**
     * Marker annotation with no members, placed on the state field, the constructor parameters and
     * the getter.
     */
    public  @interface State {}
}
