/*
 * Supplies the concrete marker drawing for the base delegate. The base class calls it only when a
 * location is set and a location service is enabled. It then builds a flat marker from the
 * location-dot drawable, places it at the current location converted to GCJ-02 coordinates, and
 * adds it to the tile's map.
 */
package de.evrirel.mmiapp.channel.tile.navigation;

import android.support.v4.content.ContextCompat;

import com.dalmevia.sdk.autonaviservices.maps.utils.AALAutoNaviConversion;
import com.bralator.sdk.geoutility.maps.AALMap;
import com.bralator.sdk.geoutility.maps.MapMarkerOptions;
import com.bralator.sdk.utility.util.BitmapUtil;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.channel.tile.backend.BackendTile;
import de.ixmevex.locationkit.AALLocationManager;

/**
 * Draws the user location marker on the map of a tile.
 */
public class HandleMyLocationOnMapTileDelegate extends AbstractHandleMyLocationOnMapTileDelegate {

    public HandleMyLocationOnMapTileDelegate(BackendTile backendTile, AALLocationManager locationManager,
                                             AALMap map, AddMarkerCallBack addMarkerCallBack) {
        super(backendTile, locationManager, map, addMarkerCallBack);
    }

    @Override
    protected void addMyLocationIconToMap() {
        MapMarkerOptions myLocationMarker = new MapMarkerOptions();

        // The 0.5, 0.5 anchor centres the dot icon on the location point.
        myLocationMarker.setIcon(BitmapUtil.drawableToBitmap(
                ContextCompat.getDrawable(backendTile.getActivity(),
                        R.drawable.aal_my_location_dot)))
                .setPosition(
                        AALAutoNaviConversion.convertToGCJ02(backendTile.getActivity(),
                                myLocation)).setFlat(true)
                .setAnchor(0.5f, 0.5f);

        // When reached through updateMyLocationOnMap, the map was cleared first, so earlier dots
        // do not pile up.
        map.addMarker(myLocationMarker);
    }

}
