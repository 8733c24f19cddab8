/*
 * Shows the geofence feature as a map tile: markers for active definitions, a count of active
 * profiles, and violations. displayVehicleData checks the vehicle's definition list through
 * narTileController, and handleSuccessResult redraws markers, camera and text for a given list.
 * While the list status is "PENDING", startRequestStatusIfNecessary and RequestStatusSubscriber
 * keep calling checkActionStatus. GeofenceDataUpdatedEvent, including failures the push receiver
 * posts, drives error display and a refresh.
 */
package de.evrirel.mmiapp.grauedienste.geofence.tile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bralator.sdk.backendconnector.connector.nar.GeofenceConnector;
import com.bralator.sdk.backendconnector.coordinator.AbstractDataCoordinator;
import com.bralator.sdk.backendconnector.coordinator.GeofenceDataCoordinator;
import com.bralator.sdk.backendconnector.event.GeofenceDataUpdatedEvent;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.nar.geofence.GeofenceDefinition;
import com.bralator.sdk.backendconnector.vehicle.nar.geofence.GeofenceDefinitionList;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationId;
import com.bralator.sdk.backendconnector.vehicle.operation.ServiceId;
import com.bralator.sdk.geoutility.maps.AALLatLngBounds;
import com.bralator.sdk.geoutility.maps.AALMap;
import com.bralator.sdk.geoutility.maps.MapMarkerOptions;
import com.bralator.sdk.ui.evo.fragment.BaseMapTileViewHolder;
import com.bralator.sdk.ui.evo.fragment.BaseTile;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.reactive.MainThreadSubscriber;
import com.bralator.sdk.utility.util.Timestamp;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.feedback.FeedbackAssistant;
import de.evrirel.mmiapp.feedback.RecordNegativeIncentiveSimpleSubscriber;
import de.evrirel.mmiapp.grauedienste.geofence.activity.GeofenceActivity;
import de.evrirel.mmiapp.grauedienste.geofence.activity.GeofenceViolationsActivity;
import de.evrirel.mmiapp.grauedienste.nar.tile.NarMapTile;

import javax.inject.Inject;

/**
 * The Class GeofenceTile is the root view of the geofencing feature.
 */
public class GeofenceTile extends NarMapTile<GeofenceDefinitionList> {

    /**
     * Padding handed to moveCamera together with the marker bounds when more than one marker is
     * shown.
     */
    private static final int LATLNG_BOUNDS_PADDING = 100;

    /** The Constant ONE_MARKER_ZOOM_LEVEL. */
    private static final float ONE_MARKER_ZOOM_LEVEL = 10.0f;

    /**
     * Static, so decoded once and shared by every GeofenceTile instance; set only in
     * onActivityCreated and read when markers are drawn.
     */
    private static Bitmap mMapIconRestrictedBitmap;
    private static Bitmap mMapIconAllowedBitmap;

    @Inject
    protected GeofenceDataCoordinator mGeofencingDataCoordinator;

    @Inject
    protected GeofenceConnector mGeofencingConnector;

