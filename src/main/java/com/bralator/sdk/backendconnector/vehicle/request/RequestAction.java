package com.bralator.sdk.backendconnector.vehicle.request;

import com.bralator.sdk.utility.util.Timestamp;

/**
 * Holds information about a Request action (e.g. Locking/Unlocking or charge actions)
 */
public class RequestAction {

    /** For use in {@link #setType(String)} and {@link #getType()}. */
    public static final String RPC = "RPC";

    /** For use in {@link #setType(String)} and {@link #getType()}. */
    public static final String RBC = "RBC";

    /** For use in {@link #setType(String)} and {@link #getType()}. */
    public static final String RDT = "RDT";

    /** The Request or Action ID. */
    private final String mRequestOrActionId;

    /** The status of the request action. */
    private Status mStatus;

    /** The timestamp when the request action was created. */
    private final Timestamp mTimestamp = Timestamp.createFromNow();

    /** The error code in case of a failed request action. */
    private String mErrorCode;

    /** The request action's type. */
    @Type
    private String mType;


    /**
     * Supported request actions statuses.
     */
    public enum Status {
        /** Default (none) status. */
        UNKNOWN(""),

        /** Car action has been started and progress is still in-processed. */
        IN_PROGRESS("request_in_progress"),

        /** Car action has been started and progress is still in-processed. */
        CAR_IN_PROGRESS("car_request_in_progress"),

        /** Car action successfully executed. */
        SUCCESSFUL("request_successful"),

        /** Car action failed. */
        FAILED("request_fail"),

        /** Car action not found. */
        NOT_FOUND("request_not_found"),

        /** Only PHEV, command queued. */
        PHEV_QUEUED("queued"),
        /** Only PHEV, command delayed. */
        PHEV_DELAYED("delayed"),
        /** Only PHEV, command unfetched. */
        PHEV_UNFETCHED("unfetched"),
        /** Only PHEV, command fetched. */
        PHEV_FETCHED("fetched"),
        /**
         * Only PHEV, command succeeded.
         */
        PHEV_SUCCEEDED("succeeded"),
        /**
         * Only PHEV, command failed.
         */
        PHEV_FAILED("failed"),
        /**
         * Only PHEV, command succeeded and delayed.
         */
        PHEV_SUCCEEDED_DELAYED("succeededDelayed"),
        /**
         * Only PHEV, command failed and delayed.
         */
        PHEV_FAILED_DELAYED("failedDelayed"),
        /**
         * Only PHEV, command error.
         */
        PHEV_ERROR("error");

        /**
         * This is the raw status string sent by the backend, and fromValue maps it back to a
         * constant.
         */
        private String value;

        private Status(String value) {
            this.value = value;
        }


        /**
         * Matching is exact and case-sensitive. A value that matches no constant, including null,
         * returns UNKNOWN. Two constants must therefore never share a value, or the first one
         * declared wins.
         */
        public static Status fromValue(String value) {
            for (Status status : Status.values()) {
                if (status.value.equals(value)) {
                    return status;
                }
            }
            return Status.UNKNOWN;
        }

    }

    /** Request action types: {@link #RPC}, {@link #RBC}, {@link #RDT}. */
    public @interface Type {}


    /**
     * Constructor only with request id and by default status IN_PROGRESS.
     *
     * @param pRequestOrActionId
     *         The request id.
     */
    public RequestAction(final String pRequestOrActionId) {
        mRequestOrActionId = pRequestOrActionId;
        // A new action starts as IN_PROGRESS. ActionHistory counts that status as pending only for
        // lock and climate actions.
        mStatus = Status.IN_PROGRESS;
    }


    /**
     * Constructor with request id and status; the timestamp is created from now.
     *
     * @param pRequestOrActionId
     *         The request id.
     * @param pStatus
     *         The request status.
     */
    public RequestAction(final String pRequestOrActionId,
                         final Status pStatus) {
        mRequestOrActionId = pRequestOrActionId;
        mStatus = pStatus;
    }


    /**
     * As in the other constructors, the timestamp is the creation time and is never taken from the
     * caller. The error code is the only extra here.
     */
    public RequestAction(String pRequestOrActionId,
                         Status pStatus,
                         String pErrorCode) {
        mRequestOrActionId = pRequestOrActionId;
        mStatus = pStatus;
        mErrorCode = pErrorCode;
    }


    /**
     * @return the requestOrActionId
     */
    public String getRequestOrActionId() {
        return mRequestOrActionId;
    }


    /**
     * @return the timestamp
     */
    public Timestamp getTimestamp() {
        return mTimestamp;
    }


    /**
     * @return the status
     */
    public Status getStatus() {
        return mStatus;
    }


    /**
     * @param pStatus
     *         the status to set
     */
    public void setStatus(Status pStatus) {
        mStatus = pStatus;
    }


    /**
     * setStatus never clears the error code, so an earlier code survives a later status change
     * unless it is reset here.
     */
    public void setErrorCode(String pErrorCode) {
        mErrorCode = pErrorCode;
    }


    public String getErrorCode() {
        return mErrorCode;
    }


    @Type
    public String getType() {
        return mType;
    }


    /**
     * Nothing checks the value. Any string is stored, not only RPC, RBC or RDT.
     */
    public void setType(@Type String pType) {
        mType = pType;
    }
}
