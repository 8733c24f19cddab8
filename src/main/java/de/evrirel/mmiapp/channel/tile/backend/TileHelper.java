/*
 * Reports whether the given activity holds location permission, returning true only when both the
 * coarse and the fine location checks give PERMISSION_GRANTED.
 */
package de.evrirel.mmiapp.channel.tile.backend;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class TileHelper {

    public static boolean hasLocationPermissions(Activity pActivity) {
        int hasCoarsePermission = ContextCompat.checkSelfPermission(pActivity, Manifest.permission.ACCESS_COARSE_LOCATION);
        int hasFinePermission = ContextCompat.checkSelfPermission(pActivity, Manifest.permission.ACCESS_FINE_LOCATION);

        return hasCoarsePermission == PackageManager.PERMISSION_GRANTED && hasFinePermission == PackageManager.PERMISSION_GRANTED;
    }
}
