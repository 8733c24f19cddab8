/*
 * Runs the Valet Alert map tile by reading the vehicle's ValetAlertDefinition and showing the
 * alert circle, marker and speed limit on the tile's map, or clearing them. bindViewHolderContent
 * adds a speed overlay to the map container, and displayVehicleData, triggered when the map
 * becomes ready, passes the definition to narTileController. A definition with status PENDING
 * starts polling: startRequestStatusIfNecessary asks the controller to check,
 * performRequestUpdateActionStatus queries the connector, and RequestStatusSubscriber checks
 * again, refreshes or redraws when that request completes. The overlay view fields are shared
 * state set during binding, so drawing only works after bindViewHolderContent has run.
 */
package de.evrirel.mmiapp.grauedienste.valetalert.tile;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.connector.nar.ValetAlertConnector;
import com.bralator.sdk.backendconnector.coordinator.AbstractDataCoordinator;
import com.bralator.sdk.backendconnector.coordinator.ValetAlertDataCoordinator;
import com.bralator.sdk.backendconnector.event.ValetAlertDataUpdatedEvent;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.nar.CircleArea;
import com.bralator.sdk.backendconnector.vehicle.nar.valetalert.ValetAlertDefinition;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationId;
import com.bralator.sdk.backendconnector.vehicle.operation.ServiceId;
import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.geoutility.maps.AALLatLngBounds;
import com.bralator.sdk.geoutility.maps.AALMap;
import com.bralator.sdk.geoutility.maps.MapMarkerOptions;
import com.bralator.sdk.geoutility.util.LocationUtil;
import com.bralator.sdk.ui.evo.fragment.BaseMapTileViewHolder;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.MeasurementUnitsUtil;
import com.bralator.sdk.utility.util.Timestamp;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.feedback.RecordNegativeIncentiveSimpleSubscriber;
import de.evrirel.mmiapp.grauedienste.nar.tile.NarMapTile;
import de.evrirel.mmiapp.grauedienste.valetalert.activity.ValetAlertActivity;
import de.evrirel.mmiapp.grauedienste.valetalert.activity.ValetAlertViolationsListActivity;
import de.evrirel.mmiapp.shareddata.AudiMeasurementsUtil;

import javax.inject.Inject;

/**
 * Represents Valet Alert tile which exists on "grauedienste" page.
 */
public class ValetAlertTile extends NarMapTile<ValetAlertDefinition> {

    /**
     * Padding passed to AALMap.moveCamera when fitting the circle's bounds, in whatever unit that
     * call uses.
     */
    private static final int SOME_PADDING = 7;

    /**
     * The injected fields are package-private so the injection adapter in the same package can
     * assign them directly.
     */
    @Inject
    ValetAlertDataCoordinator mValetAlertDataCoordinator;
    @Inject
    ValetAlertConnector mValetAlertConnector;
    /**
     * Created in bindViewHolderContent and null before then; setAlertActiveOrNotActive
     * dereferences them without a null check.
     */
    private FrameLayout mMapOverlayContainer;
    private TextView mMapOverlayTextSpeedValue;
    private TextView mMapOverlayTextSpeedUnit;

    @Override
    protected AbstractDataCoordinator getDataCoordinator() {
        return mValetAlertDataCoordinator;
    }

    @Override
    protected Class getSubscreenActivityClass() {
        return ValetAlertActivity.class;
    }

    @Override
    public String getTileTitle() {
        return activity.getString(R.string.va_title);
    }

    @Override
    protected Timestamp getSpecificVehicleStatusTimestamp(Vehicle pVehicle) {
        // Uses the definition's last-synced time only when both the definition and its timestamp
        // exist; otherwise falls back to the superclass timestamp.
        return pVehicle.getValetAlertDefinition() != null && pVehicle.getValetAlertDefinition().getLastSyncedTimestamp() != null ?
                pVehicle.getValetAlertDefinition().getLastSyncedTimestamp() : super.getSpecificVehicleStatusTimestamp(pVehicle);
    }

