/*
 * Wraps a map object from the injected factory in a fragment. It forwards lifecycle calls to the
 * map, places the map view into an inflated layout with a search view and toggle buttons, and
 * configures the map once the map reports ready. The map's ready callback runs initMap(), which
 * installs the fragment's own move, marker click, drag, info-window and my-location listeners, and
 * only after that calls the caller's ready callback. Location updates draw a dot marker and store
 * the last position, and rotation-vector sensor events use that position to turn the camera to the
 * device heading. The my-position button switches between north-up, device orientation and
 * inactive, while the POI-and-me button frames a POI, the user, or both.
 */
package de.evrirel.mmiapp.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralator.sdk.geoutility.AALGeocoder;
import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.geoutility.listener.SimpleLocationListener;
import com.bralator.sdk.geoutility.maps.AALCameraPosition;
import com.bralator.sdk.geoutility.maps.AALLatLngBounds;
import com.bralator.sdk.geoutility.maps.AALMap;
import com.bralator.sdk.geoutility.maps.AALMapFactory;
import com.bralator.sdk.geoutility.maps.AALMarker;
import com.bralator.sdk.geoutility.maps.MapMarkerOptions;
import com.bralator.sdk.geoutility.maps.listener.AALInfoWindowAdapter;
import com.bralator.sdk.geoutility.maps.listener.AALOnItemClickListener;
import com.bralator.sdk.geoutility.maps.listener.AALOnItemDragListener;
import com.bralator.sdk.geoutility.maps.listener.AALOnMapClickListener;
import com.bralator.sdk.geoutility.maps.listener.AALOnMapLoadedListener;
import com.bralator.sdk.geoutility.maps.listener.AALOnMapLongClickListener;
import com.bralator.sdk.geoutility.maps.listener.AALOnMapMoveListener;
import com.bralator.sdk.geoutility.maps.listener.AALOnMapReadyCallback;
import com.bralator.sdk.geoutility.maps.listener.AALOnMarkerClickListener;
import com.bralator.sdk.geoutility.maps.listener.AALOnMarkerDragListener;
import com.bralator.sdk.geoutility.maps.listener.AALOnMyLocationChangeListener;
import com.bralator.sdk.geoutility.model.ResolvedAddress;
import com.bralator.sdk.geoutility.util.GeoUtil;
import com.bralator.sdk.geoutility.util.LocationUtil;
import com.bralator.sdk.ui.evo.util.PermissionsUtil;
import com.bralator.sdk.ui.fragment.AALMapFragment;
import com.bralator.sdk.ui.fragment.IAALMapFragment;
import com.bralator.sdk.ui.widget.AudiSearchView;
import com.bralator.sdk.ui.widget.MultiLevelToggleButton;
import com.bralator.sdk.utility.async.asynctask.IAsyncCallback;
import com.bralator.sdk.utility.util.BitmapUtil;
import com.bralator.sdk.utility.logger.L;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.util.LocationHelper;
import de.ixmevex.locationkit.AALLocationManager;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * Fragment wrapping an AALMap: markers, info windows, the search view and the map target toggle buttons.
 * Set the MapReadyListener at the AudiMapFragment and not at the AALMap, because this Fragment uses the map's own
 * ready callback to initialize the map.
 */
public abstract class AudiMapFragment extends AALMapFragment {

    /**
     * Levels of the my-position button; each name reads as the current mode, then the mode of the
     * next press. isNorthActive() tests level 0 and isPhoneOrientationModeActive() tests level 1.
     * Several paths park the button at level 2 with next level 0.
     */
    public @interface MapOrientation {
        int CURRENT_NORTH_NEXT_DEVICE_ORIENTATION = 0;
        int CURRENT_DEVICE_ORIENTATION_NEXT_NORTH = 1;
        int CURRENT_INACTIVE_NEXT_NORTH = 2;
    }

    /**
     * minimal bearing difference in degrees before the camera is rotated again
     */
    public static final float MIN_DIFFERENCE_FOR_CAMERA_UPDATE = 1.5f;
    /**
     * Argument keys written by init() and read back in onAttach().
     */
    private static final String EXTRA_BUTTONS_STYLE = "EXTRA_BUTTONS_STYLE";
    private static final String EXTRA_IGNORE_GLOBAL_LAYOUT_LISTENER = "EXTRA_IGNORE_GLOBAL_LAYOUT_LISTENER";
    /** Height of draggable marker (New Pin) */
    public static final int DRAGGABLE_MARKER_HEIGHT = 100;
    /** Anchor-position in percent of the draggable marker (New Pin) */
    public static final int DRAGGABLE_MARKER_ANCHOR_Y = 80;
    /**
     * Stored at the end of onAttach(). onCreate() takes its system services from it, and the
     * toggle-button setters and permission checks use it, so all of these run only after attach.
     */
    private Activity activity;
    /**
     * Becomes true in the map's ready callback right after initMap(). Until then removeMarker()
     * and clearMarkers() skip the map, and drawUserLocationIfPossible() draws nothing.
     */
    private boolean isMapReady;
    @Inject
    protected AALMapFactory mapFactory;
    /**
     * Created in onAttach() from mapFactory. Most methods dereference it directly, so they belong
     * after attach.
     */
    protected AALMap mAALMap;
    private boolean mIgnoreGlobalLayoutListener;
    @Inject
    protected AALLocationManager locationManager;
    /**
     * Replaced by setMapLayerToogleButton(); the layer listener and the state refresh act on
     * whichever button this field holds.
     */
    protected MultiLevelToggleButton mLayerToggleBtn;
    private View mMapTargetToggleBtnContainer;
    private MultiLevelToggleButton mMyPositionBtn;
    private RelativeLayout mLayBottomButtons;
    private LayoutInflater mLayoutInflater;
    /**
     * Remembers the caller's choice so that onResume() can re-request the updates that onPause()
     * always removes.
     */
    private boolean mIsMyLocationEnabled;
    private AALOnMapReadyCallback mOnMapReadyCallback;
    /**
     * One instance for the whole fragment, so removeLocationUpdates() hands the location manager
     * the same listener that requestLocationUpdates() registered.
     */
    private final AudiLocationListener mLocationListener = new AudiLocationListener();
    private SensorManager mSensorManager;
    private AudiSearchView mSearchView;
    private AudiSearchView.OnQueryTextListener mOnQueryTextListener;
    private MultiLevelToggleButton mPoiAndMeBtn;
    /**
     * Maps a marker id to a caller-supplied subtitle. A marker with an entry here is never
     * geocoded, and the info window prefers this text over any address.
     */
    private HashMap<String, String> mCustomSubtitleMap = new HashMap<>();
    /**
     * Maps a marker id to an asynchronously geocoded address. resolveAddressForMarker() fills it,
     * and entries are dropped per marker on removal or at drag end.
     */
    private HashMap<String, ResolvedAddress> mResolvedAddressMap = new HashMap<>();
    private boolean mShowInfoWindow = false;
    private boolean mShowAddressLineInInfoWindow = true;
    @Inject
    protected AALGeocoder mGeocoder;
    /**
     * Last position passed to drawUserLocationIfPossible(), kept even when nothing was drawn.
     * Sensor events are ignored while it is null.
     */
    private AALLocation mReceivedUserOrCarLocation;
    /**
     * last bearing that was used in updateCamera(). Used to suppress some events, that have no difference to the last value
     */
    private float mLastDegrees = 0;
    private IAALMapFragment.AALPoiPositionCallback mPoiPositionCallback;
    private AALMarker userLocationMarker;
    /**
     * Listener of the my-position button, installed by useDefaultMapTargetToggleButton().
     */
    private DefaultOnToggleStateChangeListener onToggleStateChangeListener;
    /**
     * Listener of the POI-and-me button, installed by usePoiAndMeMapTargetToggleButtonGeneric().
     * setPoiAndMeBtnState() calls it directly when it fires an event and no external listener is
     * set.
     */
    private OnToggleStateChangeListener defaultOnToggleStateChangeListener;
    private AALOnItemDragListener mOnItemDragListener;
    private ButtonsLayoutStyle mButtonsLayoutStyle = ButtonsLayoutStyle.MAP_BUTTONS_VERTICAL;
    private IAALMapFragment.AALOnPoiAndMeToggleStateChangedListener mOnPoiAndMeToggleStateChangedListener;
    /**
     * Explicit mode flags; the two mode checks OR each flag with the my-position button level.
     * They are assigned only in setPhoneOrientationActive() and setNorthActive(), which never
     * leave both true.
     */
    private boolean isPhoneOrientationModeActive;
    private boolean isNorthActive;
    private AALOnMapMoveListener mOnMapMoveListener;

