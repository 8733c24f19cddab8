/*
 * Adapts the AALMap interface to the AMap SDK by turning AAL types into AMap types with
 * AALAutoNaviConversion, building a CameraUpdate or options object, and passing it to the AMap of
 * a MapView inflated in init(). Callers must call onAttach() before onCreate(), because onCreate()
 * needs the stored context to run init(); methods that touch aMap need init() to have run. Markers
 * added through addMarker() are stored in two maps keyed by AMap marker id, which the id-based
 * methods look up and which clear(), clearMarkers() and removeMarker() update together. Listeners
 * kept in fields are read by the inner listener classes only when an event arrives.
 */
package com.dalmevia.sdk.autonaviservices.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.dalmevia.sdk.autonaviservices.R;
import com.dalmevia.sdk.autonaviservices.maps.places.model.AALAutoNaviCircle;
import com.dalmevia.sdk.autonaviservices.maps.utils.AALAutoNaviConversion;
import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.geoutility.maps.AALCameraPosition;
import com.bralator.sdk.geoutility.maps.AALCancelableCallback;
import com.bralator.sdk.geoutility.maps.AALCircle;
import com.bralator.sdk.geoutility.maps.AALCircleOptions;
import com.bralator.sdk.geoutility.maps.AALLatLngBounds;
import com.bralator.sdk.geoutility.maps.AALMap;
import com.bralator.sdk.geoutility.maps.AALMapSnapshotCallback;
import com.bralator.sdk.geoutility.maps.AALMapType;
import com.bralator.sdk.geoutility.maps.AALMarker;
import com.bralator.sdk.geoutility.maps.AALPolyline;
import com.bralator.sdk.geoutility.maps.AALPolylineOptions;
import com.bralator.sdk.geoutility.maps.AALResizableCircle;
import com.bralator.sdk.geoutility.maps.AALResizableCircleOptions;
import com.bralator.sdk.geoutility.maps.IAALTrafficTileProvider;
import com.bralator.sdk.geoutility.maps.MapMarkerOptions;
import com.bralator.sdk.geoutility.maps.listener.AALInfoWindowAdapter;
import com.bralator.sdk.geoutility.maps.listener.AALOnCameraChangeListener;
import com.bralator.sdk.geoutility.maps.listener.AALOnItemClickListener;
import com.bralator.sdk.geoutility.maps.listener.AALOnMapClickListener;
import com.bralator.sdk.geoutility.maps.listener.AALOnMapLoadedListener;
import com.bralator.sdk.geoutility.maps.listener.AALOnMapLongClickListener;
import com.bralator.sdk.geoutility.maps.listener.AALOnMapMoveListener;
import com.bralator.sdk.geoutility.maps.listener.AALOnMapReadyCallback;
import com.bralator.sdk.geoutility.maps.listener.AALOnMarkerClickListener;
import com.bralator.sdk.geoutility.maps.listener.AALOnMarkerDragListener;
import com.bralator.sdk.geoutility.maps.listener.AALOnMyLocationChangeListener;
import com.bralator.sdk.geoutility.util.GeoUtil;
import com.bralator.sdk.utility.logger.L;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

// uses Autonavi (AMap)
public class AALAutoNaviMap implements AALMap {

    /**
     * The map of mMapView, bound in init(). Almost every public method dereferences it, so those
     * methods need onAttach() and then onCreate() to have run first.
     */
    private AMap aMap;

    /**
     * Notified of each marker click before mOnMarkerClickListener. Its result plays no part in
     * whether AMap treats the click as consumed.
     */
    private AALOnItemClickListener mOnItemClickListener;

    /**
     * Its return value becomes the result of AMapMarkerClickListener.onMarkerClick(), so it alone
     * decides whether a marker click is consumed.
     */
    private AALOnMarkerClickListener mOnMarkerClickListener;

    /**
     * Inflated in init() without a parent. getView() returns it so the caller can place it in a
     * layout. The lifecycle methods forward to it, and setPadding() reads its current size.
     */
    private MapView mMapView;

    /**
     * Stored by onAttach() and read only by onCreate(), which skips init() while it is still null.
     */
    private Context mContext;

    /**
     * mMarkerMap saves Markers with their id
     */
    private HashMap<String, Marker> mMarkerMap = new HashMap<>();

    /**
     * Keyed by the same AMap marker id as mMarkerMap and written or removed at the same points, so
     * getOptionsForMarker() returns the options a marker was created with.
     */
    private HashMap<String, MapMarkerOptions> mMapMarkerOptionsMap = new HashMap<>();

    /**
     * Read by OnAutoNaviMapLoadedListener when AMap reports the map loaded. A listener set after
     * that event is not called for it.
     */
    private AALOnMapLoadedListener mOnMapLoadedListener;

    /**
     * Read at touch time by AMapOnMapMoveCallback or by the listener from setOnMapTouchListener(),
     * so it can be set before or after init().
     */
    private AALOnMapMoveListener mOnMapMoveListener;

    /**
     * Called by MapViewLayoutListener on the first global layout of mMapView. It must be set
     * before that layout happens.
     */
    private AALOnMapReadyCallback mOnMapReadyCallback;

    /**
     * Set to true in onResume() when a ready callback is registered, and set back to false in
     * onDestroy().
     */
    private boolean mIsMapReadyCallbackNotified = false;

