package de.evrirel.mmiapp.channel.tile.navigation;

import android.location.Location;
import android.os.Looper;
import android.view.LayoutInflater;

import com.bralator.sdk.geoutility.AALGeocoder;
import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.geoutility.listener.SimpleLocationListener;
import com.bralator.sdk.ui.evo.fragment.BaseMapTileViewHolder;
import com.bralator.sdk.utility.logger.L;

import de.evrirel.mmiapp.channel.tile.backend.BackendTile;
import de.evrirel.mmiapp.channel.tile.backend.TileHelper;
import de.evrirel.mmiapp.util.LocationHelper;
import de.ixmevex.locationkit.AALLocationManager;

import javax.inject.Inject;

/**
 * A tile that shows a map with the user location icon. It also serves as the delegate's marker
 * callback, so subclasses add their own markers through addMarker().
 */
public abstract class MapTile extends BackendTile<BaseMapTileViewHolder> implements BaseMapTileViewHolder.MapCallback, AbstractHandleMyLocationOnMapTileDelegate.AddMarkerCallBack {
    ///////////////////////////////////////////////////////////////////////////
    // Properties
    ///////////////////////////////////////////////////////////////////////////
    public static final float DEFAULT_ZOOM_LEVEL = 15.0f;

    @Inject
    protected AALLocationManager mLocationManager;

    @Inject
    protected AALGeocoder mGeocoder;

    /**
     * If ViewHolder == null -> Event is caught before ViewHolder has been bound to this tile.
     * If ViewHolder != null -> Event is caught after ViewHolder has been bound to this tile, but before the map has finished loading.
     * <p/>
     * For both cases call {@link de.evrirel.mmiapp.channel.tile.navigation.MapTile#onLocationChanged(AALLocation)} when Map has finished loading.
     */
    protected AALLocation mLocationGotBeforeMapIsLoaded;

    /**
     * Last location passed on to the delegate.
     */
    private AALLocation mLastReceivedLocation;

    /**
     * Delegate that shows the user location on the map.
     */
    protected HandleMyLocationOnMapTileDelegate mHandleMyLocationOnMapTileDelegate;

    /**
     * Location listener reacting to location changes of the user.
     */
    private final SimpleLocationListener mUserLocationListener = new SimpleLocationListener() {
        @Override
        public void onLocationChanged(Location pLocation) {
            MapTile.this.onLocationChanged(new AALLocation(pLocation));
        }

        @Override
        public String getUniqueStringId() {
            return MapTile.this.getUniqueId();
        }
    };

    ///////////////////////////////////////////////////////////////////////////
    // Override methods
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void bindViewHolderContent(LayoutInflater pLocalInflater, BaseMapTileViewHolder pViewHolder) {
        // The delegate is created again on every bind, because each view holder has its own map.
        super.bindViewHolderContent(pLocalInflater, pViewHolder);

        // The delegate must exist before onMapLoaded() may be called below.
        mHandleMyLocationOnMapTileDelegate = new HandleMyLocationOnMapTileDelegate(this, mLocationManager, pViewHolder.mMap, this);

        // A reused view holder may already have a ready or loaded map. Those events fired before
        // this tile registered as the callback, so they are replayed here by hand.
        if (pViewHolder.isMapReady()) {
            onMapReady(pViewHolder);
        }

        if (pViewHolder.isMapLoaded()) {
            onMapLoaded(pViewHolder);
        }

        // The callback is registered last, so later map events reach the delegate created above.
        pViewHolder.setMapCallback(MapTile.this);
    }

    @Override
    public void subscribe() {
        super.subscribe();


        // Without location permission, no location is read and no updates are requested.
        // unsubscribe still removes the listener.
        if (TileHelper.hasLocationPermissions(getActivity())) {
            // Try to receive the most recent location already here, so as to be able to provide earlier access to a location on map ready.
            mLocationGotBeforeMapIsLoaded = LocationHelper.newToLegacy(mLocationManager.getMostRecentLocation(getActivity()));
            // Only listen to location updates here.
            mLocationManager.requestLocationUpdates(getActivity(), 0, mUserLocationListener, Looper.getMainLooper());
        }
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();

        mLocationManager.removeLocationUpdatesListener(getActivity(), mUserLocationListener);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Location handling
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Is called when a new location is found.
     */
    protected void onLocationChanged(AALLocation pLocation) {
        L.d("onLocationChanged(): New location = %s", pLocation);

        // Keep the location while no map is loaded yet; onMapLoaded() calls onLocationChanged with it.
        if (!isBound() || (isBound() && !currentTileViewHolder.isMapLoaded())) {
            mLocationGotBeforeMapIsLoaded = pLocation;
        }

        // Before the first bind the delegate is null. The location is then only kept in
        // mLocationGotBeforeMapIsLoaded.
        if (mHandleMyLocationOnMapTileDelegate != null && pLocation != null && mLocationManager.isAnyLocationServiceEnabled(getActivity())) {
            // Updated only when the location is non-null, the delegate exists and a service is
            // enabled.
            mLastReceivedLocation = pLocation;
            mHandleMyLocationOnMapTileDelegate.locationChanged(mLastReceivedLocation);
        }
    }

    /**
     * @return The most recent location fetched.
     */
    protected AALLocation getLastReceivedLocation() {
        return mLastReceivedLocation;
    }

    ///////////////////////////////////////////////////////////////////////////
    // MapCallback implementation
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onMapLoaded(BaseMapTileViewHolder pBaseMapTileViewHolder) {

        // The actual map state is passed on. If it is false, the delegate's updateMyLocationOnMap
        // draws nothing.
        mHandleMyLocationOnMapTileDelegate.setMapLoaded(pBaseMapTileViewHolder.isMapLoaded());

        L.v("onMapLoaded()");
        // Show location marker when map has finished loading.
        mHandleMyLocationOnMapTileDelegate.updateMyLocationOnMap();

        // The buffered location is replayed after the map is marked loaded. Once the map is
        // loaded, this call no longer overwrites the buffer.
        if (mLocationGotBeforeMapIsLoaded != null) {
            AALLocation bufferedLocation = mLocationGotBeforeMapIsLoaded;
            mLocationGotBeforeMapIsLoaded = null;
            onLocationChanged(bufferedLocation);
        }
    }

    @Override
    public void onMapReady(BaseMapTileViewHolder pBaseMapTileViewHolder) {
        L.v("OnMapReadyCallback.onMapReady()");
    }
}
