// Stand-in for the AMap 3D map SDK (com.amap.api.maps), a renderer that can't be had here: a plain
// view that draws a flat background, the circles and the marker icons of its in-memory map, and
// turns touches into the map's taps, long presses, drags and pans.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;

/**
 * Draws no map tiles and pans with one finger only, without the pinch zoom, rotate and tilt
 * gestures of the SDK's view.
 */
public class MapView extends FrameLayout {
    private static final int MARKER_HIT_RADIUS_PX = 40;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AMap mMap;
    private float mDownX;
    private float mDownY;
    private long mDownTime;
    private boolean mMoved;
    private Marker mDragged;

    public MapView(Context pContext) {
        super(pContext);
        setWillNotDraw(false);
    }

    public MapView(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        setWillNotDraw(false);
    }

    public void onCreate(Bundle pSavedInstanceState) {
        if (mMap == null) {
            mMap = new AMap(this);
            mMap.postLoaded();
        }
    }

    public AMap getMap() {
        return mMap;
    }

    /**
     * Does nothing in this stub, as do onPause and onLowMemory, unlike the SDK's view, which
     * resumes its map rendering here.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        if (mMap != null) {
            mMap.destroy();
        }
    }

    @Override
    protected void onDraw(Canvas pCanvas) {
        if (mMap == null) {
            return;
        }
        int type = mMap.getMapType();
        // A flat colour for each map type stands in for the SDK's map tiles.
        pCanvas.drawColor(type == AMap.MAP_TYPE_SATELLITE ? Color.rgb(60, 90, 60)
                : type == AMap.MAP_TYPE_NIGHT ? Color.rgb(30, 30, 50) : Color.rgb(235, 230, 220));
        Projection projection = mMap.getProjection();
        double metresPerPixel = 156543.03392 * Math.cos(Math.toRadians(mMap.getCameraPosition().target.latitude))
                / Math.pow(2, mMap.getCameraPosition().zoom);
        for (Circle circle : mMap.mCircles) {
            Point center = projection.toScreenLocation(circle.getCenter());
            float radius = (float) (circle.getRadius() / metresPerPixel);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(circle.getFillColor());
            pCanvas.drawCircle(center.x, center.y, radius, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(circle.getStrokeWidth());
            mPaint.setColor(circle.getStrokeColor());
            pCanvas.drawCircle(center.x, center.y, radius, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.RED);
        // Each visible marker is a red dot of fixed size, whatever its icon, anchor or rotation,
        // unlike the SDK, which draws the marker's bitmap at its anchor.
        for (Marker marker : mMap.mMarkers) {
            if (marker.isVisible()) {
                Point point = projection.toScreenLocation(marker.getPosition());
                pCanvas.drawCircle(point.x, point.y, 12, mPaint);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent pEvent) {
        if (mMap == null) {
            return super.dispatchTouchEvent(pEvent);
        }
        if (mMap.mTouchListener != null) {
            mMap.mTouchListener.onTouch(pEvent);
        }
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        switch (pEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = pEvent.getX();
                mDownY = pEvent.getY();
                mDownTime = pEvent.getEventTime();
                mMoved = false;
                mDragged = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mMoved && Math.hypot(pEvent.getX() - mDownX, pEvent.getY() - mDownY) > slop) {
                    mMoved = true;
                    Marker hit = markerAt(mDownX, mDownY);
                    if (hit != null && hit.isDraggable()) {
                        mDragged = hit;
                        if (mMap.mMarkerDragListener != null) {
                            mMap.mMarkerDragListener.onMarkerDragStart(hit);
                        }
                    }
                }
                if (mDragged != null) {
                    mDragged.setPosition(mMap.getProjection().fromScreenLocation(new Point((int) pEvent.getX(), (int) pEvent.getY())));
                    invalidate();
                    if (mMap.mMarkerDragListener != null) {
                        mMap.mMarkerDragListener.onMarkerDrag(mDragged);
                    }
                } else if (mMoved && mMap.getUiSettings().mScrollGestures) {
                    mMap.pan(pEvent.getX() - mDownX, pEvent.getY() - mDownY);
                    mDownX = pEvent.getX();
                    mDownY = pEvent.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragged != null) {
                    if (mMap.mMarkerDragListener != null) {
                        mMap.mMarkerDragListener.onMarkerDragEnd(mDragged);
                    }
                } else if (mMoved) {
                    mMap.panFinished();
                } else {
                    tap(pEvent.getX(), pEvent.getY(), pEvent.getEventTime() - mDownTime >= ViewConfiguration.getLongPressTimeout());
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void tap(float pX, float pY, boolean pLong) {
        Point point = new Point((int) pX, (int) pY);
        if (pLong) {
            if (mMap.mLongClickListener != null) {
                mMap.mLongClickListener.onMapLongClick(mMap.getProjection().fromScreenLocation(point));
            }
            return;
        }
        Marker hit = markerAt(pX, pY);
        if (hit != null) {
            // A click the listener does not consume opens the marker's info window.
            if (mMap.mMarkerClickListener == null || !mMap.mMarkerClickListener.onMarkerClick(hit)) {
                // This only sets the marker's flag and draws no info window, unlike the SDK, which
                // shows one above the marker.
                hit.showInfoWindow();
            }
        } else if (mMap.mClickListener != null) {
            mMap.mClickListener.onMapClick(mMap.getProjection().fromScreenLocation(point));
        }
    }

    /** The top-most visible marker drawn within reach of the point, or null. */
    private Marker markerAt(float pX, float pY) {
        Projection projection = mMap.getProjection();
        ArrayList<Marker> markers = new ArrayList<>(mMap.mMarkers);
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            Point point = projection.toScreenLocation(marker.getPosition());
            if (marker.isVisible() && Math.hypot(point.x - pX, point.y - pY) <= MARKER_HIT_RADIUS_PX) {
                return marker;
            }
        }
        return null;
    }
}