    /**
     * Must be called before the fragment is attached, because onAttach() reads these arguments.
     * Without them the fields keep their defaults: vertical buttons and no ignoring of the global
     * layout listener.
     */
    protected void init(ButtonsLayoutStyle pMapButtonStyle) {
        init(pMapButtonStyle, false);
    }

    protected void init(ButtonsLayoutStyle pMapButtonStyle, boolean pIgnoreGlobalLayoutListenerCallback) {
        Bundle data = new Bundle();
        // Stored as the enum ordinal and turned back with values()[ordinal] in onAttach(), so the
        // order of the enum constants is part of this contract.
        data.putInt(EXTRA_BUTTONS_STYLE, pMapButtonStyle.ordinal());
        data.putBoolean(EXTRA_IGNORE_GLOBAL_LAYOUT_LISTENER, pIgnoreGlobalLayoutListenerCallback);
        setArguments(data);
    }

    @Override
    public AALMap getMap() {
        return mAALMap;
    }

    @Override
    public View getMapView() {

        return mAALMap.getView();
    }

    @Override
    public void setPoiAndMeBtnLevelListResource(int pResourceId) {
        mPoiAndMeBtn.setLevels(pResourceId, 2);
    }

    @Override
    public void showInfoWindowOnMarkerClick(boolean pShow) {
        mShowInfoWindow = pShow;
    }

