/*
 * Holds the behavior shared by vehicle status report tiles. It refreshes through the status
 * coordinator and turns each UpdateVsrEvent status into progress, error or redisplay changes on
 * the tile. The subclass's shouldWakeUpVehicleForUpdate decides whether a refresh wakes the
 * vehicle, and whether the tile accepts VEHICLE or BACKEND events. A single static sticky event,
 * shared by every instance, is replayed on subscribe and on each updateTile, so a tile created
 * mid-request still shows that request's state. The sticky event is cleared when a request
 * completes or an error is clicked. subscribe and unsubscribe toggle notification 5 in opposite
 * directions, so the two calls must stay paired.
 */
package de.evrirel.mmiapp.grauedienste.vsr.tile;

import com.bralator.sdk.backendconnector.coordinator.AbstractDataCoordinator;
import com.bralator.sdk.backendconnector.coordinator.VehicleStatusDataCoordinator;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationId;
import com.bralator.sdk.backendconnector.vehicle.operation.ServiceId;
import com.bralator.sdk.backendconnector.vehicle.status.VehicleStatus;
import com.bralator.sdk.ui.evo.fragment.BaseTileViewHolder;
import de.ixmevex.notificationkit.NotificationDisplayManager;
import com.bralator.sdk.utility.event.EventManager;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.Timestamp;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.channel.tile.backend.BackendVehicleTile;
import de.evrirel.mmiapp.feedback.FeedbackAssistant;

import javax.inject.Inject;

/**
 * Class contains common behavior for all VSR report status tiles
 */
@SuppressWarnings("PMD.ClassNamingConventions")
public abstract class BaseVehicleStatusReportTile extends BackendVehicleTile<BaseTileViewHolder> {

    /**
     * Posted when an error is clicked, carrying the clicking tile's accepted request type so that
     * every tile of the same type hides its progress.
     */
    public static class OnErrorClickEvent {
        private final VehicleStatusDataCoordinator.RequestType mErrorClickedEventType;

        public OnErrorClickEvent(final VehicleStatusDataCoordinator.RequestType pErrorClickedEventType) {
            this.mErrorClickedEventType = pErrorClickedEventType;
        }

        public VehicleStatusDataCoordinator.RequestType getErrorClickedEventType() {
            return this.mErrorClickedEventType;
        }

        @Override
        public String toString() {
            // The type always comes from getAcceptedRequestTypeForUpdateVsrEvents, which returns
            // an enum constant.
            return this.mErrorClickedEventType.name();
        }
    }

    @Inject
    protected VehicleStatusDataCoordinator mVehicleStatusDataCoordinator;
    @Inject
    protected NotificationDisplayManager mNotificationDisplayManager;

    /**
     * Static and unsynchronized: a value set for one tile is replayed by every tile until it is
     * set back to null.
     */
    private static VehicleStatusDataCoordinator.UpdateVsrEvent sStickedUpdateVsrEvent = null;

    public static void setStickedUpdateVsrEvent(final VehicleStatusDataCoordinator.UpdateVsrEvent pUpdateVsrEvent) {
        sStickedUpdateVsrEvent = pUpdateVsrEvent;
    }
    @Override
    protected AbstractDataCoordinator getDataCoordinator() {
        return mVehicleStatusDataCoordinator;
    }

    @Override
    public void performRefresh() {
        // A wake-up request asks the vehicle for fresh data, while forceRefresh only refreshes.
        if (shouldWakeUpVehicleForUpdate()) {
            mVehicleStatusDataCoordinator.requestVehicleStatusUpdateWithVehicleWakeUp();
        } else {
            mVehicleStatusDataCoordinator.forceRefresh();
        }
    }

    @Override
    protected boolean isDataReady() {
        final Vehicle vehicle = getVehicle();
        // Data counts as ready only when both a vehicle and its status exist.
        return vehicle != null && vehicle.getStatus() != null;
    }

    @Override
    public void subscribe() {
        // The sticky event is replayed after the base subscription, so a request already in flight
        // is reflected right away.
        super.subscribe();
        mNotificationDisplayManager.setNotificationNotToShow(5);
        checkForStickyEventAndShowItOnTile();
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        mNotificationDisplayManager.setNotificationToShow(5);
    }

