package de.evrirel.mmiapp.channel.tile.navigation;

import android.content.Context;

import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.geoutility.maps.AALMap;
import com.bralator.sdk.utility.injection.DaggerHelper;
import com.bralator.sdk.utility.logger.L;

import de.evrirel.mmiapp.channel.tile.backend.BackendTile;
import de.evrirel.mmiapp.util.LocationHelper;
import de.ixmevex.locationkit.AALLocationManager;

import javax.inject.Inject;

/**
 * Shared logic for drawing the user location icon on a tile map. Subclasses decide how the icon
 * itself is drawn.
 */
public abstract class AbstractHandleMyLocationOnMapTileDelegate {

    @Inject
    public Context context;

    protected final BackendTile backendTile;
    protected final AALLocationManager locationManager;
    protected final AALMap map;

    protected AALLocation myLocation;

    private boolean mapLoaded = false;

    private final AddMarkerCallBack addMarkerCallBack;

    /**
     * @param addMarkerCallBack Callback that adds the tile's markers to the map
     */
    public AbstractHandleMyLocationOnMapTileDelegate(BackendTile backendTile,
                                                     AALLocationManager locationManager, AALMap map,
                                                     AddMarkerCallBack addMarkerCallBack) {
        // Injection runs before any field below is assigned, so context is set first. A subclass
        // override of addToInjects runs before this constructor has stored backendTile,
        // locationManager, map or the callback, and those fields are still null there.
        addToInjects();
        this.backendTile = backendTile;
        this.locationManager = locationManager;
        this.map = map;
        this.addMarkerCallBack = addMarkerCallBack;
    }

    protected void addToInjects() {
        // Injects the dependencies; may be overridden by subclasses
        DaggerHelper.inject(this);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Location updates handling
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Updates the user location marker on the map.
     */
    public void updateMyLocationOnMap() {
        // Before the map is loaded nothing is drawn. locationChanged still stores the location, so
        // a later call after setMapLoaded(true) shows it.
        if (isMapLoaded()) {
            // First clear all markers to get rid of the old MyLocationIcon that is placed on the map.
            map.clearMarkers();
            // Add new MyLocationIcon to map
            updateMyLocation();
            // Add all additional tile markers to the map.
            addMarkerCallBack.addMarker();
        }
    }

    /**
     * Needs to be called by subclasses when a location change is detected. This will add the location icon to the new
     * position in every case (when location is found or not).
     */
    public void locationChanged(AALLocation location) {
        // A null location is accepted. It clears myLocation, and updateMyLocation then falls back
        // to the last known location.
        L.v("locationChanged() %s", location);
        myLocation = location;
        updateMyLocationOnMap();
    }

    /**
     * Either adds marker for user location if one exists already; otherwise tries to get user location.
     */
    public void updateMyLocation() {
        // With no stored location, the last known one is fetched. It is drawn only if it is
        // non-null and a location service is enabled.
        if (myLocation == null) {
            fetchAndShowLastUserLocation();

        } else {
            showMyLocationIconOnMap();
        }
    }

    public AALLocation getMyLocation() {
        return myLocation;
    }

    public void setMapLoaded(boolean pMapLoaded) {
        mapLoaded = pMapLoaded;
    }

    protected boolean isMapLoaded() {
        return mapLoaded;
    }

    ///////////////////////////////////////////////////////////////////////////
    // User location handling
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Finds last location and shows it on the map.
     */
    private void fetchAndShowLastUserLocation() {
        // With every location service off, myLocation stays as it is and no icon is drawn.
        if (locationManager.isAnyLocationServiceEnabled(context)) {
            AALLocation location = LocationHelper.newToLegacy(locationManager.getMostRecentLocation(context));
            if (location != null) {
                myLocation = location;
                showMyLocationIconOnMap();
            } else {
                L.v("fetchAndShowLastUserLocation(): No location fetched. -> Can not draw location icon.");
            }
        }
    }

    /**
     * Shows the user location on the map but only if one has been set and user location is enabled.
     */
    private void showMyLocationIconOnMap() {
        L.v("showMyLocationIconOnMap() myLocation=%s, tile=%s", myLocation, backendTile.getTileTitle());

        // The service check is repeated here because this is also reached directly from
        // updateMyLocation with an already stored location.
        if (myLocation != null && locationManager.isAnyLocationServiceEnabled(context)) {
            addMyLocationIconToMap();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Abstract declarations
    ///////////////////////////////////////////////////////////////////////////

    protected abstract void addMyLocationIconToMap();

    ///////////////////////////////////////////////////////////////////////////
    // Interface declarations
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Adds the tile's markers to the map.
     */
    public interface AddMarkerCallBack {
        /**
         * Called after clearMarkers() on every update, so it must re-add all of the tile's
         * markers, not only new ones.
         */
        void addMarker();
    }
}
