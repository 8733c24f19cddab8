/*
 * Runs two separate refreshes of a selected vehicle's status report and tracks whether each one is
 * in flight. The backend refresh goes through onForceRefresh and fetchVehicleStatusDataFromBackend
 * to VehicleStatusUpdateBackendSubscriber. The vehicle refresh sends a wake-up request, then polls
 * the vehicle's status-update action through checkVehicleRequestStatus. Each poll that is neither
 * SUCCESSFUL nor FAILED reschedules itself on the Handler after 10 seconds; on success the
 * requested data is fetched. Both refreshes report progress as UpdateVsrEvent through postEvent
 * and share mRequestStatusMap through synchronized accessors. An OperationCompletedEvent for
 * "statusreport_v1" cancels any pending poll and checks the action at once.
 */
package com.bralator.sdk.backendconnector.coordinator;

import android.os.Handler;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.VehicleStatusReportConnector;
import com.bralator.sdk.backendconnector.event.OperationCompletedEvent;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationId;
import com.bralator.sdk.backendconnector.vehicle.operation.ServiceId;
import com.bralator.sdk.backendconnector.vehicle.request.RequestAction;
import com.bralator.sdk.utility.event.EventManager;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.reactive.MainThreadSubscriber;

import java.util.HashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Subscriber;

/**
 * This class coordinates the different Vehicle Status Data calls to the backend.
 */
@Singleton
public class VehicleStatusDataCoordinator extends AbstractDataCoordinator {
    // Delay between two checks of the vehicle request status.
    private final static int DELAY_MILLIS = 10000;

    @Inject
    VehicleStatusReportConnector mVehicleStatusReportConnector;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, and each
     * delayed poll runs on that thread.
     */
    private final Handler mHandler = new Handler();

    /**
     * One entry per RequestType; a missing key counts as not requesting.
     */
    private final HashMap<RequestType, ConnectorRequestStatus> mRequestStatusMap = new HashMap<>();

    @Inject
    public VehicleStatusDataCoordinator(AccountManager pAccountManager) {
        super(pAccountManager);
        // receives the OperationCompletedEvent of onEvent below
        EventManager.register(this);
    }

    /**
     * Each type has its own in-flight flag, so a backend refresh and a vehicle refresh can run at
     * the same time.
     */
    public static enum RequestType {
        BACKEND,
        VEHICLE
    }

    /**
     * The throwable is non-null only in the error statuses posted from subscriber onError methods.
     * A failed wake-up request is reported with type VEHICLE but status ERROR_BACKEND.
     */
    public static class UpdateVsrEvent {
        public static enum RequestStatus {
            TRIGGERED,
            REQUESTING_BACKEND,
            REQUESTING_VEHICLE,
            COMPLETED_BACKEND,
            COMPLETED_VEHICLE,
            FAILED_BACKEND_VEHICLE,
            ERROR_BACKEND,
            ERROR_VEHICLE
        }

        private final RequestType mRequestType;
        private final RequestStatus mRequestStatus;
        private final Throwable mThrowable;

        public UpdateVsrEvent(RequestType pRequestType, RequestStatus pRequestStatus, Throwable pThrowable) {
            mRequestType = pRequestType;
            mRequestStatus = pRequestStatus;
            mThrowable = pThrowable;
        }

        public RequestType getRequestType() {
            return mRequestType;
        }

        public RequestStatus getRequestStatus() {
            return mRequestStatus;
        }

        public Throwable getThrowable() {
            return mThrowable;
        }

        @Override
        public String toString() {
            // Example output: "RequestType: VEHICLE, RequestStatus: REQUESTING_VEHICLE, Throwable:
            // null".
            StringBuilder sb = new StringBuilder();
            sb.append("RequestType: ").append(mRequestType).append(", ");
            sb.append("RequestStatus: ").append(mRequestStatus).append(", ");
            sb.append("Throwable: ").append(mThrowable);
            return sb.toString();
        }
    }