    @Override
    public final void updateTile() {
        // Shows the data first, then shows progress if the coordinator is still requesting. A
        // completed sticky event replayed last can then hide that progress again.
        super.updateTile();
        displayVehicleDataIfNeeded();
        showProgressIfRefreshing();
        checkForStickyEventAndShowItOnTile();
    }

    @Override
    protected void onErrorClicked() {
        // The event is posted before the sticky event is cleared and before the base error
        // handling runs.
        EventManager.post(new OnErrorClickEvent(getAcceptedRequestTypeForUpdateVsrEvents()));
        setStickedUpdateVsrEvent(null);
        super.onErrorClicked();
    }

    @Override
    protected Timestamp getSpecificVehicleStatusTimestamp(final Vehicle pVehicle) {
        // Falls back to the base timestamp when the vehicle has no status.
        return pVehicle.getStatus() != null ? pVehicle.getStatus().getLastSyncedTimestamp() :
                super.getSpecificVehicleStatusTimestamp(pVehicle);
    }

    @ServiceId
    @Override
    protected String getServiceId() {
        // Also the operation name the service tile checks in its OperationCompletedEvent handler.
        return "statusreport_v1";
    }

    @OperationId
    @Override
    protected String getShowStatusOperationId() {
        return "G_SVDATA";
    }

    /*************************************************** Override here **********************************************/

    /**
     * Overwrite this if your tile arrows vehicle to use warning messages.
     *
     * @return false when warning messages are supported
     */
    protected abstract boolean shouldWakeUpVehicleForUpdate();

    protected abstract boolean shouldReactOnBackendCompleteRequests();
    protected abstract void showVehicleStatusOnTile(VehicleStatus pStatus);

    @SuppressWarnings({"PMD.NonThreadSafeSingleton"})
    protected final void updateVsrEventOccurred(final VehicleStatusDataCoordinator.UpdateVsrEvent pUpdateVsrEvent) {
        L.v(getTileTitle() + ": updateVsrEventOccurred() %s", pUpdateVsrEvent);
        handleUpdateVsrEvent(pUpdateVsrEvent);
    }

