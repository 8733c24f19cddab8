/*
 * A car finder tile that shows the selected vehicle's parking location and opens CarFinderActivity
 * when clicked. updateTile refreshes only when the show-status permission is granted. The refresh
 * shows a progress overlay and forces the injected CarFinderDataCoordinator to reload. Its result
 * arrives as an UpdateCarFinderEvent on the main thread and goes to updateCarfinderViews. That
 * method either shows an error state, or hides the overlay and displays the vehicle data. The
 * coordinator must be injected before updateTile or performRefresh runs, since both use it
 * directly.
 */
package de.evrirel.mmiapp.carfinder;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralator.sdk.backendconnector.coordinator.AbstractDataCoordinator;
import com.bralator.sdk.backendconnector.coordinator.CarFinderDataCoordinator;
import com.bralator.sdk.backendconnector.event.UpdateCarFinderEvent;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.location.VehicleLocation;
import com.bralator.sdk.backendconnector.vehicle.operation.ServiceId;
import com.bralator.sdk.ui.evo.fragment.BaseMapTileViewHolder;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.Timestamp;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.carfinder.generic.CarFinderGenericTile;
import de.evrirel.mmiapp.carfinder.tracking.CarfinderTrackingHandler;
import de.evrirel.mmiapp.feedback.FeedbackAssistant;

import javax.inject.Inject;

public class CarFinderTile extends CarFinderGenericTile {

    // ***********************************************************************************
    // * INJECTED FIELDS
    // ***********************************************************************************
    @Inject CarFinderDataCoordinator mCarFinderDataCoordinator;

    // ***********************************************************************************
    // * TILE OVERRIDES
    // ***********************************************************************************

    @Override
    public Intent getActivityIntent() {
        // Opens the car finder activity when the tile is clicked
        return new Intent(getActivity(), CarFinderActivity.class);
    }

    @Override
    public String getTileTitle() {
        return getActivity().getString(R.string.cf_tile_title);
    }

    @Override
    public View getTileActions1(final LayoutInflater pLocalInflater, ViewGroup pContainer) {
        return getNavigateToActionView(pLocalInflater, pContainer);
    }

    protected View getNavigateToActionView(final LayoutInflater pLocalInflater, ViewGroup pContainer) {
        // The action view comes from the superclass; the container passed in is then disabled,
        // while the returned view is left as it is.
        View actionsView = super.getTileActions1(pLocalInflater, pContainer);
        final ViewGroup li = pContainer;
        li.setEnabled(false);

        return actionsView;
    }

    @Override
    public void updateTile() {
        super.updateTile();

        if (isShowStatusPermissionGranted()) {
            performRefresh();
        }
    }

    @Override
    protected boolean showSubScreen() {
        // The sub screen is shown only after a park position has been set.
        return mParkPosition != null;
    }

    @Override
    protected VehicleLocation getParkedVehicleLocation(Vehicle pVehicle) {
        // A null vehicle yields an empty VehicleLocation instead of null, so callers get an object
        // in both cases.
        return pVehicle != null ? pVehicle.getLocation() : new VehicleLocation();
    }

    @Override
    public void handleNoCarLocationAvailable() {
        // With no location known, the map overlay is shown, the first action (navigation) is
        // hidden and the reasons view is shown.
        mMapOverlay.setVisibility(View.VISIBLE);

        hideActionView1(currentTileViewHolder);

        mNoPositionReasons.setVisibility(View.VISIBLE);
    }

    @Override
    public void handleCarLocationAvailable() {
        showActionView1(currentTileViewHolder);
    }

    @Override
    protected Timestamp getSpecificVehicleStatusTimestamp(Vehicle pVehicle) {
        // The location's sync time is preferred as the status time; the superclass value is used
        // only when the vehicle has no location.
        return pVehicle.getLocation() != null ? pVehicle.getLocation().getSyncTimeStamp() : super.getSpecificVehicleStatusTimestamp(pVehicle);
    }

    @Override
    protected AbstractDataCoordinator getDataCoordinator() {
        return mCarFinderDataCoordinator;
    }

    @Override
    public void performRefresh() {
        // The overlay is shown before the refresh starts; the success branch of
        // updateCarfinderViews hides it again.
        showProgressOverlay();
        mCarFinderDataCoordinator.forceRefresh();
    }

    // **********************************************************************************************
    // EVENT HANDLING
    // **********************************************************************************************

    @Override
    public void onEventMainThread(UpdateCarFinderEvent pUpdateCarFinderEvent) {
        // Only the throwable is taken from the event; null means success and leads to the vehicle
        // data being shown.
        updateCarfinderViews(pUpdateCarFinderEvent.getThrowable());
    }

    @Override
    protected void onTileAction1Click(View pView) {
        super.onTileAction1Click(pView);
        // Tracked after the superclass has handled the click.
        CarfinderTrackingHandler.getInstance().trackStartNavigationFromTile(getActivity());
    }

    @Override
    protected @ServiceId
    String getServiceId() {
        // Fixed service identifier returned to the base tile.
        return "carfinder_v1";
    }

    @Override
    protected String getShowStatusOperationId() {
        // Fixed operation identifier returned to the base tile for the show-status check.
        return "FIND_CAR";
    }

    protected void updateCarfinderViews(Throwable pCarFinderError) {
        if (pCarFinderError != null) {
            L.e(pCarFinderError, "Unknown Error occured");
            // Views are changed only while a view holder is bound; the negative feedback below is
            // recorded whether or not it is bound.
            if (isBound()) {
                L.d("ViewHolder is bound, hide adress views and show error text in the content view");
                showThrowableOnServerErrorView(pCarFinderError);
                mAddressCity.setVisibility(View.GONE);
                mAddressStreet.setVisibility(View.GONE);
                distanceTextWrapper.hide();
                ((BaseMapTileViewHolder) currentTileViewHolder).moreContentHolder.setVisibility(View.VISIBLE);
                hideActionView1(currentTileViewHolder);
            } else {
                L.d("carfinder ViewHolder is not bound");
            }
            FeedbackAssistant.getInstance(getActivity()).recordNegativeIncentive();
        } else {
            L.v("no car finder error occured, updating views");
            hideProgressOverlay();
            // The update time is refreshed and navigation is shown again before the vehicle's data
            // is displayed.
            updateHeaderActionTextWithFormattedUpdateTimestamp();
            showActionView1(currentTileViewHolder);

            // The vehicle is fetched again here, so the data shown is whatever the superclass
            // holds after the refresh.
            Vehicle vehicle = getVehicle();
            displayVehicleData(vehicle);
        }
    }
}