    @Override
    @ServiceId
    protected String getServiceId() {
        return "statusreport_v1";
    }

    @Override
    @OperationId
    protected String getRefreshOperationId() {
        return "G_SVDATA";
    }

    public void onEvent(OperationCompletedEvent pOperationCompletedEvent) {
        // The incoming operation is compared with the service id string, not with the refresh
        // operation id "G_SVDATA". Removing every pending callback first stops a delayed poll from
        // running as well as the check started below.
        if (pOperationCompletedEvent.getOperation().equals("statusreport_v1")) {
            mHandler.removeCallbacksAndMessages(null);

            Vehicle vehicle = getVehicleIfSelected();
            if (vehicle != null) {
                checkVehicleRequestStatus(vehicle);
            }
        }
    }

    @Override
    protected void onForceRefresh(com.bralator.sdk.backendconnector.coordinator.AbstractDataCoordinator.UpdateCallback pCallback) {
        Vehicle vehicle = getVehicleIfSelected();
        // The backend fetch starts only when a vehicle is selected and no BACKEND request is
        // flagged; otherwise the call only logs a warning.
        if (vehicle != null && !isRequesting(RequestType.BACKEND)) {
            fetchVehicleStatusDataFromBackend(vehicle);
        } else {
            L.w("Ignoring requestVehicleStatusUpdateFromBackend call. No selected account and/or vehicle or currently requesting!");
        }
    }

    public void requestVehicleStatusUpdateWithVehicleWakeUp() {
        Vehicle vehicle = getVehicleIfSelected();
        if (vehicle != null && !isRequesting(RequestType.VEHICLE)) {
            setRequesting(RequestType.VEHICLE);
            // The flow is VEHICLE, but its first step is a backend call, so the first status is
            // REQUESTING_BACKEND.
            postEvent(new UpdateVsrEvent(RequestType.VEHICLE, UpdateVsrEvent.RequestStatus.REQUESTING_BACKEND, null));
            mVehicleStatusReportConnector.requestStatusUpdate(vehicle).subscribe(new VehicleCreateVehicleWakeUpRequestSubscriber(vehicle));
        } else {
            L.w("Ignoring requestVehicleStatusUpdateWithVehicleWakeUp call. No selected account and/or vehicle or currently requesting!");
        }
    }

    private synchronized void setRequesting(RequestType pRequestType) {
        mRequestStatusMap.put(pRequestType, ConnectorRequestStatus.REQUESTING);
    }

    public synchronized boolean isRequesting(RequestType pRequestType) {
        // An example is a call before any request has started for this type, which returns false
        // instead of dereferencing a null value.
        if (!mRequestStatusMap.containsKey(pRequestType)) {
            return false;
        }
        return mRequestStatusMap.get(pRequestType).equals(ConnectorRequestStatus.REQUESTING);
    }

    private synchronized void setRequestComplete(RequestType pRequestType) {
        mRequestStatusMap.put(pRequestType, ConnectorRequestStatus.COMPLETE);
    }

    /*
     * private methods.
     */

    private void fetchVehicleStatusDataFromBackend(Vehicle pVehicle) {
        // The flag is set before subscribing, so a repeated onForceRefresh during the fetch is
        // ignored by the check in onForceRefresh.
        setRequesting(RequestType.BACKEND);
        postEvent(new UpdateVsrEvent(RequestType.BACKEND, UpdateVsrEvent.RequestStatus.REQUESTING_BACKEND, null));

        mVehicleStatusReportConnector.getVehicleStatus(pVehicle).subscribe(new MainThreadSubscriber<>(new VehicleStatusUpdateBackendSubscriber(pVehicle)));
    }