    @Override
    public void setSearchViewVisible(boolean pVisible) {
        if (pVisible) {
            mSearchView.setVisibility(View.VISIBLE);
        } else {
            mSearchView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setKeyboardVisible(boolean pVisible) {
        if (pVisible) {
            mSearchView.showSoftKeyBoard();
        } else {
            mSearchView.hideSoftKeyBoard();
        }
    }

    /**
     * Only stored. It runs from the map's ready callback after initMap(), so a callback set after
     * the map became ready is not called for that event.
     */
    @Override
    public void setOnMapReadyCallback(AALOnMapReadyCallback pOnMapReadyCallback) {
        mOnMapReadyCallback = pOnMapReadyCallback;
    }

    @Override
    public void setShowAddressLineInInfoWindow(boolean pShowAddressLineInInfoWindow) {
        mShowAddressLineInInfoWindow = pShowAddressLineInInfoWindow;
    }

    @Override
    public void clearSearchView(boolean pCallTextChangedListener) {
        mSearchView.clearText(pCallTextChangedListener);
    }

    @Override
    public void setSearchViewText(String pText, boolean pCallTextChangedListener) {
        mSearchView.setText(pText, pCallTextChangedListener);

    }

    @Override
    public void quitSearch() {
        mSearchView.quitSearch();
    }

    @Override
    public boolean hasSearchWidgetFocus() {
        return mSearchView.hasSearchViewEditTextFocus();
    }

    @Override
    public void setOnQueryTextListener(AudiSearchView.OnQueryTextListener pOnQueryTextListener) {
        mOnQueryTextListener = pOnQueryTextListener;
    }

    @Override
    public void setOnSearchViewCancelClickListener(View.OnClickListener pOnCancelClickListener) {
        mSearchView.setOnCancelClickListener(pOnCancelClickListener);

    }

    @Override
    public void setOnSearchViewBackClickListener(View.OnClickListener pOnBackClickListener) {
        mSearchView.setOnBackClickListener(pOnBackClickListener);
    }

    @Override
    public void setOnSearchViewFocusChangedListener(View.OnFocusChangeListener pOnFocusChangeListener) {
        mSearchView.setSearchFieldOnFocusChangedListener(pOnFocusChangeListener);
    }

    @Override
    public AudiSearchView getSearchView() {
        return mSearchView;
    }

    /**
     * The internal query listener is attached only to a new, different, non-null view; the
     * caller's listener from setOnQueryTextListener() is reached through it. Null is stored as
     * given.
     */
    @Override
    public void setSearchView(AudiSearchView pSearchView) {
        if (pSearchView != null) {
            if (pSearchView != mSearchView) {
                pSearchView.setOnQueryTextListener(new SearchViewQueryTextListener());
            }
        }
        mSearchView = pSearchView;
    }

    /**
     * The layer and map target buttons become INVISIBLE and keep their layout space, while the
     * my-position button becomes GONE.
     */
    @Override
    public void setLayerToggleButtonVisible(boolean pVisible) {
        if (pVisible) {
            mLayerToggleBtn.setVisibility(View.VISIBLE);
        } else {
            mLayerToggleBtn.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setMapTargetToggleButtonVisible(boolean pVisible) {
        if (pVisible) {
            mMapTargetToggleBtnContainer.setVisibility(View.VISIBLE);
        } else {
            mMapTargetToggleBtnContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setMyPositionToggleButtonVisible(boolean pVisible) {
        if (pVisible) {
            mMyPositionBtn.setVisibility(View.VISIBLE);
        } else {
            mMyPositionBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAllButtonsVisible(boolean pVisible) {
        setMapTargetToggleButtonVisible(pVisible);
        setLayerToggleButtonVisible(pVisible);
        setMyPositionToggleButtonVisible(pVisible);
    }

    @Override
    public void setOnItemClickListener(AALOnItemClickListener pOnItemClickListener) {
        mAALMap.setOnItemClickListener(pOnItemClickListener);
    }
    @Override
    public void setOnMapTouchListener(View.OnTouchListener pOnTouchListener) {
        mAALMap.setOnMapTouchListener(pOnTouchListener);
    }

    /**
     * Kept in a field instead of going to the map. initMap() installs the fragment's own move
     * listener, which updates the buttons and then calls this one, so setting it works both before
     * and after the map is ready.
     */
    @Override
    public void setOnMapMoveListener(AALOnMapMoveListener pOnMapMoveListener) {
        mOnMapMoveListener = pOnMapMoveListener;
    }

    @Override
    public void setOnMapLongClickListener(AALOnMapLongClickListener pOnMapLongClickListener) {
        mAALMap.setOnMapLongClickListener(pOnMapLongClickListener);
    }

    @Override
    public void setOnMapClickListener(AALOnMapClickListener pOnMapClickListener) {
        mAALMap.setAALOnMapClickListener(pOnMapClickListener);
    }

    @Override
    public void setOnMapLoadedListener(AALOnMapLoadedListener pOnMapLoadedListener) {
        mAALMap.setOnMapLoadedListener(pOnMapLoadedListener);
    }

    /**
     * Also only stored; the fragment's marker drag listener forwards each drag event to it.
     */
    @Override
    public void setOnItemDragListener(AALOnItemDragListener pOnItemDragListener) {
        mOnItemDragListener = pOnItemDragListener;
    }

    @Override
    public void setOnPoiAndMeToggleStateChangedListener(IAALMapFragment.AALOnPoiAndMeToggleStateChangedListener pOnPoiAndMeToggleStateChangedListener) {
        mOnPoiAndMeToggleStateChangedListener = pOnPoiAndMeToggleStateChangedListener;
    }

    @Override
    public boolean deleteMarker(String pMarkerID) {
        return false;
    }

    @Override
    public boolean changeMarkerIcon(String pMarkerID, Bitmap pIcon) {
        return false;
    }

    @Override
    public String addPolyLine(List<AALLocation> pAALLocations, int pColor, float pWidth) {
        return null;
    }

    @Override
    public boolean deletePolyLine(String polyLineId) {
        return false;
    }

    @Override
    public void setPadding(int pLeft, int pTop, int pRight, int pBottom) {
        mAALMap.setPadding(pLeft, pTop, pRight, pBottom);
    }

    @Override
    public AALLocation getCenter() {
        return mAALMap.getCenter();
    }

    @Override
    public float getBoundingCircleRadiusInMeters() {
        return mAALMap.getBoundingCircleRadiusInMeters();
    }

    /**
     * clearMarkers() empties the subtitle and address maps even before the map is ready, while
     * addMarker() always calls the map.
     */
    @Override
    public AALMarker setMarker(MapMarkerOptions pMapMarkerOptions) {
        // remove all markers from map
        clearMarkers();

        // add marker options to map
        return addMarker(pMapMarkerOptions);
    }

    /**
     * The default pin icon and anchor apply only when no icon was given; a caller's icon keeps the
     * anchor set in its options. The draggable anchor is 80 / 100f = 0.8 of the icon height, and
     * the normal pin hangs from its bottom centre (1.0).
     */
    @Override
    public AALMarker addMarker(MapMarkerOptions pMapMarkerOptions) {
        AALMarker marker = null;

        // add anchor & icon to pMapMarkerOptions
        if (pMapMarkerOptions.getIcon() == null) {
            if (pMapMarkerOptions.isDraggable()) {
                pMapMarkerOptions.setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.gu_map_pin_draggable));
            } else {
                pMapMarkerOptions.setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.gu_map_pin_normal));
            }

            if (pMapMarkerOptions.isDraggable()) {
                pMapMarkerOptions.setAnchor(0.5f, DRAGGABLE_MARKER_ANCHOR_Y / 100f);
            } else {
                pMapMarkerOptions.setAnchor(0.5f, 1.0f);
            }
        }

        marker = mAALMap.addMarker(pMapMarkerOptions);

        // A null marker from the map skips all bookkeeping and is returned as null.
        if (marker != null) {
            marker.setPoiType(pMapMarkerOptions.getPoiType());
            String subtitle = pMapMarkerOptions.getSubtitle();

            // Either the caller's subtitle is recorded, or an address lookup starts whose result
            // later feeds the info window.
            if (subtitle != null) {
                mCustomSubtitleMap.put(marker.getId(), subtitle);
            } else {
                resolveAddressForMarker(marker);
            }

            // Focusing on a marker takes the camera off the user. The POI-and-me button therefore
            // returns to state 0 and the my-position button to inactive.
            switch (pMapMarkerOptions.getFocusOnMarker()) {
                case FOCUS:
                case FOCUS_ANIMATED:
                    setPoiAndMeBtnState(0, false);
                    deactivateMyPositionBtn();
                    break;
                default:
                    break;
            }
        }

        return marker;
    }

    @Override
    public boolean removeMarker(String markerId) {
        boolean removeMarker = false;

        // Before the map is ready nothing is removed, the maps keep their entries, and false is
        // returned.
        if (isMapReady) {
            mCustomSubtitleMap.remove(markerId);
            mResolvedAddressMap.remove(markerId);
            removeMarker = mAALMap.removeMarker(markerId);
        }

        return removeMarker;
    }

    @Override
    public void clearMarkers() {
        mCustomSubtitleMap.clear();
        mResolvedAddressMap.clear();

        if (isMapReady) {
            mAALMap.clearMarkers();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // nothing to do
    }

    /**
     * Only rotation-vector events with a known location turn the camera. When orientation mode is
     * not active, the fragment unregisters itself on the next event, so a listener left registered
     * stops itself.
     */
    @Override
    public void onSensorChanged(SensorEvent pSensorEvent) {
        if (isPhoneOrientationModeActive()) {
            if (pSensorEvent.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
                // use smart align only when location is available
                if (mReceivedUserOrCarLocation != null) {
                    float[] rotationMatrix = new float[9];

                    // Magnetic declination at the stored position, at altitude 0 and the current
                    // time, converts the magnetic azimuth into a true-north bearing.
                    GeomagneticField geomagneticField = new GeomagneticField((float) mReceivedUserOrCarLocation.getLatitudeAsNonE6Value(),
                            (float) mReceivedUserOrCarLocation.getLongitudeAsNonE6Value(), 0.0f, System.currentTimeMillis());
                    float declination = geomagneticField.getDeclination();


                    SensorManager.getRotationMatrixFromVector(rotationMatrix, pSensorEvent.values);

                    float[] orientation = new float[3];
                    SensorManager.getOrientation(rotationMatrix, orientation);

                    // Azimuth from radians to degrees, plus declination. For example, an azimuth
                    // of 0.5236 rad (30°) with a declination of 2.5° gives a bearing of 32.5°.
                    float bearing = (float) (Math.toDegrees(orientation[0]) + declination);

                    updateCamera(bearing, mReceivedUserOrCarLocation);

                }
            }
        } else {
            L.d("onSensorChanged: Unregister Sensor, because phone orientation mode is not active");
            mSensorManager.unregisterListener(this);
        }
    }

    private void updateCamera(float pBearing, AALLocation pLocation) {
        // Small changes are dropped. With mLastDegrees at 30, a bearing of 31 (difference 1) is
        // ignored, while 31.6 (difference 1.6) animates. Tilt is reset to 0 and the current zoom
        // is kept.
        if ((Math.abs(mLastDegrees - pBearing) >= MIN_DIFFERENCE_FOR_CAMERA_UPDATE)) {
            AALCameraPosition fromCamera = mAALMap.getCameraPosition();

            AALCameraPosition campos = new AALCameraPosition(
                    pLocation,
                    0.0f,
                    fromCamera.getZoom(),
                    pBearing
            );

            mAALMap.stopAnimation();
            mAALMap.animateCamera(campos);
            mLastDegrees = pBearing;
        }
    }

    @Override
    public void setMapTouchable(boolean pIsMapTouchable) {
        mAALMap.setMapTouchable(pIsMapTouchable);
    }

    @Override
    public void usePoiAndMeMapTargetToggleButton(IAALMapFragment.AALPoiPositionCallback pPoiPositionCallback) {
        usePoiAndMeMapTargetToggleButtonGeneric(pPoiPositionCallback, null);
    }

    @Override
    public void usePoiAndMeMapTargetToggleButton(IAALMapFragment.AALPoiPositionCallback pPoiPositionCallback, IAALMapFragment.AALZoomBoundsCallback pZoomBoundsCallback) {
        usePoiAndMeMapTargetToggleButtonGeneric(pPoiPositionCallback, pZoomBoundsCallback);
    }

    /**
     * Replaces the my-position button with the POI-and-me button. The POI callback is asked at
     * once, so it must not be null: with a POI the button starts in state 0, without one in state
     * 3. The zoom-bounds callback may be null, and then fixed zoom or default padding is used.
     */
    private void usePoiAndMeMapTargetToggleButtonGeneric(IAALMapFragment.AALPoiPositionCallback pPoiPositionCallback, IAALMapFragment.AALZoomBoundsCallback pZoomBoundsCallback) {
        mPoiPositionCallback = pPoiPositionCallback;

        mPoiAndMeBtn.setVisibility(View.VISIBLE);
        mMyPositionBtn.setVisibility(View.GONE);

        // disable tilt & rotation gestures
        mAALMap.setTiltGesturesEnabled(false);
        mAALMap.setRotateGesturesEnabled(false);

        // check if marker available or not
        AALLocation poiPosition = pPoiPositionCallback.getPoiPosition();

        if (poiPosition != null) {
            setPoiAndMeBtnState(0, false);
        } else {
            setPoiAndMeBtnState(3, false);
        }

        defaultOnToggleStateChangeListener = new OnToggleStateChangeListener(pPoiPositionCallback, pZoomBoundsCallback);

        mPoiAndMeBtn.setOnToggleStateChangedListener(defaultOnToggleStateChangeListener);
    }

    /**
     * The two flags are set opposite to each other. Turning the mode on registers the rotation
     * sensor and turning it off unregisters it. Either way the camera then moves to the user, with
     * the location's bearing, or with the current bearing plus a delayed sensor registration when
     * the location has none.
     */
    @Override
    public void setPhoneOrientationActive(boolean pSetPhoneOrientationModeactive) {
        isPhoneOrientationModeActive = pSetPhoneOrientationModeactive;

        if (pSetPhoneOrientationModeactive) {
            isNorthActive = false;
            registerListenerForSensors();
        } else {
            mSensorManager.unregisterListener(this);
            isNorthActive = true;
        }

        animateToMyLocationWithBearingIfAvailable();
    }

    /**
     * false only clears the north flag. true also ends orientation mode, stops the sensor and
     * animates north-up to the user.
     */
    @Override
    public void setNorthActive(boolean pIsNorthActive) {
        isNorthActive = pIsNorthActive;

        if (pIsNorthActive) {
            isPhoneOrientationModeActive = false;
            mSensorManager.unregisterListener(this);
            animateToMyLocationIfAvailable();
        }
    }

    /**
     * Each state sets the button level and the level of the next press: from 0 the next is 1, and
     * from 1, 2 and 3 the next is 0. Other values leave the button unchanged. With pFireEvent, an
     * external listener gets the button's current level; only when none is set does the internal
     * POI listener get the given state.
     */
    @Override
    public void setPoiAndMeBtnState(@PoiAndMeBtnState int pGivenState, boolean pFireEvent) {
        switch (pGivenState) {
            case 0:
                mPoiAndMeBtn.setCurrentLevel(0);
                mPoiAndMeBtn.setNextLevelIndex(1);
                break;
            case 1:
                mPoiAndMeBtn.setCurrentLevel(1);
                mPoiAndMeBtn.setNextLevelIndex(0);
                break;
            case 2:
                mPoiAndMeBtn.setCurrentLevel(2);
                mPoiAndMeBtn.setNextLevelIndex(0);
                break;
            case 3:
                mPoiAndMeBtn.setCurrentLevel(3);
                mPoiAndMeBtn.setNextLevelIndex(0);
                break;
            default:
        }
        // event should be fired if state changed by user
        if (pFireEvent && mOnPoiAndMeToggleStateChangedListener != null) {
            mOnPoiAndMeToggleStateChangedListener.onToggleStateChanged(mPoiAndMeBtn.getCurrentLevel());
        } else if (pFireEvent && defaultOnToggleStateChangeListener != null) {
            defaultOnToggleStateChangeListener.onToggleStateChanged(pGivenState);
        }
    }

    /**
     * In north or orientation mode this parks the button at level 2 with next level 0. In
     * orientation mode it also stops the sensor and snaps a rotated camera back to bearing 0
     * without animation, keeping location and zoom. The two explicit mode flags keep their values.
     */
    @Override
    public void deactivateMyPositionBtn() {
        if (isNorthActive()) {
            mMyPositionBtn.setNextLevelIndex(MapOrientation.CURRENT_NORTH_NEXT_DEVICE_ORIENTATION);
            mMyPositionBtn.setCurrentLevel(MapOrientation.CURRENT_INACTIVE_NEXT_NORTH);

        } else if (isPhoneOrientationModeActive()) {
            mSensorManager.unregisterListener(this);
            mMyPositionBtn.setNextLevelIndex(MapOrientation.CURRENT_NORTH_NEXT_DEVICE_ORIENTATION);
            mMyPositionBtn.setCurrentLevel(MapOrientation.CURRENT_INACTIVE_NEXT_NORTH);
            if (mAALMap.getCameraPosition().getBearing() != 0) {

                AALCameraPosition previousPosition = mAALMap.getCameraPosition();

                AALCameraPosition targetPosition = new AALCameraPosition(
                        previousPosition.getLocation(),
                        0,
                        previousPosition.getZoom(),
                        0);
                mAALMap.moveCamera(targetPosition);
            }
        }
    }

    /**
     * The new button replaces the one from the layout, which is looked up through the activity and
     * hidden. The default layer listener and state are then applied to the new button.
     */
    @Override
    public void setMapLayerToogleButton(MultiLevelToggleButton pMapLayerToogleButton) {
        mLayerToggleBtn = pMapLayerToogleButton;

        // Hide the preset button
        MultiLevelToggleButton layersButton = (MultiLevelToggleButton) activity.findViewById(R.id.btnToggleLayer_AudiMapFragment);
        layersButton.setVisibility(View.GONE);

        // SET right Values
        initDefaultLayerToggleButton();
    }

    /**
     * No listener is installed here. usePoiAndMeMapTargetToggleButton() attaches one to whatever
     * button this field holds, so call this method first.
     */
    @Override
    public void setPoiAndMeToogleButton(MultiLevelToggleButton pPoiAndMeToggleButton) {
        mPoiAndMeBtn = pPoiAndMeToggleButton;
        // Hide the preset button
        MultiLevelToggleButton poiAndMeButton = (MultiLevelToggleButton) activity.findViewById(R.id.AudiMapFragment_BTN_POI_AND_ME);
        poiAndMeButton.setVisibility(View.GONE);
    }

    @Override
    public RelativeLayout getBottomButtonsLayout() {
        return mLayBottomButtons;
    }

    @Override
    public boolean showInfoWindow(String pMarkerId) {
        return mAALMap.showInfoWindow(pMarkerId);
    }

    @Override
    public boolean hideInfoWindow(String pMarkerId) {
        return mAALMap.hideInfoWindow(pMarkerId);
    }

    /**
     * Runs from initMap(). With tilt and rotate gestures off, the bearing changes only through
     * this button, the sensor and location bearings.
     */
    @Override
    public void useDefaultMapTargetToggleButton() {
        mMyPositionBtn.setVisibility(View.VISIBLE);
        mPoiAndMeBtn.setVisibility(View.GONE);

        // disable tilt & rotation gestures
        mAALMap.setTiltGesturesEnabled(false);
        mAALMap.setRotateGesturesEnabled(false);

        onToggleStateChangeListener = new DefaultOnToggleStateChangeListener();

        mMyPositionBtn.setOnToggleStateChangedListener(onToggleStateChangeListener);
    }

    /**
     * Builds the map here so that the later lifecycle methods can forward to it. The ready
     * callback runs initMap() first, then sets isMapReady, which drawUserLocationIfPossible()
     * requires, then draws the last known user position. Only after that does it call the caller's
     * callback, so the caller sees a configured map.
     */
    @Override
    public void onAttach(Activity pActivity) {
        super.onAttach(pActivity);
        L.v("onAttach");
        // Get the 2 additional arguments
        Bundle arguments = getArguments();


        if (arguments != null) {
            // getInt() yields 0 for a missing key, so missing style data maps to the first enum
            // constant; a stored ordinal outside the enum throws.
            mButtonsLayoutStyle = ButtonsLayoutStyle.values()[arguments.getInt(EXTRA_BUTTONS_STYLE)];
            mIgnoreGlobalLayoutListener = arguments.getBoolean(EXTRA_IGNORE_GLOBAL_LAYOUT_LISTENER);
        }

        mAALMap = mapFactory.getMap(mIgnoreGlobalLayoutListener);

        // init callback: when map ready, init map and set callback
        mAALMap.setOnMapReadyCallback(new AALOnMapReadyCallback() {
            @Override
            public void onMapReady(AALMap pAALMap) {
                initMap();
                isMapReady = true;
                mLocationListener.updateUserLocationIfPossible();
                if (mOnMapReadyCallback != null) {
                    mOnMapReadyCallback.onMapReady(pAALMap);
                }
            }
        });

        mAALMap.onAttach(pActivity);
        this.activity = pActivity;
    }

    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);

        L.v("onCreate");
        // Relies on activity having been set in onAttach().
        mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);

        mAALMap.onCreate(pSavedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater pLayoutInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        L.v("onCreateView");

        RelativeLayout contentView;

        if (mButtonsLayoutStyle == ButtonsLayoutStyle.MAP_BUTTONS_VERTICAL) {
            contentView = (RelativeLayout) pLayoutInflater.inflate(R.layout.audi_map_fragment_vertical, pContainer, false);
        } else {
            contentView = (RelativeLayout) pLayoutInflater.inflate(R.layout.audi_map_fragment_horizontal, pContainer, false);
        }

        mSearchView = (AudiSearchView) contentView.findViewById(R.id.AudiMapFragment_SEARCH_VIEW);
        mSearchView.setOnQueryTextListener(new SearchViewQueryTextListener());

        // Initialize views
        mLayBottomButtons = (RelativeLayout) contentView.findViewById(R.id.layBottomButtonLayout);
        mLayerToggleBtn = (MultiLevelToggleButton) contentView.findViewById(R.id.btnToggleLayer_AudiMapFragment);
        mMapTargetToggleBtnContainer = contentView.findViewById(R.id.AudiMapFragment_MAP_TARGET_TOGGLE_BTN_CONTAINER);
        mMyPositionBtn = (MultiLevelToggleButton) contentView.findViewById(R.id.AudiMapFragment_BTN_MY_POSITION);
        mPoiAndMeBtn = (MultiLevelToggleButton) contentView.findViewById(R.id.AudiMapFragment_BTN_POI_AND_ME);

        // Init mapView
        FrameLayout frameLayout = (FrameLayout) contentView.findViewById(R.id.AudiMapFragment_MAP_VIEW);
        mAALMap.onCreateView(pLayoutInflater, pContainer, pSavedInstanceState);
        View mapView = mAALMap.getView();

        // The map view may still sit in a parent from an earlier view creation. Android refuses to
        // add a view that already has a parent, so it is detached first.
        if (mapView != null) {
            final ViewParent parent = mapView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mapView);
            }
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayout.addView(mapView, params);

        return contentView;
    }

    @Override
    public void onResume() {
        L.v("onResume");

        super.onResume();

        mAALMap.onResume();

        // my location needed?
        if (mIsMyLocationEnabled) {
            // onPause() always stops location updates and the sensor, so both are restarted here
            // when they are still wanted.
            requestLocationUpdates();
        }

        refreshLayerToggleButtonState();

        if (isPhoneOrientationModeActive()) {
            registerListenerForSensors();
        }
    }

    private void registerListenerForSensors() {
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void setMyLocationEnabled(boolean pEnabled) {
        mIsMyLocationEnabled = pEnabled;
        // request the location updates immediately, switch them off if not longer needed
        if (pEnabled) {
            requestLocationUpdates();
        } else {
            removeLocationUpdates();
        }
    }

    @Override
    public boolean isMyLocationEnabled() {
        return mIsMyLocationEnabled;
    }

    void removeLocationUpdates() {
        locationManager.removeLocationUpdatesListener(getContext(), mLocationListener);
    }

    void requestLocationUpdates() {
        // Updates are delivered on the main looper, so the listener draws the marker on the UI
        // thread.
        locationManager.requestLocationUpdates(getContext(), 1, mLocationListener, Looper.getMainLooper());
    }

    @Override
    public void onPause() {
        super.onPause();

        L.v("onPause");

        mAALMap.onPause();

        // stop the location updates
        removeLocationUpdates();

        // Unregistered regardless of mode; onResume() registers again when orientation mode is
        // active.
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onDestroy() {
        L.v("onDestroy");

        // The map is destroyed before the fragment itself.
        mAALMap.onDestroy();
        // then destroy the fragment
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        mAALMap.onLowMemory();
        super.onLowMemory();
    }

    private boolean isPhoneOrientationModeActive() {
        // && binds before ||, so this is true when the button is visible at level 1, or when the
        // explicit flag is set.
        return (mMyPositionBtn.getVisibility() == View.VISIBLE && mMyPositionBtn.getCurrentLevel() == 1 || isPhoneOrientationModeActive);
    }

    /**
     * Configures the map once it is ready and aligns it:
     * to my location if available, else to the last known location, else to the default center and zoom
     */
    private void initMap() {

        // disable the map's own buttons
        mAALMap.setMyLocationButtonEnabled(false);
        mAALMap.setZoomControlsEnabled(false);
        mAALMap.setCompassEnabled(false);

        initDefaultLayerToggleButton();

        useDefaultMapTargetToggleButton();

        // The fragment's own listeners go on the map; the caller's move and drag listeners are
        // chained from inside them.
        mAALMap.setOnMapMoveListener(new DefaultOnMapMoveListener());

        mAALMap.setInfoWindowAdapter(new InfoWindowAdapter());
        mAALMap.setOnMarkerDragListener(new MarkerDragListener());
        mAALMap.setOnMarkerClickListener(new MarkerClickListener());
        mAALMap.setOnMyLocationChangeListener(new MyLocationChangeListener());

        // align map to recent location if available
        android.location.Location bestLocation = null;

        // The cached location is read without checking location services, whereas
        // getMyLocationPoint() returns one only when a service is enabled.
        android.location.Location lastKnownLocation = locationManager.getMostRecentLocation(getContext());
        if (lastKnownLocation != null) {
            bestLocation = lastKnownLocation;
        }

        // Align map to finally to User Position if available
        Location myLocation = getMyLocationPoint();
        // Priority: the current location, passed through convertUserLocation, at zoom 15; else the
        // cached location, unconverted, at zoom 15; else the default centre at zoom 5.2 with the
        // my-position button parked at level 2.
        if (myLocation != null) {
            AALLocation mappedLocation = convertUserLocation(LocationHelper.newToLegacy(myLocation));
            L.v("Set map to myLocation: " + mappedLocation);
            mAALMap.moveCamera(mappedLocation, 15.0f);
        } else if (bestLocation != null) {
            L.v("Set map to last known location: " + bestLocation.toString());
            mAALMap.moveCamera(LocationHelper.newToLegacy(bestLocation), 15.0f);
        } else {
            L.v("Set map to default values");
            mAALMap.moveCamera(DEFAULT_MAP_CENTER, 5.2f);
            mMyPositionBtn.setCurrentLevel(MapOrientation.CURRENT_INACTIVE_NEXT_NORTH);
        }
    }

    /**
     * If the location carries a bearing, this animates to it over 500 ms at that bearing. Without
     * a bearing it animates to the location keeping the current bearing, then registers the sensor
     * 700 ms later, 200 ms after the animation's length. Without any location it parks the button
     * at level 2, next 0, and returns false.
     */
    private boolean animateToMyLocationWithBearingIfAvailable() {
        boolean result = false;

        AALLocation myLocation = LocationHelper.newToLegacy(getMyLocationPoint());
        AALCameraPosition previousPosition = mAALMap.getCameraPosition();

        if (myLocation != null) {
            myLocation = convertUserLocation(myLocation);
            if (myLocation.hasBearing()) {
                float bearing = myLocation.getBearing();
                AALCameraPosition camPos = new AALCameraPosition(
                        myLocation,
                        0,
                        mAALMap.getCameraPosition().getZoom(),
                        bearing
                );

                mAALMap.animateCamera(camPos, 500, null);

            } else {
                mAALMap.animateCamera(previousPosition, new AALCameraPosition(myLocation, 0, previousPosition.getZoom(), previousPosition.getBearing()), 500, null);

                // follow the device orientation once the animation has finished
                Handler handler = new Handler();
                // A Handler created without a looper binds to the calling thread's looper, so this
                // must run on a thread that has one.
                handler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                registerListenerForSensors();
                            }
                        }, 700);
            }
            result = true;

        } else {
            mMyPositionBtn.setCurrentLevel(MapOrientation.CURRENT_INACTIVE_NEXT_NORTH);
            mMyPositionBtn.setNextLevelIndex(MapOrientation.CURRENT_NORTH_NEXT_DEVICE_ORIENTATION);
            // no location available, no movement
        }

        return result;
    }

    /**
     * Like the bearing variant, but always north-up with tilt 0 and the current zoom. It returns
     * false and parks the button when no location is known.
     */
    private boolean animateToMyLocationIfAvailable() {
        boolean result = false;

        AALLocation myLocation = LocationHelper.newToLegacy(getMyLocationPoint());
        AALCameraPosition previousPosition = mAALMap.getCameraPosition();

        if (myLocation != null) {
            myLocation = convertUserLocation(myLocation);

            // move to my location, facing north
            AALCameraPosition targetPosition = new AALCameraPosition(myLocation, 0, mAALMap.getCameraPosition().getZoom(), 0);

            mAALMap.animateCamera(previousPosition, targetPosition, 500, null);

            result = true;
        } else {
            mMyPositionBtn.setCurrentLevel(MapOrientation.CURRENT_INACTIVE_NEXT_NORTH);
            mMyPositionBtn.setNextLevelIndex(MapOrientation.CURRENT_NORTH_NEXT_DEVICE_ORIENTATION);
            // no location available, no movement
        }

        return result;
    }

    /**
     * Bounds from the caller are extended in place with the converted user position and the POI.
     * Without a user location the camera stays put and the POI-and-me button returns to state 0.
     */
    private void animateToPoiAndMe(AALLocation pPoiPosition, AALLatLngBounds pBounds, int pCustomPaddingPoiAndMe) {
        AALLocation myLocation = LocationHelper.newToLegacy(getMyLocationPoint());

        if (myLocation != null) {
            if (pBounds == null) {
                pBounds = new AALLatLngBounds();
            }
            int paddingPoiAndMe = checkAndGetPaddingPoiAndMe(pCustomPaddingPoiAndMe);

            pBounds.include(convertUserLocation(myLocation));
            pBounds.include(pPoiPosition);

            mAALMap.animateCamera(pBounds, paddingPoiAndMe, 500);
        } else {
            setPoiAndMeBtnState(0, false);
        }
    }

    private void animateToPoi(AALLocation pPoiPosition, AALLatLngBounds pBounds, int pCustomPaddingPoiAndMe) {
        // no location marker

        if (pBounds == null) {
            pBounds = new AALLatLngBounds();
        }

        int paddingPoiAndMe = checkAndGetPaddingPoiAndMe(pCustomPaddingPoiAndMe);

        pBounds.include(pPoiPosition);

        mAALMap.animateCamera(pBounds, paddingPoiAndMe, 500);
    }

    /**
     * A negative value means no custom padding: -1 yields the default padding, while 0 or 40 are
     * used as given.
     */
    private int checkAndGetPaddingPoiAndMe(int pCustomPaddingPoiAndMe) {
        int paddingPoiAndMe;
        if (pCustomPaddingPoiAndMe < 0) {
            paddingPoiAndMe = mDefaultPaddingPoiAndMe;
        } else {
            paddingPoiAndMe = pCustomPaddingPoiAndMe;
        }
        return paddingPoiAndMe;
    }

    private void initDefaultLayerToggleButton() {
        // A fresh default listener replaces whatever listener the button had, and
        // refreshLayerToggleButtonState() is then asked to set the button state.
        mLayerToggleBtn.setOnToggleStateChangedListener(new DefaultMapLayersOnToggleStateChangeListener());

        refreshLayerToggleButtonState();
    }

    /**
     * Subclass hook, called from initDefaultLayerToggleButton() and on every onResume().
     */
    abstract protected void refreshLayerToggleButtonState();

    /**
     * Subclass hook, called with the new index when the layer button is pressed while the fragment
     * is added.
     */
    abstract protected void updateMapLayerFromButtonState(int pCurrentIndex);

    /**
     * @return MyLocation if Available - Null If no Position is available
     */
    private Location getMyLocationPoint() {
        // Stays null whenever no location service is enabled, even if the location manager holds a
        // cached position.
        Location myLocation = null;

        if (locationManager.isAnyLocationServiceEnabled(getContext())) {
            myLocation = locationManager.getMostRecentLocation(getContext());
        }

        return myLocation;
    }

    /**
     * Asynchronous. On success the address is stored under the marker id, and an open info window
     * is shown again so the adapter redraws it with the address. A null result is ignored and a
     * failure only logged, so the coordinates remain the subtitle.
     */
    private void resolveAddressForMarker(final AALMarker pMarker) {
        mGeocoder.getAddressForLocation(pMarker.getLocation(), new IAsyncCallback<ResolvedAddress>() {
            @Override
            public void onSuccess(ResolvedAddress pResult) {
                if (pResult != null) {
                    mResolvedAddressMap.put(pMarker.getId(), pResult);
                    if (pMarker.isInfoWindowShown()) {
                        mAALMap.showInfoWindow(pMarker.getId());
                    }
                }
            }

            @Override
            public void onFailure(Exception pException) {
                L.w("Coudn't resolve address for marker: " + pException.getMessage());
            }
        });
    }

    /**
     * True when the visible button is at level 0, or when the north flag is set.
     */
    private boolean isNorthActive() {
        return ((mMyPositionBtn.getVisibility() == View.VISIBLE && mMyPositionBtn.getCurrentLevel() == MapOrientation.CURRENT_NORTH_NEXT_DEVICE_ORIENTATION) || isNorthActive);
    }

    /**
     * Location listener that draws the user position on the map
     */
    public class AudiLocationListener extends SimpleLocationListener {

        /**
         * Update the position of the User Marker by requesting the last
         * location and updating the marker with it
         */
        public void updateUserLocationIfPossible() {
            // verify if the last location is not null
            android.location.Location bestLastUserLocation = locationManager.getMostRecentLocation(getContext());
            // Nothing is drawn when the location manager has no cached location.
            if (bestLastUserLocation != null) {
                drawUserLocationIfPossible(LocationHelper.newToLegacy(bestLastUserLocation));
            } else {
                L.v("Ignoring to draw user marker, get best last location == null");
            }
        }

        @Override
        public void onLocationChanged(android.location.Location location) {
            // Each update replaces the dot and the stored location used for the sensor bearing.
            drawUserLocationIfPossible(new AALLocation(location));
        }

        /**
         * unique listener identification
         *
         * @return uniqueStringId
         */
        @Override
        public String getUniqueStringId() {
            // The id is the simple class name, so every instance of this class reports the same
            // id.
            return getClass().getSimpleName();
        }
    }

    /**
     * Draw the user Position into the Map
     *
     * @param location user position
     */
    protected final void drawUserLocationIfPossible(AALLocation location) {
        // Stored before the checks, so the sensor code has a position even while the map is not
        // ready or the view is missing.
        mReceivedUserOrCarLocation = location;

        android.view.View mapView = mAALMap.getView();

        if (isMapReady && mapView != null && locationManager.isAnyLocationServiceEnabled(getContext())) {
            // The previous dot is removed before a new one is added, so at most one user marker
            // exists.
            if (userLocationMarker != null) {
                mAALMap.removeMarker(userLocationMarker.getId());
            }

            // The dot is centred on the position (anchor 0.5, 0.5) and drawn flat on the map.
            userLocationMarker = mAALMap.addMarker(new MapMarkerOptions()
                            .setIcon(BitmapUtil.drawableToBitmap(ContextCompat.getDrawable(
                                    mapView.getContext(), R.drawable.aal_my_location_dot)))
                            .setPosition(convertUserLocation(mReceivedUserOrCarLocation))
                            .setFlat(true)
                            .setAnchor(0.5f, 0.5f)
            );
        }
    }

    /**
     * Handles the my-position button; the index is the level the button has just switched to.
     * Level 0 animates with bearing. Levels 1 and 2 stop the sensor and animate north-up, and
     * level 2 also sets the next press to 0. Without permissions or services it shows a dialog and
     * returns false; unknown levels throw.
     */
    private class DefaultOnToggleStateChangeListener implements MultiLevelToggleButton.OnToggleStateChangeListener {
        @Override
        public boolean onToggleStateChanged(int pCurrentButtonIndex) {
            boolean result = false;

            if (isAdded()) {

                if (LocationUtil.hasPermissions(activity) && locationManager.isAnyLocationServiceEnabled(getContext())) {
                    switch (pCurrentButtonIndex) {
                        case MapOrientation.CURRENT_NORTH_NEXT_DEVICE_ORIENTATION:
                            result = animateToMyLocationWithBearingIfAvailable();
                            break;
                        case MapOrientation.CURRENT_DEVICE_ORIENTATION_NEXT_NORTH:
                            result = goFromDeviceOrientationToMyLocationIfAvailable();
                            break;
                        case MapOrientation.CURRENT_INACTIVE_NEXT_NORTH:
                            // unregister SensorListener if still enabled
                            mMyPositionBtn.setNextLevelIndex(0);
                            result = goFromDeviceOrientationToMyLocationIfAvailable();
                            break;
                        default:
                            throw new IllegalStateException("Unknown toggle state: " + pCurrentButtonIndex);
                    }

                } else {
                    PermissionsUtil.showDialogIfNoLocationsPermissionsOrServicesDiabled(activity, locationManager);
                }
            }
            return result;
        }

        /**
         * Sensor rotation stops before the north-up animation, so later sensor events cannot turn
         * the camera away again.
         */
        protected boolean goFromDeviceOrientationToMyLocationIfAvailable() {
            mSensorManager.unregisterListener(AudiMapFragment.this);
            return animateToMyLocationIfAvailable();
        }
    }

    /**
     * Delegates layer changes to the subclass and returns false while the fragment is not added.
     */
    private class DefaultMapLayersOnToggleStateChangeListener implements MultiLevelToggleButton.OnToggleStateChangeListener {
        @Override
        public boolean onToggleStateChanged(int pCurrentIndex) {
            boolean result = false;

            if (isAdded()) {
                updateMapLayerFromButtonState(pCurrentIndex);
                result = true;
            }

            return result;
        }
    }

    /**
     * Listener of the POI-and-me button: first asks the listener set by setOnPoiAndMeToggleStateChangedListener(),
     * otherwise moves the camera to the POI and/or my location.
     */
    private class OnToggleStateChangeListener implements MultiLevelToggleButton.OnToggleStateChangeListener {
        /**
         * The callback passed to usePoiAndMeMapTargetToggleButton(); its POI position is read
         * again on every press.
         */
        private final IAALMapFragment.AALPoiPositionCallback mPoiPositionCallback;
        private final IAALMapFragment.AALZoomBoundsCallback mZoomBoundsCallback;

        public OnToggleStateChangeListener(IAALMapFragment.AALPoiPositionCallback pPoiPositionCallback, IAALMapFragment.AALZoomBoundsCallback pZoomBoundsCallback) {
            mPoiPositionCallback = pPoiPositionCallback;
            mZoomBoundsCallback = pZoomBoundsCallback;
        }

        @Override
        public boolean onToggleStateChanged(int pCurrentButtonState) {
            boolean result = false;
            if (isAdded()) {
                // If an external listener returns true, it consumes the press and the result is
                // true; otherwise the camera is moved here. With no POI the button goes to state 3
                // and false is returned.
                boolean consumed = false;

                // if listener has not consumed this event, use the callback
                if (mOnPoiAndMeToggleStateChangedListener != null) {
                    consumed = mOnPoiAndMeToggleStateChangedListener.onToggleStateChanged(pCurrentButtonState);
                }
                if (!consumed) {
                    // get the POI position
                    final AALLocation poiPosition = mPoiPositionCallback.getPoiPosition();

                    if (poiPosition != null) {

                        // State 0 frames both POI and user, state 1 shows the POI, and state 2
                        // shows the POI and sets the next press to 0.
                        switch (pCurrentButtonState) {
                            case 0:
                                result = showPoiAndMe(poiPosition);
                                break;
                            case 1:
                                result = showPoi(poiPosition);
                                break;
                            case 2:
                                mPoiAndMeBtn.setNextLevelIndex(0);
                                result = showPoi(poiPosition);
                                break;
                            default:
                                // An unknown state is only logged, not thrown.
                                L.e(new IllegalStateException("Unknown toggle state: " + pCurrentButtonState),
                                        "Unknown Button state\u2026 Just show Exception in Log\u2026 Going Save way and returning to \"some\" button state");
                                // Firing state 0 calls the external listener, or, without one,
                                // this listener again with state 0, which frames POI and user
                                // before showPoi() runs.
                                setPoiAndMeBtnState(0, true);
                                result = showPoi(poiPosition);
                        }
                    } else {
                        setPoiAndMeBtnState(3, false);
                    }
                } else {
                    result = true;
                }
            }
            return result;
        }

        /**
         * With a bounds callback, the camera fits its bounds plus the POI using its padding.
         * Otherwise it centres on the POI at zoom 15 over 500 ms. The result is always true.
         */
        protected boolean showPoi(AALLocation pPoiPosition) {
            if (mZoomBoundsCallback != null) {
                animateToPoi(pPoiPosition, mZoomBoundsCallback.getBounds(), mZoomBoundsCallback.getPaddingForBounds());
            } else {
                mAALMap.animateCamera(pPoiPosition, 15.0f, 500);
            }
            return true;
        }

        /**
         * Needs location permissions and an enabled service; otherwise a dialog is shown and false
         * is returned. Without a bounds callback, the default padding is passed directly.
         */
        protected boolean showPoiAndMe(AALLocation pPoiPosition) {
            boolean result = false;

            if (LocationUtil.hasPermissions(activity) && locationManager.isAnyLocationServiceEnabled(getContext())) {
                if (mZoomBoundsCallback != null) {
                    animateToPoiAndMe(pPoiPosition, mZoomBoundsCallback.getBounds(), mZoomBoundsCallback.getPaddingForBounds());
                } else {
                    animateToPoiAndMe(pPoiPosition, null, mDefaultPaddingPoiAndMe);
                }
                result = true;
            } else {
                PermissionsUtil.showDialogIfNoLocationsPermissionsOrServicesDiabled(activity, locationManager);
            }

            return result;
        }
    }

    /**
     * Forwards to the listener set by setOnQueryTextListener(); without one, text changes return
     * false.
     */
    private class SearchViewQueryTextListener implements AudiSearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextChange(String pNewText) {
            boolean result = false;
            if (mOnQueryTextListener != null) {
                mSearchView.showSoftKeyBoard();
                result = mOnQueryTextListener.onQueryTextChange(pNewText);
            }
            return result;
        }

        @Override
        public boolean onQueryTextSubmit(String pQuery) {
            // The keyboard is hidden on every submit, even when no listener is set.
            mSearchView.hideSoftKeyBoard();
            boolean result = false;
            if (mOnQueryTextListener != null) {
                result = mOnQueryTextListener.onQueryTextSubmit(pQuery);
            }
            // Places the cursor after the last character of the current text.
            mSearchView.getSearchTextView().setSelection(mSearchView.getSearchTextView().getText().toString().length());

            return result;
        }
    }