    @Override
    public void bindViewHolderContent(LayoutInflater pLocalInflater, BaseMapTileViewHolder pViewHolder) {
        super.bindViewHolderContent(pLocalInflater, pViewHolder);

        // Inflated without a parent and then added to the map container by hand; every bind
        // inflates a fresh overlay and replaces the fields.
        mMapOverlayContainer = (FrameLayout) View.inflate(activity, R.layout.va_tile_map_overlay, null);
        mMapOverlayTextSpeedValue = (TextView) mMapOverlayContainer.findViewById(R.id.va_tile_text_speedvalue);
        mMapOverlayTextSpeedUnit = (TextView) mMapOverlayContainer.findViewById(R.id.va_tile_text_speedunit);
        pViewHolder.mMapContainer.addView(mMapOverlayContainer);
    }

    @Override
    public void onMapReady(BaseMapTileViewHolder pBaseMapTileViewHolder) {
        super.onMapReady(pBaseMapTileViewHolder);
        // Drawing is retried here because setAlertActiveOrNotActive does nothing until the map
        // reports ready.
        displayVehicleData(getVehicle());
    }

    @Override
    protected boolean isDataReady() {
        return getVehicle() != null;
    }

    @Override
    @ServiceId
    protected String getServiceId() {
        return "valetalert_v1";
    }

    @Override
    @OperationId
    protected String getShowStatusOperationId() {
        return "G_DEF";
    }

    @Override
    public boolean isViolationPermissionGranted() {
        Vehicle vehicle = getVehicle();
        // Needs the operation to be both present and allowed; a null vehicle yields false.
        return vehicle != null && vehicle.getOperationList().hasOperationAndIsAllowed("valetalert_v1", "G_ALERTS");
    }

    @Override
    public void displayVehicleData(Vehicle pVehicle) {
        L.v("displayVehicleData()");
        super.displayVehicleData(pVehicle);

        // The superclass always runs first, but the tile-specific part is skipped when unbound or
        // when the vehicle is null.
        if (isBound() && pVehicle != null) {
            ValetAlertDefinition definition = pVehicle.getValetAlertDefinition();

            if (definition != null) {
                L.d("VA - STATUS: %s / TYPE: %s", definition.getStatus(), definition.getType());
                narTileController.checkDefinitionStatus(definition);
            } else {
                // no definition available -> show no radius
                L.w("ValetAlertDefinition == null");
                // A missing definition is drawn like an inactive alert, which clears the map and
                // hides the speed overlay.
                setAlertActiveOrNotActive(null, false);
            }
            // Violations are updated whether or not a definition exists.
            updateViolations(pVehicle.getValetAlertAlerts());
        }
    }

    @Override
    public void handleSuccessResult(ValetAlertDefinition pDefinition) {

        if (!isErrorShown()) {
            hideProgressOverlay();
        }

        // pDefinition must be non-null here. Only the type "ACTIVATE" counts as active; any other
        // or null type draws the inactive state.
        setAlertActiveOrNotActive(pDefinition, "ACTIVATE".equals(pDefinition.getType()));
    }

    /**
     * Handles data-updated events. On error it shows the sync icon and the error view. On success
     * it hides progress, unless an error is showing, and may restart polling. Both paths end by
     * redisplaying the data if needed.
     */
    public void onEvent(ValetAlertDataUpdatedEvent pValetAlertDataUpdatedEvent) {
        if (pValetAlertDataUpdatedEvent.hasAnError()) {
            showSyncServerErrorIcon();
            showThrowableOnServerErrorView(pValetAlertDataUpdatedEvent.getThrowable());
            L.e("handleValetAlertUpdatedEvent -> error occurred: " + pValetAlertDataUpdatedEvent.getThrowable());
        } else {
            if (!isErrorShown()) {
                hideProgressOverlay();
            }
            startRequestStatusIfNecessary(); // we could have new vehicle status with pending action...
            L.v("handleValetAlertUpdatedEvent -> success we received new data");
        }


        displayVehicleDataIfNeeded();
    }

    @Override
    protected void startRequestStatusIfNecessary() {
        Vehicle vehicle = getVehicle();
        if (vehicle != null) {
            ValetAlertDefinition definition = vehicle.getValetAlertDefinition();
            // Polling starts only for status "PENDING"; the constant-first equals keeps a null
            // status from throwing.
            if (definition != null && "PENDING".equals(definition.getStatus())) {
                showProgressOverlay();
                narTileController.checkActionStatus(vehicle, definition);
            }
        }
    }