    private void checkVehicleRequestStatus(Vehicle pVehicle) {
        // The most recent status-update action is read from the vehicle's action history. If there
        // is none, nothing is sent and no event is posted.
        RequestAction statusAction = pVehicle.getActionHistory().getVehicleStatusUpdateAction();
        if (statusAction != null) {
            mVehicleStatusReportConnector.updateStatus(pVehicle, statusAction).subscribe(new VehicleRequestStatusUpdateSubscriber(pVehicle));
        } else {
            L.e("Ignoring update, because statusAction == null");
        }
    }

    private void fetchVehicleStatusDataFromVehicle(Vehicle pVehicle, String pRequestId) {
        // pRequestId is the request or action id of an action that has reached SUCCESSFUL.
        mVehicleStatusReportConnector.getRequestedStatusUpdate(pVehicle, pRequestId).subscribe(new ShowUpdateVehicleStatusOnTileSubscriber());
    }

    @Override
    protected void clearStatus() {
        // The status is cleared only on the selected vehicle; with no selection nothing changes.
        Vehicle vehicle = getVehicleIfSelected();
        if (vehicle != null) {
            vehicle.setStatus(null);
        }
    }

    /**
     * private inner classes.
     */

    private class VehicleStatusUpdateBackendSubscriber extends Subscriber<Vehicle> {
        private final Vehicle mVehicle;

        VehicleStatusUpdateBackendSubscriber(Vehicle pVehicle) {
            mVehicle = pVehicle;
        }

        @Override
        public void onCompleted() {
            // The sync timestamp is stamped on both success and error. Both paths clear the
            // BACKEND flag and also call the no-argument setRequestComplete.
            mVehicle.setLastRluSyncedTimestamp(System.currentTimeMillis());
            postEvent(new UpdateVsrEvent(RequestType.BACKEND, UpdateVsrEvent.RequestStatus.COMPLETED_BACKEND, null));
            setRequestComplete(RequestType.BACKEND);
            setRequestComplete();
        }

        @Override
        public void onError(Throwable pThrowable) {
            L.e(pThrowable, "Error while updating vsr from backend.");
            mVehicle.setLastRluSyncedTimestamp(System.currentTimeMillis());
            postEvent(new UpdateVsrEvent(RequestType.BACKEND, UpdateVsrEvent.RequestStatus.ERROR_BACKEND, pThrowable));
            setRequestComplete(RequestType.BACKEND);
            setRequestComplete();
        }

        @Override
        public void onNext(Vehicle pVehicle) {
            // Not used.
        }
    }

    /**
     * Handles the reply to the wake-up request and, when it succeeds, starts the polling chain.
     */
    private class VehicleCreateVehicleWakeUpRequestSubscriber extends Subscriber<Vehicle> {
        private final Vehicle mVehicle;

        VehicleCreateVehicleWakeUpRequestSubscriber(Vehicle pVehicle) {
            mVehicle = pVehicle;
        }

        @Override
        public void onCompleted() {
            RequestAction statusAction = mVehicle.getActionHistory().getVehicleStatusUpdateAction();
            if (statusAction != null) {
                L.d("Received currentVehicleDataResponse, RequestID: %s", statusAction.getRequestOrActionId());
                checkVehicleRequestStatus(mVehicle);
            } else {
                // With no status-update action there is nothing to poll, so the VEHICLE flag is
                // cleared without posting an event.
                setRequestComplete(RequestType.VEHICLE);
            }
        }

        @Override
        public void onError(Throwable pThrowable) {
            L.e(pThrowable, "Error while requestStatusUpdate");
            postEvent(new UpdateVsrEvent(RequestType.VEHICLE, UpdateVsrEvent.RequestStatus.ERROR_BACKEND, pThrowable));
            setRequestComplete(RequestType.VEHICLE);
        }

        @Override
        public void onNext(Vehicle pVehicle) {
            // Not used.
        }
    }

    /**
     * Posted with DELAY_MILLIS. Each run sends one status query, and its subscriber decides
     * whether to post another runnable, so at most one poll is pending per chain.
     */
    private class CheckRequestActionRunnable implements Runnable {
        private final Vehicle mVehicle;