    @SuppressWarnings({"PMD.NonThreadSafeSingleton"})
    protected final void onErrorClickEventOccurred(final OnErrorClickEvent pVsrOnErrorClickEvent) {
        L.v(getTileTitle() + ": onErrorClickEventOccurred() %s", pVsrOnErrorClickEvent);
        if (pVsrOnErrorClickEvent.getErrorClickedEventType().equals(getAcceptedRequestTypeForUpdateVsrEvents())) {
            // Hiding touches views, so it is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProgressOverlay();
                }
            });
        }
    }

    protected void showProgressIfRefreshing() {
        // isRefreshing queries the coordinator directly, so this covers requests started by other
        // tiles too.
        if (isRefreshing()) {
            showProgressOverlay();
        }
    }

    private void checkForStickyEventAndShowItOnTile() {
        if (sStickedUpdateVsrEvent != null) {
            // Shows progress only for a matching type and only if not already visible; the handler
            // then filters the event itself.
            if (sStickedUpdateVsrEvent.getRequestType().equals(getAcceptedRequestTypeForUpdateVsrEvents()) && !isProgressActiveAndVisible()) {
                showProgressOverlay();
            }
            handleUpdateVsrEvent(sStickedUpdateVsrEvent);
        }
    }

    private void handleUpdateVsrEvent(final VehicleStatusDataCoordinator.UpdateVsrEvent pUpdateVsrEvent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // COMPLETED_VEHICLE is handled for any request type, and COMPLETED_BACKEND for any
                // type only when the tile reacts to backend completion. Every other status is
                // checked against this tile's accepted type.
                L.v(getTileTitle() + ": handleUpdateVsrEvent() %s", pUpdateVsrEvent);
                // non overwriteable events
                if (pUpdateVsrEvent.getRequestStatus()
                        .equals(VehicleStatusDataCoordinator.UpdateVsrEvent.RequestStatus.COMPLETED_VEHICLE)) {
                    displayVehicleDataIfNeeded();
                    hideProgressOverlayAnimated();
                    setStickedUpdateVsrEvent(null);

                    FeedbackAssistant.getInstance(getActivity()).recordPositiveIncentive(getActivity());
                } else if (shouldReactOnBackendCompleteRequests()
                        && pUpdateVsrEvent.getRequestStatus()
                        .equals(VehicleStatusDataCoordinator.UpdateVsrEvent.RequestStatus.COMPLETED_BACKEND)) {
                    displayVehicleDataIfNeeded();
                    // Wake-up tiles fade the overlay out, while backend-only tiles hide it at
                    // once.
                    if (shouldWakeUpVehicleForUpdate()) {
                        hideProgressOverlayAnimated();
                    } else {
                        hideProgressOverlay();
                    }
                    setStickedUpdateVsrEvent(null);
                } else {
                    // overwriteable events
                    final VehicleStatusDataCoordinator.RequestType tileType = getAcceptedRequestTypeForUpdateVsrEvents();

                    // For example, a tile whose wake-up flag is true accepts VEHICLE, so a BACKEND
                    // REQUESTING_BACKEND event only gets logged.
                    if (pUpdateVsrEvent.getRequestType().equals(tileType)) {
                        switch (pUpdateVsrEvent.getRequestStatus()) {
                            case REQUESTING_BACKEND:
                                showProgressOverlay();
                                break;
                            // Reached only when shouldReactOnBackendCompleteRequests is false,
                            // since otherwise the earlier branch takes this status.
                            case COMPLETED_BACKEND:
                                // for status report event tiles, the backend complete status means that
                                // the status report update is complete
                                displayVehicleDataIfNeeded();
                                hideProgressOverlayAnimated();
                                setStickedUpdateVsrEvent(null);
                                break;

                            case REQUESTING_VEHICLE:
                                showCarIconAsSync();
                                break;

                            case ERROR_BACKEND:
                                showThrowableOnServerErrorView(pUpdateVsrEvent.getThrowable());
                                FeedbackAssistant.getInstance(getActivity()).recordNegativeIncentive();
                                break;

                            case FAILED_BACKEND_VEHICLE:
                                showSyncCarErrorIcon();
                                setProgressOverlayText(R.string.statusreport_v1_vehicle_data_nok);
                                FeedbackAssistant.getInstance(getActivity()).recordNegativeIncentive();
                                break;

                            case ERROR_VEHICLE:
                                // Shows the throwable when one exists; otherwise it falls back to
                                // the generic car error icon and text.
                                if (pUpdateVsrEvent.getThrowable() != null) {
                                    showThrowableOnCarErrorView(pUpdateVsrEvent.getThrowable());
                                } else {
                                    showSyncCarErrorIcon();
                                    setProgressOverlayText(R.string.statusreport_v1_vehicle_data_nok);
                                }

                                FeedbackAssistant.getInstance(getActivity()).recordNegativeIncentive();

                                break;
                            default:
                                break;
                        }
                    } else {
                        // do not react on wrong event
                        L.v("Ignoring handleUpdateVsrEvent() because wrong request type %s", pUpdateVsrEvent.getRequestType());
                    }
                }
            }
        });
    }

    private VehicleStatusDataCoordinator.RequestType getAcceptedRequestTypeForUpdateVsrEvents() {
        // A wake-up tile accepts VEHICLE events, and any other tile accepts BACKEND events.
        return shouldWakeUpVehicleForUpdate() ? VehicleStatusDataCoordinator.RequestType.VEHICLE : VehicleStatusDataCoordinator.RequestType.BACKEND;
    }

    protected boolean isRefreshing() {
        // True if the coordinator reports any request in progress, or a BACKEND request
        // specifically.
        return mVehicleStatusDataCoordinator.isRequesting() ||
                mVehicleStatusDataCoordinator.isRequesting(VehicleStatusDataCoordinator.RequestType.BACKEND);
    }
}
