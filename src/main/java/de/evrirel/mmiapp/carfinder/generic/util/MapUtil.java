package de.evrirel.mmiapp.carfinder.generic.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.squareup.picasso.Picasso;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.geoutility.maps.AALMap;
import com.bralator.sdk.geoutility.maps.AALMapUtil;
import com.bralator.sdk.geoutility.maps.AALMarker;
import com.bralator.sdk.ui.fragment.AALMapFragment;
import com.bralator.sdk.utility.async.manager.ConcurrencyManager;
import com.bralator.sdk.utility.logger.L;

import de.evrirel.mmiapp.R;

/**
 * Marker helpers for the car finder map. They build on the marker creation inherited from
 * AALMapUtil.
 */
public class MapUtil extends AALMapUtil {

    /**
     * Add a AALMarker to fragmentMap using the Vehicle vehicle image
     * @param pActivity activity
     * @param pVehicle vehicle
     * @param pConcurrencyManager concurrencyManager
     * @param pMapFragment mapFragment
     * @param pDraggable set draggable
     * @see #addMarkerIcon(Activity, Vehicle, ConcurrencyManager, AALMap, boolean)
     */
    public static void addMarkerIcon(final Activity pActivity, final Vehicle pVehicle, final ConcurrencyManager pConcurrencyManager, final AALMapFragment pMapFragment, final boolean pDraggable) {
        // Delegates to the AALMap overload with the fragment's current map.
        addMarkerIcon(pActivity, pVehicle, pConcurrencyManager, pMapFragment.getMap(), pDraggable);
    }

    /**
     * Add a AALMarker to map using the Vehicle vehicle image
     * @param pActivity activity
     * @param pVehicle vehicle
     * @param pConcurrencyManager concurrencyManager
     * @param pMap map
     * @param pDraggable set draggable
     */
    public static void addMarkerIcon(final Activity pActivity, final Vehicle pVehicle, final ConcurrencyManager pConcurrencyManager, final AALMap pMap, final boolean pDraggable) {
        // Without a location there is nothing to place, so no work is queued and only a warning is
        // logged.
        if (pVehicle.getLocation() != null) {
            // Coordinates are read once on the calling thread and captured as finals for the
            // background runnable.
            final double lat = pVehicle.getLocation().getLatitudeAsNonE6Value();
            final double lng = pVehicle.getLocation().getLongitudeAsNonE6Value();

            // This runs on the concurrency manager because Picasso's get() blocks while it
            // downloads, and Picasso rejects that call on the main thread.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    Bitmap bmpCarIconBg = BitmapFactory.decodeResource(pActivity.getResources(), R.drawable.cf_map_marker_icon_bg);
                    Bitmap bmpCarIcon = null;
                    // Any failure while loading the vehicle image leaves bmpCarIcon null, which
                    // selects the default icon below.
                    try {
                        bmpCarIcon = Picasso.with(pActivity).load(pVehicle.getMetadata().getImageUrl()).get();
                    } catch (Exception ex) {
                        bmpCarIcon = null;
                    }
                    if (bmpCarIcon != null) {
                        final Bitmap bmpVehicleIcon = combineMarkerIconImages(pActivity, bmpCarIconBg, bmpCarIcon, 30);
                        // Only the addMarker call is posted to the UI thread. Decoding and
                        // combining the bitmaps stay on the background thread.
                        pActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                L.w("try set marker on ui");
                                addMarker(pMap, bmpVehicleIcon, lat, lng, pDraggable);
                            }
                        });
                    } else {
                        pActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setCarDefaultIcon(pActivity, pMap, lat, lng, pDraggable);
                            }
                        });
                    }
                }
            };
            // The method returns before the marker exists. The marker appears later, once the
            // runnable has finished.
            pConcurrencyManager.submit(runnable);
        }
        else {
            L.w("No Location for Vehicle, can not set car marker");
        }
    }

    /**
     * set a icon representing a car on map
     * @param pActivity activity
     * @param pMapFragment mapFragment
     * @param pLatitude latitude for the car
     * @param pLongitude longitude for the car
     * @param pDraggable set draggable
     * @return the instance of AALMarker
     * @see #setCarDefaultIcon(Activity, AALMap, double, double, boolean)
     */
    public static AALMarker setCarDefaultIcon(Activity pActivity, AALMapFragment pMapFragment, double pLatitude, double pLongitude, boolean pDraggable) {
        return setCarDefaultIcon(pActivity, pMapFragment.getMap(), pLatitude, pLongitude, pDraggable);
    }

    /**
     * set a icon representing a car on map
     * @param pActivity activity
     * @param pMap map
     * @param pLatitude latitude for the car
     * @param pLongitude longitude for the car
     * @param pDraggable set draggable
     * @return the instance of AALMarker
     */
    public static AALMarker setCarDefaultIcon(Activity pActivity, AALMap pMap, double pLatitude, double pLongitude, boolean pDraggable) {
        // The default icon is decoded on whatever thread calls this method.
        Bitmap defaultMarkerIcon = BitmapFactory.decodeResource(pActivity.getResources(), R.drawable.cf_default_marker_icon);
        return addMarker(pMap, defaultMarkerIcon, pLatitude, pLongitude, pDraggable);
    }
}