    @Override
    public void onActivityCreated() {
        // Both bitmaps are assigned together, so checking that both are null decodes them once,
        // for the first tile that reaches this point.
        if (mMapIconRestrictedBitmap == null && mMapIconAllowedBitmap == null) {
            mMapIconRestrictedBitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.gf_tile_map_icon_restricted);
            mMapIconAllowedBitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.gf_tile_map_icon_allowed);
        }
    }

    @Override
    public void displayVehicleData(Vehicle pVehicle) {
        // The superclass runs first even when the tile is unbound or the vehicle is null; only the
        // geofence part below is skipped.
        super.displayVehicleData(pVehicle);
        if (!isBound() || pVehicle == null) {
            return;
        }

        GeofenceDefinitionList geofenceDefinitionList = pVehicle.getGeofenceDefinitionList();
        if (geofenceDefinitionList != null) {
            // A missing list is only logged; violations are still updated from the vehicle's
            // alerts.
            narTileController.checkDefinitionStatus(geofenceDefinitionList);
        } else {
            L.e("geofenceDefinitionList == null");
        }

        updateViolations(pVehicle.getGeofenceAlerts());
    }

    @Override
    @SuppressWarnings("deprecation")
    public String getTileTitle() {
        return activity.getString(R.string.gf_title);
    }

    @Override
    protected Timestamp getSpecificVehicleStatusTimestamp(Vehicle pVehicle) {
        // Prefers the definition list's last synced time; when the list or that timestamp is null,
        // falls back to the superclass timestamp.
        return pVehicle.getGeofenceDefinitionList() != null && pVehicle.getGeofenceDefinitionList().getLastSyncedTimestamp() != null ? pVehicle
                .getGeofenceDefinitionList().getLastSyncedTimestamp() : super.getSpecificVehicleStatusTimestamp(pVehicle);
    }

    @Override
    public AbstractDataCoordinator getDataCoordinator() {
        return mGeofencingDataCoordinator;
    }

    @Override
    protected Class getSubscreenActivityClass() {
        return GeofenceActivity.class;
    }

    @Override
    public void performRequestUpdateActionStatus(Vehicle pVehicle, String pRequestId) {
        mGeofencingConnector.getRequestStatus(pVehicle, pRequestId).subscribe(new MainThreadSubscriber(new RequestStatusSubscriber()));
    }

    private class RequestStatusSubscriber extends RecordNegativeIncentiveSimpleSubscriber<Void> {

        private RequestStatusSubscriber() {
            super(GeofenceTile.this.getActivity());
        }

        @Override
        public void onCompleted() {
            Vehicle vehicle = getVehicle();
            if (vehicle != null) {
                GeofenceDefinitionList geofencingDefinitionList = vehicle.getGeofenceDefinitionList();
                if (geofencingDefinitionList != null) {
                    // A list still "PENDING" is checked again, any other status redraws the tile;
                    // a null vehicle or list does nothing.
                    if ("PENDING".equals(geofencingDefinitionList.getStatus())) {
                        narTileController.checkActionStatus(vehicle, geofencingDefinitionList);
                    } else {
                        displayVehicleDataIfNeeded();
                    }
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

    /**
     * Both service id methods return "geofence_v1", the same id the push receiver and the G_ALERTS
     * permission check use; keep them equal.
     */
    @Override
    public String getServiceIdString() {
        return "geofence_v1";
    }

    @SuppressWarnings("SpellCheckingInspection")
    @Override
    @ServiceId
    protected String getServiceId() {
        return "geofence_v1";
    }

    @Override
    @OperationId
    protected String getShowStatusOperationId() {
        return "G_DLIST";
    }

    @Override
    public boolean isViolationPermissionGranted() {
        Vehicle vehicle = getVehicle();
        // Violations may be shown only when a vehicle is present and its operation list allows the
        // "G_ALERTS" operation of "geofence_v1".
        return vehicle != null && vehicle.getOperationList().hasOperationAndIsAllowed("geofence_v1", "G_ALERTS");
    }

    @Override
    protected void startRequestStatusIfNecessary() {
        Vehicle vehicle = getVehicle();
        if (vehicle != null) {
            GeofenceDefinitionList geofencingDefinitionList = vehicle.getGeofenceDefinitionList();
            // Only a "PENDING" list shows the progress overlay and starts an action status check;
            // other statuses and null lists leave the tile unchanged.
            if (geofencingDefinitionList != null && "PENDING".equals(geofencingDefinitionList.getStatus())) {
                showProgressOverlay();
                narTileController.checkActionStatus(vehicle, geofencingDefinitionList);
            }
        }
    }

    @Override
    public void handleSuccessResult(GeofenceDefinitionList pDefinition) {
        L.d("handleSuccessResult");
        // The overlay stays up while an error is shown, so a later success does not hide the
        // error.
        if (!isErrorShown()) {
            hideProgressOverlay();
        }
        if (isBound()) {
            AALMap aalMap = ((BaseMapTileViewHolder) currentTileViewHolder).mMap;
            if (currentTileViewHolder.isMapReady()) {
                // Existing markers are cleared first, then one marker is added per active
                // definition.
                aalMap.clearMarkers();

                AALLatLngBounds aalLatLngBounds = new AALLatLngBounds();
                // One options object is reused for every marker; after the loop it holds the last
                // active position, which the single-marker case below relies on.
                MapMarkerOptions mapMarkerOptions = new MapMarkerOptions().setDraggable(false);
                for (GeofenceDefinition geofencingDefinition : pDefinition.getGeofenceDefinitionList()) {
                    if (geofencingDefinition.isActive()) {
                        mapMarkerOptions.setPosition(geofencingDefinition.getArea().getCircleAreaWithRotation().getCenterPointLocation());

                        // Only a zone type of exactly "green" gets the allowed icon; any other
                        // value, including null, gets the restricted icon.
                        if ("green".equals(geofencingDefinition.getArea().getZoneType())) {
                            mapMarkerOptions.setIcon(mMapIconAllowedBitmap);
                        } else {
                            mapMarkerOptions.setIcon(mMapIconRestrictedBitmap);
                        }
                        aalMap.addMarker(mapMarkerOptions);
                        aalLatLngBounds.include(mapMarkerOptions.getPosition());
                    }
                }

                L.d("handleSuccessResult: aalLatLngBounds.mLocations.size(): %d", aalLatLngBounds.mLocations.size());

                // Example: two active definitions give two positions and a camera fit to their
                // bounds with padding 100; one gives its center at zoom 10.0; none uses the
                // default zoom with the user's location.
                if (aalLatLngBounds.mLocations.size() > 1) {
                    aalMap.moveCamera(aalLatLngBounds, LATLNG_BOUNDS_PADDING);
                } else if (aalLatLngBounds.mLocations.size() == 1) {
                    aalMap.moveCamera(mapMarkerOptions.getPosition(), ONE_MARKER_ZOOM_LEVEL);
                } else {
                    showDefaultZoomLevelWithUserLocation();
                }
            } else {
                // Without a ready map the markers are skipped, but profile count and violations
                // are still updated; onMapReady later calls displayVehicleData again.
                L.d("Map not ready");
            }

            int numOfProfiles = pDefinition.getNumberOfActiveProfiles();
            String activeProfiles;
            // Example: 3 active profiles select the plural form for 3 with 3 as its argument; 0
            // uses the separate none string.
            if (numOfProfiles > 0) {
                activeProfiles = getActivity().getResources().getQuantityString(R.plurals.nar_tile_profile_count, numOfProfiles, numOfProfiles);
            } else {
                activeProfiles = getActivity().getString(R.string.nar_tile_profile_count_none);
            }

            if (numberOfActiveProfilesTextView != null) {
                numberOfActiveProfilesTextView.setText(activeProfiles);
            }
            Vehicle vehicle = getVehicle();
            if (vehicle != null) {
                updateViolations(vehicle.getGeofenceAlerts());
            }
        } else {
            L.w("handleSuccessResult: Tile not bound");
        }
    }

    @Override
    public void onMapReady(BaseMapTileViewHolder pBaseMapTileViewHolder) {
        super.onMapReady(pBaseMapTileViewHolder);
        // Re-runs the vehicle display now that markers can be added to the map.
        displayVehicleData(getVehicle());
    }

    @Override
    protected Class getViolationsListClass() {
        return GeofenceViolationsActivity.class;
    }

    @Override
    protected int getTrackingViewId() {
        return R.string.tracking_view_geofence_tile;
    }

    @Override
    @BaseTile.TileType
    public int getType() {
        return 2;
    }

    public void onEvent(GeofenceDataUpdatedEvent pGeofencingDataUpdatedEvent) {
        // Errors show the server error view and record a negative incentive; success hides the
        // overlay unless an error is shown and resumes pending status checks. Either way the tile
        // redraws if needed.
        if (pGeofencingDataUpdatedEvent.hasAnError()) {
            Throwable throwable = pGeofencingDataUpdatedEvent.getThrowable();
            L.e(throwable, "handleGeofencingAlertUpdatedEvent -> error occurred.");
            showThrowableOnServerErrorView(throwable);
            FeedbackAssistant.getInstance(getActivity()).recordNegativeIncentive();
        } else {
            if (!isErrorShown()) {
                hideProgressOverlay();
            }
            startRequestStatusIfNecessary();
            L.v("handleGeofencingAlertUpdatedEvent -> success we received new data");
        }
        displayVehicleDataIfNeeded();
    }

    @Override
    public void showError() {
        // Pending action errors replace the progress overlay text and show the sync server error
        // icon.
        setProgressOverlayText(getString(R.string.gf_pending_action_error));
        showSyncServerErrorIcon();
    }

    @Override
    protected boolean isDataReady() {
        // Data counts as ready once a vehicle is present, whether or not its geofence list is
        // loaded.
        return getVehicle() != null;
    }

}
