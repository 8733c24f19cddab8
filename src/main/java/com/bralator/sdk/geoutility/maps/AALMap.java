/*
 * Contract for an interactive map that follows fragment lifecycle calls and works in AALLocation
 * coordinates. Callers register a ready callback and listeners, and move or animate the camera to
 * a location, a camera position or a set of bounds. They also add markers, polylines and circles,
 * and convert between screen points and locations. Markers are added from MapMarkerOptions and are
 * later addressed by String identifiers rather than by the returned AALMarker.
 */
package com.bralator.sdk.geoutility.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.view.View;

import com.bralator.sdk.geoutility.AALLocation;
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
import com.bralator.sdk.utility.lifecycle.FragmentLifecycle;

public interface AALMap extends FragmentLifecycle {

    void setOnMapReadyCallback(AALOnMapReadyCallback pOnMapReadyCallback);

    AALLatLngBounds getCurrentBounds();

    View getView();

    Point getProjectionSize();

    /**
     * Converts a screen pixel point to a location; getAALLocationForScreenPoint has the same
     * signature, and getScreenLocation converts the other way.
     */
    AALLocation fromScreenLocation(Point pDroppedMarkerPixelLocation);

    Point getScreenLocation(AALLocation pLocation);

    void setTrafficEnabled(boolean isEnabled);

    void setTrafficTileProvider(IAALTrafficTileProvider pProvider);

    void setTrafficTileProvider(IAALTrafficTileProvider pProvider, int overlayOrder);

    void setTiltGesturesEnabled(boolean isEnabled);

    void setRotateGesturesEnabled(boolean isEnabled);

    void setCompassEnabled(boolean pEnabled);

    void setMyLocationEnabled(boolean isEnabled);

    void setMyLocationButtonEnabled(boolean pButtonEnabled);

    void setPadding(int pLeft, int pTop, int pRight, int pBottom);

    void setMapType(AALMapType mapType);

    void setOnMyLocationChangeListener(AALOnMyLocationChangeListener pListener);

    void setZoomControlsEnabled(boolean pIsZoomControlsEnabled);

    void setToolbarEnabled(boolean pIsToolbarEnabled);

    /**
     * With an int argument Java picks this deprecated overload, so moveCamera(10) lands here while
     * moveCamera(10f) uses the float one.
     */
    @Deprecated
    void moveCamera(int pZoomLevel);

    void moveCamera(float pZoomLevel);

    void moveCamera(AALLocation pCenter);

    /**
     * moveCamera(center, 12) also resolves to this deprecated int overload; pass 12f for the float
     * form.
     */
    @Deprecated
    void moveCamera(AALLocation pCenter, int pZoomLevel);

    void moveCamera(AALLocation pCenter, float pZoomLevel);

    void moveCamera(AALCameraPosition pCameraPosition);

    /**
     * With bounds, one int after them means padding, and three ints mean width, height and
     * padding.
     */
    void moveCamera(AALLatLngBounds pBounds, int pPadding);

    void moveCamera(AALLatLngBounds pBounds, int pWidth, int pHeight, int pPadding);

    /**
     * animateCamera(location) takes neither zoom nor duration; the overloads below add them in
     * varying positions.
     */
    void animateCamera(AALLocation pLocation);

    void animateCamera(AALLocation pLocation, float pZoomLevel, int pDuration);

    /**
     * Here the int is a duration, but a second int, as in animateCamera(loc, 15, 500), selects the
     * deprecated zoom-plus-duration overload instead.
     */
    void animateCamera(AALLocation pLocation, int pDuration);

    @Deprecated
    void animateCamera(AALLocation pLocation, int pZoomLevel, int pDuration);

    void animateCamera(AALLocation pLocation, int pDuration, AALCancelableCallback pCancelableCallback);

    void animateCamera(AALLocation pLocation, float pZoomLevel, int pDuration,
            AALCancelableCallback pCancelableCallback);

