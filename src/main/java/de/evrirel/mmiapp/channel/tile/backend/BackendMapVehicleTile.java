/*
 * Abstract backend tile bound to a map view holder. On each bind it creates a location delegate
 * for the holder's map and passes map events on to it. The map may already be ready or loaded when
 * the holder is bound, so bindViewHolderContent replays onMapReady and onMapLoaded itself before
 * it registers this tile as the holder's map callback; later events then arrive through the same
 * methods. onMapLoaded marks the delegate as loaded and then calls the inherited
 * displayVehicleDataIfNeeded.
 */
package de.evrirel.mmiapp.channel.tile.backend;

import android.location.Location;
import android.view.LayoutInflater;

import com.bralator.sdk.ui.evo.fragment.BaseMapTileViewHolder;
import com.bralator.sdk.ui.evo.fragment.BaseTile;
import com.bralator.sdk.utility.logger.L;

import de.evrirel.mmiapp.channel.tile.navigation.AbstractHandleMyLocationOnMapTileDelegate;
import de.evrirel.mmiapp.channel.tile.navigation.HandleMyLocationOnMapTileDelegate;
import de.ixmevex.locationkit.AALLocationManager;

import javax.inject.Inject;

public abstract class BackendMapVehicleTile extends BackendVehicleTile<BaseMapTileViewHolder> implements BaseMapTileViewHolder.MapCallback, AbstractHandleMyLocationOnMapTileDelegate.AddMarkerCallBack {

    @Inject
    protected AALLocationManager mAALLocationManager;

    protected HandleMyLocationOnMapTileDelegate mHandleMyLocationOnMapTileDelegate;

    @Override
    public void bindViewHolderContent(LayoutInflater pLocalInflater, BaseMapTileViewHolder pViewHolder) {
        super.bindViewHolderContent(pLocalInflater, pViewHolder);

        // A new delegate is built on every bind so it always works on the map of the holder being
        // bound; this tile is passed both as its owner and as the marker callback.
        mHandleMyLocationOnMapTileDelegate = new HandleMyLocationOnMapTileDelegate(this, mAALLocationManager, pViewHolder.mMap,
                this);

        // These replays come before setMapCallback, so a map that is already ready or loaded is
        // still handled once for this holder.
        if (pViewHolder.isMapReady()) {
            onMapReady(pViewHolder);
        }

        if (pViewHolder.isMapLoaded()) {
            onMapLoaded(pViewHolder);
        }

        pViewHolder.setMapCallback(this);
    }

    @Override
    public void onMapReady(BaseMapTileViewHolder pBaseMapTileViewHolder) {
        L.v("%s: AALOnMapLoadedListener.onMapReady()", getClass().getSimpleName());
        // Guards against calls made before the first bind has created the delegate.
        if (mHandleMyLocationOnMapTileDelegate != null) {
            mHandleMyLocationOnMapTileDelegate.updateMyLocationOnMap();
        }
    }

    @Override
    public void onMapLoaded(BaseMapTileViewHolder pBaseMapTileViewHolder) {
        L.v("%s: AALOnMapLoadedListener.onMapLoaded()", getClass().getSimpleName());
        if (mHandleMyLocationOnMapTileDelegate != null) {
            mHandleMyLocationOnMapTileDelegate.setMapLoaded(true);
        }

        // Runs even when there is no delegate yet.
        displayVehicleDataIfNeeded();
    }

    /**
     * Intentionally empty marker hook; subclasses override it to draw markers.
     */
    @Override
    public void addMarker() {
    }

    /**
     * Empty hook that subclasses may override to react to a new location.
     */
    protected void onLocationChanged(Location pLocation) {

    }

    @Override
    @BaseTile.TileType
    public int getType() {
        // Every subclass reports tile type 2 unless it overrides this.
        return 2;
    }
}
