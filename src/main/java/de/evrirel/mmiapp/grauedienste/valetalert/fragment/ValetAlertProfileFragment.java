/*
 * Shows one valet alert definition, with its circular area on a map and its speed limit on a seek
 * bar, and lets the user send it to the selected vehicle or delete it there. newInstance packs the
 * definition and two permission flags into the arguments; when the type is not "ACTIVATE" it first
 * resets the speed and area and marks the profile as new. onCreate reads the arguments back, and
 * onCreateView builds the map, the seek bar and a start/stop button whose role depends on the
 * new-profile flag. Lifecycle calls are forwarded to the AALMap; once the map is ready it either
 * draws the area or waits for a user location. Button taps go through ValetAlertConnector, and
 * ValetAlertProfileSubscriber finishes the activity on success or shows an error dialog.
 */
package de.evrirel.mmiapp.grauedienste.valetalert.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.nar.ValetAlertConnector;
import com.bralator.sdk.backendconnector.util.AccountUtils;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.nar.CircleArea;
import com.bralator.sdk.backendconnector.vehicle.nar.valetalert.ValetAlertDefinition;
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
import com.bralator.sdk.ui.fragment.BaseSupportFragment;
import com.bralator.sdk.ui.util.ViewUtil;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.reactive.MainThreadSubscriber;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.backend.error.ErrorDialogManager;
import de.evrirel.mmiapp.feedback.RecordNegativeIncentiveSimpleSubscriber;
import de.evrirel.mmiapp.grauedienste.nar.util.SpeedSeekbarController;
import de.evrirel.mmiapp.grauedienste.valetalert.activity.ValetAlertActivity;
import de.evrirel.mmiapp.grauedienste.valetalert.tracking.ValetAlertTrackingHandler;
import de.evrirel.mmiapp.tracking.TrackingUtil;

import javax.inject.Inject;

public class ValetAlertProfileFragment extends BaseSupportFragment {

    /**
     * Argument keys written by newInstance and read back in onCreate; both sides must use the same
     * strings.
     */
    private static final String EXTRA_VA_PROFILE = "valetAlertProfile";
    private static final String EXTRA_DEACTIVATE_PROFILE_ALLOWED = "VALET_ALERT_DELETE_PROFILE_ALLOWED";
    private static final String EXTRA_EDIT_PROFILE_ALLOWED = "extra_edit_profile_allowed";
    private static final String EXTRA_CREATE_NEW_PROFILE = "newProfile";
    private static final String VALET_CONFIG_MAP_FRAGMENT = "VALET_CONFIG_MAP_FRAGMENT";
    public static final String TAG = ValetAlertProfileFragment.class.getSimpleName();

    /**
     * True only when newInstance saw a type other than "ACTIVATE". It chooses between the enable
     * and stop roles of the button, and it decides whether the map container is clickable.
     */
    private boolean newProfileView;
    private boolean isEditProfileAllowed;
    private boolean isDeactivateProfileAllowed;
    private View loadingOverlay;
    private TextView loadingOverlayText;
    private AALMarker centerPointLocationMarker;
    private AALCircle areaCircle;
    private AALMapFragment mapFragment;
    private ViewGroup mapContainer;
    private AALMap aalMap;
    private ValetAlertDefinition valetAlertDefinition;
    private SpeedSeekbarController speedSeekbarController;
    /**
     * Set only when onMapReady has to wait for a user location. It is kept so onDestroy can
     * unregister it.
     */
    private MapReadyCallback.ValetAlertSimpleLocationListener locationListener;
    private View enableDisableButton;

    @Inject
    protected ValetAlertConnector valetAlertConnector;
    @Inject
    protected AALMapFactory mapFactory;
    @Inject
    protected AALSphericalUtilities sphericalUtilities;
    @Inject
    protected AccountManager accountManager;
    @Inject
    protected AALLocationManager aalLocationManager;
    @Inject
    protected AALMapFragmentFactory mapFragmentFactory;

