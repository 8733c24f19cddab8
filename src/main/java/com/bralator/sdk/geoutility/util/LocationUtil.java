package com.bralator.sdk.geoutility.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.utility.logger.L;

/**
 * The helper class for location related utility stuff.
 */
public final class LocationUtil {

    /**
     * This is the scale between degrees and E6 integers. Because it is a double, every division by
     * it is floating-point even with int operands; for example, 48123456 / E6_OFFSET = 48.123456.
     */
    public static final double E6_OFFSET = 1E6;
    /**
     * The Earth circumference in meters.
     */
    private static final float EARTH_CIRCUMFERENCE_METERS = 40075000f;
    /**
     * The maximum number of degrees in an entire circle (e.g. latitude).
     */
    private static final float DEGREES_360 = 360f;
    /**
     * The maximum latitude in degrees.
     */
    private static final int LATITUDE_MAX_DEGREES = 90;
    /**
     * The minimum latitude in degrees.
     */
    private static final int LATITUDE_MIN_DEGREES = -90;

    private static final int LONGITUDE_MAX_DEGREES = 180;
    private static final int LONGITUDE_MIN_DEGREES = -180;

    /**
     * Hidden private Constructor. Use static methods instead.
     */
    private LocationUtil() {
    }

    /**
     * Checks the given latitude and longitude values if they are within the valid range for degrees.
     *
     * @param pLatitudeE6  The latitude in E6 to validate [-90, 90]
     * @param pLongitudeE6 The longitude in E6 to validate [-180, 180]
     * @return true, if the latitude and longitude are within their valid range, otherwise false
     */
    public static boolean isValidLocation(int pLatitudeE6, int pLongitudeE6) {
        // The E6 values are converted first so that the bounds are compared in degrees.
        return isValidLocation(convertE6ValueToDegrees(pLatitudeE6), convertE6ValueToDegrees(pLongitudeE6));
    }

    /**
     * Checks the given latitude and longitude double values (in degrees) if they are within the valid range for degrees.
     *
     * @param pLatitudeInDegrees  The latitude in degrees to validate [-90, 90]
     * @param pLongitudeInDegrees The longitude in degrees to validate [-180, 180]
     * @return true, if the latitude and longitude are within their valid range, otherwise false
     */
    public static boolean isValidLocation(double pLatitudeInDegrees, double pLongitudeInDegrees) {
        // The bounds are inclusive, so exactly ±90 and ±180 are valid. Latitude is checked first,
        // and an invalid latitude returns before the longitude is examined, logging only one
        // warning.
        if ((pLatitudeInDegrees < LATITUDE_MIN_DEGREES) || (pLatitudeInDegrees > LATITUDE_MAX_DEGREES)) {
            L.w("Latitude (%s) is invalid!", pLatitudeInDegrees);
            return false;
        }

        if ((pLongitudeInDegrees < LONGITUDE_MIN_DEGREES) || (pLongitudeInDegrees > LONGITUDE_MAX_DEGREES)) {
            L.w("Longitude (%s) is invalid!", pLongitudeInDegrees);
            return false;
        }

        return true;
    }

    /**
     * Checks the given {@link AALLocation} if it is not <code>null</code> and latitude and longitude
     * are within the valid range for degrees.
     *
     * @param pLocation the {@link AALLocation} to validate
     * @return true, if the {@link AALLocation} is within its valid range, otherwise false
     */
    public static boolean isValidLocation(AALLocation pLocation) {
        // Null yields false instead of throwing.
        return pLocation != null && isValidLocation(pLocation.getLatitudeE6(), pLocation.getLongitudeE6());
    }

    /**
     * Converts a given E6 latitude/longitude value to degrees.
     *
     * @param pE6Value the value to convert to degrees
     * @return the given value converted to degrees
     */
    public static double convertE6ValueToDegrees(int pE6Value) {
        return (double) pE6Value / E6_OFFSET;
    }

    /**
     * Converts the given degrees value into E6 representation.
     *
     * @param pDegrees the degrees value to convert
     * @return the given value in E6 representation
     */
    public static int convertDegreesToE6Value(double pDegrees) {
        // The cast truncates toward zero. For example, -0.0000019 degrees gives -1.
        return (int) (pDegrees * E6_OFFSET);
    }

    /**
     * Converts the given distance in meters into degrees latitude and longitude.
     *
     * @param pDistanceInMeters the distance in meters to convert into latitude/longitude degrees
     * @return the distance in meters in degrees (360° represent the whole {@link #EARTH_CIRCUMFERENCE_METERS earth circumference}
     */
    public static float convertMetersToLatitudeDegrees(float pDistanceInMeters) {
        // One circumference is used for every direction. For example, 1000 m gives 360000 /
        // 40075000 ≈ 0.008983 degrees.
        return (pDistanceInMeters * DEGREES_360) / EARTH_CIRCUMFERENCE_METERS;
    }

    /**
     * Evaluates whether the app has both location permissions (fine and coarse).
     *
     * @param pContext the context to use for evaluating
     * @return true, if the app has the fine and the coarse location permission, otherwise false
     */
    public static boolean hasPermissions(Context pContext) {
        // Both permissions must be granted; coarse location alone returns false.
        return (ActivityCompat.checkSelfPermission(pContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(pContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }
}
