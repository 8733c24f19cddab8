package com.bralator.sdk.geoutility.util;

import android.graphics.PointF;

import com.bralator.sdk.geoutility.AALLocation;

public class WebMercatorProjection {

    // Maps coordinates onto Web Mercator map pixels scaled by the zoom level: x linear in
    // longitude, y from the Mercator latitude with north at y 0.
    public static PointF project(AALLocation location, float currentZoom, double mapWidth, double mapHeight) {
        double latitude = location.getLatitudeAsNonE6Value();
        double longitude = location.getLongitudeAsNonE6Value();

        // Degrees per pixel, halved by each zoom step. E.g. mapWidth 256 at zoom 0: resX =
        // 1.40625, so longitude -180 maps to x 0, 0 to 128 and 180 to 256.
        double resX = (360.0 / mapWidth) / Math.pow(2, currentZoom);
        // The sine is bounded so the poles stay finite. E.g. mapHeight 256 at zoom 0: latitude 0
        // maps to y 128 and 60 to about 74.3.
        double sinLatitude = bound(Math.sin(degreesToRadians(latitude)), -0.9999, 0.9999);

        float x = (float) ((180.0 + longitude) / resX);
        float y = (float) ((0.5 - Math.log((1 + sinLatitude) / (1 - sinLatitude)) / (4 * Math.PI)) * mapHeight * Math.pow(2, currentZoom));

        return new PointF(x, y);
    }

    public static AALLocation unproject(PointF xy, float currentZoom, double mapWidth, double mapHeight) {
        float x = xy.x;
        float y = xy.y;

        double resX = (360.0 / mapWidth) / Math.pow(2, currentZoom);

        // Inverse of project for the same zoom and map size, up to float rounding and the bound on
        // the sine near the poles.
        double longitude = (x * resX) - 180.0;
        double latitude = radiansToDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / (mapHeight * Math.pow(2, currentZoom))))));

        AALLocation result = new AALLocation(latitude, longitude);

        return result;
    }

    private static double bound(double val, double valMin, double valMax) {
        double res = 0;
        res = Math.max(val, valMin);
        res = Math.min(res, valMax);

        return res;
    }

    private static double degreesToRadians(double deg) {
        return deg * (Math.PI / 180);
    }

    private static double radiansToDegrees(double rad) {
        return rad / (Math.PI / 180);
    }
}
