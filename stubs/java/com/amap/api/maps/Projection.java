// Stand-in for the AMap 3D map SDK (com.amap.api.maps), a renderer that can't be had here: a plain
// in-memory map with the members the AutoNavi adapter calls.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

/**
 * Screen pixels to positions and back in the web Mercator projection: at zoom z the world is
 * 256 * 2^z pixels wide, and the camera target sits at the centre point of the view.
 */
public final class Projection {
    private final CameraPosition mCamera;
    private final int mWidth;
    private final int mHeight;
    private final Point mCenter;

    Projection(CameraPosition pCamera, int pWidth, int pHeight, Point pCenter) {
        mCamera = pCamera;
        mWidth = pWidth;
        mHeight = pHeight;
        mCenter = pCenter != null ? pCenter : new Point(pWidth / 2, pHeight / 2);
    }

    /**
     * This ignores the camera's tilt and bearing, and so does fromScreenLocation, unlike the SDK,
     * whose projection follows the rotated, tilted view.
     */
    public Point toScreenLocation(LatLng pPosition) {
        double zoom = mCamera.zoom;
        return new Point(
                (int) Math.round(mCenter.x + worldX(pPosition.longitude, zoom) - worldX(mCamera.target.longitude, zoom)),
                (int) Math.round(mCenter.y + worldY(pPosition.latitude, zoom) - worldY(mCamera.target.latitude, zoom)));
    }

    public LatLng fromScreenLocation(Point pPoint) {
        double zoom = mCamera.zoom;
        double x = worldX(mCamera.target.longitude, zoom) + pPoint.x - mCenter.x;
        double y = worldY(mCamera.target.latitude, zoom) + pPoint.y - mCenter.y;
        return new LatLng(latitude(y, zoom), longitude(x, zoom));
    }

    public VisibleRegion getVisibleRegion() {
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLngBounds bounds = LatLngBounds.builder().include(farLeft)
                .include(fromScreenLocation(new Point(mWidth, mHeight))).build();
        return new VisibleRegion(farLeft, bounds);
    }

    static double worldSize(double pZoom) {
        return 256 * Math.pow(2, pZoom);
    }

    static double worldX(double pLongitude, double pZoom) {
        return (pLongitude + 180) / 360 * worldSize(pZoom);
    }

    static double worldY(double pLatitude, double pZoom) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(pLatitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize(pZoom);
    }

    static double longitude(double pWorldX, double pZoom) {
        return pWorldX / worldSize(pZoom) * 360 - 180;
    }

    static double latitude(double pWorldY, double pZoom) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * pWorldY / worldSize(pZoom)))));
    }
}