    @Override
    public void performRequestUpdateActionStatus(Vehicle pVehicle, String pRequestId) {
        // The subscriber ignores the emitted value and re-reads the tile's current vehicle when
        // the request completes.
        mValetAlertConnector.getRequestStatus(pVehicle, pRequestId).subscribe(new RequestStatusSubscriber());
    }

    @Override
    public void showError() {
        // Turns the progress overlay into an error message instead of hiding it.
        setProgressOverlayText(getString(R.string.va_pending_action_error));
        showSyncServerErrorIcon();
    }

    @Override
    public String getServiceIdString() {
        return "valetalert_v1";
    }

    @Override
    protected Class getViolationsListClass() {
        return ValetAlertViolationsListActivity.class;
    }

    @Override
    protected int getTrackingViewId() {
        return R.string.tracking_view_valet_alert_tile;
    }

    /**
     * Does nothing unless the tile is bound and its map is ready. The map is cleared first so
     * circles and markers from earlier calls do not pile up.
     */
    private void setAlertActiveOrNotActive(ValetAlertDefinition pValetAlertDefinition, boolean pAlertActive) {
        L.v("setAlertActiveOrNotActive(%b)", pAlertActive);
        if (isBound()) {
            AALMap aalMap = ((BaseMapTileViewHolder) currentTileViewHolder).mMap;
            if (currentTileViewHolder.isMapReady()) {
                aalMap.clear();
                // A null definition goes down the inactive branch even when pAlertActive is true.
                if (!pAlertActive || pValetAlertDefinition == null) {
                    if (numberOfActiveProfilesTextView != null) {
                        numberOfActiveProfilesTextView.setText(getString(R.string.nar_tile_no_profile_active));
                    }

                    mMapOverlayContainer.setVisibility(View.GONE);

                    aalMap.clearMarkers();
                    showDefaultZoomLevelWithUserLocation();
                } else {
                    if (numberOfActiveProfilesTextView != null) {
                        numberOfActiveProfilesTextView.setText(getString(R.string.nar_tile_profile_active));
                    }

                    mMapOverlayContainer.setVisibility(View.VISIBLE);

                    // draw on map
                    ValetAlertDefinition.Area area = pValetAlertDefinition.getArea();

                    if (area != null) {
                        CircleArea circle = area.getCircleArea();

                        // When an area exists, its circle area is assumed non-null.
                        AALLocation centerPoint = circle.getCenterPointLocation();
                        int radiusInMeters = circle.getRadiusInMeters();

                        drawRadiusAndSetMarker(centerPoint, radiusInMeters);

                    } else {
                        L.d("Could not draw circle because area was null");
                    }

                    // The converted speed is rounded to a whole number. For example, if the
                    // current unit gives 31.07, the overlay shows 31.
                    int speedLimit = Math.round((float)AudiMeasurementsUtil.convertKmHToCurrentUnit(activity, pValetAlertDefinition.getSpeedLimitInKmh()));
                    mMapOverlayTextSpeedValue.setText(String.valueOf(speedLimit));
                    mMapOverlayTextSpeedUnit.setText(MeasurementUnitsUtil.getSpeedUnitStringForCurrentMeasurementUnit(activity));
                }
            }
        }
    }

    private void drawRadiusAndSetMarker(AALLocation pCenterPoint, int pRadiusInMeters) {
        // Checked again because this method moves the camera and would fail on an unready map.
        if (isBound() && currentTileViewHolder.isMapReady()) {
            AALMap aalMap = ((BaseMapTileViewHolder) currentTileViewHolder).mMap;
            Resources res = activity.getResources();
            View mapView = aalMap.getView();
            if (mapView != null) {
                // Workaround: move to the center point first so the map is initialized.
                aalMap.moveCamera(pCenterPoint);

                // Compute the bounds around the center location with the given radius
                AALLatLngBounds boundsBox = getMapBoundsByRadius(pCenterPoint, pRadiusInMeters);

                // Update the camera to fit the bounds.
                aalMap.moveCamera(boundsBox, SOME_PADDING);

                // The overlay draws its circle to the right of the map's middle, so that screen
                // point is turned into coordinates to find how far the camera must shift.
                Point point = getRadiusCenterPointOfMapOverlay(mapView);
                AALLocation pointCoordinate = aalMap.getAALLocationForScreenPoint(point);

                // Workaround, get the offset between the center of the map and the circle center point.
                int latOffset = pointCoordinate.getLongitudeE6() - pCenterPoint.getLongitudeE6();
                // Move the map again to position the center point into the middle of the circle.
                AALLocation location = new AALLocation(pCenterPoint.getLatitudeE6(), pCenterPoint.getLongitudeE6()
                        - latOffset);
                // Moves the camera by the longitude difference so the circle's center falls under
                // the overlay point. For example, if the overlay point was 200000 E6 east of the
                // center, the camera moves 200000 west of it.
                aalMap.moveCamera(location);

                // Recomputed after the move; the marker goes at the coordinate now under the
                // overlay point, which approximates the circle's center.
                point = getRadiusCenterPointOfMapOverlay(mapView);
                MapMarkerOptions options = new MapMarkerOptions()
                        .setPosition(aalMap.getAALLocationForScreenPoint(point))
                        .setDraggable(false)
                        .setIcon(BitmapFactory.decodeResource(res, R.drawable.aal_global_icn_poi_pin));
                aalMap.addMarker(options);
            } else {
                L.w("MapView is null, can't do something");
            }
        }
    }

