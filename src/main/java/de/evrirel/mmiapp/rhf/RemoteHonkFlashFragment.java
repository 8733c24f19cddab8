/*
 * Lets the user choose honk, flash or both, plus a short, medium or long duration, and sends that
 * choice for the selected vehicle along with the user's current position. A map shows the
 * vehicle's park position inside a circle of RHF_RADIUS. onCreate loads the vehicle and its park
 * position. onCreateView builds the views, restores the last saved setting into the switches and
 * mDuration, and sets up the map. onResume starts location updates and onPause saves the UI
 * setting back to the vehicle and stops them. onAttach must run before onCreate, because it sets
 * mAALMap, which the later lifecycle calls use.
 */
package de.evrirel.mmiapp.rhf;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalmevia.sdk.autonaviservices.maps.utils.AALAutoNaviConversion;
import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.rhf.RemoteHonkFlashConnector;
import com.bralator.sdk.backendconnector.util.AccountUtils;
import com.bralator.sdk.backendconnector.util.BackendExceptionUtil;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.rhf.RemoteHonkFlashSetting;
import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.geoutility.listener.SimpleLocationListener;
import com.bralator.sdk.geoutility.maps.AALCircle;
import com.bralator.sdk.geoutility.maps.AALCircleOptions;
import com.bralator.sdk.geoutility.maps.AALLatLngBounds;
import com.bralator.sdk.geoutility.maps.AALMap;
import com.bralator.sdk.geoutility.maps.AALMapFactory;
import com.bralator.sdk.geoutility.maps.AALMapUtil;
import com.bralator.sdk.geoutility.maps.AALSphericalUtilities;
import com.bralator.sdk.geoutility.maps.listener.AALOnMapReadyCallback;
import com.bralator.sdk.ui.evo.dialog.DialogManager;
import com.bralator.sdk.ui.evo.fragment.FragmentHelper;
import com.bralator.sdk.ui.evo.util.PermissionsUtil;
import com.bralator.sdk.ui.fragment.AALMapFragment;
import com.bralator.sdk.ui.fragment.AALMapFragmentFactory;
import com.bralator.sdk.ui.fragment.BaseSupportFragment;
import com.bralator.sdk.ui.fragment.IAALMapFragment;
import com.bralator.sdk.ui.util.ViewUtil;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.reactive.MainThreadSubscriber;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.carfinder.generic.util.MapUtil;
import de.evrirel.mmiapp.feedback.RecordNegativeIncentiveSimpleSubscriber;
import de.evrirel.mmiapp.util.LocationHelper;
import de.ixmevex.locationkit.AALLocationManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Inject;

public class RemoteHonkFlashFragment extends BaseSupportFragment
{
    /**
     * Serves both as the tag of the child map fragment and as the unique id of the location
     * listener.
     */
    public static final String TAG = RemoteHonkFlashFragment.class.getSimpleName();
    /**
     * Radius of the drawn circle and of the camera bounds, and the limit for the distance between
     * the park and user positions that decides the circle's stroke color.
     */
    public static final int RHF_RADIUS = 500;

    /**
     * Used only as a holder of constants. Each tag string pairs with a duration in seconds, and
     * mDuration stores the tag. With SOURCE retention, the annotation itself is not kept at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface Duration
    {
        int DURATION_SHORT_VALUE_IN_SEC = 10;
        String DURATION_SHORT_TAG = "short";
        int DURATION_MEDIUM_VALUE_IN_SEC = 20;
        String DURATION_MEDIUM_TAG = "medium";
        int DURATION_LONG_VALUE_IN_SEC = 30;
        String DURATION_LONG_TAG = "long";
    }

    /**
     * The injected fields must be filled before onAttach, which already reads mMapFactory.
     */
    @Inject
    protected AccountManager mAccountManager;

    @Inject
    protected AALMapFactory mMapFactory;

    @Inject
    protected AALMapFragmentFactory mMapFragmentFactory;

    @Inject
    protected AALLocationManager aalLocationManager;

    @Inject
    protected RemoteHonkFlashConnector rhfConnector;

    @Inject
    protected AALSphericalUtilities mSphericalUtilities;

    /**
     * Obtained from mMapFactory in onAttach and replaced by the instance delivered in onMapReady.
     */
    private AALMap mAALMap;

    private SwitchCompat mHonkSwitch;
    private SwitchCompat mFlashSwitch;