    /**
     * Edits the passed definition in place: any non-"ACTIVATE" definition leaves with 48 km/h and
     * no area, so drawAreaOnMap will later substitute the default area.
     */
    public static ValetAlertProfileFragment newInstance(ValetAlertDefinition valetAlertDefinition, boolean isEditProfileAllowed, boolean isDeactivateDefAllowed) {
        ValetAlertProfileFragment vaFragment = new ValetAlertProfileFragment();

        Bundle args = new Bundle();

        if (!"ACTIVATE".equals(valetAlertDefinition.getType())) {
            valetAlertDefinition.setSpeedLimitInKmh(48);
            valetAlertDefinition.setArea(null);
            args.putBoolean(EXTRA_CREATE_NEW_PROFILE, true);
        }

        args.putSerializable(EXTRA_VA_PROFILE, valetAlertDefinition);
        args.putBoolean(EXTRA_EDIT_PROFILE_ALLOWED, isEditProfileAllowed);
        args.putBoolean(EXTRA_DEACTIVATE_PROFILE_ALLOWED, isDeactivateDefAllowed);
        vaFragment.setArguments(args);

        return vaFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The map comes from the factory here so onCreate and the other lifecycle calls can be
        // forwarded to it. onMapReady later replaces it with the instance handed to the callback.
        aalMap = mapFactory.getMap();
        aalMap.onAttach(activity);

        // Created here because onCreateView relies on it in setUpSeekBar.
        speedSeekbarController = new SpeedSeekbarController(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aalMap.onCreate(savedInstanceState);
        Bundle fragmentArguments = getArguments();
        if (fragmentArguments != null) {
            newProfileView = fragmentArguments.getBoolean(EXTRA_CREATE_NEW_PROFILE);
            isEditProfileAllowed = fragmentArguments.getBoolean(EXTRA_EDIT_PROFILE_ALLOWED);
            isDeactivateProfileAllowed = fragmentArguments.getBoolean(EXTRA_DEACTIVATE_PROFILE_ALLOWED);
            valetAlertDefinition = (ValetAlertDefinition) fragmentArguments.getSerializable(EXTRA_VA_PROFILE);
            // A bundle without a definition, or no bundle at all, ends the hosting activity, since
            // every later step reads valetAlertDefinition.
            if (valetAlertDefinition == null) {
                L.w("something went wrong - we have a Bundle but no ValetAlertDefinition -- finish Activity");
                finishActivity();
            }
        } else {
            L.w("fragment args == null - finishing activity");
            finishActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View fragmentLayout = layoutInflater.inflate(R.layout.va_fragment_profile, viewGroup, false);
        loadingOverlay = fragmentLayout.findViewById(R.id.nar_loading_overlay);
        loadingOverlayText = (TextView) fragmentLayout.findViewById(R.id.nar_loading_overlay_text_sending_to_car);
        setUpMap(fragmentLayout);
        setUpSeekBar(fragmentLayout);
        // The speed can be edited only for a new profile that the user may edit. Existing profiles
        // show their speed read-only.
        speedSeekbarController.setSeekbarActive(newProfileView && isEditProfileAllowed);

        enableDisableButton = fragmentLayout.findViewById(R.id.va_fragment_profile_startEnd_lay);
        TextView enableDisableButtonText = (TextView) enableDisableButton.findViewById(R.id.va_fragment_profile_startEnd_text);

        // A new profile gets an enable button that sends the definition, and an existing one gets
        // a stop button that deletes it. Without the matching permission, the button is disabled
        // and gets no listener.
        if (newProfileView) {
            enableDisableButtonText.setText(getString(R.string.va_action_enable));
            if (!isEditProfileAllowed) {
                ViewUtil.disableView(enableDisableButton);
            } else {
                enableDisableButton.setOnClickListener(new OnEnableButtonClickListener());
            }
        } else {
            enableDisableButtonText.setText(getString(R.string.va_action_stop));
            if (!isDeactivateProfileAllowed) {
                ViewUtil.disableView(enableDisableButton);
            } else {
                enableDisableButton.setOnClickListener(new OnStopButtonClickListener());
            }
        }

        return fragmentLayout;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The level-up action is shown as cancel exactly when the button is unusable. Examples: a
        // new profile without edit permission, or an existing profile without deactivate
        // permission.
        boolean withLevelUp = (newProfileView && !isEditProfileAllowed) || (!newProfileView && !isDeactivateProfileAllowed);
        displayLevelUpAsCancel(withLevelUp);
        if (getContext() != null) {
            TrackingUtil.getInstance().trackViewIfEnabled(
                    getContext(),
                    R.string.tracking_view_valet_config_view);
        }

        aalMap.onResume();
        // Checked again on every resume, because the definition's area may have changed since the
        // view was built.
        enableDisableStartButton();
    }

    /**
     * Acts only for non-"ACTIVATE" definitions where the user holds the permission matching the
     * button's role. Otherwise the enabled state set in onCreateView stays, so a button disabled
     * for lack of permission is never re-enabled here.
     */
    private void enableDisableStartButton() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Disable Button if not active AND (newVA && isEditProfileAllowed || !newVA && isDeactivationAllowed)
        if (!"ACTIVATE".equals(valetAlertDefinition.getType()) &&
                ((newProfileView && isEditProfileAllowed) || (!newProfileView && isDeactivateProfileAllowed))) {
            if (isValetAreaCenterPointValid()) {
                ViewUtil.enableView(enableDisableButton);
            } else {
                ViewUtil.disableView(enableDisableButton);
            }
        }
    }

    private boolean isValetAreaCenterPointValid() {
        // Gives false for a missing area; otherwise the answer comes from the centre location's
        // own isValid.
        return valetAlertDefinition.getArea() != null &&
                valetAlertDefinition.getArea().getCircleArea().getCenterPointLocation().isValid();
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
        // The listener exists only if onMapReady took the waiting branch, so a null listener means
        // nothing is registered.
        if (locationListener != null) {
            aalLocationManager.removeUserLocationUpdates(locationListener);
        }
        aalMap.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the AALMap's view from the container of the view being destroyed.
        mapContainer.removeView(aalMap.getView());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity activity = getActivity();
        // new VA Profile and location services not enabled and we have no valid area
        if (isAdded() && newProfileView && !aalLocationManager.isAnyLocationServiceEnabled() && !hasValidArea()) {
            DialogManager.showActionDialog(
                    activity,
                    R.string.nar_error_location_services_title,
                    R.string.aal_location_privacy_message,
                    R.string.nar_error_location_services_goto_settings,
                    new onGoToSettingsClickListener(),
                    R.string.nar_error_location_services_dismiss);
        }
    }

    /**
     * Uses LocationUtil.isValidLocation, whereas isValetAreaCenterPointValid asks the location
     * itself; the two checks may not agree.
     */
    private boolean hasValidArea() {
        return valetAlertDefinition.getArea() != null && LocationUtil.isValidLocation(valetAlertDefinition.getArea().getCircleArea().getCenterPointLocation());
    }

    @Override
    public boolean needEventSubscription() {
        return false;
    }

    private void setUpSeekBar(View fragmentLayout) {

        View seekBarContainer = fragmentLayout.findViewById(R.id.nar_seekbar_container);
        // The range is 5 to 145 km/h, starting at the definition's current speed. The listener
        // maps progress back by adding 5, so progress 43 means the default 48 km/h.
        speedSeekbarController.setUpSeekBar(new OnSpeedSeekbarChangeListener(valetAlertDefinition),
                seekBarContainer, 5, 145, valetAlertDefinition.getSpeedLimitInKmh());
    }

    private void setUpMap(View fragmentLayout) {
        mapFragment = mapFragmentFactory.getMapFragment(true);
        mapContainer = (ViewGroup) fragmentLayout.findViewById(R.id.va_fragment_profile_map_container);

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(mapContainer.getId(), mapFragment, VALET_CONFIG_MAP_FRAGMENT);
        fragmentTransaction.commit();

        // Only new profiles make the container clickable. Even then, the click opens the map
        // configuration only when editing is allowed as well.
        mapContainer.setClickable(newProfileView);
        if (newProfileView && isEditProfileAllowed) {
            mapContainer.setOnClickListener(new OnMapClickListener());
        }
        // Drawing waits for this callback, because markers and circles need a ready map.
        mapFragment.setOnMapReadyCallback(new MapReadyCallback());
    }

    private boolean isNotActiveAndHasNoUserLocation() {
        // An "ACTIVATE" definition never counts as lacking a location, so its stored area is drawn
        // straight away.
        return !"ACTIVATE".equals(valetAlertDefinition.getType()) &&
                aalLocationManager.getBestLastUserLocation(1) == null;
    }

    /**
     * Replaces a missing or invalid area with the activity's default area, which mutates the
     * shared definition. It then adds a pin at the centre and a green circle of the stored radius,
     * and animates the camera to the circle's bounds. The marker and circle are stored so that a
     * later onMapReady can remove them before drawing again.
     */
    private void drawAreaOnMap(AALMap aalMap) {
        ValetAlertDefinition.Area area = valetAlertDefinition.getArea();
        Resources res = getResources();
        if (area == null || !area.getCircleArea().getCenterPointLocation().isValid()) {
            valetAlertDefinition.setArea(ValetAlertActivity.getDefaultArea(aalLocationManager, getResources()));
        }

        CircleArea circleArea = valetAlertDefinition.getArea().getCircleArea();

        MapMarkerOptions markerOptions = new MapMarkerOptions();
        markerOptions.setPosition(circleArea.getCenterPointLocation());
        markerOptions.setDraggable(false);

        markerOptions.setIcon(BitmapFactory.decodeResource(res, R.drawable.aal_global_icn_poi_pin));

        centerPointLocationMarker = aalMap.addMarker(markerOptions);

        AALCircleOptions options = new AALCircleOptions()
                .center(circleArea.getCenterPointLocation())
                .radius(circleArea.getRadiusInMeters())
                .fillColor(ContextCompat.getColor(mapContainer.getContext(), R.color.nar_radius_green_circle_fill))
                .strokeColor(ContextCompat.getColor(mapContainer.getContext(), R.color.nar_radius_green_circle_stroke))
                .strokeWidth((int) res.getDimension(R.dimen.nar_stroke_width));

        areaCircle = aalMap.addCircle(options);
        View mapView = aalMap.getView();

        // Without a map view there are no width and height to fit the bounds into, so the camera
        // is left where it is and only a warning is logged.
        if (mapView != null) {
            aalMap.animateCamera(
                    AALMapUtil.getCircleAreaBounds(sphericalUtilities, circleArea.getCenterPointLocation(), circleArea.getRadiusInMeters()),
                    mapView.getWidth(),
                    mapView.getHeight(),
                    res.getDimensionPixelOffset(R.dimen.nar_map_zoom_bounds_padding_small_view),
                    500);
        } else {
            L.w("Could not animate Camera, mapView is null");
        }
    }

    /**
     * Shared by both buttons: on success it finishes the activity, and on error it hides the
     * overlay and shows the backend error dialog.
     */
    private class ValetAlertProfileSubscriber extends RecordNegativeIncentiveSimpleSubscriber<Void> {

        private ValetAlertProfileSubscriber(Context context) {
            super(context);
        }

        @Override
        public void onCompleted() {
            L.d("ValetAlertProfileSubscriber.onCompleted()");
            // Only a stop, meaning an existing profile that was deleted, is tracked on completion.
            if(!newProfileView) {
                ValetAlertTrackingHandler.getInstance().trackStopVehicleFromConfigView(context);
            }
            finishActivity();
        }

        @Override
        public void onRecordedError(Throwable e) {
            L.e(e, "ValetAlertProfileSubscriber.onError()");
            Activity activity = getActivity();
            // When the activity is gone or finishing, nothing is shown, and the loading overlay
            // keeps whatever state it had.
            if (activity != null && !activity.isFinishing()) {
                setLoadingOverlayVisibile(false);
                new ErrorDialogManager(activity, accountManager.getSelectedAccount()).showErrorDialog(e);
            } else {
                L.w("Could not show Dialog Activity finished");
            }
        }
    }

    private void setLoadingOverlayVisibile(boolean visibile) {
        loadingOverlay.setVisibility(visibile ? View.VISIBLE : View.GONE);
        loadingOverlayText.setVisibility(visibile ? View.VISIBLE : View.GONE);
    }

    private class OnStopButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }

