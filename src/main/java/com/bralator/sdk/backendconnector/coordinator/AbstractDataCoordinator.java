package com.bralator.sdk.backendconnector.coordinator;

import com.bralator.sdk.backendconnector.account.Account;
import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.error.exception.NoInternetException;
import com.bralator.sdk.backendconnector.util.AccountUtils;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationId;
import com.bralator.sdk.backendconnector.vehicle.operation.ServiceId;
import com.bralator.sdk.utility.event.EventManager;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.DateUtils;
import com.bralator.sdk.utility.util.StringUtil;
import com.bralator.sdk.utility.util.Timestamp;

import java.util.Date;

/**
 * This class is responsible for loading data from backend for a given service, update/refresh data and notify the UI about errors.
 */
public abstract class AbstractDataCoordinator {

    /**
     * The timespan offset after which a data refresh should be triggered.
     */
    public static final long OFFSET_FOR_LAST_REFRESH = 5 * 60 * 1000L;

    /**
     * The timestamp when the data was last refreshed.
     */
    private volatile Timestamp mLastRefresh = null;

    /**
     * Current request status.
     */
    private volatile ConnectorRequestStatus mRequestStatus = ConnectorRequestStatus.COMPLETE;

    protected final AccountManager mAccountManager;


    /**
     * The account manager is used to resolve the selected account and vehicle for every permission
     * check.
     */
    public AbstractDataCoordinator(final AccountManager pAccountManager) {
        mAccountManager = pAccountManager;
    }

    /**
     * Refreshes the data belonging to the service ID only if it is absolutely necessary. This mechanism makes sure that
     * the app doesn't poll too much data from backend.
     */
    public final void refreshIfNecessary() {
        // A refresh happens when none has been recorded, or when the last one is older than
        // OFFSET_FOR_LAST_REFRESH (5 * 60 * 1000 = 300000 ms).
        if (shouldRefresh()) {
            L.v(this.getClass().getSimpleName() + ": refreshIfNecessary() - shouldRefresh() - last updated: %s", getLastRefresh());
            forceRefresh();
        } else {
            L.v(this.getClass().getSimpleName() + ": refreshIfNecessary() - !shouldRefresh() - last updated: %s", getLastRefresh());
        }
    }

    /**
     * Forces a refresh of the data belonging to the given serviceID no matter when it was refreshed the last
     * time.
     */
    public final void forceRefresh() {
        forceRefresh(null);
    }

    /**
     * Forces a refresh of the data belonging to the given serviceID no matter when it was refreshed the last
     * time.
     *
     * @param pUpdateCallback Callback containing updated measurements or error code.
     */
    @Deprecated
    public final void forceRefresh(final UpdateCallback pUpdateCallback) {
        getVehicleIfSelected();
        // A blank service id or operation id skips the permission check and always refreshes.
        // Subclasses returning null must do their own checks in onForceRefresh. Otherwise a
        // selected vehicle that allows the operation is required.
        if (StringUtil.isBlank(getServiceId()) || StringUtil.isBlank(getRefreshOperationId()) || isOperationAllowed(getServiceId(), getRefreshOperationId())) {
            onForceRefresh(pUpdateCallback);

        } else {
            L.i(this.getClass().getSimpleName() + ": forceRefresh() ignored for service id %s and refresh operation id %s, vehicle == null or refresh operation is not allowed", getServiceId(), getRefreshOperationId());
        }
    }

    /**
     * Clears the last refresh date.
     */
    public final void clearLastRefreshDate() {
        // After this, the next refreshIfNecessary always refreshes.
        mLastRefresh = null;
    }

    /**
     * @return {@code true} if the connector is requesting data.
     */
    public synchronized final boolean isRequesting() {
        // The status field is volatile, and every accessor synchronizes on this instance.
        return mRequestStatus == ConnectorRequestStatus.REQUESTING;
    }

    /**
     * @return {@code true} if the connector is not requesting data.
     */
    protected synchronized final boolean isRequestComplete() {
        return mRequestStatus == ConnectorRequestStatus.COMPLETE;
    }

    /**
     * Sets the current request status.
     */
    protected synchronized final void setRequesting() {
        mRequestStatus = ConnectorRequestStatus.REQUESTING;
    }

    protected synchronized final void setRequestComplete() {
        setRequestComplete(null);
    }

    protected synchronized final void setRequestComplete(Throwable pThrowable) {
        // A NoInternetException leaves the timestamp untouched, so the next refreshIfNecessary
        // tries again. Any other error, or no error, stamps now and suppresses refreshes for five
        // minutes.
        if (!(pThrowable instanceof NoInternetException)) {
            mLastRefresh = Timestamp.createFromNow();
        }
        mRequestStatus = ConnectorRequestStatus.COMPLETE;
    }

    /**
     * Compares the current data timestamp against the current system time and determines if a refresh should take place or not
     *
     * @return {@code true} if a data refresh is needed, {@code false} otherwise
     */
    protected synchronized final boolean shouldRefresh() {
        // The comparison is strictly greater. At exactly 300000 ms difference no refresh happens;
        // one millisecond more triggers it.
        return mLastRefresh == null || DateUtils.getDifferenceInMillis(
                new Date(mLastRefresh.getTimestampInMilliseconds()),
                DateUtils.newToday()) > OFFSET_FOR_LAST_REFRESH;
    }

    /**
     * Gets the timestamp when the service data was updated the last time.
     *
     * @return timestamp of the last refresh.
     */
    public synchronized final Timestamp getLastRefresh() {
        return mLastRefresh;
    }

    protected final void postEvent(Object pObject) {
        EventManager.post(pObject);
    }

    protected Vehicle getVehicleIfSelected() {
        return AccountUtils.getVehicleIfSelected(mAccountManager);
    }

    protected Account getSelectedAccount() {
        return mAccountManager.getSelectedAccount();
    }

    protected boolean isOperationAllowed(@ServiceId final String serviceId,
                                         @OperationId final String operationId) {

        Vehicle vehicle = getVehicleIfSelected();
        // Returns false when no vehicle is selected.
        return vehicle != null && vehicle.getOperationList().hasOperationAndIsAllowed(serviceId, operationId);
    }

    /**
     * Clears the status data held for the selected vehicle.
     */
    protected abstract void clearStatus();

    /**
     * @return the refresh operation Id of the service or {@code null} if there is none to be called.
     */
    @OperationId
    protected abstract String getRefreshOperationId();

    @ServiceId
    protected abstract String getServiceId();

    /**
     * This method is called when a data refresh should be forced.
     *
     * @param callback Callback with updated measurements or error code.
     */
    protected abstract void onForceRefresh(UpdateCallback callback);

    @Deprecated
    public interface UpdateCallback {

        void onCompleted();

        void onError(Throwable pThrowable);
    }

}