    private class MyLocationChangeListener implements AALOnMyLocationChangeListener {

        @Override
        public void onMyLocationChange(Location pLocation) {
            // Acts only while the target container and the my-position button are both visible; at
            // level 2 nothing happens.
            if (mMapTargetToggleBtnContainer.getVisibility() == View.VISIBLE) {
                if (mMyPositionBtn.getVisibility() == View.VISIBLE) {
                    // At level 0 the camera follows the user north-up.
                    if (mMyPositionBtn.getCurrentLevel() == MapOrientation.CURRENT_NORTH_NEXT_DEVICE_ORIENTATION) {
                        AALCameraPosition previousPosition = mAALMap.getCameraPosition();

                        AALCameraPosition targetPosition = new AALCameraPosition(new AALLocation(pLocation),
                                0,
                                previousPosition.getZoom(),
                                0);

                        mAALMap.animateCamera(previousPosition, targetPosition, 500, null);
                    } else if (mMyPositionBtn.getCurrentLevel() == MapOrientation.CURRENT_DEVICE_ORIENTATION_NEXT_NORTH) {
                        // In orientation mode a location bearing replaces the sensor: the sensor
                        // stops and the camera turns to that bearing. Without a bearing the
                        // current bearing is kept and the sensor is registered again.
                        if (pLocation.hasBearing()) {
                            mSensorManager.unregisterListener(AudiMapFragment.this);
                            float bearing = pLocation.getBearing();

                            AALCameraPosition previousPosition = mAALMap.getCameraPosition();

                            AALCameraPosition targetPosition = new AALCameraPosition(new AALLocation(pLocation),
                                    0,
                                    previousPosition.getZoom(),
                                    bearing);

                            mAALMap.animateCamera(previousPosition, targetPosition, 500, null);
                        } else {
                            AALCameraPosition previousPosition = mAALMap.getCameraPosition();

                            AALCameraPosition targetPosition = new AALCameraPosition(new AALLocation(pLocation),
                                    0,
                                    previousPosition.getZoom(),
                                    previousPosition.getBearing());

                            mAALMap.animateCamera(previousPosition, targetPosition, 500, null);
                            registerListenerForSensors();
                        }
                    }
                }
            }
        }
    }

