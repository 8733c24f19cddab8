/*
 * Static helpers that convert meters to degrees of latitude using a fixed earth circumference,
 * check location permissions and build a platform Location from a Coordinate.
 */
package de.ixmevex.locationkit;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.v4.app.ActivityCompat;

import de.ixmevex.geokit.Coordinate;

public final class LocationUtil {

    private static final float EARTH_CIRCUMFERENCE_METERS = 40075000;
    private static final float DEGREES_360 = 360;

    private LocationUtil() {
    }

    public static float convertMetersToLatitudeDegrees(final float meters) {
        // Takes the meters as a share of the circumference, e.g. 1000 m gives 360 × 1000 /
        // 40075000 ≈ 0.00898 degrees.
        return (DEGREES_360 * meters) / EARTH_CIRCUMFERENCE_METERS;
    }

    public static boolean hasPermissions(final Context context) {
        // Both fine and coarse permission must be granted; if either is missing the result is
        // false.
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static Location getLocation(final Coordinate coordinate, final long timeInMillis, final float accuracy, final float bearing) {
        final Location location = new Location("provider");
        location.setLatitude(coordinate.getLatitude());
        location.setLongitude(coordinate.getLongitude());
        location.setTime(timeInMillis);
        location.setAccuracy(accuracy);
        location.setBearing(bearing);
        return location;
    }
}
