/*
 * Shows a parked car on a map together with its street address, the time since parking and the
 * user's distance from it, and hands park, unpark and navigation taps to subclasses, which also
 * supply the car data through abstract getters. initViews creates the map fragment only when the
 * availability check passes; otherwise mMapFragment stays null and most map work is skipped. Once
 * the map is ready, onMapReady places the car marker or zooms to the locale's country. Each
 * onResume restores saved labels, installs map listeners and calls refreshUi, which resolves the
 * address asynchronously. Between onStart and onStop, a Handler reposts ParkingTimeRunnable every
 * second through setFormattedParkTime.
 */
package de.evrirel.mmiapp.carfinder.generic;

import android.animation.Animator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.geoutility.maps.AALCameraPosition;
import com.bralator.sdk.geoutility.maps.AALCancelableCallback;
import com.bralator.sdk.geoutility.maps.AALMap;
import com.bralator.sdk.geoutility.maps.AALMarker;
import com.bralator.sdk.geoutility.maps.listener.AALOnItemClickListener;
import com.bralator.sdk.geoutility.maps.listener.AALOnItemDragListener;
import com.bralator.sdk.geoutility.maps.listener.AALOnMapLongClickListener;
import com.bralator.sdk.geoutility.maps.listener.AALOnMapReadyCallback;
import com.bralator.sdk.geoutility.util.LocationUtil;
import com.bralator.sdk.geoutility.util.NavigationUtil;
import com.bralator.sdk.parcablecar.data.model.ParkableCar;
import com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonLocationActivity;
import com.bralator.sdk.ui.evo.dialog.DialogManager;
import android.animation.AnimatorListenerAdapter;
import com.bralator.sdk.ui.fragment.AALMapFragment;
import com.bralator.sdk.ui.fragment.AALMapFragmentFactory;
import com.bralator.sdk.ui.fragment.IAALMapFragment;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.ServicesOrAppAvailability;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.carfinder.generic.util.MapUtil;
import de.evrirel.mmiapp.channel.tile.backend.TileHelper;
import de.evrirel.mmiapp.util.LocationHelper;
import de.ixmevex.asynckit.AsyncCallback;
import de.ixmevex.geokit.AddressManager;
import de.ixmevex.geokit.Coordinate;
import de.ixmevex.geokit.GeoUtility;
import de.ixmevex.geokit.ResolvedAddress;
import de.ixmevex.locationkit.AALLocationManager;
import de.ixmevex.reachability.ReachabilityManager;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * this is the MyCar Activity
 */
public abstract class CarFinderGenericActivity extends BaseAppCompatTransitonLocationActivity {

    //Map
    private AALMapFragment mMapFragment;
    /**
     * Set when onMapReady fires and never reset; until then getMapCenter returns null.
     */
    private boolean mMapFragmentReady;
    /**
     * The single car marker on the map; setCarDefaultIcon removes the previous marker by id before
     * it creates a new one.
     */
    private AALMarker carLocationMarker;

    //UI
    protected RelativeLayout mRootLayout;
    private ImageButton mBtnPark;
    private ImageButton mBtnUnPark;
    private View mLayNavigationToCar;
    private TextView mTxtParkDuration;
    private TextView mTxtStreet;
    private TextView mTxtCity;
    private DistanceTextWrapper distanceTextWrapper;
    private ProgressBar mLoadAddressProgress;
    private LinearLayout mFooterLayout;
    private View mLoadingView;
    private View layMap;

    /**
     * This must already be injected when onCreate reaches initViews, which calls it directly.
     */
    @Inject
    protected ServicesOrAppAvailability mServicesOrAppAvailability;

    @Inject
    protected ReachabilityManager mReachabilityManager;

    @Inject
    protected AddressManager addressManager;

    @Inject
    protected AccountManager mAccountManager;

    @Inject
    protected AALMapFragmentFactory mMapFragmentFactory;

    @Inject
    protected AALLocationManager mLocationManager;

    /**
     * The saved-state bundle kept from onCreate and replayed by restoreActivity on every onResume,
     * not only the first one; it is null on a fresh start.
     */
    private Bundle mBundle;

    /**
     * Duration in milliseconds for camera moves to the car, used by setCarDefaultIcon and by
     * marker clicks.
     */
    private static final int ANIMATE_TO_CAR_DURATION = 200;

    // UPDATE TRIGGERS
    protected ParkingTimeRunnable mUpdateParkingTimeRunnable;
    /**
     * Drives the parking-time ticking; onStart and resolveAddressAndUpdateUI remove pending
     * callbacks before posting, so only one chain of the runnable is scheduled.
     */
    protected Handler mUpdateParkingTimeHandler;


    public static final String DEFAULT_BSSID = "DEFAULT";

