package de.evrirel.mmiapp.login;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.bralator.sdk.utility.logger.L;

import de.evrirel.mmiapp.channel.tile.backend.TileHelper;
import de.evrirel.mmiapp.login.services.ServicesHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Requests and checks the runtime permissions for storage, location and contacts. As a singleton
 * it shares one ServicesHelper.
 */
@Singleton
public class PermissionsHelper
{
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ GRANTED, DENIED, BLOCKED })
    public @interface PermissionStatus
    {
    }

    /**
     * Values returned by getPermissionStatus. BLOCKED means not granted and no rationale is to be
     * shown.
     */
    public static final int GRANTED = 0;

    public static final int DENIED = 1;

    public static final int BLOCKED = 2;

    /** {@link ActivityCompat#requestPermissions} request code to access READ / WRITE storage and access location */
    public static final int READ_WRITE_EXTERNAL_STORAGE_ACCESS_LOCATION = 0;

    /** {@link ActivityCompat#requestPermissions} request code to access contacts */
    public static final int READ_CONTACTS = 1;

    /** {@link ActivityCompat#requestPermissions} request code to access calendar */
    public static final int READ_CALENDAR = 2;

    /** {@link ActivityCompat#requestPermissions} request code to access READ and WRITE external storage */
    public static final int READ_WRITE_EXTERNAL_STORAGE = 3;

    /**
     * Filled in by the injector after construction, so it is null until then.
     */
    @Inject ServicesHelper mServicesHelper;

    /**
     * Requesting the required runtime permissions for Upnp Sd Card read / write and Location access.
     *
     * @param pActivity in which we invoke this method
     */
    public void requestAllRequiredPermissions(Activity pActivity)
    {
        L.d("Requesting required permissions for app run…");
        // Storage and location are requested under one request code, so the response arrives as
        // one grant array in this order.
        ActivityCompat.
                requestPermissions(pActivity,
                        new String[] {
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION
                        }, READ_WRITE_EXTERNAL_STORAGE_ACCESS_LOCATION);
    }

    /**
     * Requests the read and write external storage permissions.
     *
     * @param pActivity in which we invoke this method
     */
    public void requestReadStoragePermission(Activity pActivity)
    {
        L.d("Requesting Read Storage permission");
        // This request has its own code. handleRequiredPermissionsResponse acts only on the
        // combined storage and location code, so this result is not handled there.
        ActivityCompat.
                requestPermissions(pActivity,
                        new String[] {
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        }, READ_WRITE_EXTERNAL_STORAGE);
    }

    /**
     * @param pRequestCode
     *            the request code passed in {@link ActivityCompat#requestPermissions}.
     * @param pGrantResults
     *            the grant results for the corresponding permissions which is either
     *            {@link PackageManager#PERMISSION_GRANTED} or {@link PackageManager#PERMISSION_DENIED}. Never null.
     * @see ActivityCompat.OnRequestPermissionsResultCallback
     */
    public void handleRequiredPermissionsResponse(Activity pActivity, int pRequestCode,
            @NonNull int[] pGrantResults)
    {
        switch (pRequestCode)
        {
            // Only the first grant result, for READ_EXTERNAL_STORAGE, is checked. An empty array,
            // as on a cancelled request, takes the else branch.
            case READ_WRITE_EXTERNAL_STORAGE_ACCESS_LOCATION:
                // If request is cancelled, the result arrays are empty.
                if (pGrantResults.length > 0
                        && pGrantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    L.d("We received READ and WRITE SD Card permission, and request/read location updates permission");
                    L.v("Restart and update upnp if available.");
                    // UPnP is restarted only when read storage was granted.
                    mServicesHelper.restartAndUpdateUpnpIfAvailable();
                }
                else
                {
                    L.e("We DIDNT receive READ and WRITE SD Card permission, request/read location updates permission, "
                            + "cannot use app like this…");
                }

                return;
            // Responses for other request codes are ignored.
            default:
        }
    }

    /**
     * This method checks whether we have App Permissions needed for our app to run or not
     *
     * @param pActivity in which we are checking these permissions,
     * @return true, if we have the storage and location permissions, otherwise, false.
     */
    public boolean hasAllRequiredPermissions(Activity pActivity)
    {
        L.d("Checking if all required permissions are present…");

        int permissionReadStatus = ContextCompat.checkSelfPermission(pActivity,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        int permissionWriteStatus = ContextCompat.checkSelfPermission(pActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // All three must hold. Location is checked through TileHelper, not here.
        return permissionReadStatus == PackageManager.PERMISSION_GRANTED
                && permissionWriteStatus == PackageManager.PERMISSION_GRANTED
                && TileHelper.hasLocationPermissions(pActivity);
    }

    /**
     * If the user blocked the read contacts permission access.
     *
     * @param pActivity
     *            for which we check the status of the android read contacts permission.
     * @return true, if no rationale should be shown for the read contacts permission
     */
    public boolean isReadContactsPermissionBlocked(Activity pActivity)
    {
        // shouldShowRequestPermissionRationale is also false for a permission never asked for and
        // for one already granted, so this returns true in those cases too.
        return !ActivityCompat.shouldShowRequestPermissionRationale(pActivity, Manifest.permission.READ_CONTACTS);
    }

    /**
     * Returns the android permission status.
     *
     * @param pActivity
     *            activity for which we check the status of the android permission.
     * @param pAndroidPermissionName
     *            name of the permission we need to check the status of.
     * @return int representation of the android permission, which is one of:
     *         {@link PermissionsHelper#GRANTED}, {@link PermissionsHelper#DENIED} or
     *         {@link PermissionsHelper#BLOCKED}
     */
    @PermissionStatus
    public int getPermissionStatus(Activity pActivity, String pAndroidPermissionName)
    {
        // A granted permission is GRANTED regardless of rationale. Otherwise no rationale gives
        // BLOCKED, which also covers a permission not yet requested.
        if (ContextCompat.checkSelfPermission(pActivity, pAndroidPermissionName) != PackageManager.PERMISSION_GRANTED)
        {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(pActivity, pAndroidPermissionName))
            {
                return BLOCKED;
            }
            return DENIED;
        }
        else
        {
            return GRANTED;
        }
    }
}
