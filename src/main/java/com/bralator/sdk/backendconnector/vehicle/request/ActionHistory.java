package com.bralator.sdk.backendconnector.vehicle.request;

import com.bralator.sdk.backendconnector.vehicle.rhf.RemoteHonkFlashAction;

/**
 * Holds information about the latest actions for each type.
 */
public class ActionHistory {

    /**
     * Each field holds only the latest action of its kind, because a setter replaces the previous
     * one. A null field means no action is stored, and every has* check then returns false.
     */
    private RequestAction mLockAction;
    private RequestAction mClimateAction;
    private RequestAction mBatteryChargeAction;
    private RequestAction mVehicleStatusUpdateAction;

    private RequestAction mPreTripClimatizationAction;

    private RemoteHonkFlashAction mHonkFlashAction;


    /**
     * @return Returns <code>true</code>, when there is a pending lock/unlock action.
     */
    public boolean hasPendingLockAction() {
        // Lock and climate use the generic statuses. CAR_IN_PROGRESS is not counted as pending
        // here, only IN_PROGRESS is.
        return mLockAction != null && mLockAction.getStatus() == RequestAction.Status.IN_PROGRESS;
    }


    /**
     * @return Returns <code>true</code>, when there is a lock/unlock action, which failed.
     */
    public boolean hasFailedLockAction() {
        return mLockAction != null && mLockAction.getStatus() == RequestAction.Status.FAILED;
    }


    /**
     * @return Returns <code>true</code>, when there is a climatisation action, which failed.
     */
    public boolean hasFailedClimateAction() {
        return mClimateAction != null && mClimateAction.getStatus() == RequestAction.Status.FAILED;
    }


    /**
     * @return Returns <code>true</code>, when there is a pending climatisation action.
     */
    public boolean hasPendingClimateAction() {
        return mClimateAction != null && mClimateAction.getStatus() == RequestAction.Status.IN_PROGRESS;
    }


    /**
     * @return Returns <code>true</code>, when there is a charging action, which failed.
     */
    public boolean hasFailedChargeAction() {
        // A charge action counts as failed for every PHEV failure or delay status and also for
        // UNKNOWN, which Status.fromValue returns for any unrecognised string. The generic FAILED
        // and PHEV_SUCCEEDED_DELAYED are not counted.
        boolean failedChargeAction = false;

        if (mBatteryChargeAction != null) {
            RequestAction.Status chargeActionStatus = mBatteryChargeAction.getStatus();
            switch (chargeActionStatus) {
                case PHEV_FAILED:
                case PHEV_DELAYED:
                case PHEV_ERROR:
                case PHEV_FAILED_DELAYED:
                case PHEV_UNFETCHED:
                case UNKNOWN:
                    failedChargeAction = true;
                    break;
                default:
                    break;
            }
        }
        return failedChargeAction;
    }


    /**
     * @return Returns <code>true</code>, when there is a pending charging action.
     */
    public boolean hasPendingChargeAction() {
        boolean pendingChargeAction = false;

        if (mBatteryChargeAction != null) {
            RequestAction.Status chargeActionStatus = mBatteryChargeAction.getStatus();

            // Only PHEV_QUEUED and PHEV_FETCHED count as pending. A charge action built with the
            // one-argument constructor starts as IN_PROGRESS, so it is neither pending nor failed
            // here.
            if (chargeActionStatus == RequestAction.Status.PHEV_QUEUED || chargeActionStatus == RequestAction.Status.PHEV_FETCHED) {
                pendingChargeAction = true;
            }
        }
        return pendingChargeAction;
    }


    /**
     * Sets the latest lock/unlock action.
     *
     * @param pLockAction
     *         The latest lock/unlock action
     */
    public void setLockAction(RequestAction pLockAction) {
        mLockAction = pLockAction;
    }


    /**
     * @return Returns the latest lock/unlock action.
     */
    public RequestAction getLockAction() {
        return mLockAction;
    }


    /**
     * Sets the latest climatisation action.
     *
     * @param pClimateAction
     *         The latest climatisation action
     */
    public void setClimateAction(RequestAction pClimateAction) {
        mClimateAction = pClimateAction;
    }


    /**
     * @return Returns the latest climatisation action.
     */
    public RequestAction getClimateAction() {
        return mClimateAction;
    }