    private View mLoadingOverlay;
    private TextView mLoadingOverlayText;

    private View mActivateButton;
    private AALMapFragment mMapFragment;
    private ViewGroup mMapContainer;
    private TabLayout mTabLayout;

    /**
     * The last circle drawn, kept so that onResume can remove it before drawing a new one.
     */
    private AALCircle mAreaCircle;
    private boolean mMapReady;
    /**
     * Always one of the three Duration tags. It starts at medium and is overwritten by the saved
     * vehicle setting and by tab selection.
     */
    private String mDuration = Duration.DURATION_MEDIUM_TAG;

    /**
     * Null when no vehicle is selected; the request and the setting save are then skipped.
     */
    private Vehicle vehicle;
    private Context context;
    private OnLocationChangedListener onLocationChangedListener = new OnLocationChangedListener();
    private AALLocation parkPosition;
    /**
     * Converted to GCJ-02 both when seeded in onResume and on every location update, so it matches
     * the coordinate system used by the map helpers.
     */
    private AALLocation userPosition;

    public static RemoteHonkFlashFragment newInstance()
    {
        return new RemoteHonkFlashFragment();
    }

    @Override
    public void onAttach(Activity pActivity)
    {
        super.onAttach(pActivity);
        mAALMap = mMapFactory.getMap();
        mAALMap.onAttach(pActivity);
        // Kept for color lookups and coordinate conversion in callbacks that run outside the
        // lifecycle methods.
        context = pActivity.getBaseContext();
    }


