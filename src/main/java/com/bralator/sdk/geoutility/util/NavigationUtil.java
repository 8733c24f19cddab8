package com.bralator.sdk.geoutility.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.utility.logger.L;

/**
 * Static helpers that open navigation to an AALLocation. They try the Google navigation app first
 * and fall back to any app that handles a geo URI.
 */
public class NavigationUtil {

    /**
     * Only static methods; instances are never created.
     */
    private NavigationUtil() {
    }

    /**
     * Starts navigation to provided location. If Google Navigation App is installed, navigation
     * will be started using this app.
     *
     * @param pContext             Context for application
     * @param pNavigationLocation  {@link AALLocation} which contains destination coordinates in integer E6
     *                             format
     * @throws ActivityNotFoundException if no activity can handle the fallback navigation intent
     */
    public static void startNavigation(Context pContext, AALLocation pNavigationLocation)
            throws ActivityNotFoundException {
        // Without FLAG_ACTIVITY_NEW_TASK, so pContext should be an Activity; use the NewTask
        // variant from other contexts.
        startNavigationIntent(pContext, pNavigationLocation, false);
    }

    /**
     * Starts navigation to provided location. If Google Navigation App is installed, navigation
     * will be started using this app in a new task.
     *
     * @param pContext             Context for application
     * @param pNavigationLocation  {@link AALLocation} which contains destination coordinates in integer E6
     *                             format
     * @throws ActivityNotFoundException if no activity can handle the fallback navigation intent
     */
    public static void startNavigationWithFlagNewTask(Context pContext, AALLocation pNavigationLocation)
            throws ActivityNotFoundException {
        startNavigationIntent(pContext, pNavigationLocation, true);
    }

    private static void startNavigationIntent(Context pContext, AALLocation pNavigationLocation, boolean pWithFlagNewTask)
            throws ActivityNotFoundException {
        // Only ActivityNotFoundException from the Google attempt leads to the geo fallback. Any
        // other exception propagates, and no geo intent is sent.
        if (startGoogleNavigation(pContext, pNavigationLocation, pWithFlagNewTask)) {
            L.d("Google Maps Activity found and started");
        } else {
            Intent intent = getCommonNavigationIntent(pNavigationLocation);
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context
            // that is not an Activity, such as an application or service context.
            if (pWithFlagNewTask) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // If no app handles the geo URI either, ActivityNotFoundException reaches the caller,
            // as the public methods declare.
            pContext.startActivity(intent);
        }
    }

    private static boolean startGoogleNavigation(Context pContext, AALLocation pNavigationLocation, boolean pWithFlagNewTask) {
        // Stays true unless startActivity throws ActivityNotFoundException.
        boolean started = true;
        Intent intent = getGoogleNavigationIntent(pNavigationLocation);
        if (pWithFlagNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            pContext.startActivity(intent);
        } catch (ActivityNotFoundException pException) {
            L.d("No google maps activity found: %s ", pException.getMessage());
            started = false;
        }
        return started;
    }

    /**
     * Retrieves intent for Google Navigation App with provided location
     *
     * @param pNavigationLocation  {@link AALLocation} which contains destination coordinates in integer E6
     *                             format
     * @return intent
     */
    public static Intent getGoogleNavigationIntent(AALLocation pNavigationLocation) {
        String uri = getGooglePedestrianNavigationUri(pNavigationLocation);
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    /**
     * Retrieves implicit geo intent with provided location
     *
     * @param pNavigationLocation  {@link AALLocation} which contains destination coordinates in integer E6 format
     * @return intent
     */
    public static Intent getCommonNavigationIntent(AALLocation pNavigationLocation) {
        String uri = getCommonNavigationUri(pNavigationLocation);
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    /**
     * Retrieves pedestrian navigation uri for Google Navigation App with provided location
     *
     * @param pNavigationLocation  {@link AALLocation} which contains destination coordinates in integer E6 format
     * @return navigation uri String
     */
    private static String getGooglePedestrianNavigationUri(AALLocation pNavigationLocation) {
        // Latitude comes before longitude, and mode=w asks for walking directions, so this URI
        // always requests pedestrian routing.
        return "google.navigation:q="
                + pNavigationLocation.getLatitudeAsNonE6Value()
                + "," + pNavigationLocation.getLongitudeAsNonE6Value() + "&mode=w";
    }

    /**
     * Retrieves common geo uri with provided location
     *
     * @param pNavigationLocation  {@link AALLocation} which contains destination coordinates in integer E6 format
     * @return common navigation uri String
     */
    private static String getCommonNavigationUri(AALLocation pNavigationLocation) {
        // Carries no travel mode, so the receiving app chooses how to route.
        return "geo:q="
                + pNavigationLocation.getLatitudeAsNonE6Value()
                + "," + pNavigationLocation.getLongitudeAsNonE6Value();
    }
}