    private class MarkerDragListener implements AALOnMarkerDragListener {
        @Override
        public void onMarkerDragStart(AALMarker pMarker) {
            if (mOnItemDragListener != null) {
                mOnItemDragListener.onMarkerDragStart(pMarker);
            }
        }

        @Override
        public void onMarkerDrag(AALMarker pMarker) {
            if (mOnItemDragListener != null) {
                mOnItemDragListener.onMarkerDrag(pMarker);
            }
        }

        @Override
        public void onMarkerDragEnd(AALMarker pMarker) {

            // Only markers without a custom subtitle are geocoded again. The old address is
            // removed first, so an info window shown now displays the new coordinates until the
            // lookup returns.
            if (!mCustomSubtitleMap.containsKey(pMarker.getId())) {
                mResolvedAddressMap.remove(pMarker.getId());
                resolveAddressForMarker(pMarker);
                if (pMarker.isInfoWindowShown()) {
                    mAALMap.showInfoWindow(pMarker.getId());
                }
            }

            if (mOnItemDragListener != null) {
                mOnItemDragListener.onMarkerDragEnd(pMarker);
            }
        }
    }

    private class InfoWindowAdapter implements AALInfoWindowAdapter {
        @Override
        public View getInfoWindow(AALMarker pMarker) {
            L.v("getInfoView()");

            View returnView;

            // A fresh view is inflated on every call, so the subtitle always reflects the current
            // maps.
            returnView = mLayoutInflater.inflate(R.layout.aal_marker_info_window, null);
            TextView titleView = (TextView) returnView.findViewById(R.id.sdk_map_marker_InfoWindow_TITLE);
            TextView subTitleView = (TextView) returnView.findViewById(R.id.sdk_map_marker_InfoWindow_SUBTITLE);

            titleView.setText(pMarker.getTitle());

            // Subtitle order: first the custom subtitle. When address lines are enabled, the
            // geocoded address comes next, or failing that the marker's coordinates in degrees,
            // minutes and seconds. With address lines disabled and no custom text, the subtitle is
            // hidden.
            if (mCustomSubtitleMap.containsKey(pMarker.getId())) {
                subTitleView.setText(mCustomSubtitleMap.get(pMarker.getId()));
            } else if (mShowAddressLineInInfoWindow) {

                if (mResolvedAddressMap.containsKey(pMarker.getId())) {
                    subTitleView.setText(mResolvedAddressMap.get(pMarker.getId()).getFormattedSingleAddressLine(5));
                } else {
                    subTitleView.setText(GeoUtil.LocationToDmsString(pMarker.getLocation()));
                }
            } else {
                subTitleView.setVisibility(View.GONE);
            }

            return returnView;
        }

