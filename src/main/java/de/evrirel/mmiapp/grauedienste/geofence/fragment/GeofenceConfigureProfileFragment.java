/*
 * Shows the settings screen for a geofence profile, built on the shared timer-profile fragment and
 * holding a map that previews the circular area being edited. A newInstance call opens it either
 * to create a profile or to edit an existing one, and the host activity must implement the
 * callback interface. A child map fragment is placed in the properties container, and this class
 * passes the fragment lifecycle calls on to the AALMap. Once the map is ready, a valid center gets
 * a marker and a circle. Without one, the map follows user location updates instead. A tap on the
 * container writes the form into the profile and hands it to the activity.
 */
package de.evrirel.mmiapp.grauedienste.geofence.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bralator.sdk.backendconnector.vehicle.nar.CircleAreaWithRotation;
import com.bralator.sdk.backendconnector.vehicle.nar.geofence.GeofenceDefinition;
import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.geoutility.listener.SimpleLocationListener;
import com.bralator.sdk.geoutility.manager.AALLocationManager;
import com.bralator.sdk.geoutility.manager.AALLocationRequestType;
import com.bralator.sdk.geoutility.maps.AALCircle;
import com.bralator.sdk.geoutility.maps.AALCircleOptions;
import com.bralator.sdk.geoutility.maps.AALMap;
import com.bralator.sdk.geoutility.maps.AALMapFactory;
import com.bralator.sdk.geoutility.maps.AALMapUtil;
import com.bralator.sdk.geoutility.maps.AALMarker;
import com.bralator.sdk.geoutility.maps.AALSphericalUtilities;
import com.bralator.sdk.geoutility.maps.MapMarkerOptions;
import com.bralator.sdk.geoutility.maps.listener.AALOnMapReadyCallback;
import com.bralator.sdk.geoutility.util.LocationUtil;
import com.bralator.sdk.ui.evo.dialog.DialogManager;
import com.bralator.sdk.ui.fragment.AALMapFragment;
import com.bralator.sdk.ui.fragment.AALMapFragmentFactory;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.MeasurementUnitsUtil;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.geofence.tracking.GeofenceTrackingHandler;
import de.evrirel.mmiapp.grauedienste.nar.fragment.AbstractBaseNarTimerConfigProfileFragment;

import java.util.ArrayList;

import javax.inject.Inject;

public class GeofenceConfigureProfileFragment extends AbstractBaseNarTimerConfigProfileFragment<GeofenceDefinition> {
    public static final String TAG = "geofenceConfigureProfileFragment";
    private static final String FRAGMENT_TAG_CONFIGURE_PROFILE_MAP = "FRAGMENT_TAG_CONFIGURE_PROFILE_MAP";
    @Inject
    protected AALLocationManager locationManager;
    @Inject
    protected AALMapFactory mapFactory;
    @Inject
    protected AALSphericalUtilities sphericalUtilites;
    @Inject
    protected AALLocationManager aALLocationManager;
    @Inject
    AALMapFragmentFactory aALMapFragmentFactory;
    private GeofenceConfigureProfileFragmentCallback activityCallback;
    /**
     * Set from the injected factory in onAttach so the lifecycle forwarding works early.
     * onMapReady later replaces it with the map instance the fragment delivers.
     */
    private AALMap aalMap;
    /**
     * The latest position from the location listener. The map-click handler uses it to center a
     * new area when the profile has no valid center yet.
     */
    private AALLocation userPosition;
    private MapReadyCallback.GeofenceSimpleLocationListener locationListener;
    /**
     * Stays false until onMapReady runs. It keeps onResume from drawing on a map that is not ready
     * yet.
     */
    private boolean mapReady;
    /**
     * The marker and circle currently on the map. They are kept so onResume can remove them before
     * redrawing and avoid duplicates. The circle can be null for a zone type other than green or
     * red.
     */
    private AALMarker centerPointLocationMarker;
    private AALCircle areaCircle;
    private AALMapFragment mapFragment;

