package com.bralator.sdk.geoutility.util;

import android.graphics.PointF;

import com.bralator.sdk.geoutility.AALLocation;

public class WebMercatorProjection {

    // Maps coordinates linearly onto map pixels scaled by the zoom level.
    public static PointF project(AALLocation location, float currentZoom, double mapWidth, double mapHeight) {
        double latitude = location.getLatitudeAsNonE6Value();
        double longitude = location.getLongitudeAsNonE6Value();

        // Degrees per pixel, halved by each zoom step. E.g. mapWidth 256 at zoom 0: resX =
        // 1.40625, so longitude -180 maps to x 0, 0 to 128 and 180 to 256.
        double resX = (360.0 / mapWidth) / Math.pow(2, currentZoom);
        double resY = (180.0 / mapHeight) / Math.pow(2, currentZoom);

        float x = (float) ((180.0 + longitude) / resX);
        // y grows with latitude: -90 gives 0, so north lies at larger y.
        float y = (float) ((90.0 + latitude) / resY);

        return new PointF(x, y);
    }

    public static AALLocation unproject(PointF xy, float currentZoom, double mapWidth, double mapHeight) {
        float x = xy.x;
        float y = xy.y;

        double resX = (360.0 / mapWidth) / Math.pow(2, currentZoom);
        double resY = (180.0 / mapHeight) / Math.pow(2, currentZoom);

        // Exact inverse of project for the same zoom and map size, up to float rounding.
        double longitude = (x * resX) - 180.0;
        double latitude = (y * resY) - 90.0;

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