    // ********** INSTANCE SAVE STATE **********
    private static final String INSTANCE_STREET = "INSTANCE_STREET";
    private static final String INSTANCE_CITY = "INSTANCE_CITY";
    private static final String INSTANCE_PARK_DURATION = "INSTANCE_PARK_DURATION";
    private static final String INSTANCE_PARK_DISTANCE = "INSTANCE_PARK_DISTANCE";

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        // The layout must be set before initViews, whose findViewById calls would otherwise find
        // nothing.
        setContentView(R.layout.cf_mycarfinder_activity);

        // initViews assigns mMapFragment, so it has to run before the null check below.
        initViews();

        // mMapFragment is null when the services check in initViews failed; the activity then runs
        // without a map until the feedback dialog is cancelled.
        if (mMapFragment != null) {
            //Callback with object biding
            mMapFragment.setOnMapReadyCallback(new OnMapReadyCallback(mMapFragment));
        } else {
            L.d("MapFragment=null, Play");
        }
        mUpdateParkingTimeHandler = new Handler();
        mUpdateParkingTimeRunnable = new ParkingTimeRunnable();
        mBundle = pSavedInstanceState;

        // A single listener serves all three views and tells them apart by reference.
        OnClickListener clickListener = new OnClickListener();
        mLayNavigationToCar.setOnClickListener(clickListener);
        mBtnPark.setOnClickListener(clickListener);
        mBtnUnPark.setOnClickListener(clickListener);