    @Override
    public void onCreate(Bundle pSavedInstanceState)
    {
        super.onCreate(pSavedInstanceState);
        mAALMap.onCreate(pSavedInstanceState);

        // Park position is read once here, so later changes to the vehicle's location are not
        // reflected until the fragment is recreated.
        vehicle = AccountUtils.getVehicleIfSelected(mAccountManager);
        if (vehicle != null)
        {
            parkPosition = vehicle.getLocation();
        }
    }

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState)
    {
        View fragmentLayout = pInflater.inflate(R.layout.rhf_fragment, pContainer, false);

        mLoadingOverlay = fragmentLayout.findViewById(R.id.aal_activity_progress);
        mLoadingOverlayText = (TextView) fragmentLayout.findViewById(R.id.aal_activity_progress_label);
        mLoadingOverlayText.setText(R.string.rhf_detail_sending_request);

        mTabLayout = (TabLayout) fragmentLayout.findViewById(R.id.rhf_duration_tablayout);
        mActivateButton = fragmentLayout.findViewById(R.id.rhf_fragment_activate_layout);
        mActivateButton.setOnClickListener(new ActivateRHFOnClickListener());

        mHonkSwitch = (SwitchCompat) fragmentLayout.findViewById(R.id.rhf_fragment_honk_switch);
        mFlashSwitch = (SwitchCompat) fragmentLayout.findViewById(R.id.rhf_fragment_flash_switch);


        View honkSwitchContainer = fragmentLayout.findViewById(R.id.rhf_fragment_honk_switch_layout);
        honkSwitchContainer.setOnClickListener(new OnHonkSwitchClick());
        View flashSwitchContainer = fragmentLayout.findViewById(R.id.rhf_fragment_flash_switch_layout);
        flashSwitchContainer.setOnClickListener(new OnFlashSwitchClick());

        // Must run before initTabs, because it sets mDuration, which decides which tab starts
        // selected.
        loadRemoteHonkFlashSettingFromVehicle();

        initTabs();

        setUpMap(fragmentLayout);

        return fragmentLayout;
    }

    public void initTabs()
    {
        // The listener is attached before the tabs are added, so that every later tab selection
        // writes its tag into mDuration.
        mTabLayout.setOnTabSelectedListener(new OnTabSelectedListener());

        // The second argument selects the tab only when its tag equals mDuration, so exactly one
        // of the three tabs starts selected.
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.rhf_detail_duration_short).setTag(Duration.DURATION_SHORT_TAG), mDuration.equals(Duration.DURATION_SHORT_TAG));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.rhf_detail_duration_medium).setTag(Duration.DURATION_MEDIUM_TAG), mDuration.equals(Duration.DURATION_MEDIUM_TAG));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.rhf_detail_duration_long).setTag(Duration.DURATION_LONG_TAG), mDuration.equals(Duration.DURATION_LONG_TAG));
    }

    @Override
    public void onResume()
    {
        super.onResume();
        L.d("onResume()");
        displayLevelUpAsCancel(true);

        mAALMap.onResume();
        // The map can only be drawn on after onMapReady, so a resume before that point only logs.
        if (mMapReady)
        {
            // The old circle is removed first, so that repeated resumes do not stack circles on
            // the map.
            if (mAreaCircle != null)
            {
                mAreaCircle.remove();
            }

            if (parkPosition != null)
            {
                drawAreaOnMap(mAALMap);
            }
            else if (userPosition != null)
            {
                mAALMap.animateCamera(userPosition, 15f, 500);
            }
        }
        else
        {
            L.d("Map not ready");
        }

        // Seeds userPosition right away, so a request can be sent before the first location update
        // arrives. It runs after the map block, so the camera in this resume still uses the
        // previous userPosition.
        Location bestLastUserLocation = aalLocationManager.getMostRecentLocation(getActivity());
        if (bestLastUserLocation != null)
        {
            userPosition = AALAutoNaviConversion.convertToGCJ02(context, LocationHelper.newToLegacy(bestLastUserLocation));
        }

        //start new userLocation Listener
        aalLocationManager.requestLocationUpdates(getActivity(), 0, onLocationChangedListener, Looper.getMainLooper());

        checkOperationSwitches();
    }

    /**
     * Enables the activate button when at least one switch is on. For example, honk off and flash
     * off disables it.
     */
    private void checkOperationSwitches()
    {
        if (!mHonkSwitch.isChecked() && !mFlashSwitch.isChecked())
        {
            ViewUtil.disableView(mActivateButton);
        }
        else
        {
            ViewUtil.enableView(mActivateButton);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        mAALMap.onPause();

        // Writes the current choice back to the vehicle, so onCreateView restores it next time.
        // With both switches off, getRemoteHonkFlashSettingFromUI returns null and null is stored.
        setRemoteHonkFlashSettingToVehicle();


        aalLocationManager.removeLocationUpdatesListener(getActivity(), onLocationChangedListener);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        mAALMap.onStop();
    }

    @Override
    public void onDestroy()
    {
        mAALMap.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Detaches the map view from the container whose view hierarchy is being destroyed.
        mMapContainer.removeView(mAALMap.getView());
    }

    @Override
    public void onActivityCreated(Bundle pSavedInstanceState)
    {
        super.onActivityCreated(pSavedInstanceState);
    }


    private void setUpMap(View pFragmentLayout)
    {
        // The map fragment is placed into the container through the child fragment manager.
        mMapFragment = mMapFragmentFactory.getMapFragment(true);
        mMapContainer = (ViewGroup) pFragmentLayout.findViewById(R.id.rhf_fragment_map_container);

        // add map fragment
        FragmentActivity activity = getActivity();
        if (activity != null && FragmentHelper.isFragmentAlreadyThere(activity, TAG))
        {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(mMapContainer.getId(), mMapFragment, TAG);
            fragmentTransaction.commit();
            // Runs the pending add at once, so the map fragment is attached before the callback is
            // registered below.
            getChildFragmentManager().executePendingTransactions();
        }

        // Makes the map container itself not clickable.
        mMapContainer.setClickable(false);

        mMapFragment.setOnMapReadyCallback(new MapReadyCallback());
    }

    /**
     * Places the car marker at the park position, draws the RHF_RADIUS circle around it and moves
     * the camera to frame it. Nothing is drawn without a park position or an attached activity.
     */
    private void drawAreaOnMap(AALMap pAALMap)
    {
        L.d("Draw Area on Map");
        if (parkPosition != null)
        {
            Activity activity = getActivity();
            if (activity != null)
            {
                Resources resources = getResources();

                MapUtil.setCarDefaultIcon(activity, pAALMap, parkPosition.getLatitudeAsNonE6Value(), parkPosition.getLongitudeAsNonE6Value(), false);

                int strokeColor;
                // The stroke shows whether the user is in range. For example, a distance of 300 is
                // at most 500 and gives rhf_circle_stroke, while 600, or no user position at all,
                // gives basic_color_disabled.
                if (userPosition != null && mSphericalUtilities.computeDistanceBetween(parkPosition, userPosition) <= RHF_RADIUS)
                {
                    strokeColor = ContextCompat.getColor(context, R.color.rhf_circle_stroke);
                }
                else
                {
                    strokeColor = ContextCompat.getColor(context, R.color.basic_color_disabled);
                }

                AALCircleOptions circleOptions = new AALCircleOptions().center(parkPosition)
                        .radius(RHF_RADIUS)
                        .fillColor(ContextCompat.getColor(context, R.color.rhf_circle_fill))
                        .strokeColor(strokeColor)
                        .strokeWidth((int) resources.getDimension(R.dimen.rhf_stroke_width));

                mAreaCircle = pAALMap.addCircle(circleOptions);

                // Bounds that enclose the whole circle, so the camera shows the full area and not
                // just the centre.
                AALLatLngBounds aalLatLngBounds = AALMapUtil.getCircleAreaBounds(mSphericalUtilities, parkPosition, RHF_RADIUS);
                aalLatLngBounds.include(parkPosition);

                View mapView = pAALMap.getView();
                if (mapView != null)
                {
                    // The map height is taken from the same dimension that onMapReady applies to
                    // the map view, so the fit matches the visible map.
                    pAALMap.animateCamera(aalLatLngBounds, mapView.getMeasuredWidth(), resources.getDimensionPixelSize(R.dimen.rhf_map_height)
                            , resources.getDimensionPixelSize(R.dimen.rhf_map_zoom_bounds_padding_small_view), 500);
                }
                else
                {
                    L.w("Could not animate Camera, mapView is null");
                }
            }
        }
        else
        {
            L.d("Could not draw Area Parkpostion is null");
        }
    }

    private void setLoadingOverlayVisible(boolean pVisible)
    {
        L.d("Show Loading Overlay visible: %b", pVisible);
        mLoadingOverlay.setVisibility(pVisible ? View.VISIBLE : View.GONE);
        mLoadingOverlayText.setVisibility(pVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the loading overlay, then sends the request only if a setting can be built from the
     * UI, a vehicle is selected, location services are on, and a valid user position is known.
     */
    protected void startRHFRequest(Context context)
    {
        setLoadingOverlayVisible(true);

        RemoteHonkFlashSetting remoteHonkFlashSetting = getRemoteHonkFlashSettingFromUI();

        if (remoteHonkFlashSetting != null)
        {
            if (vehicle != null)
            {
                // The request carries the user's position, so without a valid userPosition it is
                // not sent. The user is shown the permission or location service dialog instead.
                if (aalLocationManager.isAnyLocationServiceEnabled(getActivity())
                        && userPosition != null && userPosition.isValid())
                {
                    // The result is handled by ActivateHonkFlashSubscriber, wrapped so that its
                    // callbacks run on the main thread.
                    rhfConnector.activateHonkFlash(vehicle, remoteHonkFlashSetting, userPosition)
                            .subscribe(new MainThreadSubscriber<>(new ActivateHonkFlashSubscriber(context)));
                }
                else
                {
                    L.w("mUserPostion = null or invalid");

                    FragmentActivity activity = getActivity();
                    if (activity != null)
                    {
                        PermissionsUtil.showDialogIfNoLocationsPermissionsOrServicesDiabled(activity, aalLocationManager);
                        // Hides the overlay again, since no request is pending in this branch.
                        setLoadingOverlayVisible(false);
                    }
                }
            }
            else
            {
                L.w("Could not perform Operation vehicle = null");
            }
        }
        else
        {
            L.d("No RHF Setting available");
        }
    }

    /**
     * Builds a setting from mDuration and the two switches, or returns null when the duration tag
     * is unknown or both switches are off.
     */
    private RemoteHonkFlashSetting getRemoteHonkFlashSettingFromUI()
    {
        RemoteHonkFlashSetting ui_rhfSetting = null;

        int dURATION_TAG;
        // Maps the tag to seconds. For example, "medium" gives 20 and "long" gives 30.
        switch (mDuration)
        {
            case Duration.DURATION_LONG_TAG:
                dURATION_TAG = Duration.DURATION_LONG_VALUE_IN_SEC;
                break;
            case Duration.DURATION_MEDIUM_TAG:
                dURATION_TAG = Duration.DURATION_MEDIUM_VALUE_IN_SEC;
                break;
            case Duration.DURATION_SHORT_TAG:
                dURATION_TAG = Duration.DURATION_SHORT_VALUE_IN_SEC;
                break;
            default:
                L.w("No valid value for duration");
                return ui_rhfSetting;
        }


        String serviceOperationCode;
        // Honk on and flash off gives HONK_ONLY; both on gives HONK_AND_FLASH.
        if (mHonkSwitch.isChecked())
        {
            if (mFlashSwitch.isChecked())
            {
                serviceOperationCode = "HONK_AND_FLASH";
            }
            else
            {
                serviceOperationCode = "HONK_ONLY";
            }
        }
        else
        {
            if (mFlashSwitch.isChecked())
            {
                serviceOperationCode = "FLASH_ONLY";
            }
            else
            {
                L.w("Could not perform an Operation no Operation specified");
                return ui_rhfSetting;
            }
        }

        ui_rhfSetting = new RemoteHonkFlashSetting(dURATION_TAG, serviceOperationCode);
        L.d("Loaded rhf settings from UI: %s", ui_rhfSetting);
        return ui_rhfSetting;
    }


    private void setRemoteHonkFlashSettingToVehicle()
    {
        if (vehicle != null)
        {
            vehicle.setRemoteHonkFlashSetting(getRemoteHonkFlashSettingFromUI());
        }
        else
        {
            L.w("could not save to vehicle, vehicle = null");
        }
    }

    /**
     * Restores the switches and mDuration from the setting last saved on the vehicle. Without a
     * vehicle or a saved setting, the defaults stay in place.
     */
    private void loadRemoteHonkFlashSettingFromVehicle()
    {
        if (vehicle != null)
        {
            RemoteHonkFlashSetting remoteHonkFlashSetting = vehicle.getRemoteHonkFlashSetting();

            if (remoteHonkFlashSetting != null)
            {
                L.d("Loaded rhf settings: %s", remoteHonkFlashSetting);

                String serviceOperationCode = remoteHonkFlashSetting.getServiceOperationCode();
                if (serviceOperationCode != null)
                {
                    // An unknown code leaves both switches as they are.
                    switch (serviceOperationCode)
                    {
                        case "FLASH_ONLY":
                            mFlashSwitch.setChecked(true);
                            mHonkSwitch.setChecked(false);
                            break;
                        case "HONK_ONLY":
                            mFlashSwitch.setChecked(false);
                            mHonkSwitch.setChecked(true);
                            break;
                        case "HONK_AND_FLASH":
                            mFlashSwitch.setChecked(true);
                            mHonkSwitch.setChecked(true);
                            break;
                    }
                }

                // select duration
                int serviceDuration = remoteHonkFlashSetting.getServiceDuration();

                // Rounds the saved seconds up to the next duration. For example, 15 is above 10
                // but at most 20, so it gives "medium"; 25 gives "long"; and 0 or a negative value
                // gives "short".
                if (serviceDuration <= Duration.DURATION_SHORT_VALUE_IN_SEC)
                {
                    mDuration = Duration.DURATION_SHORT_TAG;
                }
                else if (serviceDuration <= Duration.DURATION_MEDIUM_VALUE_IN_SEC)
                {
                    mDuration = Duration.DURATION_MEDIUM_TAG;
                }
                else
                {
                    mDuration = Duration.DURATION_LONG_TAG;
                }

            }
            else
            {
                L.d("could not load setting, was null");
            }
        }
        else
        {
            L.w("No vehicle available");
        }
    }

    /**
     * Finishes the activity when the request completes. On an error, it hides the overlay and
     * shows the backend's error message.
     */
    private class ActivateHonkFlashSubscriber extends RecordNegativeIncentiveSimpleSubscriber<Void>
    {

        private ActivateHonkFlashSubscriber(Context pContext)
        {
            super(pContext);
        }

        @Override
        public void onCompleted()
        {
            L.d("finishActivity, RHF completed");
            finishActivity();
        }

        @Override
        protected void onRecordedError(Throwable pError)
        {
            L.e(pError, "ActivateHonkFlashSubscriber.onError()");

            // only show dialog when fragment is still active
            Activity activity = getActivity();
            // A null activity means the fragment is detached, so no views or dialogs are touched.
            if (activity != null)
            {
                setLoadingOverlayVisible(false);

                DialogManager.showInfoDialog(activity, getString(R.string.amc_alert_server_error_label_title),
                        BackendExceptionUtil.getErrorMessage(activity, pError));
            }
        }
    }

    /**
     * The click is taken on the surrounding row. It toggles the switch and then refreshes the
     * activate button.
     */
    private class OnFlashSwitchClick implements View.OnClickListener
    {
        @Override
        public void onClick(final View pView)
        {
            mFlashSwitch.setChecked(!mFlashSwitch.isChecked());
            checkOperationSwitches();
        }
    }

    private class OnHonkSwitchClick implements View.OnClickListener
    {
        @Override
        public void onClick(final View pView)
        {
            mHonkSwitch.setChecked(!mHonkSwitch.isChecked());
            checkOperationSwitches();
        }
    }

    /**
     * Keeps userPosition current, converting each new fix to GCJ-02 like the seed value read in
     * onResume.
     */
    private class OnLocationChangedListener extends SimpleLocationListener
    {
        @Override
        public String getUniqueStringId()
        {
            return RemoteHonkFlashFragment.TAG;
        }

        @Override
        public void onLocationChanged(final Location pLocation)
        {
            L.d("Location changed: %s", pLocation.toString());


            userPosition = AALAutoNaviConversion.convertToGCJ02(context, new AALLocation(pLocation));
        }
    }

    /**
     * Acts only when hosted by RemoteHonkFlashActivity. With honk on, the activity shows its
     * warning first; with flash only, it goes straight to the request.
     */
    private class ActivateRHFOnClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(final View pView)
        {
            Activity activity = getActivity();
            if (activity instanceof RemoteHonkFlashActivity)
            {
                RemoteHonkFlashActivity remoteHonkFlashActivity = (RemoteHonkFlashActivity) activity;
                if (mHonkSwitch.isChecked())
                {
                    remoteHonkFlashActivity.showWarning();
                }
                else
                {
                    remoteHonkFlashActivity.showRHFFragmentAndStartRequest();
                }
            }
        }
    }

    /**
     * Supplies the park position as the target of the map's car-and-me toggle button.
     */
    private class CarPositionAndMeCallback implements IAALMapFragment.AALPoiPositionCallback
    {

        @Override
        public AALLocation getPoiPosition()
        {
            return parkPosition;
        }
    }

    private class ZoomPostionAndMeCallback implements IAALMapFragment.AALZoomBoundsCallback
    {

        @Override
        public AALLatLngBounds getBounds()
        {
            // Returns null when there is no park position, since there is no circle to frame.
            return parkPosition != null ? AALMapUtil.getCircleAreaBounds(mSphericalUtilities, parkPosition, RHF_RADIUS) : null;
        }

        @Override
        public int getPaddingForBounds()
        {
            return getResources().getDimensionPixelSize(R.dimen.rhf_map_zoom_bounds_padding_small_view);
        }
    }

    private class OnTabSelectedListener implements TabLayout.OnTabSelectedListener
    {
        @Override
        public void onTabSelected(TabLayout.Tab pTab)
        {
            // The tag is one of the Duration strings attached in initTabs, so the cast holds for
            // these tabs.
            mDuration = (String) pTab.getTag();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab pTab)
        {
        }

        @Override
        public void onTabReselected(TabLayout.Tab pTab)
        {
        }
    }

    /**
     * Marks the map as ready for onResume and keeps the delivered map. It configures the map
     * fragment's buttons, fixes the map height, then draws the area for the first time.
     */
    private class MapReadyCallback implements AALOnMapReadyCallback
    {
        @Override
        public void onMapReady(AALMap pAALMap)
        {
            L.d("onMapReady");
            mMapReady = true;
            mAALMap = pAALMap;
            mAALMap.setMapTouchable(false);

            mMapFragment.setMyLocationEnabled(true);
            mMapFragment.setLayerToggleButtonVisible(true);
            mMapFragment.setPoiAndMeBtnLevelListResource(R.drawable.cf_map_car_me_levels);
            mMapFragment.usePoiAndMeMapTargetToggleButton(new CarPositionAndMeCallback(), new ZoomPostionAndMeCallback());

            // The map view must have FrameLayout parameters, otherwise this cast throws.
            FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) mAALMap.getView().getLayoutParams();
            lParams.height = (int) getResources().getDimension(R.dimen.rhf_map_height);
            mAALMap.getView().setLayoutParams(lParams);

            drawAreaOnMap(mAALMap);
        }
    }
}