    /**
     * Sets the latest battery charge action.
     *
     * @param pBatteryChargeAction
     *         The latest battery charge action
     */
    public void setBatteryChargeAction(RequestAction pBatteryChargeAction) {
        mBatteryChargeAction = pBatteryChargeAction;
    }


    /**
     * @return Returns the latest battery charge action.
     */
    public RequestAction getBatteryChargeAction() {
        return mBatteryChargeAction;
    }


    /**
     * Sets the latest vehicle status update action.
     *
     * @param pVehicleStatusBackendUpdate
     *         The latest vehicle status update action
     */
    public void setVehicleStatusUpdateAction(RequestAction pVehicleStatusBackendUpdate) {
        mVehicleStatusUpdateAction = pVehicleStatusBackendUpdate;
    }


    /**
     * @return Returns the vehicle status update action.
     */
    public RequestAction getVehicleStatusUpdateAction() {
        return mVehicleStatusUpdateAction;
    }


    /**
     * @return Returns the latest pre trip climatization action.
     */
    public RequestAction getPreTripClimatizatinAction() {
        return mPreTripClimatizationAction;
    }


    /**
     * Sets the latest pre trip climatization action.
     *
     * @param pPreTripClimatizationAction
     *         The latest pre trip climatization action.
     */
    public void setPreTripClimatizatinAction(RequestAction pPreTripClimatizationAction) {
        mPreTripClimatizationAction = pPreTripClimatizationAction;
    }


    /**
     * @return Returns <code>true</code>, when there is a pending pre trip climatization action,
     * otherwise <code>false</code>.
     */
    public boolean hasPendingPreTripClimatizationAction() {
        // This is the same pending set as the charge action.
        return mPreTripClimatizationAction != null &&
                (mPreTripClimatizationAction.getStatus() == RequestAction.Status.PHEV_QUEUED
                        || mPreTripClimatizationAction.getStatus() == RequestAction.Status.PHEV_FETCHED);
    }


    /**
     * @return Returns <code>true</code>, when there is a failed pre trip climatization action,
     * otherwise <code>false</code>.
     */
    public boolean hasFailedPreTripClimatizationAction() {
        // This is the same failure set as the charge action, except that UNKNOWN is not counted.
        // An unrecognised status therefore makes this action neither pending nor failed.
        return mPreTripClimatizationAction != null &&
                (mPreTripClimatizationAction.getStatus() == RequestAction.Status.PHEV_FAILED
                        || mPreTripClimatizationAction.getStatus() == RequestAction.Status.PHEV_DELAYED
                        || mPreTripClimatizationAction.getStatus() == RequestAction.Status.PHEV_FAILED_DELAYED
                        || mPreTripClimatizationAction.getStatus() == RequestAction.Status.PHEV_ERROR
                        || mPreTripClimatizationAction.getStatus() == RequestAction.Status.PHEV_UNFETCHED);
    }


    /**
     * @return Returns The latest honk and flash action.
     */
    public RemoteHonkFlashAction getHonkFlashAction() {
        return mHonkFlashAction;
    }


    /**
     * Sets the latest honk and flash action.
     *
     * @param pHonkFlashAction
     *         The honk and flash action to be set.
     */
    public void setHonkFlashAction(RemoteHonkFlashAction pHonkFlashAction) {
        mHonkFlashAction = pHonkFlashAction;
    }


    /**
     * @return Returns true, if a honk and flash action is stored and the action status is
     * REQUEST_IN_PROGRESS, false otherwise
     */
    public boolean hasPendingHonkFlashAction() {
        // The constant is on the left of equals, so a null status code gives false instead of
        // throwing.
        return mHonkFlashAction != null &&
                RemoteHonkFlashAction.StatusCode.REQUEST_IN_PROGRESS.equals(mHonkFlashAction.getStatusCode());
    }


    /**
     * @return Returns true, if a honk and flash action is stored and the action status is
     * REQUEST_STARTED, false otherwise
     */
    public boolean hasStartedHonkFlashAction() {
        return mHonkFlashAction != null &&
                RemoteHonkFlashAction.StatusCode.REQUEST_STARTED.equals(mHonkFlashAction.getStatusCode());
    }


    /**
     * @return Returns true, if a honk and flash action is stored and the action status is
     * REQUEST_FAIL, false otherwise
     */
    public boolean hasFailedHonkFlashAction() {
        return mHonkFlashAction != null &&
                RemoteHonkFlashAction.StatusCode.REQUEST_FAIL.equals(mHonkFlashAction.getStatusCode());
    }
}
