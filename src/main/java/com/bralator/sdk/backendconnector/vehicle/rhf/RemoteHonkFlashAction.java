package com.bralator.sdk.backendconnector.vehicle.rhf;

import java.io.Serializable;

/**
 * Remote Honk and Flash action class that contains the status code of the action and, if the
 * action failed, the reason for the failure.
 */
public class RemoteHonkFlashAction implements Serializable {

    /**
     * Keep this constant unchanged, or instances serialized earlier will fail to deserialize.
     */
    private static final long serialVersionUID = 5881367592777645632L;

    /**
     * Possible Honk and Flash action status.
     */
    public @interface StatusCode {

        /**
         * Status codes are plain strings compared with equals, so spelling and case must match
         * exactly.
         */
        String REQUEST_SUCCESSFUL = "REQUEST_SUCCESSFUL";
        String REQUEST_FAIL = "REQUEST_FAIL";
        String REQUEST_IN_PROGRESS = "REQUEST_IN_PROGRESS";
        String REQUEST_STARTED = "REQUEST_STARTED";

    }

    /**
     * Possible Honk and Flash reasons for a failed car request.
     */
    public @interface StatusReason {

        /**
         * The reason codes are not contiguous, for example 2 and 9 are unused, so do not use them
         * as array indexes. ERROR_NONE means no failure, and ERROR_UNKNOWN is the field default.
         */
        int ERROR_UNKNOWN = -1;
        int ERROR_NONE = 0;
        int ERROR_VEHICLE_MOVING = 1;
        int ERROR_KEY_LEFT_IN_LOCK = 3;
        int ERROR_IGNITION_ON = 4;
        int ERROR_DOOR_OPEN = 5;
        int ERROR_BONNET_OPEN = 6;
        int ERROR_TRUNK_OPEN = 7;
        int ERROR_CONVERTIBLE_ROOF_NOT_LOCKED = 8;
        int ERROR_FUNCTION_OVERRIDDEN = 10;
        int ERROR_CENTRAL_LOCKING_STATE_CHANGED = 11;
        int ERROR_VEHICLE_NOT_RESPONDING = 94;
        int ERROR_VEHICLE_NOT_REACHABLE = 98;

    }

    /** The action id. */
    private final String mId;

    /** The action status code. */
    @StatusCode
    private String mStatusCode;

    /** The action status reason, applicable if the action failed. */
    @StatusReason
    private int mStatusReason = StatusReason.ERROR_UNKNOWN;


    /**
     * Creates a new Honk and Flash action.
     *
     * @param pId
     *         The action id
     * @param pStatusCode
     *         The status code of the action
     * @param pStatusReason
     *         The status reason in case the action failed
     */
    public RemoteHonkFlashAction(final String pId,
                                 @StatusCode final String pStatusCode,
                                 @StatusReason final int pStatusReason) {
        // This is the only constructor and it always overwrites the ERROR_UNKNOWN default, so a
        // caller without a reason must pass ERROR_UNKNOWN itself.
        mId = pId;
        mStatusCode = pStatusCode;
        mStatusReason = pStatusReason;
    }


    /**
     * @return Returns The action id.
     */
    public String getId() {
        return mId;
    }


    /**
     * @return Returns The action status code.
     */
    @StatusCode
    public String getStatusCode() {
        return mStatusCode;
    }


    /**
     * Sets the status code.
     *
     * @param pStatusCode
     *         The status code
     */
    public void setStatusCode(@StatusCode final String pStatusCode) {
        // Changing the status code leaves the status reason as it was.
        mStatusCode = pStatusCode;
    }


    /**
     * @return Returns the action status reason.
     */
    @StatusReason
    public int getStatusReason() {
        return mStatusReason;
    }


    /**
     * Sets the status reason.
     *
     * @param pStatusReason
     *         The status reason
     */
    public void setStatusReason(@StatusReason int pStatusReason) {
        mStatusReason = pStatusReason;
    }
}