    @Deprecated
    void animateCamera(AALLocation pLocation, int pZoomLevel, int pDuration,
            AALCancelableCallback pCancelableCallback);

    void animateCamera(AALCameraPosition pCameraPosition);

    void animateCamera(AALCameraPosition pCameraPosition, int pDuration);

    void animateCamera(AALCameraPosition pCameraPosition, int pDuration,
            AALCancelableCallback pCancelableCallback);

    /**
     * Takes both a start and an end camera position, unlike the other overloads, which take only a
     * target.
     */
    void animateCamera(AALCameraPosition pCameraPositionFrom, AALCameraPosition pCameraPositionTo, int pDuration, AALCancelableCallback pCancelableCallback);

    /**
     * After the bounds, one int is padding, two are padding and duration, three are width, height
     * and padding, and four add a duration; the callback form with two ints takes width and height
     * with no padding.
     */
    void animateCamera(AALLatLngBounds pBounds, int pWidth, int pHeight, int pPadding);

    void animateCamera(AALLatLngBounds pBounds, int pPadding);

    void animateCamera(AALLatLngBounds pBounds, int pPadding, int pDuration);

    void animateCamera(AALLatLngBounds pBounds, int pWidth, int pHeight, AALCancelableCallback pCancelableCallback);

    void animateCamera(AALLatLngBounds pBounds, int pWidth, int pHeight, int pPadding, int pDuration);

    void animateCamera(AALLatLngBounds pBounds, int pWidth, int pHeight, int pPadding, int pDuration,
            AALCancelableCallback pCancelableCallback);

    void stopAnimation();

    AALMarker addMarker(MapMarkerOptions pOptions);

    void changeMarkerIcon(String provider_id, Bitmap bitmap);

    MapMarkerOptions getOptionsForMarker(String pMarkerId);

    AALPolyline addPolyline(AALPolylineOptions pOptions);

    AALCircle addCircle(AALCircleOptions pOptions);

    AALResizableCircle addResizableCircle(Context pContext, AALResizableCircleOptions pOptions);

    void clear();

    void clearMarkers();

    boolean removeMarker(String providerId);

    void setMapTouchable(boolean isTouchable);

    void setOnMarkerDragListener(AALOnMarkerDragListener pListener);

    void setOnCameraPositionChangeListener(AALOnCameraChangeListener pListener);

    void setOnMapMoveListener(AALOnMapMoveListener pListener);

    void setInfoWindowAdapter(AALInfoWindowAdapter pInfoWindowAdapter);

    void setOnMarkerClickListener(AALOnMarkerClickListener pListener);

    /**
     * Deprecated accessor returning android.location.Location, the only method here that does not
     * use AALLocation for a geographic position.
     */
    @Deprecated
    Location getMyLocation();

    AALLocation getCenter();

    boolean isMyLocationEnabled();

    void setOnItemClickListener(AALOnItemClickListener pOnItemClickListener);

    AALMapType getMapType();

    /**
     * Zoom limits are floats, matching the non-deprecated float camera overloads.
     */
    float getMaxZoomLevel();

    float getMinZoomLevel();

    void snapshot(AALMapSnapshotCallback pSnapshotCallback);

    AALLocation getSouthWest();

    AALLocation getNorthEast();

    void setOnMapLongClickListener(AALOnMapLongClickListener pListener);

    boolean showInfoWindow(String pMarkerId);

    boolean hideInfoWindow(String pMarkerId);

    void setAALOnMapClickListener(AALOnMapClickListener pListener);

    void setOnMapLoadedListener(AALOnMapLoadedListener onMapLoadedListener);

    boolean isTrafficEnabled();

    AALLocation getAALLocationForScreenPoint(Point pPoint);

    AALCameraPosition getCameraPosition();

    float getBoundingCircleRadiusInMeters();

    void setOnMapTouchListener(View.OnTouchListener pListener);

}