        CheckRequestActionRunnable(Vehicle pVehicle) {
            mVehicle = pVehicle;
        }

        @Override
        public void run() {
            checkVehicleRequestStatus(mVehicle);
        }
    }

    private class VehicleRequestStatusUpdateSubscriber extends Subscriber<Vehicle> {
        private final Vehicle mVehicle;

        VehicleRequestStatusUpdateSubscriber(Vehicle pVehicle) {
            mVehicle = pVehicle;
        }

        @Override
        public void onCompleted() {
            // Example: the action is neither SUCCESSFUL nor FAILED at the first check and again 10
            // s later, then SUCCESSFUL at 20 s. That gives two REQUESTING_VEHICLE events and a
            // data fetch about 20 s after the first check.
            RequestAction statusAction = mVehicle.getActionHistory().getVehicleStatusUpdateAction();
            if (statusAction != null) {

                L.d("Checking job status: %s", statusAction.getStatus().toString());

                RequestAction.Status status = statusAction.getStatus();
                if (status == RequestAction.Status.SUCCESSFUL) {
                    fetchVehicleStatusDataFromVehicle(mVehicle, statusAction.getRequestOrActionId());

                } else if (status == RequestAction.Status.FAILED) {
                    postEvent(new UpdateVsrEvent(RequestType.VEHICLE, UpdateVsrEvent.RequestStatus.FAILED_BACKEND_VEHICLE, null));
                    setRequestComplete(RequestType.VEHICLE);

                } else {
                    L.d("Request in progress");

                    postEvent(new UpdateVsrEvent(RequestType.VEHICLE, UpdateVsrEvent.RequestStatus.REQUESTING_VEHICLE, null));
                    // The VEHICLE flag stays set while polling, so a repeated wake-up request is
                    // ignored until a final status arrives.
                    mHandler.postDelayed(new CheckRequestActionRunnable(mVehicle), DELAY_MILLIS);
                }
            } else {
                postEvent(new UpdateVsrEvent(RequestType.VEHICLE, UpdateVsrEvent.RequestStatus.FAILED_BACKEND_VEHICLE, null));
                setRequestComplete(RequestType.VEHICLE);
            }
        }

        @Override
        public void onError(Throwable pThrowable) {
            RequestAction statusAction = mVehicle.getActionHistory().getVehicleStatusUpdateAction();
            // The status is logged as "null" when the action history has no status-update action.
            L.e(pThrowable, "Error while checking job status: %s", statusAction != null ? statusAction.getStatus().toString() : "null");

            postEvent(new UpdateVsrEvent(RequestType.VEHICLE, UpdateVsrEvent.RequestStatus.ERROR_VEHICLE, pThrowable));
            setRequestComplete(RequestType.VEHICLE);
        }

        @Override
        public void onNext(Vehicle pVehicle) {
            // Not used.
        }
    }

    /**
     * Last step of the vehicle refresh; both completion and error clear the VEHICLE flag.
     */
    private class ShowUpdateVehicleStatusOnTileSubscriber extends Subscriber<Vehicle> {

        @Override
        public void onCompleted() {
            L.d("getRequestedStatusUpdate onCompleted");
            postEvent(new UpdateVsrEvent(RequestType.VEHICLE, UpdateVsrEvent.RequestStatus.COMPLETED_VEHICLE, null));
            setRequestComplete(RequestType.VEHICLE);
        }

        @Override
        public void onError(Throwable pThrowable) {
            L.e(pThrowable, "Error while getRequestedStatusUpdate()");
            postEvent(new UpdateVsrEvent(RequestType.VEHICLE, UpdateVsrEvent.RequestStatus.ERROR_VEHICLE, pThrowable));
            setRequestComplete(RequestType.VEHICLE);
        }

        @Override
        public void onNext(Vehicle pVehicle) {
            // Not used.
        }
    }
}