        @Override
        public View getInfoContents(AALMarker pMarker) {
            return null; // not used
        }
    }

    private class MarkerClickListener implements AALOnMarkerClickListener {

        @Override
        public boolean onMarkerClick(AALMarker pMarker) {
            // don't consume the event if the marker is configured to show an info window
            boolean result = false;

            // With info windows enabled, a click also resets the POI-and-me button to state 0.
            if (mShowInfoWindow) {
                setPoiAndMeBtnState(0, false);
            }

            if (!mShowInfoWindow) {
                result = true;
            }

            return result;
        }
    }

    private class DefaultOnMapMoveListener implements AALOnMapMoveListener {

        @Override
        public void onMapMove() {
            // Any camera move means the view no longer matches the buttons. The POI-and-me button
            // goes to state 2 when a POI exists, else 3. The my-position button is then
            // deactivated, and finally the caller's move listener runs.
            if (mPoiAndMeBtn.getVisibility() == View.VISIBLE) {
                if (mPoiPositionCallback != null && mPoiPositionCallback.getPoiPosition() != null) {
                    setPoiAndMeBtnState(2, false);
                } else {
                    setPoiAndMeBtnState(3, false);
                }
            }
            deactivateMyPositionBtn();

            if (mOnMapMoveListener != null) {
                mOnMapMoveListener.onMapMove();
            }
        }

    }
}