    private Point getRadiusCenterPointOfMapOverlay(View pMapView) {
        // Integer division is applied first. For a 1080x600 map, (1080/4)*3-20 = 790 and 600/2 =
        // 300, giving the point (790, 300).
        return new Point((pMapView.getWidth()/4)*3 -20, pMapView.getHeight()/2);
    }

    /**
     * Create bounds around the given location by using the radius to calculate the bounds.
     *
     * @param pCenterPoint      Center position of the bounds.
     * @param pRadiusInMeters   Radius around the center point in meters.
     * @return Bounds of the given radius around the center point.
     */
    private AALLatLngBounds getMapBoundsByRadius(AALLocation pCenterPoint, int pRadiusInMeters) {
        // Only two points sharing the center's longitude are included, so the fitted bounds depend
        // solely on a latitude span of twice the radius.
        double lat = LocationUtil.convertE6ValueToDegrees(pCenterPoint.getLatitudeE6());
        double latN = lat - LocationUtil.convertMetersToLatitudeDegrees(pRadiusInMeters);
        double latS = lat + LocationUtil.convertMetersToLatitudeDegrees(pRadiusInMeters);

        AALLatLngBounds aalBounds = new AALLatLngBounds();
        aalBounds.include(new AALLocation(LocationUtil.convertDegreesToE6Value(latN), pCenterPoint
                .getLongitudeE6()));
        aalBounds.include(new AALLocation(LocationUtil.convertDegreesToE6Value(latS), pCenterPoint
                .getLongitudeE6()));
        return aalBounds;
    }

    /**
     * Passes the tile's activity to the base subscriber, which delivers errors through
     * onRecordedError.
     */
    private class RequestStatusSubscriber extends RecordNegativeIncentiveSimpleSubscriber<Void> {

        private RequestStatusSubscriber() {
            super(ValetAlertTile.this.getActivity());
        }

        @Override
        public void onCompleted() {
            L.d("RequestStatusSubscriber.onCompleted()");
            // Because the stream emits Void, the outcome is read from the tile's current vehicle;
            // a null vehicle or definition ends the callback silently.
            Vehicle vehicle = getVehicle();
            if (vehicle != null) {
                ValetAlertDefinition definition = vehicle.getValetAlertDefinition();
                if (definition != null) {
                    L.d("RequestStatusSubscriber.onCompleted() - STATUS == %s", definition.getStatus());

                    // PENDING polls again through the controller; ACKNOWLEDGED refreshes the data
                    // before redisplaying; any other status only redisplays.
                    if ("PENDING".equals(definition.getStatus())) {
                        narTileController.checkActionStatus(vehicle, definition);
                    } else if ("ACKNOWLEDGED".equals(definition.getStatus())) {
                        // refresh the data so we have everything up to date
                        performRefresh();
                        displayVehicleDataIfNeeded();
                    } else {
                        displayVehicleDataIfNeeded();
                    }
                }
            }
        }

        @Override
        public void onRecordedError(Throwable pThrowable) {
            L.e(pThrowable, "RequestStatusSubscriber.onError()");
            // The progress overlay is shown, not hidden, so the error view stays visible on top of
            // the tile content.
            showProgressOverlay();
            showThrowableOnServerErrorView(pThrowable);
        }
    }

}