    /**
     * Factory method to create a new {@link GeofenceConfigureProfileFragment} in create-mode.
     *
     * @param geofencingDefinitions list of available {@link GeofenceDefinition}
     * @param isEditingProfileAllowed whether the profile is editable or not
     * @return {@link GeofenceConfigureProfileFragment}
     */
    public static GeofenceConfigureProfileFragment newInstance(ArrayList<GeofenceDefinition> geofencingDefinitions,
                                                               boolean isEditingProfileAllowed) {
        GeofenceConfigureProfileFragment fragment = new GeofenceConfigureProfileFragment();
        Bundle args = new Bundle();
        // Create mode stores no narDefinition entry. Only the list and the flags are passed.
        args.putBoolean("narCreateNewProfile", true);
        args.putSerializable("narDefinitionList", geofencingDefinitions);
        args.putBoolean("extra_edit_profile_allowed", isEditingProfileAllowed);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Factory method to create a new {@link GeofenceConfigureProfileFragment} in edit-mode.
     *
     * @param geofencingDefinitions list of available {@link GeofenceDefinition}
     * @param definitionIndex index in the list that should be edited
     * @param isEditingProfileAllowed whether the profile is editable or not
     * @return {@link GeofenceConfigureProfileFragment}
     */
    public static GeofenceConfigureProfileFragment newInstance(ArrayList<GeofenceDefinition> geofencingDefinitions,
                                                               int definitionIndex,
                                                               boolean isEditingProfileAllowed) {
        GeofenceConfigureProfileFragment fragment = new GeofenceConfigureProfileFragment();
        Bundle args = new Bundle();
        args.putBoolean("narCreateNewProfile", false);
        args.putSerializable("narDefinitionList", geofencingDefinitions);
        // definitionIndex must be a valid index, or get throws before any arguments are set. The
        // chosen definition is stored as well as the whole list.
        args.putSerializable("narDefinition", geofencingDefinitions.get(definitionIndex));
        args.putBoolean("extra_edit_profile_allowed", isEditingProfileAllowed);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The map is obtained here, not in onCreate, because onCreate and every later lifecycle
        // call forward to aalMap and need it to be non-null.
        aalMap = mapFactory.getMap();
        aalMap.onAttach(activity);
        // The callback is required later by the map-click handler. A host without it gets an error
        // log and is finished rather than left running without a callback.
        if (activity instanceof GeofenceConfigureProfileFragmentCallback) {
            activityCallback = (GeofenceConfigureProfileFragmentCallback) activity;
            activityCallback.ensureGooglePlayServicesAvailable();
        } else {
            L.e("The calling activity should implement the Callback interface of this fragment");
            activity.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aalMap.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        aalMap.onResume();
        // The save item is re-evaluated on each resume, because the area may have changed while
        // the map screen was open.
        enableOptionItem(shouldEnableButton());
        // The old marker and circle are removed and drawn again from modifiedNarProfile, so edits
        // made elsewhere show up without stacking shapes on the map.
        if (mapReady && hasValidArea()) {
            if (centerPointLocationMarker != null) {
                centerPointLocationMarker.remove();
            }
            if (areaCircle != null) {
                areaCircle.remove();
            }
            centerPointLocationMarker = drawCenterPointLocationOnMap(aalMap);
            areaCircle = drawCircleAreaOnMap(aalMap);
            animateCameraToCircleArea(aalMap);
        }
    }

    @Override
    protected void onTabChange(int page) {
        Context context = getContext();
        if (context != null) {
            // Tracking is skipped while the fragment has no context, for example after it is
            // detached.
            GeofenceTrackingHandler.getInstance().trackSetTimePeriodFromConfigView(context, getTimePeriodTypeIdForTabIndex(page));
        }
    }

    private int getTimePeriodTypeIdForTabIndex(int page) {
        int typeId = 0;
        // Tabs 0, 1 and 2 map to the always, single and period strings. Any other page leaves
        // typeId at 0.
        switch (page) {
            case 0:
                typeId = R.string.tracking_action_done_geofence_time_period_always;
                break;
            case 1:
                typeId = R.string.tracking_action_done_geofence_time_period_single;
                break;
            case 2:
                typeId = R.string.tracking_action_done_geofence_time_period_period;
                break;
        }
        return typeId;
    }

    @Override
    protected int getTrackingViewId() {
        return R.string.tracking_view_geofence_profiles_detail_view;
    }

    @Override
    protected int getAddProfileTrackingEventId() {
        return R.string.tracking_event_geofence_add_profile;
    }

    @Override
    public void onPause() {
        super.onPause();
        aalMap.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        aalMap.onStop();
    }

    @Override
    public void onDestroy() {
        // The location listener exists only when the map started without a valid area. It is
        // unregistered before the map is destroyed.
        if (locationListener != null) {
            aALLocationManager.removeUserLocationUpdates(locationListener);
        }
        aalMap.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity parentActivity = getActivity();
        // The prompt to enable location shows only for a new profile that is attached, has no
        // location service enabled and has no valid center yet. An existing area needs no location
        // fix.
        if (isAdded() && newProfileView && !locationManager.isAnyLocationServiceEnabled() && !hasValidArea()) {
            DialogManager.showActionDialog(parentActivity, R.string.nar_error_location_services_title,
                    R.string.aal_location_privacy_message,
                    R.string.nar_error_location_services_goto_settings,
                    new SettingsDialogOnClickListener(),
                    R.string.nar_error_location_services_dismiss);
        }
    }

    @Override
    protected GeofenceDefinition createEmptyNarDefinition() {
        // The best last-known user location seeds the new area. It can be null, and the overload
        // below handles that case.
        AALLocation lastKnownLocation = this.locationManager.getBestLastUserLocation(1);
        return createEmptyNarDefinition(lastKnownLocation);
    }

    protected GeofenceDefinition createEmptyNarDefinition(AALLocation lastKnownLocation) {
        // A null location becomes the invalid location, so hasValidArea stays false and the map
        // waits for live updates. The radius is converted from miles to meters and cast to int,
        // which drops the fraction (1609.344 becomes 1609).
        CircleAreaWithRotation circleArea = new CircleAreaWithRotation(lastKnownLocation != null ? lastKnownLocation
                : AALLocation.getInvalidLocation(),
                getResources().getInteger(R.integer.gf_default_rotation_angle_in_degrees),
                (int) MeasurementUnitsUtil.convertMilesToMeters(getResources().getInteger(R.integer.nar_default_radius_miles)));

        // New areas always start with the "green" zone type, which drawCircleAreaOnMap renders
        // with the green colours.
        GeofenceDefinition.Area area = new GeofenceDefinition.Area("green", circleArea);
        return new GeofenceDefinition(null, null, false, null, null, area);
    }

    @Override
    protected GeofenceDefinition createModifiedNarDefinition(GeofenceDefinition narDefinition) {
        return new GeofenceDefinition(narDefinition);
    }

    @Override
    protected void initCustomViews(LayoutInflater inflater, FrameLayout containerProperties) {
        super.initCustomViews(inflater, containerProperties);
        // The map fragment replaces whatever is in the properties container. The ready callback is
        // attached right after the commit, and the click listener is added only when editing is
        // allowed, so a read-only profile cannot open the map screen.
        mapFragment = aALMapFragmentFactory.getMapFragment();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(containerProperties.getId(), mapFragment, FRAGMENT_TAG_CONFIGURE_PROFILE_MAP);
        ft.commit();
        mapFragment.setOnMapReadyCallback(new MapReadyCallback());
        if (isEditProfileAllowed) {
            containerProperties.setOnClickListener(new OnMapClickListener());
        }
    }

    @Override
    protected void saveModifiedDefinition(GeofenceDefinition narDefinition, GeofenceDefinition modifiedNarDefinition) {
        super.saveModifiedDefinition(narDefinition, modifiedNarDefinition);
        // The area is copied on top of what the base call saves, so the edited circle ends up in
        // the original definition.
        narDefinition.setArea(modifiedNarDefinition.getArea());
    }

    @Override
    public boolean needEventSubscription() {
        return true;
    }

    private AALMarker drawCenterPointLocationOnMap(AALMap aalMap) {
        // The marker sits at the area's center and is titled with the profile name. It is not
        // draggable, because the map here is a non-interactive preview.
        return aalMap.addMarker(new MapMarkerOptions()
                .setPosition(modifiedNarProfile.getArea().getCircleAreaWithRotation().getCenterPointLocation())
                .setTitle(modifiedNarProfile.getDefinitionName())
                .setDraggable(false)
                .setIcon(BitmapFactory.decodeResource(getResources(),
                        R.drawable.aal_global_icn_poi_pin)));

    }

    private AALCircle drawCircleAreaOnMap(AALMap aalMap) {
        AALCircleOptions circleOptions = new AALCircleOptions()
                .center(modifiedNarProfile.getArea().getCircleAreaWithRotation().getCenterPointLocation())
                .radius(modifiedNarProfile.getArea().getCircleAreaWithRotation().getRadiusInMeters())
                .strokeWidth((int) getResources().getDimension(R.dimen.nar_stroke_width));

        AALCircle circle = null;

        // The zone type picks the fill and stroke colours. A type other than "green" or "red" adds
        // no circle and returns null.
        switch (modifiedNarProfile.getArea().getZoneType()) {
            case "green":
                circle = aalMap.addCircle(circleOptions
                        .fillColor(ContextCompat.getColor(getContext(), R.color.nar_radius_green_circle_fill))
                        .strokeColor(ContextCompat.getColor(getContext(), R.color.nar_radius_green_circle_stroke)));
                break;
            case "red":

                circle = aalMap.addCircle(circleOptions
                        .fillColor(ContextCompat.getColor(getContext(), R.color.nar_radius_red_circle_fill))
                        .strokeColor(ContextCompat.getColor(getContext(), R.color.nar_radius_red_circle_stroke)));
                break;
        }
        return circle;
    }

    private void animateCameraToCircleArea(AALMap aalMap) {
        View mapView = aalMap.getView();
        if (mapView != null) {
            CircleAreaWithRotation circleArea = modifiedNarProfile.getArea().getCircleAreaWithRotation();
            // The camera fits the circle's bounds to the view size. The padding is the view height
            // divided by an integer ratio resource, using integer division: with a height of 600
            // and a ratio of 8 it is 75.
            aalMap.animateCamera(AALMapUtil.getCircleAreaBounds(sphericalUtilites, circleArea.getCenterPointLocation(), circleArea.getRadiusInMeters()),
                    mapView.getWidth(), mapView.getHeight(), mapView.getHeight() / getResources().getInteger(R.integer.nar_map_padding_height_ratio), 500);
        } else {
            L.w("Could not animateToCircle, because mapView is null");
        }
    }

    private boolean hasValidArea() {
        // Valid means the center is a valid location in LocationUtil's sense. This assumes
        // modifiedNarProfile and its area are already set.
        return LocationUtil.isValidLocation(modifiedNarProfile.getArea().getCircleAreaWithRotation().getCenterPointLocation());
    }

    @Override
    protected boolean shouldEnableButton() {
        // Saving stays disabled until the area has a valid center, even when the base class's
        // conditions are met.
        return super.shouldEnableButton() && hasValidArea();
    }

    @Override
    protected int getOptionsMenuItemTextId() {
        return R.string.gf_timer_save;
    }

    /**
     * The host activity implements this. onMapClick receives the edited profile, and
     * ensureGooglePlayServicesAvailable is called once in onAttach.
     */
    public interface GeofenceConfigureProfileFragmentCallback {
        void onMapClick(GeofenceDefinition definition);

        void ensureGooglePlayServicesAvailable();
    }

    private class MapReadyCallback implements AALOnMapReadyCallback {
        @Override
        public void onMapReady(AALMap aalMap) {
            // The flag and the map reference are set first so onResume and the listener work with
            // this instance. Touch is turned off, which leaves taps to the container's click
            // listener.
            mapReady = true;
            GeofenceConfigureProfileFragment.this.aalMap = aalMap;
            GeofenceConfigureProfileFragment.this.aalMap.setMapTouchable(false);
            mapFragment.setMyLocationEnabled(true);
            mapFragment.setAllButtonsVisible(false);
            // With a valid center the area is drawn and framed. Otherwise a high-accuracy location
            // subscription starts, and its listener is kept so onDestroy can remove it.
            if (hasValidArea()) {
                centerPointLocationMarker = drawCenterPointLocationOnMap(aalMap);
                areaCircle = drawCircleAreaOnMap(aalMap);
                animateCameraToCircleArea(aalMap);
            } else {
                locationListener = new GeofenceSimpleLocationListener();
                aALLocationManager.requestUserLocationUpdates(AALLocationRequestType.HighAccuracy, locationListener);
            }
            // The map view's height is taken from a dimension resource. This assumes the view's
            // parent uses FrameLayout parameters.
            FrameLayout.LayoutParams mapParam = (FrameLayout.LayoutParams) aalMap.getView().getLayoutParams();
            mapParam.height = (int) getResources().getDimension(R.dimen.gf_map_configure_fragment_height);
            aalMap.getView().setLayoutParams(mapParam);
        }

        private class GeofenceSimpleLocationListener extends SimpleLocationListener {

            @Override
            public String getUniqueStringId() {
                // The id is the simple class name, so every instance of this listener reports the
                // same id.
                return this.getClass().getSimpleName();
            }

            @Override
            public void onLocationChanged(Location location) {
                super.onLocationChanged(location);
                // Each fix replaces userPosition and moves the camera to it. The map-click handler
                // later reads that stored position.
                userPosition = new AALLocation(location);
                aalMap.moveCamera(userPosition, 16.0F);
            }
        }
    }

    private class OnMapClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Form values are taken first. If the center is still the invalid location and a valid
            // user fix exists, the profile's area is replaced by a fresh default area centered on
            // the user.
            updateDefinitionFromView();
            if (modifiedNarProfile.getArea().getCircleAreaWithRotation().getCenterPointLocation().equals(AALLocation.getInvalidLocation())
                    && userPosition != null && userPosition.isValid()) {
                modifiedNarProfile.setArea(createEmptyNarDefinition(userPosition).getArea());
            }
            // This relies on onAttach having stored activityCallback from the host activity.
            activityCallback.onMapClick(modifiedNarProfile);
        }
    }

    private class SettingsDialogOnClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The location settings screen opens whatever value which holds. The dismiss button is
            // given only as a text id with no listener here.
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        }
    }
}
