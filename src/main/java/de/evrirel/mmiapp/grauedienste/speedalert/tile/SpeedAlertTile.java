/*
 * Drives the speed alert tile of the selected vehicle: it shows how many alert profiles are active
 * and how many violations are unread, and opens the profile or violation screens on click. Data
 * comes from SpeedAlertDataCoordinator and the vehicle's SpeedAlertDefinitionList. While the
 * coordinator is requesting or the list's status is "PENDING", the progress overlay stays up and
 * NarTileController polls the request status through the connector. updateTile and the
 * SpeedAlertDataUpdatedEvent handler end in displayVehicleDataIfNeeded. Hiding the overlay is
 * skipped whenever an error is shown, so that the error stays visible.
 */
package de.evrirel.mmiapp.grauedienste.speedalert.tile;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.connector.nar.SpeedAlertConnector;
import com.bralator.sdk.backendconnector.coordinator.AbstractDataCoordinator;
import com.bralator.sdk.backendconnector.coordinator.SpeedAlertDataCoordinator;
import com.bralator.sdk.backendconnector.event.OperationCompletedEvent;
import com.bralator.sdk.backendconnector.event.SpeedAlertDataUpdatedEvent;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.nar.NarAlertHelper;
import com.bralator.sdk.backendconnector.vehicle.nar.speedalert.SpeedAlertDefinitionList;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationId;
import com.bralator.sdk.backendconnector.vehicle.operation.ServiceId;
import com.bralator.sdk.ui.evo.fragment.BaseTileViewHolder;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.reactive.MainThreadSubscriber;
import com.bralator.sdk.utility.util.Timestamp;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.channel.tile.backend.BackendVehicleTile;
import de.evrirel.mmiapp.feedback.FeedbackAssistant;
import de.evrirel.mmiapp.feedback.RecordNegativeIncentiveSimpleSubscriber;
import de.evrirel.mmiapp.grauedienste.nar.tile.NarTileController;
import de.evrirel.mmiapp.grauedienste.nar.tracking.NarTrackingHandler;
import de.evrirel.mmiapp.grauedienste.speedalert.activity.SpeedAlertActivity;
import de.evrirel.mmiapp.grauedienste.speedalert.activity.SpeedViolationsActivity;

import javax.inject.Inject;

/**
 * Tile of the speed alert service: the number of active speed alert profiles and the unseen violations. Like the
 * geofence and valet alert tiles, but without a map.
 */
