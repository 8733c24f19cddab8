// Stand-in for the AMap 3D map SDK (com.amap.api.maps), a renderer that can't be had here: a plain
// in-memory map with the members the AutoNavi adapter calls. It keeps camera, markers, circles and
// listeners; camera changes take effect at once and are reported on the main looper, as a frame
// of a renderer would report them.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NIGHT = 3;

    static final float MIN_ZOOM = 3;
    static final float MAX_ZOOM = 20;

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker pMarker);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent pEvent);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng pPosition);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng pPosition);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location pLocation);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker pMarker);

        void onMarkerDrag(Marker pMarker);

        void onMarkerDragEnd(Marker pMarker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition pPosition);

        void onCameraChangeFinish(CameraPosition pPosition);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap pBitmap);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker pMarker);

        View getInfoContents(Marker pMarker);
    }

    private final MapView mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    final List<Marker> mMarkers = new ArrayList<>();
    final List<Circle> mCircles = new ArrayList<>();
    private CameraPosition mCamera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private int mMapType = MAP_TYPE_NORMAL;
    private int mMarkerCount;
    private Point mPointToCenter;
    private boolean mTrafficEnabled;
    private boolean mMyLocationEnabled;
    private Location mMyLocation;
    private Runnable mPendingAnimation;
    private CancelableCallback mPendingCallback;

    OnMarkerClickListener mMarkerClickListener;
    OnMapTouchListener mTouchListener;
    OnMapClickListener mClickListener;
    OnMapLongClickListener mLongClickListener;
    private OnMapLoadedListener mLoadedListener;
    private OnMyLocationChangeListener mMyLocationChangeListener;
    OnMarkerDragListener mMarkerDragListener;
    private OnCameraChangeListener mCameraChangeListener;
    private InfoWindowAdapter mInfoWindowAdapter;

    private final LocationListener mMyLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location pLocation) {
            mMyLocation = pLocation;
            if (mMyLocationChangeListener != null) {
                mMyLocationChangeListener.onMyLocationChange(pLocation);
            }
        }

        @Override
        public void onStatusChanged(String pProvider, int pStatus, Bundle pExtras) {
        }

        @Override
        public void onProviderEnabled(String pProvider) {
        }

        @Override
        public void onProviderDisabled(String pProvider) {
        }
    };

    AMap(MapView pView) {
        mView = pView;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    /** The blue dot follows the system's GPS fixes while enabled. */
    public void setMyLocationEnabled(boolean pEnabled) {
        LocationManager manager = (LocationManager) mView.getContext().getSystemService(Context.LOCATION_SERVICE);
        mMyLocationEnabled = pEnabled;
        try {
            if (pEnabled) {
                mMyLocation = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, mMyLocationListener, Looper.getMainLooper());
            } else {
                manager.removeUpdates(mMyLocationListener);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            mMyLocation = null;
        }
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    public Location getMyLocation() {
        return mMyLocationEnabled ? mMyLocation : null;
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public Projection getProjection() {
        return new Projection(mCamera, mView.getWidth(), mView.getHeight(), mPointToCenter);
    }

    public void moveCamera(CameraUpdate pUpdate) {
        animateCamera(pUpdate, 0, null);
    }

    public void animateCamera(CameraUpdate pUpdate) {
        animateCamera(pUpdate, 250, null);
    }

    public void animateCamera(CameraUpdate pUpdate, CancelableCallback pCallback) {
        animateCamera(pUpdate, 250, pCallback);
    }

    /** The camera is set at once; the end of the move is reported after the duration. */
    public void animateCamera(CameraUpdate pUpdate, long pDurationMs, final CancelableCallback pCallback) {
        stopAnimation();
        CameraPosition next = pUpdate.apply(mCamera, mView.getWidth(), mView.getHeight());
        mCamera = new CameraPosition(next.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom)), next.tilt, next.bearing);
        mView.invalidate();
        final CameraPosition reached = mCamera;
        if (mCameraChangeListener != null) {
            mCameraChangeListener.onCameraChange(reached);
        }
        mPendingCallback = pCallback;
        mPendingAnimation = new Runnable() {
            @Override
            public void run() {
                mPendingAnimation = null;
                mPendingCallback = null;
                if (mCameraChangeListener != null) {
                    mCameraChangeListener.onCameraChangeFinish(reached);
                }
                if (pCallback != null) {
                    pCallback.onFinish();
                }
            }
        };
        mHandler.postDelayed(mPendingAnimation, pDurationMs);
    }

    public void stopAnimation() {
        if (mPendingAnimation != null) {
            mHandler.removeCallbacks(mPendingAnimation);
            CancelableCallback callback = mPendingCallback;
            mPendingAnimation = null;
            mPendingCallback = null;
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    public void clear() {
        mMarkers.clear();
        mCircles.clear();
        mView.invalidate();
    }

    public int getMapType() {
        return mMapType;
    }

    public void setMapType(int pMapType) {
        mMapType = pMapType;
        mView.invalidate();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener pListener) {
        mMarkerClickListener = pListener;
    }

    public void setOnMapTouchListener(OnMapTouchListener pListener) {
        mTouchListener = pListener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener pListener) {
        mLoadedListener = pListener;
    }

    public void setOnMapClickListener(OnMapClickListener pListener) {
        mClickListener = pListener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener pListener) {
        mLongClickListener = pListener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener pListener) {
        mMyLocationChangeListener = pListener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener pListener) {
        mMarkerDragListener = pListener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener pListener) {
        mCameraChangeListener = pListener;
    }

    /**
     * Stored but never read, so no info window is ever built. The AMap SDK asks this adapter for a
     * marker's window when it shows one.
     */
    public void setInfoWindowAdapter(InfoWindowAdapter pAdapter) {
        mInfoWindowAdapter = pAdapter;
    }

    public Marker addMarker(MarkerOptions pOptions) {
        Marker marker = new Marker("Marker" + (++mMarkerCount), pOptions, mMarkers);
        mMarkers.add(marker);
        mView.invalidate();
        return marker;
    }

    public Circle addCircle(CircleOptions pOptions) {
        Circle circle = new Circle(pOptions, mCircles);
        mCircles.add(circle);
        mView.invalidate();
        return circle;
    }

    /** The view as drawn now, or null before it has a size. */
    public void getMapScreenShot(OnMapScreenShotListener pListener) {
        // The bitmap is drawn and handed to the listener before getMapScreenShot returns. The AMap
        // SDK instead delivers it later, once its renderer has produced a frame.
        Bitmap bitmap = null;
        if (mView.getWidth() > 0 && mView.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(mView.getWidth(), mView.getHeight(), Bitmap.Config.ARGB_8888);
            mView.draw(new Canvas(bitmap));
        }
        pListener.onMapScreenShot(bitmap);
    }

    /** The screen point at which the camera target is drawn. */
    public void setPointToCenter(int pX, int pY) {
        mPointToCenter = new Point(pX, pY);
        mView.invalidate();
    }

    /**
     * Only records the flag: nothing reads it, and no traffic layer is drawn. The AMap SDK
     * overlays live traffic when this is enabled.
     */
    public void setTrafficEnabled(boolean pEnabled) {
        mTrafficEnabled = pEnabled;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    void postLoaded() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLoadedListener != null) {
                    mLoadedListener.onMapLoaded();
                }
            }
        });
    }

    /** Shifts the camera so that the map follows a drag by the given pixels. */
    void pan(float pDx, float pDy) {
        Projection projection = getProjection();
        Point target = projection.toScreenLocation(mCamera.target);
        mCamera = new CameraPosition(projection.fromScreenLocation(new Point(Math.round(target.x - pDx), Math.round(target.y - pDy))),
                mCamera.zoom, mCamera.tilt, mCamera.bearing);
        mView.invalidate();
        if (mCameraChangeListener != null) {
            mCameraChangeListener.onCameraChange(mCamera);
        }
    }

    void panFinished() {
        if (mCameraChangeListener != null) {
            mCameraChangeListener.onCameraChangeFinish(mCamera);
        }
    }

    void destroy() {
        stopAnimation();
        if (mMyLocationEnabled) {
            setMyLocationEnabled(false);
        }
    }
}