            // With no selected vehicle the tap does nothing at all: no overlay and no request.
            Vehicle vehicle = AccountUtils.getVehicleIfSelected(accountManager);
            if (vehicle != null) {
                setLoadingOverlayVisibile(true);
                // The overlay goes up before the request and is cleared only on error; success
                // finishes the activity instead.
                valetAlertConnector.deleteDefinition(vehicle).subscribe(new MainThreadSubscriber<>(new ValetAlertProfileSubscriber(v.getContext())));
            }
        }
    }

    private class OnEnableButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }

            Vehicle vehicle = AccountUtils.getVehicleIfSelected(accountManager);
            if (vehicle != null) {
                setLoadingOverlayVisibile(true);
                // Sends the definition as it stands now, including any speed set on the seek bar
                // and the default area possibly set by drawAreaOnMap.
                valetAlertConnector
                        .setDefinition(vehicle, valetAlertDefinition)
                        .subscribe(new MainThreadSubscriber<>(new ValetAlertProfileSubscriber(v.getContext())));
            }
        }
    }

    private class OnSpeedSeekbarChangeListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * This is the same object the fragment holds, so speed changes made here are what the
         * enable button later sends.
         */
        private final ValetAlertDefinition mValetAlertDefinition;

        public OnSpeedSeekbarChangeListener(ValetAlertDefinition valetAlertDefinition) {
            mValetAlertDefinition = valetAlertDefinition;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags update the definition, so progress set while the seek bar is being
            // set up leaves the stored speed alone.
            if (fromUser) {
                // Reverses the offset of the 5 km/h minimum: progress 0 gives 5, and progress 140
                // gives 145.
                int realSpeed = progress + 5;
                speedSeekbarController.setSpeedText(realSpeed);
                mValetAlertDefinition.setSpeedLimitInKmh(realSpeed);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Tracks the final speed once, when the finger lifts, rather than on every step.
            ValetAlertTrackingHandler.getInstance().trackSetMaxSpeedFromConfigView(seekBar.getContext(), mValetAlertDefinition.getSpeedLimitInKmh());
        }
    }

    private class OnMapClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The cast assumes the host is ValetAlertActivity; the isAdded check keeps getActivity
            // from being null here.
            if (isAdded()) {
                ((ValetAlertActivity) getActivity()).configureValetAlertMap();
            }
        }
    }

    private class MapReadyCallback implements AALOnMapReadyCallback {
        public MapReadyCallback() {
        }

        @Override
        public void onMapReady(AALMap aalMap) {
            // From here on, every fragment method uses the ready map rather than the one taken
            // from the factory in onAttach.
            ValetAlertProfileFragment.this.aalMap = aalMap;
            ValetAlertProfileFragment.this.aalMap.setMapTouchable(false);
            ValetAlertProfileFragment.this.mapFragment.setMyLocationEnabled(true);
            ValetAlertProfileFragment.this.mapFragment.setAllButtonsVisible(false);

            // Removing the earlier marker and circle keeps a repeated callback from drawing
            // duplicates.
            if (centerPointLocationMarker != null) {
                centerPointLocationMarker.remove();
            }

            if (areaCircle != null) {
                areaCircle.remove();
            }

            // A non-active definition with no known user location waits for location updates,
            // which move the camera. The area is not drawn in this branch.
            if (isNotActiveAndHasNoUserLocation()) {
                locationListener = new ValetAlertSimpleLocationListener();
                aalLocationManager.requestUserLocationUpdates(
                        AALLocationRequestType.HighAccuracy,
                        locationListener);
            } else {
                drawAreaOnMap(aalMap);
            }

            // Evaluated after drawing, because drawAreaOnMap may just have set a valid default
            // area.
            enableDisableStartButton();

            // resize map to the configured height
            FrameLayout.LayoutParams mapViewParams = (FrameLayout.LayoutParams) aalMap.getView().getLayoutParams();
            // The map view's height is fixed from a dimension resource; this assumes its layout
            // params are FrameLayout params.
            mapViewParams.height = (int) getResources().getDimension(R.dimen.va_map_configure_fragment_height);
            aalMap.getView().setLayoutParams(mapViewParams);
        }

        private class ValetAlertSimpleLocationListener extends SimpleLocationListener {
            @Override
            public void onLocationChanged(Location location) {
                super.onLocationChanged(location);
                AALLocation aalLocation = new AALLocation(location);
                // Each update re-centres the camera at zoom 16. The listener stays registered
                // until onDestroy, so the camera keeps following the user.
                aalMap.moveCamera(
                        aalLocation, // To center camera at target location
                        16.0f); // Zoom
            }

            @Override
            public String getUniqueStringId() {
                // The identifier is the class's simple name, so all instances share it.
                return this.getClass().getSimpleName();
            }
        }
    }

    private class onGoToSettingsClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Opens the system screen where location sources can be switched on.
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        }
    }
}
