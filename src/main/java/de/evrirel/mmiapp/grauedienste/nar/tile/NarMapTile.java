/*
 * An abstract map tile for the selected vehicle that shows the count of active profiles and unseen
 * violations, and opens subscreen activities on clicks. Subclasses supply the data coordinator,
 * the target activity classes, the tracking id and the status request. The shared
 * NarTileController calls back into this tile through the NarTile methods. Push completion events
 * arriving in onEvent are routed through the controller to performRefresh.
 */
package de.evrirel.mmiapp.grauedienste.nar.tile;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.coordinator.AbstractDataCoordinator;
import com.bralator.sdk.backendconnector.event.OperationCompletedEvent;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarAlert;
import com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarDefinitionList;
import com.bralator.sdk.backendconnector.vehicle.nar.NarAlertHelper;
import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.geoutility.maps.AALMap;
import com.bralator.sdk.geoutility.maps.AALMapConstants;
import com.bralator.sdk.ui.evo.fragment.BaseMapTileViewHolder;
import com.bralator.sdk.utility.logger.L;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.channel.tile.backend.BackendMapVehicleTile;
import de.evrirel.mmiapp.grauedienste.nar.tracking.NarTrackingHandler;

import java.util.List;

public abstract class NarMapTile<DefinitionListType extends AbstractNarDefinitionList> extends BackendMapVehicleTile implements NarTileController.NarTile<DefinitionListType> {

    /**
     * The controller holds this tile and later calls its showError, handleSuccessResult,
     * performRefresh and performRequestUpdateActionStatus.
     */
    protected NarTileController<DefinitionListType> narTileController = new NarTileController<>(this);

    protected TextView numberOfActiveProfilesTextView;
    private TextView numberOfUnseenViolationsTextView;

    @Override
    public View.OnClickListener getProgressOnClickListener() {
        // A click on the progress overlay acts like a click on the tile content.
        return getContentViewOnClickListener();
    }

    @Override
    public void bindViewHolder(BaseMapTileViewHolder viewHolder, int position, LayoutInflater layoutInflater) {
        super.bindViewHolder(viewHolder, position, layoutInflater);
        // The field is replaced on every bind, so it always refers to the view in the most
        // recently bound holder.
        numberOfActiveProfilesTextView = (TextView) layoutInflater.inflate(R.layout.nar_number_of_active_profiles, viewHolder.moreContentHolder, false);
        viewHolder.moreContentHolder.addView(numberOfActiveProfilesTextView);
    }

    @Override
    public int getModuleTheme() {
        return R.style.Audi_CarTheme_Evo;
    }

    @Override
    public View getTileActions1(LayoutInflater pLocalInflater, ViewGroup pContainer) {
        final View tileAction1 = pLocalInflater.inflate(R.layout.nar_tile_action, pContainer, false);
        // This is the only place the violation counter view is assigned, so updateViolations needs
        // this action view inflated first.
        numberOfUnseenViolationsTextView = (TextView) tileAction1.findViewById(R.id.narNumberOfUnseenViolations);
        return tileAction1;
    }

    @Override
    public View getTileActions2(LayoutInflater pLocalInflater, ViewGroup pContainer) {
        return null;
    }

    @Override
    public View getTileActions3(LayoutInflater pLocalInflater, ViewGroup pContainer) {
        return null;
    }

    protected abstract Class getSubscreenActivityClass();

    @Override
    protected void onDataReadyContentViewClick(View pView) {
        // The activity field comes from the superclass and serves as the context for the intent.
        final Intent narActivityIntent = new Intent(activity, getSubscreenActivityClass());
        startActivityWithOptions(narActivityIntent, getAnimationOptions());
    }

    @Override
    protected void onTileAction1Click(View pView) {
        super.onTileAction1Click(pView);
        final Intent violationsActivityIntent = new Intent(activity, getViolationsListClass());
        startActivityWithOptions(violationsActivityIntent, getAnimationOptions(pView));
    }

    @Override
    protected abstract AbstractDataCoordinator getDataCoordinator();

    @Override
    public final void updateTile() {
        // The steps run in a fixed order: the base update, then the overlay if the coordinator is
        // still requesting, then the data display, and last the subclass status request.
        super.updateTile();
        if (isRefreshing()) {
            showProgressOverlay();
        }
        displayVehicleDataIfNeeded();
        startRequestStatusIfNecessary();
    }

    @Override
    public void displayVehicleData(Vehicle vehicle) {
        // Only the state value given to the first action view changes with the violation
        // permission, 2 or 3. The vehicle argument is not read.
        if (isViolationPermissionGranted()) {
            setActionView1Enable(currentTileViewHolder, 2);
        } else {
            setActionView1Enable(currentTileViewHolder, 3);
        }
    }

    protected abstract void startRequestStatusIfNecessary();

    public void onEvent(OperationCompletedEvent pOperation) {
        // Every completion event is forwarded, and the controller discards those whose operation
        // differs from this tile's service id.
        narTileController.handleOnOperationCompletedEvent(pOperation);
    }

    @Override
    public void performRefresh() {
        final Vehicle vehicle = getVehicle();
        // Without a selected vehicle, the refresh does nothing: no tracking call, no overlay and
        // no request.
        if (vehicle != null) {
            NarTrackingHandler.getInstance().trackRefresh(getActivity(), getTrackingViewId());
            showProgressOverlay();
            getDataCoordinator().forceRefresh();
        }
    }

    protected abstract Class getViolationsListClass();

    protected abstract int getTrackingViewId();


    protected final void updateViolations(@Nullable List<? extends AbstractNarAlert> violationsList) {
        L.v("updateViolations()");
        // A null list counts as zero. For a list with three unread alerts, the count is 3.
        final int numberOfUnseenViolations = violationsList == null ? 0 : NarAlertHelper.getUnreadAlerts(violationsList).size();
        final String violationNumberString;
        // Zero gets its own string. Any other count uses the plural resource, with the count
        // passed as both the quantity and the format argument, for example 3 and 3.
        if (numberOfUnseenViolations == 0) {
            violationNumberString = activity.getResources().getString(R.string.nar_tile_violation_count_none);
        } else {
            violationNumberString = activity.getResources().getQuantityString(
                    R.plurals.nar_tile_violation_count, numberOfUnseenViolations, numberOfUnseenViolations);
        }
        numberOfUnseenViolationsTextView.setText(violationNumberString);
    }

    private boolean isRefreshing() {
        return getDataCoordinator().isRequesting();
    }

    /**
     * The camera zooms to level 15 on the user's location, after that location is refreshed.
     */
    protected void showDefaultZoomLevelWithUserLocation() {
        mHandleMyLocationOnMapTileDelegate.updateMyLocation();
        AALLocation locationToZoom = mHandleMyLocationOnMapTileDelegate.getMyLocation();
        float zoomLevel = 15.0F;

        // When no location is known, the camera falls back to the default map centre at the wide
        // zoom level 2.
        if (locationToZoom == null) {
            locationToZoom = AALMapConstants.DEFAULT_MAP_CENTER_NAR;
            zoomLevel = 2.0F;
        }

        // When the tile is not bound to a holder, the camera is not moved.
        if (isBound()) {
            final BaseMapTileViewHolder tileViewHolder = (BaseMapTileViewHolder) currentTileViewHolder;
            final AALMap map = tileViewHolder.mMap;

            map.moveCamera(locationToZoom, zoomLevel);
        }
    }
}