        // Unless a subclass allows manual positioning, the unpark button is hidden from the start.
        if (!isPositionManuallySettable()) {
            mBtnUnPark.setVisibility(View.GONE);
        }
    }

    /**
     * this methods triggers UI initialization
     */
    private void initViews() {
        mRootLayout = (RelativeLayout) findViewById(R.id.cf_root_layout);
        mLoadingView = findViewById(R.id.loadingView);
        layMap = findViewById(R.id.layMap);
        mBtnUnPark = (ImageButton) findViewById(R.id.btnkUnpark);
        mBtnPark = (ImageButton) findViewById(R.id.btnPark);
        mLayNavigationToCar = findViewById(R.id.layNavigationToCar);
        mTxtParkDuration = (TextView) findViewById(R.id.cf_park_duration);
        distanceTextWrapper = new DistanceTextWrapper((TextView) findViewById(R.id.cf_park_distance));
        mFooterLayout = (LinearLayout) findViewById(R.id.layFooter);
        mTxtStreet = (TextView) findViewById(R.id.txtStreet);
        mTxtCity = (TextView) findViewById(R.id.txtCity);
        mLoadAddressProgress = (ProgressBar) findViewById(R.id.loadAddressProgress);


        // only use Map if GoogleServices are OK
        final ServicesOrAppAvailability.ServiceState googlePlayServiceState = mServicesOrAppAvailability.checkAvailability(this);
        L.v("GooglePlayServiceState: " + googlePlayServiceState.name());
        if (!googlePlayServiceState.equals(ServicesOrAppAvailability.ServiceState.OK)) {
            final Dialog dialog = mServicesOrAppAvailability.getServiceAvailableFeedbackDialog(this);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            dialog.show();
        } else {
            L.v("GooglePlayServiceState: OK");
            mMapFragment = mMapFragmentFactory.getMapFragment();
            // replace puts the fragment into R.id.layMap under AALMapFragment.TAG. The commit is
            // carried out asynchronously, so the map is usable only once the ready callback set in
            // onCreate fires.
            getSupportFragmentManager().beginTransaction().replace(R.id.layMap, mMapFragment, AALMapFragment.TAG).commit();
        }
    }

    /**
     * Gets called when the use grabs the car icon and starts dragging it to a new location
     *
     * @param pMarker
     */
    protected void onMapMarkerDragStart(AALMarker pMarker) {
        // override
    }

    /**
     * Gets called when the use grabs the car icon and drops it and thereby sets a new location
     *
     * @param pMarker
     */
    protected void onMapMarkerDragEnd(AALMarker pMarker) {
        // override
    }


    /**
     * Gets called when the use made a long click in order to set a new position
     *
     * @param pLocation
     */
    protected void onMapLongClick(AALLocation pLocation) {
        // override
    }

    /**
     * if needed, override and change to return true
     *
     * @return
     */
    protected boolean isPositionManuallySettable() {
        // With the default false, onCreate hides the unpark button and onResume installs no
        // long-click or drag listeners.
        return false;
    }


    //******** ACTIVITY LIFECYCLE *********

    /**
     * restoring labels oon Activity Recreation
     *
     * @param pSavedInstanceState
     */
    protected void restoreActivity(Bundle pSavedInstanceState) {
        // A null bundle, as on a first start, leaves the labels untouched.
        if (pSavedInstanceState != null) {
            mTxtStreet.setText(pSavedInstanceState.getString(INSTANCE_STREET));
            mTxtCity.setText(pSavedInstanceState.getString(INSTANCE_CITY));
            mTxtParkDuration.setText(pSavedInstanceState.getString(INSTANCE_PARK_DURATION));
            distanceTextWrapper.setDistanceText(pSavedInstanceState.getString(INSTANCE_PARK_DISTANCE));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Removing first keeps a second runnable chain from starting when onStart runs again,
        // since each run reposts itself through setFormattedParkTime.
        mUpdateParkingTimeHandler.removeCallbacks(mUpdateParkingTimeRunnable);
        mUpdateParkingTimeHandler.post(mUpdateParkingTimeRunnable);
    }

    @Override
    protected void onResume() {
        L.d("onResume()");
        super.onResume();
        // This runs on every resume with the bundle from onCreate, so labels saved before
        // recreation show until the address lookup started by refreshUi replaces them.
        restoreActivity(mBundle);
        if (mMapFragment != null) {
            mMapFragment.setPoiAndMeBtnLevelListResource(R.drawable.cf_map_car_me_levels);
            // New listener instances are set on every resume.
            mMapFragment.setOnItemClickListener(new CarFinderAALOnItemClickListener(mMapFragment));

            // Long-click and drag are wired only for subclasses that allow manual positioning;
            // they forward to onMapLongClick, onMapMarkerDragStart and onMapMarkerDragEnd.
            if (isPositionManuallySettable()) {
                mMapFragment.setOnMapLongClickListener(new CarFinderAALOnMapLongClickListener());
                mMapFragment.setOnItemDragListener(new OnParkPositionChangedListener());
            }
        }

        // This only shows an info dialog when there is no connection; refreshUi still runs
        // afterwards.
        checkInternetConnection();

        refreshUi();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Stops the once-per-second parking-time updates while the activity is not visible.
        mUpdateParkingTimeHandler.removeCallbacks(mUpdateParkingTimeRunnable);
    }


    @Override
    protected void onSaveInstanceState(Bundle pOutState) {
        super.onSaveInstanceState(pOutState);
        // The labels' current texts are saved, not the data behind them; restoreActivity puts them
        // back.
        pOutState.putString(INSTANCE_STREET, mTxtStreet.getText().toString());
        pOutState.putString(INSTANCE_CITY, mTxtCity.getText().toString());
        pOutState.putString(INSTANCE_PARK_DURATION, mTxtParkDuration.getText().toString());
        pOutState.putString(INSTANCE_PARK_DISTANCE, distanceTextWrapper.getDistanceText());
    }

    @Override
    protected void onLocationChanged(Location pLocation) {
        super.onLocationChanged(pLocation);
        // The distance is updated only when a car is present; otherwise the previous distance text
        // stays.
        ParkableCar currentSelectedCar = getCurrentParkableCar();
        if (currentSelectedCar != null) {
            distanceTextWrapper.setDistanceText(currentSelectedCar.getParkingPosition(), pLocation);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // This ID represents the Home or Up button. In the case of this
                // activity, the Up button is shown. Use NavUtils to allow users
                // to navigate up one level in the application structure.
                Intent upIntent = NavUtils.getParentActivityIntent(this);
                if (NavUtils.shouldUpRecreateTask(this, upIntent) || isTaskRoot()) {
                    // This activity is NOT part of this app's task, so create a new task
                    // when navigating up, with a synthesized back stack.
                    TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent).startActivities();
                } else {
                    // This activity is part of this app's task, so simply
                    // navigate up to the logical parent activity.
                    NavUtils.navigateUpTo(this, upIntent);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * user location updates are only requested if any location service is enabled
     * and the location permissions are granted
     *
     * @return
     */
    @Override
    protected boolean shouldRequestUserLocationUpdates() {
        // Both a running location service and granted permissions are required.
        return mLocationManager.isAnyLocationServiceEnabled(this) &&
                TileHelper.hasLocationPermissions(this);
    }

    //***** DATA SOURCE *******/

    // ABSTRACT METHODS FOR MODELS

    /**
     * get current parking car of the car signed in to
     *
     * @return
     */
    abstract protected ParkableCar getCurrentParkableCar();


    /**
     * return the car location
     *
     * @return
     */
    abstract protected Location getCarPosition();

    /**
     * return the parking time
     *
     * @return
     */
    abstract protected long getParkTimeMillis();


    /**
     * Update UI according to connection state, distance, location, address and so on...
     */
    protected void refreshUi() {
        L.d("refreshUi");

        // Without a map, nothing is updated here, not even the address labels.
        if (mMapFragment != null) {
            ParkableCar currentSelectedCar = getCurrentParkableCar();
            if (currentSelectedCar != null) {
                L.v("Current Car Found… ");

                // The marker and the address come from the car's parking position, while the
                // toggle callback reads getCarPosition each time it is asked.
                final Location carGps = currentSelectedCar.getParkingPosition();
                setCarDefaultIcon(carGps);
                mMapFragment.usePoiAndMeMapTargetToggleButton(new CarPositionAndMeCallback());
                resolveAddressAndUpdateUI(carGps);
            } else {
                L.v("No Car found. resetting Textviews, UI and Markers …");
                // Stops the ticking so the duration text is no longer refreshed once there is no
                // car.
                if (mUpdateParkingTimeHandler != null) {
                    mUpdateParkingTimeHandler.removeCallbacks(mUpdateParkingTimeRunnable);
                }
                mTxtStreet.setText(null);
                mTxtCity.setText(null);
                mMapFragment.clearMarkers();
                mMapFragment.useDefaultMapTargetToggleButton();
            }
        } else {
            L.e("mapFragment null… cannot update UI");
        }
    }

    protected void startNavigationIntentForPedestrian(Location pDestination) {
        try {
            // An ActivityNotFoundException from starting navigation is caught and reported with a
            // long snackbar instead of ending the activity.
            NavigationUtil.startNavigation(this, new AALLocation(pDestination.getLatitude(), pDestination.getLongitude()));
        } catch (ActivityNotFoundException pException) {
            L.w("Eror while starting navigation: %s", pException.getMessage());
            Snackbar.make(mRootLayout, R.string.cf_navigation_not_available, Snackbar.LENGTH_LONG).show();
        }
    }

    private void checkInternetConnection() {
        // Uses the static reachability check rather than the injected mReachabilityManager
        // instance.
        if (!ReachabilityManager.isConnectedOrConnecting(this)) {
            DialogManager.showInfoDialogWithCustomCancelLabel(this, R.string.amc_alert_no_internet_label_title, R.string.amc_alert_no_internet_label_message, R.string.amc_alert_server_error_button_ok);
        }
    }

    /**
     * start address resolve request
     *
     * @param pCarGps pass location to reverse address lookup
     */
    protected final void resolveAddressAndUpdateUI(Location pCarGps) {
        L.d("Trigger: resolveAddressAndUpdateUI()");
        // Restarting the ticking makes the duration text reflect the current car at once instead
        // of after the next scheduled run.
        mUpdateParkingTimeHandler.removeCallbacks(mUpdateParkingTimeRunnable);
        mUpdateParkingTimeHandler.post(mUpdateParkingTimeRunnable);

        // getCoordinate can return null; then no lookup is made and the address labels keep their
        // current text.
        final Coordinate coordinate = Coordinate.getCoordinate(pCarGps.getLatitude(), pCarGps.getLongitude());
        if (coordinate != null) {
            // Passes 1 as the result count; AddressResolverCallback then fills the street and city
            // labels or falls back to a coordinate string.
            addressManager.decodeCoordinate(coordinate, 1, new AddressResolverCallback(pCarGps));
        }

        // The distance uses the most recent user location and does not wait for the address
        // lookup.
        final Location mostRecentLocation = mLocationManager.getMostRecentLocation(this);
        distanceTextWrapper.setDistanceText(pCarGps, mostRecentLocation);
    }


    /**
     * start the camera animation
     *
     * @param pGpsLoc
     */
    protected final void animateCamera(Location pGpsLoc, int pAnimationTime) {
        if (mMapFragment != null) {
            mMapFragment.getMap().animateCamera(
                    new AALLocation(pGpsLoc.getLatitude(),
                            pGpsLoc.getLongitude()), pAnimationTime
            );
        }
    }

    /**
     * get current map center to detect whether position is manually changed inside one activity
     * Mainly used to recognize the initialisation state
     *
     * @return the current map center or null if no map center
     */
    protected final Location getMapCenter() {
        Location mapCenter = null;
        // Both the fragment and a ready map are required; before onMapReady this method returns
        // null.
        if (mMapFragment != null && mMapFragmentReady) {
            AALLocation centre = mMapFragment.getCenter();
            mapCenter = new Location("");
            // The map's centre is copied into a new Location through the non-E6 accessors.
            mapCenter.setLatitude(centre.getLatitudeAsNonE6Value());
            mapCenter.setLongitude(centre.getLongitudeAsNonE6Value());
        }
        return mapCenter;
    }

    protected final void setMapPoiAndMeButtonState(int mapPoiAndMeButtonStateTarget, boolean animated) {
        // Does nothing when there is no map.
        if (mMapFragment != null)
            mMapFragment.setPoiAndMeBtnState(mapPoiAndMeButtonStateTarget, animated);
    }


    // ********************************* MAP MARKER *********************************

    /**
     * creates a Map Marker to identify the car position
     *
     * @param gpsLoc
     */
    protected final void setCarDefaultIcon(Location gpsLoc) {
        if (mMapFragment != null) {
            // Removing the old marker first keeps exactly one car marker on the map.
            if (carLocationMarker != null) {
                mMapFragment.removeMarker(carLocationMarker.getId());
            }
            final boolean isPositionManuallySettable = isPositionManuallySettable();
            carLocationMarker = MapUtil.setCarDefaultIcon(this, mMapFragment, gpsLoc.getLatitude(), gpsLoc.getLongitude(), isPositionManuallySettable);
            // Every time the marker is set, the camera animates to the car at zoom 15 over
            // ANIMATE_TO_CAR_DURATION, which is 200 ms.
            mMapFragment.getMap().animateCamera(new AALLocation(gpsLoc.getLatitude(), gpsLoc.getLongitude()), (float) 15, ANIMATE_TO_CAR_DURATION);
        }
    }

    /**
     * Format the given parkingTimeMilliSeconds and set the text to a textview
     *
     * @param parkingTimeMilliSeconds
     */
    private void setFormattedParkTime(long parkingTimeMilliSeconds) {
        // Negative values show the no-duration title and end the ticking, because this branch does
        // not repost the runnable.
        if (parkingTimeMilliSeconds < 0) {
            mTxtParkDuration.setText(getString(R.string.cf_parking_map_parking_no_duration_title));
        }
        else {
            // Because negatives were handled above, only zero reaches this branch; it is shown as
            // "--".
            if (parkingTimeMilliSeconds <= 0) {
                mTxtParkDuration.setText(getString(R.string.cf_parking_map_parking_duration_title, "--"));
            } else if (parkingTimeMilliSeconds < DateUtils.MINUTE_IN_MILLIS) {
                String parkingTimeFormatted = getString(R.string.cf_parking_map_parking_duration_now);
                mTxtParkDuration.setText(getString(R.string.cf_parking_map_parking_duration_title, parkingTimeFormatted));
            } else if (parkingTimeMilliSeconds < DateUtils.HOUR_IN_MILLIS) {
                //minutes were parked
                int minutesSwitchToHour = (int) TimeUnit.MILLISECONDS.toMinutes(parkingTimeMilliSeconds);
                String parkingTimeFormatted = minutesSwitchToHour + " " + getString(R.string.aaf_unit_minute);
                mTxtParkDuration.setText(getString(R.string.cf_parking_map_parking_duration_title, parkingTimeFormatted));
            } else if (parkingTimeMilliSeconds < DateUtils.DAY_IN_MILLIS) {
                //hours were parked
                int hours = (int) TimeUnit.MILLISECONDS.toHours(parkingTimeMilliSeconds);
                // The minute part is zero-padded, so 65 minutes gives "05".
                String minutes = addLeadingZeroIfNeeded((int) TimeUnit.MILLISECONDS.toMinutes(parkingTimeMilliSeconds) % 60);
                String parkingTimeFormatted = hours + " " + getString(R.string.aaf_unit_hour) + " " + minutes + " " + getString(R.string.aaf_unit_minute);
                mTxtParkDuration.setText(getString(R.string.cf_parking_map_parking_duration_title, parkingTimeFormatted));
            } else {
                //days were parked
                int days = (int) TimeUnit.MILLISECONDS.toDays(parkingTimeMilliSeconds);
                String timeFormatted = getResources().getQuantityString(R.plurals.cf_actionbar_subtitle_parking_time_days, days, days);
                mTxtParkDuration.setText(getString(R.string.cf_parking_map_parking_duration_title, timeFormatted));
            }
            // Every non-negative value reposts the runnable after one second, so the label keeps
            // ticking until onStop or refreshUi removes the callbacks.
            mUpdateParkingTimeHandler.postDelayed(mUpdateParkingTimeRunnable, DateUtils.SECOND_IN_MILLIS);
        }
    }

    protected final void setAddressTexts(String streetText, String cityText) {
        mTxtStreet.setText(streetText);
        mTxtCity.setText(cityText);
    }

    /**
     * The immediate variant switches visibility without animating the footer or the buttons.
     */
    protected final void showParkButtonHideUnparkButton() {
        showParkButtonHideUnparkButtonGeneric();
    }

    /**
     * here we use ViewPropertyAnimation instead of TranslateAnimations, because Animation does
     * not change the View position. If we hade to do, we have to handle orders via setAnimationEndListener
     */
    protected final void showParkButtonHideUnparkButtonAnimated() {
        // The slide distance is the footer height plus the unpark button height; for example, 120
        // px + 48 px moves both views down by 168 px.
        final int bottomLayerHeight = mFooterLayout.getHeight() + mBtnUnPark.getHeight();

        // When the footer's animation ends, the final visibility change is posted with a further
        // delay equal to the animation's duration.
        mFooterLayout.animate().translationY(bottomLayerHeight).setListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mFooterLayout.postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        showParkButtonHideUnparkButtonGeneric();
                                    }
                                }, animation.getDuration());
                    }
                });
        mBtnUnPark.animate().translationY(bottomLayerHeight);
        // This runs at once, before the slide ends, and replaces the map's ABOVE anchor that
        // showUnparkButtonHideParkButtonAnimated sets to the footer.
        addMapLayoutAboveRule(-1);
    }

    private void showParkButtonHideUnparkButtonGeneric() {
        mFooterLayout.setVisibility(View.GONE);
        mBtnPark.setVisibility(View.VISIBLE);
        mBtnUnPark.setVisibility(View.GONE);
        mTxtParkDuration.setText(null);
    }


    /**
     * we have to add Layout Change Listeners, because ViewPropertyAnimatior change
     * location of the view without updating it's layout params (RELATIVE_ABOVE)
     */
    protected final void showUnparkButtonHideParkButtonAnimated() {
        mBtnPark.setVisibility(View.GONE);
        // A view's ViewPropertyAnimator keeps its listener, so setting one here replaces the
        // listener from the hide path; without it, that hide listener would fire again at the end
        // of this slide.
        mFooterLayout.animate().setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The map is anchored above the footer only after the footer has slid back to 0.
                addMapLayoutAboveRule(R.id.layFooter);
            }
        }).translationY(0);
        mBtnUnPark.animate().translationY(0);
        // Visibility is restored right after the animations start, because the hide path leaves
        // the footer and the unpark button GONE.
        mFooterLayout.setVisibility(View.VISIBLE);
        mBtnUnPark.setVisibility(View.VISIBLE);
    }


    private void addMapLayoutAboveRule(int pAboveResId) {
        // layMap must sit in a RelativeLayout for this cast to work; setLayoutParams is called
        // again so that the changed rule takes effect in the next layout.
        RelativeLayout.LayoutParams layMapParams = (RelativeLayout.LayoutParams) layMap.getLayoutParams();
        layMapParams.addRule(RelativeLayout.ABOVE, pAboveResId);
        layMap.setLayoutParams(layMapParams);
    }


    /**
     * shows the loading view
     */
    protected final void showProgressBar() {
        mLoadingView.setVisibility(View.VISIBLE);

    }

    protected final void hideProgressBar() {
        mLoadingView.setVisibility(View.INVISIBLE);
    }


    protected void onNavigationToCarClicked() {
        // override
    }

    protected void onParkButtonClicked() {
        // override
    }

    protected void onUnparkButtonClicked() {
        // override
    }

    // PRIVATE HELPER METHODS

    /**
     * helper method to add a leading zero
     *
     * @param i
     * @return
     */
    private String addLeadingZeroIfNeeded(int i) {
        // Pads single digits, so 7 gives "07" while 42 stays "42".
        return (i < 10) ? String.valueOf(0) + i : String.valueOf(i);
    }


    /**
     * This is the ACTION LISTENER for the navigation, park and unpark options
     */
    private class OnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View pView) {
            // Compares against the three views registered in onCreate; clicks from any other view
            // are ignored.
            if (pView == mLayNavigationToCar) {
                onNavigationToCarClicked();
            } else if (pView == mBtnPark) {
                onParkButtonClicked();
            } else if (pView == mBtnUnPark) {
                onUnparkButtonClicked();
            }
        }
    }

    /**
     * Holds its own reference to the fragment that onCreate passes in.
     */
    private class OnMapReadyCallback implements AALOnMapReadyCallback {

        private final AALMapFragment mMapFragment;

        private OnMapReadyCallback(AALMapFragment pMapFragment) {
            mMapFragment = pMapFragment;
        }


        @Override
        public void onMapReady(AALMap aalMap) {
            // From now on, getMapCenter can return the map's centre.
            mMapFragmentReady = true;
            mMapFragment.setMyLocationEnabled(true);

            // getCarPosition, not getCurrentParkableCar, decides here whether the map shows the
            // car.
            Location position = getCarPosition();
            if (position != null) {
                setCarDefaultIcon(position);
                mMapFragment.usePoiAndMeMapTargetToggleButton(new CarPositionAndMeCallback());
            } else {
                // In case there is neither a car location nor a usable user location,
                // we zoom to the country of the default locale

                if (!mLocationManager.isAnyLocationServiceEnabled(CarFinderGenericActivity.this) ||
                        !LocationUtil.hasPermissions(CarFinderGenericActivity.this)) {
                    // The default locale's country name in English, for example "Germany" for
                    // Locale.GERMANY, is geocoded. If location is available and there is no car,
                    // the camera is not moved here.
                    addressManager.decodeAddress(Locale.getDefault().getDisplayCountry(Locale.US), 1, new ZoomToResolvedViewPortForLocaleCountryCallBack(aalMap));
                }
            }
        }
    }

    private class ZoomToResolvedViewPortForLocaleCountryCallBack implements AsyncCallback<List<ResolvedAddress>, Exception> {

        private final AALMap mAalMap;

        private ZoomToResolvedViewPortForLocaleCountryCallBack(AALMap pAalMap) {
            mAalMap = pAalMap;
        }

        @Override
        public void onSuccess(List<ResolvedAddress> pResolvedAddresses) {
            // Only the first result is used; a null or empty list falls back to the fixed default
            // centre at zoom 5.2, the same as onError.
            if (pResolvedAddresses != null && !pResolvedAddresses.isEmpty()) {
                ResolvedAddress country = pResolvedAddresses.get(0);
                L.d("Zoom to locale country view port.");
                // The result's bounds are converted by LocationHelper and padded by a pixel offset
                // taken from resources.
                mAalMap.moveCamera(LocationHelper.legacyBounds(country), getResources().getDimensionPixelOffset(R.dimen.map_tile_lat_long_bounds_padding));
            } else {
                L.d("Zoom to the center of the universe - Ingolstadt");
                mAalMap.moveCamera(AALMapFragment.DEFAULT_MAP_CENTER, 5.2F);
            }
        }

        @Override
        public void onError(Exception e) {
            L.d(e, "Exception occurred trying to resolve locale country. -> Zoom to the center of the universe - Ingolstadt");
            mAalMap.moveCamera(AALMapFragment.DEFAULT_MAP_CENTER, 5.2F);
        }
    }

    private class CarPositionAndMeCallback implements IAALMapFragment.AALPoiPositionCallback {


        @Override
        public AALLocation getPoiPosition() {
            // This is evaluated each time the map asks, so a changed car position is picked up
            // without re-registering; it returns null when there is no car position.
            final Location carPosition = getCarPosition();
            if (carPosition != null) {
                return new AALLocation(carPosition.getLatitude(), carPosition.getLongitude());
            }
            return null;
        }
    }

    private class CarFinderAALOnItemClickListener implements AALOnItemClickListener {

        private final AALMapFragment mMapFragment;

        private CarFinderAALOnItemClickListener(AALMapFragment pMapFragment) {
            mMapFragment = pMapFragment;
        }

        // This callback will only be called if a marker is clicked.
        @Override
        public void onMarkerClick(AALMarker aalMarker) {
            L.v("onMarkerClick()");
            final AALLocation markerPosition = aalMarker.getLocation();
            // The marker and the camera target are both projected to screen pixels so they can be
            // compared.
            final AALLocation mapPosition = mMapFragment.getMap().getCameraPosition().getLocation();
            final Point markerScreenLocation = mMapFragment.getMap().getScreenLocation(markerPosition);
            final Point mapScreenLocation = mMapFragment.getMap().getScreenLocation(mapPosition);

            // If either projection fails, the click is ignored.
            if (markerScreenLocation == null || mapScreenLocation == null) {
                return;
            }

            // A gap of at most 1 px on both axes counts as already centred, for example (540,960)
            // against (541,960); then only the button state is set.
            if (Math.abs(markerScreenLocation.x - mapScreenLocation.x) <= 1 && Math.abs(markerScreenLocation.y - mapScreenLocation.y) <= 1) {
                mMapFragment.setPoiAndMeBtnState(0, false);
            } else {
                // Otherwise the camera animates to the marker at the current zoom with 0 for the
                // other two arguments. The button state is 2 during the move and 0 after it
                // finishes; a cancelled move leaves it at 2.
                AALCameraPosition cameraPosition = new AALCameraPosition(aalMarker.getLocation(),
                        0, mMapFragment.getMap().getCameraPosition().getZoom(), 0);
                mMapFragment.setPoiAndMeBtnState(2, false);
                mMapFragment.getMap().animateCamera(cameraPosition, ANIMATE_TO_CAR_DURATION, new AALCancelableCallback() {
                    @Override
                    public void onFinish() {
                        mMapFragment.setPoiAndMeBtnState(0, false);
                    }

                    @Override
                    public void onCancel() {
                        // nothing interesting going on here
                    }
                });
            }
        }

        @Override
        public void onInfoWindowClick(AALMarker aalMarker) {

            L.v("onInfoWindowClick()");
        }
    }

    /**
     * Updates the parking duration text; setFormattedParkTime reschedules it every second.
     */
    private class ParkingTimeRunnable implements Runnable {

        @Override
        public void run() {
            // The value is treated as a start timestamp: the elapsed time is the current time
            // minus it.
            long parkTimeMillis = getParkTimeMillis();
            L.d("Got Parkingtime: %d", parkTimeMillis);
            // Zero or a negative value means there is no parking time; formatting 0 shows "--" and
            // keeps the ticking alive.
            if (parkTimeMillis <= 0) {
                // no parking time available
                setFormattedParkTime(0);
            } else if (parkTimeMillis >= 0) {
                // For example, a car parked 5,400,000 ms ago gives an elapsed time of 5,400,000
                // ms, shown as 1 hour and 30 minutes.
                long parkingTime = Math.abs(System.currentTimeMillis() - parkTimeMillis);
                setFormattedParkTime(parkingTime);
            } else {
                setFormattedParkTime(-1);
            }
        }
    }

    private class OnParkPositionChangedListener implements AALOnItemDragListener {

        @Override
        public void onMarkerDragStart(AALMarker pMarker) {
            // Forwards the start and the end of a drag to the overridable hooks; the moves in
            // between are ignored.
            CarFinderGenericActivity.this.onMapMarkerDragStart(pMarker);
        }

        @Override
        public void onMarkerDrag(AALMarker pMarker) {

        }

        @Override
        public void onMarkerDragEnd(AALMarker pMarker) {
            CarFinderGenericActivity.this.onMapMarkerDragEnd(pMarker);
        }
    }

    /**
     * Only registered if the position is manually settable.
     */
    private class CarFinderAALOnMapLongClickListener implements AALOnMapLongClickListener {

        @Override
        public void onMapLongClick(AALLocation pLocation) {
            CarFinderGenericActivity.this.onMapLongClick(pLocation);
        }
    }

    private class AddressResolverCallback implements AsyncCallback<List<ResolvedAddress>, Exception> {

        private final Location location;

        /**
         * A null location shows the progress indicator at once. resolveAddressAndUpdateUI passes a
         * location whose coordinates it has already read, so it is not null there.
         */
        AddressResolverCallback(Location location) {
            this.location = location;
            if (this.location == null) {
                showLoadAddressProgress();
            }
        }

        private void setDmsStringAsAddressText() {
            if (location != null) {
                L.i("Location != null, Setting DMS String…");
                // Used when no address is available: the car's coordinate appears as a DMS string
                // in the street label and "-" appears for the city.
                mTxtStreet.setText(String.valueOf(GeoUtility.coordinateToDmsString(Coordinate.getCoordinate(location.getLatitude(), location.getLongitude()))));
                mTxtCity.setText("-");
            } else {
                mTxtStreet.setText("-");
                mTxtCity.setText("-");
                L.e("Location == null, cannot set DMS String…");
            }
        }

        void showLoadAddressProgress() {
            L.v("showLoadAddressProgress");
            // Posting through a view makes the visibility change run on the UI thread even when
            // this is called from the lookup's thread.
            mTxtCity.post(new Runnable() {
                @Override
                public void run() {
                    mLoadAddressProgress.setVisibility(View.VISIBLE);
                }
            });
        }


        void hideLoadAddressProgress() {
            L.v("hideLoadAddressProgress");
            mTxtCity.post(new Runnable() {
                @Override
                public void run() {
                    mLoadAddressProgress.setVisibility(View.INVISIBLE);
                }
            });
        }


        @Override
        public void onSuccess(List<ResolvedAddress> pResolvedAddresses) {
            // The progress indicator is hidden before the result is checked, on every success
            // path.
            hideLoadAddressProgress();
            L.d("Address has been resolved…");
            // The list must be non-empty and its first entry non-null and valid; anything else
            // falls back to the coordinate text.
            if (pResolvedAddresses != null && !pResolvedAddresses.isEmpty()
                    && pResolvedAddresses.get(0) != null && pResolvedAddresses.get(0).isValid()) {
                L.d("Address is valid and will be set to textview");
                // Street and city are read by their keys before switching to the UI thread.
                final String street = pResolvedAddresses.get(0).getValue("STREET");
                final String city = pResolvedAddresses.get(0).getValue("CITY");

                // runOnUiThread is used because the lookup callback may arrive on another thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTxtStreet.setText(street);
                        mTxtCity.setText(city);
                    }
                });
            } else {
                L.v("Solving address didn't deliver any results");
                setDmsStringAsAddressText();
            }
        }

        @Override
        public void onError(Exception e) {
            // An error ends the same way as an empty result: the progress indicator is hidden and
            // the coordinate text is shown.
            L.e("Failed solving address: %s", e.getMessage());
            hideLoadAddressProgress();
            setDmsStringAsAddressText();
        }
    }
}