public class SpeedAlertTile extends BackendVehicleTile<BaseTileViewHolder>
        implements NarTileController.NarTile<SpeedAlertDefinitionList> {

    @Inject
    protected SpeedAlertDataCoordinator mSpeedAlertDataCoordinator;

    @Inject
    protected SpeedAlertConnector mSpeedAlertConnector;

    /**
     * Built in the field initializer with this tile as its NarTile, so it exists before any
     * injection or view binding runs.
     */
    protected NarTileController<SpeedAlertDefinitionList> narTileController = new NarTileController<>(this);

    private TextView mNumberOfActiveProfilesTextView;
    private TextView mNumberOfUnseenViolationsTextView;

    @Override
    public void updateTile() {
        super.updateTile();
        // Order matters here. The overlay is raised first for a running coordinator request, then
        // the data is drawn, then polling starts if the list is still pending.
        if (mSpeedAlertDataCoordinator.isRequesting()) {
            showProgressOverlay();
        }
        displayVehicleDataIfNeeded();
        startRequestStatusIfNecessary();
    }

    @Override
    protected void bindViewHolderContent(LayoutInflater pLocalInflater, BaseTileViewHolder pViewHolder) {
        super.bindViewHolderContent(pLocalInflater, pViewHolder);
        // Inflated without attaching and then added explicitly, with the profile icon set as its
        // top compound drawable.
        mNumberOfActiveProfilesTextView = (TextView) pLocalInflater.inflate(R.layout.nar_number_of_active_profiles,
                pViewHolder.mSpecificTileContentHolder, false);
        mNumberOfActiveProfilesTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sa_tile_icon_profiles, 0, 0);
        pViewHolder.mSpecificTileContentHolder.addView(mNumberOfActiveProfilesTextView);
    }

    @Override
    public View getTileActions1(LayoutInflater pLocalInflater, ViewGroup pContainer) {
        final View tileAction1 = pLocalInflater.inflate(R.layout.nar_tile_action, pContainer, false);
        // Cached here, because updateViolations does nothing until this view exists.
        mNumberOfUnseenViolationsTextView = (TextView) tileAction1.findViewById(R.id.narNumberOfUnseenViolations);
        return tileAction1;
    }

    @Override
    public View getTileActions2(LayoutInflater pLocalInflater, ViewGroup pContainer) {
        // This tile has no second or third action view.
        return null;
    }

    @Override
    public View getTileActions3(LayoutInflater pLocalInflater, ViewGroup pContainer) {
        return null;
    }

    @Override
    public void displayVehicleData(Vehicle pVehicle) {
        // Set before the early return, so the action's state follows the violation permission even
        // while unbound or without a vehicle.
        setActionView1Enable(currentTileViewHolder, isViolationPermissionGranted() ? 2 : 3);
        if (!isBound() || pVehicle == null) {
            return;
        }

        SpeedAlertDefinitionList definitionList = pVehicle.getSpeedAlertDefinitionList();
        if (definitionList != null) {
            // The list is handed to the controller. A missing list is only logged, and the
            // violation count is still updated.
            narTileController.checkDefinitionStatus(definitionList);
        } else {
            L.e("speedAlertDefinitionList == null");
        }
        updateViolations(pVehicle);
    }

    private void updateViolations(Vehicle pVehicle) {
        if (mNumberOfUnseenViolationsTextView == null) {
            return;
        }
        // Missing alerts count as zero. For example, 3 unread alerts yield the plural string with
        // 3 as both quantity and format argument, while 0 yields the separate none string.
        final int unseen = pVehicle.getSpeedAlertAlerts() == null ? 0 : NarAlertHelper.getUnreadAlerts(pVehicle.getSpeedAlertAlerts()).size();
        mNumberOfUnseenViolationsTextView.setText(unseen == 0 ? getString(R.string.nar_tile_violation_count_none)
                : getActivity().getResources().getQuantityString(R.plurals.nar_tile_violation_count, unseen, unseen));
    }

    @Override
    public void handleSuccessResult(SpeedAlertDefinitionList pDefinition) {
        // Skipped while an error is shown, so the success result does not hide the error.
        if (!isErrorShown()) {
            hideProgressOverlay();
        }
        if (isBound() && mNumberOfActiveProfilesTextView != null) {
            int numOfProfiles = pDefinition.getNumberOfActiveProfiles();
            // Zero or fewer active profiles show the none string. Otherwise the quantity string is
            // used, e.g. 2 profiles are formatted with 2.
            mNumberOfActiveProfilesTextView.setText(numOfProfiles > 0
                    ? getActivity().getResources().getQuantityString(R.plurals.nar_tile_profile_count, numOfProfiles, numOfProfiles)
                    : getString(R.string.nar_tile_profile_count_none));
        }
    }

    @Override
    public void showError() {
        setProgressOverlayText(getString(R.string.sa_pending_action_error));
        showSyncServerErrorIcon();
    }

    @Override
    public void performRefresh() {
        // Without a vehicle a refresh does nothing: no tracking, no overlay and no request.
        if (getVehicle() != null) {
            NarTrackingHandler.getInstance().trackRefresh(getActivity(), R.string.tracking_view_speed_alert_profiles_list_view);
            showProgressOverlay();
            mSpeedAlertDataCoordinator.forceRefresh();
        }
    }

    @Override
    public void performRequestUpdateActionStatus(Vehicle pVehicle, String pRequestId) {
        // Each answer goes to a new RequestStatusSubscriber, which either asks the controller to
        // check again or redraws the tile.
        mSpeedAlertConnector.getRequestStatus(pVehicle, pRequestId).subscribe(new MainThreadSubscriber<>(new RequestStatusSubscriber()));
    }

    private void startRequestStatusIfNecessary() {
        Vehicle vehicle = getVehicle();
        if (vehicle != null) {
            SpeedAlertDefinitionList definitionList = vehicle.getSpeedAlertDefinitionList();
            // Only a list with status "PENDING" starts polling, and "PENDING".equals also copes
            // with a null status.
            if (definitionList != null && "PENDING".equals(definitionList.getStatus())) {
                showProgressOverlay();
                narTileController.checkActionStatus(vehicle, definitionList);
            }
        }
    }

    /**
     * While the sent definition list is still "PENDING", the controller checks again; otherwise the tile is redrawn.
     */
    private class RequestStatusSubscriber extends RecordNegativeIncentiveSimpleSubscriber<Void> {

        private RequestStatusSubscriber() {
            super(SpeedAlertTile.this.getActivity());
        }

        @Override
        public void onCompleted() {
            Vehicle vehicle = getVehicle();
            if (vehicle != null && vehicle.getSpeedAlertDefinitionList() != null) {
                // While the status is still pending, the controller checks again. Any other status
                // redraws the tile, and without a vehicle or list nothing happens.
                if ("PENDING".equals(vehicle.getSpeedAlertDefinitionList().getStatus())) {
                    narTileController.checkActionStatus(vehicle, vehicle.getSpeedAlertDefinitionList());
                } else {
                    displayVehicleDataIfNeeded();
                }
            }
        }

        @Override
        public void onRecordedError(Throwable pThrowable) {
            L.e(pThrowable, "Error while requesting request status");
            showProgressOverlay();
            showThrowableOnServerErrorView(pThrowable);
        }
    }

    public void onEvent(SpeedAlertDataUpdatedEvent pSpeedAlertDataUpdatedEvent) {
        // On error the handler logs, shows the error on the server error view and records a
        // negative incentive. On success the overlay is hidden unless an error is shown, and
        // polling restarts if the list is pending. Both paths then redraw the data.
        if (pSpeedAlertDataUpdatedEvent.hasAnError()) {
            L.e(pSpeedAlertDataUpdatedEvent.getThrowable(), "SpeedAlertDataUpdatedEvent -> error occurred.");
            showThrowableOnServerErrorView(pSpeedAlertDataUpdatedEvent.getThrowable());
            FeedbackAssistant.getInstance(getActivity()).recordNegativeIncentive();
        } else {
            if (!isErrorShown()) {
                hideProgressOverlay();
            }
            startRequestStatusIfNecessary();
        }
        displayVehicleDataIfNeeded();
    }

    public void onEvent(OperationCompletedEvent pOperation) {
        // Completed operations are left entirely to the controller.
        narTileController.handleOnOperationCompletedEvent(pOperation);
    }

    @Override
    protected void onDataReadyContentViewClick(View pView) {
        startActivityWithOptions(new Intent(getActivity(), SpeedAlertActivity.class), getAnimationOptions());
    }

    @Override
    protected void onTileAction1Click(View pView) {
        super.onTileAction1Click(pView);
        startActivityWithOptions(new Intent(getActivity(), SpeedViolationsActivity.class), getAnimationOptions(pView));
    }

    @Override
    public View.OnClickListener getProgressOnClickListener() {
        // Tapping the progress overlay reuses the content view's click listener.
        return getContentViewOnClickListener();
    }

    @Override
    public boolean isViolationPermissionGranted() {
        Vehicle vehicle = getVehicle();
        // Needs a vehicle whose operation list allows G_ALERTS for speedalert_v1. The result also
        // chooses the action state in displayVehicleData.
        return vehicle != null && vehicle.getOperationList().hasOperationAndIsAllowed("speedalert_v1", "G_ALERTS");
    }

    @Override
    public String getServiceIdString() {
        // Must match getServiceId, which returns the same literal.
        return "speedalert_v1";
    }

    @Override
    @ServiceId
    protected String getServiceId() {
        return "speedalert_v1";
    }

    @Override
    @OperationId
    protected String getShowStatusOperationId() {
        return "G_DLIST";
    }

    @Override
    protected Timestamp getSpecificVehicleStatusTimestamp(Vehicle pVehicle) {
        // Prefers the definition list's last synced timestamp. With no list or no timestamp, it
        // falls back to the superclass value.
        return pVehicle.getSpeedAlertDefinitionList() != null && pVehicle.getSpeedAlertDefinitionList().getLastSyncedTimestamp() != null
                ? pVehicle.getSpeedAlertDefinitionList().getLastSyncedTimestamp() : super.getSpecificVehicleStatusTimestamp(pVehicle);
    }

    @Override
    protected AbstractDataCoordinator getDataCoordinator() {
        return mSpeedAlertDataCoordinator;
    }

    @Override
    public int getModuleTheme() {
        return R.style.Audi_CarTheme_Evo;
    }

    @Override
    public String getTileTitle() {
        return getActivity().getString(R.string.sa_title);
    }

    @Override
    protected boolean isDataReady() {
        // Ready as soon as a vehicle is available, even before its speed alert data arrives.
        return getVehicle() != null;
    }
}