    /**
     * Builds the map view and its AMap, registers the layout listener that signals readiness, and
     * installs the marker-click, touch and loaded bridges whose targets are the listener fields
     * above. Each call inflates a new MapView.
     */
    private void init(Context context) {
        // With a null root and attachToRoot false, the inflated MapView is returned unattached,
        // and the caller attaches it through getView().
        mMapView = (MapView) LayoutInflater.from(context).inflate(R.layout.autonavi_mapview, null, false);

        L.v("init method");
        //Always call onCreate on Map, ignore lifecycle fragments here
        mMapView.onCreate(new Bundle());

        //we need to wait for the onGlobalLayoutListener to fire, so we know when the mapView is done
        mMapView.getViewTreeObserver().addOnGlobalLayoutListener(new MapViewLayoutListener());

        // The listeners and UI settings are attached to the new MapView's map, so a second init()
        // binds that map instead of keeping the earlier one.
        aMap = mMapView.getMap();
        // Marker clicks reach mOnItemClickListener and mOnMarkerClickListener only through this
        // bridge, so those fields can be replaced at any time without touching AMap again.
        aMap.setOnMarkerClickListener(new AMapMarkerClickListener());
        // This touch listener is what drives mOnMapMoveListener. setOnMapTouchListener() below
        // replaces it on the same AMap, and its replacement reports onMapMove() as well.
        aMap.setOnMapTouchListener(new AMapOnMapMoveCallback());
        // Forwards AMap's loaded event to whichever mOnMapLoadedListener is set at the moment it
        // fires.
        aMap.setOnMapLoadedListener(new OnAutoNaviMapLoadedListener());

        // hide the built-in zoom controls
        aMap.getUiSettings().setZoomControlsEnabled(false);
    }

    @Override
    public void setMyLocationEnabled(boolean enabled) {
        aMap.setMyLocationEnabled(enabled);
    }

    @Override
    public AALCameraPosition getCameraPosition() {
        // Copies the target, tilt, zoom and bearing of AMap's current camera into a new
        // AALCameraPosition. Later camera moves do not change the returned object.
        CameraPosition cameraPosition = aMap.getCameraPosition();
        return new AALCameraPosition(new AALLocation(cameraPosition.target.latitude, cameraPosition.target.longitude),
                cameraPosition.tilt, cameraPosition.zoom, cameraPosition.bearing);
    }

    @Override
    public AALLocation getAALLocationForScreenPoint(Point pScreenPoint) {
        // Same conversion as fromScreenLocation(): the projection maps a pixel of the map view to
        // the coordinate shown there.
        LatLng latLng = aMap.getProjection().fromScreenLocation(pScreenPoint);
        return new AALLocation(latLng.latitude, latLng.longitude);
    }

    @Override
    public Location getMyLocation() {
        return aMap.getMyLocation();
    }

    @Override
    public void animateCamera(AALCameraPosition pAALCameraPosition) {
        // All four fields come from the given position, so this replaces the whole camera. With no
        // duration, AMap uses its default animation time.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                com.amap.api.maps.model.CameraPosition.builder()
                        .tilt(pAALCameraPosition.getTilt())
                        .bearing(pAALCameraPosition.getBearing())
                        .zoom(pAALCameraPosition.getZoom())
                        .target(AALAutoNaviConversion.convertAALtoAutoNaviLatLng(pAALCameraPosition.getLocation()))
                        .build());
        aMap.animateCamera(cameraUpdate);
    }

    @Override
    public void animateCamera(AALLocation pLocation) {
        CameraUpdate cameraUpdate =
                CameraUpdateFactory.newLatLng(AALAutoNaviConversion.convertAALtoAutoNaviLatLng(pLocation));
        aMap.animateCamera(cameraUpdate);
    }

    @Override
    public void animateCamera(AALLatLngBounds pAALLatLngBounds, int pWidth, int pHeight, int pPadding) {
        // Width and height give the size in pixels that the bounds plus padding must fit. The
        // two-argument overload below leaves the size to AMap.
        LatLngBounds bounds = AALAutoNaviConversion.convertAALtoAutoNaviLatLngBounds(pAALLatLngBounds);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, pWidth, pHeight, pPadding);
        aMap.animateCamera(cameraUpdate);
    }

    @Override
    public void animateCamera(AALLatLngBounds pAALLatLngBounds, int pPadding) {
        LatLngBounds bounds = AALAutoNaviConversion.convertAALtoAutoNaviLatLngBounds(pAALLatLngBounds);
        // Without a size argument, AMap fits the bounds into the map's own dimensions, inset by
        // pPadding on each side.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, pPadding);
        aMap.animateCamera(cameraUpdate);
    }

    @Override
    public void animateCamera(AALLatLngBounds pAALLatLngBounds, int pPadding, int pAnimationTime, AALCancelableCallback pAnimationCallback) {
        LatLngBounds bounds = AALAutoNaviConversion.convertAALtoAutoNaviLatLngBounds(pAALLatLngBounds);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, pPadding);
        // Finish and cancel events from AMap are passed one-to-one to pAnimationCallback.
        // pAnimationTime is handed to AMap unchanged.
        aMap.animateCamera(cameraUpdate, pAnimationTime, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
                pAnimationCallback.onFinish();
            }

            @Override
            public void onCancel() {
                pAnimationCallback.onCancel();
            }
        });
    }


    @Override
    public void animateCamera(AALCameraPosition pAALCameraPosition, int duration) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                com.amap.api.maps.model.CameraPosition.builder()
                        .tilt(pAALCameraPosition.getTilt())
                        .bearing(pAALCameraPosition.getBearing())
                        .zoom(pAALCameraPosition.getZoom())
                        .target(AALAutoNaviConversion.convertAALtoAutoNaviLatLng(pAALCameraPosition.getLocation()))
                        .build());
        // A null callback tells AMap that no completion notice is wanted. The duration is passed
        // on unchanged.
        aMap.animateCamera(cameraUpdate, duration, null);
    }

    @Override
    public void animateCamera(AALCameraPosition pAALCameraPosition, int duration, final AALCancelableCallback pCancelableCallback) {
        // The AMap callback is only created when the caller supplied one. Otherwise null is
        // passed, and nobody hears about finish or cancel.
        AMap.CancelableCallback cancelableCallback = null;
        if (pCancelableCallback != null) {
            cancelableCallback = new AMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    pCancelableCallback.onFinish();
                }

                @Override
                public void onCancel() {
                    pCancelableCallback.onCancel();
                }
            };
        }
        com.amap.api.maps.model.CameraPosition.Builder builder =
                com.amap.api.maps.model.CameraPosition.builder()
                        .tilt(pAALCameraPosition.getTilt())
                        .bearing(pAALCameraPosition.getBearing())
                        .zoom(pAALCameraPosition.getZoom());

        // If the location is null, no target is set, so the update carries tilt, bearing and zoom
        // with the builder's default target.
        if (pAALCameraPosition.getLocation() != null) {
            builder.target(AALAutoNaviConversion.convertAALtoAutoNaviLatLng(pAALCameraPosition.getLocation()));
        }

        com.amap.api.maps.model.CameraPosition cameraPosition = builder.build();

        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
        aMap.animateCamera(cameraUpdate, duration, cancelableCallback);
    }

    @Override
    public void animateCamera(AALLocation pLocation, int duration) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(
                AALAutoNaviConversion.convertAALtoAutoNaviLatLng(pLocation));
        aMap.animateCamera(cameraUpdate, duration, null);
    }

    @Override
    public void animateCamera(AALLocation pLocation, int duration, final AALCancelableCallback pCancelableCallback) {
        // Same null-guarded wrapping as the overloads above. This form moves only the target and
        // leaves the other camera fields to AMap.
        AMap.CancelableCallback cancelableCallback = null;
        if (pCancelableCallback != null) {
            cancelableCallback = new AMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    pCancelableCallback.onFinish();
                }

                @Override
                public void onCancel() {
                    pCancelableCallback.onCancel();
                }
            };
        }
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(
                AALAutoNaviConversion.convertAALtoAutoNaviLatLng(pLocation));
        aMap.animateCamera(cameraUpdate, duration, cancelableCallback);
    }

    @Override
    public void animateCamera(AALLocation pLocation, float pZoomLevel, int pAnimationTime, final AALCancelableCallback pCancelableCallback) {
        AMap.CancelableCallback cancelableCallback = null;
        if (pCancelableCallback != null) {
            cancelableCallback = new AMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    pCancelableCallback.onFinish();
                }

                @Override
                public void onCancel() {
                    pCancelableCallback.onCancel();
                }
            };
        }
        // Only the target and the zoom are specified. For example, pZoomLevel 15 with a 300 ms
        // time animates to that point at zoom 15 over 300 ms.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                AALAutoNaviConversion.convertAALtoAutoNaviLatLng(pLocation), pZoomLevel);
        aMap.animateCamera(cameraUpdate, pAnimationTime, cancelableCallback);

    }


    @Override
    public void animateCamera(AALLatLngBounds pAALLatLngBounds, int pWidth, int pHeight, int pPadding, int duration) {
        LatLngBounds bounds = AALAutoNaviConversion.convertAALtoAutoNaviLatLngBounds(pAALLatLngBounds);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, pWidth, pHeight, pPadding);
        // The explicit size form, with a duration and no completion callback.
        aMap.animateCamera(cameraUpdate, duration, null);
    }

    @Override
    public void animateCamera(AALLatLngBounds pAALLatLngBounds, int pPadding, int duration) {
        LatLngBounds bounds = AALAutoNaviConversion.convertAALtoAutoNaviLatLngBounds(pAALLatLngBounds);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, pPadding);
        aMap.animateCamera(cameraUpdate, duration, null);
    }

    @Override
    public void moveCamera(AALCameraPosition pAALCameraPosition) {
        // Jumps without animation to a camera built from all four fields of the given position.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                com.amap.api.maps.model.CameraPosition.builder()
                        .tilt(pAALCameraPosition.getTilt())
                        .bearing(pAALCameraPosition.getBearing())
                        .zoom(pAALCameraPosition.getZoom())
                        .target(AALAutoNaviConversion.convertAALtoAutoNaviLatLng(pAALCameraPosition.getLocation()))
                        .build());
        aMap.moveCamera(cameraUpdate);
    }

    @Override
    public void moveCamera(AALLocation pLocation) {
        CameraUpdate cameraUpdate =
                CameraUpdateFactory.newLatLng(AALAutoNaviConversion.convertAALtoAutoNaviLatLng(pLocation));
        // Recentres on the location without animation and specifies no zoom, tilt or bearing.
        aMap.moveCamera(cameraUpdate);
    }

    @Override
    public void moveCamera(AALLatLngBounds pAALLatLngBounds, int pWidth, int pHeight, int pPadding) {
        LatLngBounds bounds = AALAutoNaviConversion.convertAALtoAutoNaviLatLngBounds(pAALLatLngBounds);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, pWidth, pHeight, pPadding);
        aMap.moveCamera(cameraUpdate);
    }

    @Override
    public void moveCamera(AALLatLngBounds pAALLatLngBounds, int pPadding) {
        LatLngBounds bounds = AALAutoNaviConversion.convertAALtoAutoNaviLatLngBounds(pAALLatLngBounds);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, pPadding);
        aMap.moveCamera(cameraUpdate);
    }

    @Override
    public void moveCamera(float zoomLevel) {
        // zoomTo specifies only the zoom level, so the target stays where it is.
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(zoomLevel);
        aMap.moveCamera(cameraUpdate);
    }

    @Override
    public void moveCamera(int zoomLevel) {
        // The int zoom level is widened to float, so 12 becomes 12.0f. It behaves the same as the
        // float overload.
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(zoomLevel);
        aMap.moveCamera(cameraUpdate);
    }


    @Override
    public Point getScreenLocation(AALLocation pLocation) {
        // A null location returns null instead of being converted. Otherwise the coordinate is
        // projected to a pixel on the map view.
        return (pLocation != null)
                ? aMap.getProjection().toScreenLocation(
                AALAutoNaviConversion.convertAALtoAutoNaviLatLng(pLocation))
                : null;
    }

    @Override
    public float getBoundingCircleRadiusInMeters() {
        // Measures from the camera target to the farLeft corner of the visible region, so a circle
        // of this radius around the target reaches that corner.
        LatLng center = aMap.getCameraPosition().target;
        return GeoUtil.getDistanceBetween(AALAutoNaviConversion.convertAutoNaviToAAlLatLng(center),
                AALAutoNaviConversion.convertAutoNaviToAAlLatLng(aMap.getProjection().getVisibleRegion().farLeft));
    }

    @Override
    public AALLocation getCenter() {
        // Reads AMap's current camera target, so the result reflects any animation still running
        // at the time of the call.
        return AALAutoNaviConversion.convertAutoNaviToAAlLatLng(aMap.getCameraPosition().target);
    }

    @Override
    public void clear() {
        // AMap.clear() removes everything drawn on the map, and mMarkerMap and
        // mMapMarkerOptionsMap are emptied with it.
        aMap.clear();
        // Both marker maps are emptied, so the id-based methods return false or null for markers
        // that existed before.
        mMarkerMap.clear();
        mMapMarkerOptionsMap.clear();
    }

    @Override
    public void clearMarkers() {
        // Walks the map's entries and removes each marker from AMap, then drops the entry through
        // the iterator. Circles added with addCircle() stay on the map, unlike with clear().
        Iterator iterator = mMarkerMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Marker> pair = (Map.Entry<String, Marker>) iterator.next();
            pair.getValue().remove();
            iterator.remove(); // avoids a ConcurrentModificationException
        }
        // The map is already empty after the loop. The options map is emptied here so both maps
        // stay in step.
        mMarkerMap.clear();
        mMapMarkerOptionsMap.clear();
    }


    @Override
    public AALMapType getMapType() {
        // Only the normal, satellite and night types have an AAL counterpart. Any other value from
        // AMap throws a RuntimeException.
        switch (aMap.getMapType()) {
            case AMap.MAP_TYPE_NORMAL: {
                return AALMapType.NORMAL;
            }
            case AMap.MAP_TYPE_SATELLITE: {
                return AALMapType.SATELLITE;
            }
            case AMap.MAP_TYPE_NIGHT: {
                return AALMapType.NIGHT;
            }
            default: {
                throw new RuntimeException("Invalid MapType returned from autonavi Map");
            }
        }
    }


    @Override
    public void setMapType(AALMapType mapType) {
        // Covers the same three types as getMapType(), so a type set here reads back as the same
        // AALMapType. Any other constant throws.
        switch (mapType) {
            case NORMAL: {
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                break;
            }
            case SATELLITE: {
                aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                break;
            }
            case NIGHT: {
                aMap.setMapType(AMap.MAP_TYPE_NIGHT);
                break;
            }
            default: {
                throw new RuntimeException(String.format("Invalid MapType: %s", mapType.name()));
            }
        }
    }

    @Override
    public void animateCamera(AALLocation location, float zoomLevel, int time) {
        L.v("animateCamera: %s, %f, %d", location.toString(), zoomLevel, time);
        // Tilt and bearing are not set on this builder, unlike the AALCameraPosition overloads, so
        // they take the builder's defaults instead of the current camera's values.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                CameraPosition.builder()
                        .zoom(zoomLevel)
                        .target(AALAutoNaviConversion.convertAALtoAutoNaviLatLng(location))
                        .build());
        aMap.animateCamera(cameraUpdate, time, null);
    }

    @Override
    public void animateCamera(AALLocation location, int zoomLevel, int time) {
        L.v("animateCamera: %s, %d, %d", location.toString(), zoomLevel, time);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                CameraPosition.builder()
                        .zoom(zoomLevel)
                        .target(AALAutoNaviConversion.convertAALtoAutoNaviLatLng(location))
                        .build());
        aMap.animateCamera(cameraUpdate, time, null);
    }

    @Override
    public void animateCamera(AALLocation pAalLocation, int pZoomLevel, int pDuration, final AALCancelableCallback pAALCancelableCallback) {
        // As in the two overloads above, only zoom and target are set. The int zoom level is
        // widened to float for the builder.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                CameraPosition.builder()
                        .zoom(pZoomLevel)
                        .target(AALAutoNaviConversion.convertAALtoAutoNaviLatLng(pAalLocation))
                        .build());
        // As above, pAALCancelableCallback must not be null. The duration is passed on to AMap.
        aMap.animateCamera(cameraUpdate, pDuration, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
                pAALCancelableCallback.onFinish();
            }

            @Override
            public void onCancel() {
                pAALCancelableCallback.onCancel();
            }
        });
    }

    @Override
    public void setTiltGesturesEnabled(boolean tiltGestureEnabled) {
        // Each of these setters changes one flag on AMap's UiSettings and has no effect on the
        // other gestures or controls.
        aMap.getUiSettings().setTiltGesturesEnabled(tiltGestureEnabled);
    }

    @Override
    public void setRotateGesturesEnabled(boolean rotateGestureEnabled) {
        aMap.getUiSettings().setRotateGesturesEnabled(rotateGestureEnabled);
    }

    @Override
    public void setMyLocationButtonEnabled(boolean myLocationButtonEnabled) {
        aMap.getUiSettings().setMyLocationButtonEnabled(myLocationButtonEnabled);
    }

    @Override
    public void setZoomControlsEnabled(boolean zoomControlsEnabled) {
        aMap.getUiSettings().setZoomControlsEnabled(zoomControlsEnabled);
    }

    @Override
    public void setCompassEnabled(boolean compassEnabled) {
        aMap.getUiSettings().setCompassEnabled(compassEnabled);
    }

    @Override
    public boolean isMyLocationEnabled() {
        return aMap.isMyLocationEnabled();
    }

    @Override
    public void moveCamera(AALLocation aalLocation, float zoomLevel) {
        // Jumps without animation to the location and zoom. Tilt and bearing are left at the
        // builder's defaults because they are not set.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                CameraPosition.builder()
                        .zoom(zoomLevel)
                        .target(AALAutoNaviConversion.convertAALtoAutoNaviLatLng(aalLocation))
                        .build());
        aMap.moveCamera(cameraUpdate);
    }

    @Override
    public void moveCamera(AALLocation aalLocation, int zoomLevel) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                CameraPosition.builder()
                        .zoom(zoomLevel)
                        .target(AALAutoNaviConversion.convertAALtoAutoNaviLatLng(aalLocation))
                        .build());
        aMap.moveCamera(cameraUpdate);
    }

    @Override
    public void animateCamera(AALCameraPosition pPreviousPosition, AALCameraPosition pNewPosition, int pAnimationTime, final AALCancelableCallback pAnimationCallback) {
        AMap.CancelableCallback cancelableCallback = null;
        if (pAnimationCallback != null) {
            cancelableCallback = new AMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    pAnimationCallback.onFinish();
                }

                @Override
                public void onCancel() {
                    pAnimationCallback.onCancel();
                }
            };
        }
        // Builds an AMap position from pPreviousPosition. It then serves only as the starting
        // builder for the update below.
        CameraPosition previousGooglePosition =
                CameraPosition.builder()
                        .bearing(pPreviousPosition.getBearing())
                        .tilt(pPreviousPosition.getTilt())
                        .zoom(pPreviousPosition.getZoom())
                        .target(AALAutoNaviConversion.convertAALtoAutoNaviLatLng(pPreviousPosition.getLocation()))
                        .build();

        // The builder copies previousGooglePosition, but tilt, bearing, zoom and target are then
        // all taken from pNewPosition, so the camera animates to pNewPosition.
        CameraUpdate cameraUpdate =
                CameraUpdateFactory.newCameraPosition(
                        CameraPosition.builder(previousGooglePosition)
                                .tilt(pNewPosition.getTilt())
                                .bearing(pNewPosition.getBearing())
                                .zoom(pNewPosition.getZoom())
                                .target(AALAutoNaviConversion.convertAALtoAutoNaviLatLng(pNewPosition.getLocation()))
                                .build());
        aMap.animateCamera(cameraUpdate, pAnimationTime, cancelableCallback);
    }

    @Override
    public void animateCamera(AALLatLngBounds pAALLatLngBounds, int pWidth, int pHeight, int pPaddingInPx, int pAnimationTime, final AALCancelableCallback pAnimationCallback) {
        // Logs the raw locations and sizes before the guard, so rejected calls can be seen in the
        // log too.
        L.v("animateCamera -> " + pAALLatLngBounds.mLocations + " / width: " + pWidth + " / pHeight: " + pHeight + " / padding: " + pPaddingInPx);
        // Rejects a zero width or height, or a padding larger than either side. For example, width
        // 300, height 200 and padding 250 stop here because 250 > 200. In that case no animation
        // starts and no callback fires.
        if ((pWidth == 0 || pHeight == 0) || (pPaddingInPx > pWidth || pPaddingInPx > pHeight)) {
            L.e("Aborting, padding bigger then view height… or view size == 0, … don't do animateCamera");
        } else {
            AMap.CancelableCallback cancelableCallback = null;
            if (pAnimationCallback != null) {
                cancelableCallback = new AMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        pAnimationCallback.onFinish();
                    }

                    @Override
                    public void onCancel() {
                        pAnimationCallback.onCancel();
                    }
                };
            }

            // Builds the bounds directly from mLocations instead of through
            // convertAALtoAutoNaviLatLngBounds. Each location is converted and included, so the
            // result covers all of them.
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for (AALLocation location : pAALLatLngBounds.mLocations) {
                builder.include(AALAutoNaviConversion.convertAALtoAutoNaviLatLng(location));
            }

            // Width and height are given explicitly, and the guard above has already checked that
            // they are non-zero and at least as large as the padding.
            CameraUpdate cameraUpdate =
                    CameraUpdateFactory.newLatLngBounds(
                            builder.build(),
                            pWidth,
                            pHeight,
                            pPaddingInPx);

            aMap.animateCamera(cameraUpdate, pAnimationTime, cancelableCallback);
        }
    }

    @Override
    public void setAALOnMapClickListener(final AALOnMapClickListener pOnMapClickListener) {
        // AMap keeps a single map-click listener, so each call replaces the previous one. The
        // tapped LatLng is converted before it is passed on.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng pLatLng) {
                pOnMapClickListener.onMapClick(AALAutoNaviConversion.convertAutoNaviToAAlLatLng(pLatLng));
            }
        });
    }

    @Override
    public void setOnMapLongClickListener(final AALOnMapLongClickListener pOnMapLongClickListener) {
        // As with map clicks, each call replaces the previous long-click listener on AMap.
        aMap.setOnMapLongClickListener(new AMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng pLatLng) {
                pOnMapLongClickListener
                        .onMapLongClick(AALAutoNaviConversion.convertAutoNaviToAAlLatLng(pLatLng));
            }
        });
    }

    @Override
    public void setOnMapMoveListener(AALOnMapMoveListener pOnMapMoveListener) {
        // Only stored. The touch bridge installed in init() or in setOnMapTouchListener() reads it
        // on each touch.
        mOnMapMoveListener = pOnMapMoveListener;
    }

    @Override
    public void setInfoWindowAdapter(final AALInfoWindowAdapter pInfoWindowAdapter) {
        // A new AALMarker is converted from the AMap marker on every call, so the adapter receives
        // a fresh wrapper each time AMap asks for a window.
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker pMarker) {
                return pInfoWindowAdapter.getInfoWindow(AALAutoNaviConversion.convertAutoNaviToAALMarker(pMarker));
            }

            @Override
            public View getInfoContents(Marker pMarker) {
                return pInfoWindowAdapter.getInfoContents(AALAutoNaviConversion.convertAutoNaviToAALMarker(pMarker));
            }
        });
    }

    @Override
    public AALMarker addMarker(MapMarkerOptions pMapMarkerOptions) {

        L.v("add marker :: " + pMapMarkerOptions.getTitle());

        MarkerOptions options = new com.amap.api.maps.model.MarkerOptions();

        // Uses the plain degree values of the position, not its E6 integer form.
        LatLng position = new LatLng(pMapMarkerOptions.getPosition().getLatitudeAsNonE6Value(),
                pMapMarkerOptions.getPosition().getLongitudeAsNonE6Value());
        // Title, draggability, visibility, icon bitmap and anchor are all copied from
        // pMapMarkerOptions. The info window is handled after the marker exists.
        options.position(position)
                .title(pMapMarkerOptions.getTitle())
                .draggable(pMapMarkerOptions.isDraggable())
                .visible(pMapMarkerOptions.isVisible())
                .icon(BitmapDescriptorFactory.fromBitmap(pMapMarkerOptions.getIcon()))
                .anchor(pMapMarkerOptions.getAnchorU(),
                        pMapMarkerOptions.getAnchorV());

        AALMarker resultMarker = null;

        // If AMap returns no marker, nothing is stored and null is returned. Callers must handle a
        // null result.
        Marker marker = aMap.addMarker(options);
        if (marker != null) {
            if (pMapMarkerOptions.isShowInfoWindow()) {
                marker.showInfoWindow();
            }
            // The AMap marker id is the key that showInfoWindow(), hideInfoWindow(),
            // changeMarkerIcon(), removeMarker() and getOptionsForMarker() use to look the marker
            // up.
            mMarkerMap.put(marker.getId(), marker);
            mMapMarkerOptionsMap.put(marker.getId(), pMapMarkerOptions);
            resultMarker = AALAutoNaviConversion.convertAutoNaviToAALMarker(marker);

            // FOCUS jumps the camera to the marker and FOCUS_ANIMATED animates there. Any other
            // value leaves the camera unchanged.
            switch (pMapMarkerOptions.getFocusOnMarker()) {
                case FOCUS:
                    moveCamera(resultMarker.getLocation());
                    break;
                case FOCUS_ANIMATED:
                    // A missing animation time falls back to 500 ms, which is passed as the
                    // duration of the animateCamera overload called below.
                    Integer animationTime = pMapMarkerOptions.getFocusOnMarkerAnimationTime();
                    if (animationTime == null) {
                        animationTime = 500;
                    }
                    L.d("animate camera to marker position");
                    animateCamera(resultMarker.getLocation(), animationTime, null);
                    break;

            }
        }
        // Null only when AMap returned no marker. Otherwise it is the converted wrapper for the
        // stored marker.
        return resultMarker;
    }

    @Override
    public void setOnMapLoadedListener(AALOnMapLoadedListener pOnMapLoadedListener) {
        mOnMapLoadedListener = pOnMapLoadedListener;
    }

    @Override
    public void setOnItemClickListener(AALOnItemClickListener pOnItemClickListener) {
        mOnItemClickListener = pOnItemClickListener;
    }

    @Override
    public void setOnMarkerClickListener(AALOnMarkerClickListener pOnMarkerClickListener) {
        // Stored rather than registered, because AMapMarkerClickListener already forwards to
        // whatever this field holds.
        mOnMarkerClickListener = pOnMarkerClickListener;
    }

    @Override
    public void setOnMyLocationChangeListener(final AALOnMyLocationChangeListener pOnMyLocationChangeListener) {
        // The Android Location from AMap is passed on unconverted. Each call replaces the previous
        // AMap listener.
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location pLocation) {
                pOnMyLocationChangeListener.onMyLocationChange(pLocation);
            }
        });
    }

    @Override
    public void setOnMarkerDragListener(final AALOnMarkerDragListener pOnMarkerDragListener) {
        // Each of the three drag phases converts the AMap marker into a new AALMarker before
        // forwarding it.
        aMap.setOnMarkerDragListener(new AMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(com.amap.api.maps.model.Marker pMarker) {
                pOnMarkerDragListener.onMarkerDragStart(AALAutoNaviConversion.convertAutoNaviToAALMarker(pMarker));
            }

            @Override
            public void onMarkerDrag(com.amap.api.maps.model.Marker pMarker) {
                pOnMarkerDragListener.onMarkerDrag(AALAutoNaviConversion.convertAutoNaviToAALMarker(pMarker));
            }

            @Override
            public void onMarkerDragEnd(com.amap.api.maps.model.Marker pMarker) {
                pOnMarkerDragListener.onMarkerDragEnd(AALAutoNaviConversion.convertAutoNaviToAALMarker(pMarker));
            }
        });
    }

    @Override
    public void setOnMapReadyCallback(AALOnMapReadyCallback pOnMapReadyCallback) {
        mOnMapReadyCallback = pOnMapReadyCallback;
    }

    @Override
    public void setOnCameraPositionChangeListener(final AALOnCameraChangeListener pOnCameraPositionChangeListener) {
        // Only onCameraChangeFinish is forwarded, so the listener hears once per completed move
        // and not for each intermediate frame.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(com.amap.api.maps.model.CameraPosition pCameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(com.amap.api.maps.model.CameraPosition pCameraPosition) {
                pOnCameraPositionChangeListener.onCameraChange(AALAutoNaviConversion.convertToAALCameraPosition(pCameraPosition));
            }
        });
    }

    @Override
    public void snapshot(final AALMapSnapshotCallback pCallback) {
        // AMap produces the screenshot asynchronously, and the bitmap is handed to pCallback in
        // AMap's listener call.
        aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap pBitmap) {
                pCallback.onSnapshotReady(pBitmap);
            }
        });
    }

    @Override
    public boolean showInfoWindow(String pMarkerId) {
        // Returns false for ids that addMarker() never stored or that have been removed, and makes
        // no AMap call in that case.
        if (mMarkerMap.containsKey(pMarkerId)) {
            mMarkerMap.get(pMarkerId).showInfoWindow();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean hideInfoWindow(String pMarkerId) {
        if (mMarkerMap.containsKey(pMarkerId)) {
            mMarkerMap.get(pMarkerId).hideInfoWindow();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void changeMarkerIcon(String pMarkerId, Bitmap pIcon) {
        // Unknown ids are ignored without any signal. The stored MapMarkerOptions keeps the
        // original icon.
        if (mMarkerMap.get(pMarkerId) != null) {
            mMarkerMap.get(pMarkerId).setIcon(BitmapDescriptorFactory.fromBitmap(pIcon));
        }
    }

    @Override
    public View getView() {
        return mMapView;
    }


    @Override
    public MapMarkerOptions getOptionsForMarker(String pMarkerId) {
        // This returns null for ids never added through addMarker() or removed since.
        return mMapMarkerOptionsMap.get(pMarkerId);
    }

    @Override
    public void setMapTouchable(boolean pIsMapTouchable) {
        // Turns only zoom and scroll gestures on or off. Tilt and rotate gestures keep the state
        // set through their own setters.
        aMap.getUiSettings().setZoomGesturesEnabled(pIsMapTouchable);
        aMap.getUiSettings().setScrollGesturesEnabled(pIsMapTouchable);
    }

    @Override
    public void setOnMapTouchListener(final View.OnTouchListener pOnTouchListener) {
        // Replaces the touch bridge from init(), so the move listener is notified here too before
        // the caller's listener.
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent pMotionEvent) {
                if (mOnMapMoveListener != null) {
                    mOnMapMoveListener.onMapMove();
                }
                // mMapView is passed as the touched view, and the boolean returned by
                // pOnTouchListener is not used.
                pOnTouchListener.onTouch(mMapView, pMotionEvent);
            }
        });
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // AMap takes a screen point to treat as the centre, not four paddings. With width 1080,
        // left 100 and right 100, x = 100 + (1080 - 200) / 2 = 540. It reads the view's current size,
        // so before layout both values come from 0 and can go negative.
        aMap.setPointToCenter(left + (mMapView.getWidth() - left - right) / 2,
                top + (mMapView.getHeight() - bottom - top) / 2);
    }

    @Override
    public boolean removeMarker(String markerID) {
        // true only if a marker with this id was known. It is removed from the map, from
        // mMarkerMap and from mMapMarkerOptionsMap.
        if (mMarkerMap.containsKey(markerID)) {
            // The marker leaves the map first, then both maps drop the id, so a second call with
            // the same id returns false.
            mMarkerMap.get(markerID).remove();
            mMarkerMap.remove(markerID);
            mMapMarkerOptionsMap.remove(markerID);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setTrafficEnabled(boolean enabled) {
        aMap.setTrafficEnabled(enabled);
    }

    @Override
    public void setTrafficTileProvider(IAALTrafficTileProvider pTileProvider) {

    }

    @Override
    public void setTrafficTileProvider(IAALTrafficTileProvider pTileProvider, int pAlpha) {

    }

    @Override
    public AALCircle addCircle(AALCircleOptions pAALCircleOptions) {
        // Radius, colours and stroke width are copied as given. The circle is not tracked in the
        // marker maps, so only clear() removes it from the map.
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(AALAutoNaviConversion.convertAALtoAutoNaviLatLng(pAALCircleOptions.getCenter()));
        circleOptions.radius(pAALCircleOptions.getRadius());
        circleOptions.fillColor(pAALCircleOptions.getFillColor());
        circleOptions.strokeColor(pAALCircleOptions.getStrokeColor());
        circleOptions.strokeWidth(pAALCircleOptions.getStrokeWidth());
        // The returned wrapper holds the AMap circle that was just added.
        return new AALAutoNaviCircle(aMap.addCircle(circleOptions));
    }

    @Override
    public AALPolyline addPolyline(AALPolylineOptions pAALPolylineOptions) {
        return null;
    }

    @Override
    public AALResizableCircle addResizableCircle(Context pContext, AALResizableCircleOptions pResizableCircleOptions) {
        return null;
    }

    @Override
    public AALLocation fromScreenLocation(Point pScreenLocation) {
        // Converts a pixel of the map view to coordinates through AMap's current projection, the
        // same way getAALLocationForScreenPoint() does.
        LatLng latLng = aMap.getProjection().fromScreenLocation(pScreenLocation);
        return new AALLocation(latLng.latitude, latLng.longitude);
    }

    @Override
    public Point getProjectionSize() {

        // TODO validate that this value is correct
        return new Point(256, 256);
    }

    @Override
    public float getMinZoomLevel() {
        // Both zoom limits come from AMap's current settings.
        return aMap.getMinZoomLevel();
    }

    @Override
    public float getMaxZoomLevel() {
        return aMap.getMaxZoomLevel();
    }

    @Override
    public void setToolbarEnabled(boolean pEnabled) {
        //not needed for autonaviMap
        L.e("Not implemented for AutoNaviMap");
    }

    @Override
    public AALLatLngBounds getCurrentBounds() {
        // Copies the two corners of AMap's visible bounds into a new AALLatLngBounds, which
        // therefore spans northeast to southwest.
        LatLngBounds bounds = aMap.getProjection().getVisibleRegion().latLngBounds;
        AALLatLngBounds aalBounds = new AALLatLngBounds();
        aalBounds.include(AALAutoNaviConversion.convertAutoNaviToAAlLatLng(bounds.northeast));
        aalBounds.include(AALAutoNaviConversion.convertAutoNaviToAAlLatLng(bounds.southwest));
        return aalBounds;
    }

    @Override
    public AALLocation getNorthEast() {
        // Reads the visible region at call time, so during an animation it reflects the camera's
        // position at that moment.
        return AALAutoNaviConversion.convertAutoNaviToAAlLatLng(aMap.getProjection().getVisibleRegion().latLngBounds.northeast);
    }

    @Override
    public AALLocation getSouthWest() {
        return AALAutoNaviConversion.convertAutoNaviToAAlLatLng(aMap.getProjection().getVisibleRegion().latLngBounds.southwest);
    }

    @Override
    public void stopAnimation() {
        aMap.stopAnimation();
    }

    @Override
    public void onAttach(Context pContext) {
        // The context is kept only so that onCreate() can call init() with it.
        this.mContext = pContext;
    }


    @Override
    public void onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init() runs only when onAttach() has provided a context. Otherwise it only logs a
        // warning, and the map stays unbuilt.
        if (mContext != null) {
            init(mContext);
        } else {
            L.w("no context, was onAttach() called?");
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroyView() {

    }

    @Override
    public void onDestroy() {
        // Resetting the flag lets a later onResume(), after a new onCreate(), mark the ready
        // callback again.
        mIsMapReadyCallbackNotified = false;
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void onLowMemory() {
        // Forwards the low-memory event to the MapView, as AMap's MapView lifecycle requires.
        mMapView.onLowMemory();
    }

    @Override
    public void onPause() {
        // The null checks in onPause() and onResume() cover the case where init() never ran.
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mMapView != null) {
            mMapView.onResume();
            // The flag is only set here. The ready callback itself is called from
            // MapViewLayoutListener.
            if (mOnMapReadyCallback != null && !mIsMapReadyCallbackNotified) {
                mIsMapReadyCallbackNotified = true;
            }
        }
    }

    @Override
    public boolean isTrafficEnabled() {
        // Returns a constant false instead of reading AMap's traffic state.
        return false;
    }

    /**
     * Bridges AMap marker clicks to both AAL listeners using one converted AALMarker.
     */
    private class AMapMarkerClickListener implements AMap.OnMarkerClickListener {

        @Override
        public boolean onMarkerClick(com.amap.api.maps.model.Marker marker) {
            L.v("onMarkerClick()");
            AALMarker aalMarker = AALAutoNaviConversion.convertAutoNaviToAALMarker(marker);
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onMarkerClick(aalMarker);
            }

            // True only if a marker listener is set and consumes the click. False leaves the click
            // to AMap's default handling.
            return (mOnMarkerClickListener != null
                    && mOnMarkerClickListener.onMarkerClick(aalMarker));

        }
    }

    /**
     * Counts every touch as a map move and reports it to the move listener, if one is set.
     */
    private class AMapOnMapMoveCallback implements AMap.OnMapTouchListener {

        @Override
        public void onTouch(MotionEvent pMotionEvent) {
            if (mOnMapMoveListener != null) {
                mOnMapMoveListener.onMapMove();
            }
        }
    }

    private class OnAutoNaviMapLoadedListener implements AMap.OnMapLoadedListener {

        /**
         * The map-loaded listener is looked up when this fires, not when it is registered.
         */
        @Override
        public void onMapLoaded() {
            if (mOnMapLoadedListener != null) {
                mOnMapLoadedListener.onMapLoaded();
            }
        }
    }

    /**
     * Turns the first layout of mMapView into the ready signal, so the callback runs once the view
     * has a size.
     */
    private class MapViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            L.d("MapViewLayoutListener.onGlobalLayout() - calling onMapReady() on the AALOnMapReadyCallback");
            // mOnMapReadyCallback is called on the first global layout, so it must already be set
            // by then.
            mOnMapReadyCallback.onMapReady(AALAutoNaviMap.this);
            if (mMapView != null && mMapView.getViewTreeObserver() != null) {
                // Removing itself after the first call keeps later layout passes from calling
                // onMapReady() again.
                mMapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                L.d("Could not remove GlobleLayoutListener mapView is already null");
            }
        }
    }


}
