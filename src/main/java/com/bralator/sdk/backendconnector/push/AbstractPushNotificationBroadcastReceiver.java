package com.bralator.sdk.backendconnector.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.bralator.sdk.backendconnector.event.OperationCompletedEvent;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import de.ixmevex.notificationkit.NotificationDisplayManager;
import com.bralator.sdk.utility.config.IApplicationAttributes;
import com.bralator.sdk.utility.event.EventManager;
import com.bralator.sdk.utility.injection.InjectionBroadcastReceiver;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.StringUtil;

import javax.inject.Inject;

/**
 * {@link AbstractPushNotificationBroadcastReceiver} is a custom {@link BroadcastReceiver} implementation to handle push
 * notifications. Only messages whose serviceId starts with the service id passed to the constructor are handled.
 */
public abstract class AbstractPushNotificationBroadcastReceiver extends InjectionBroadcastReceiver {

    // keys contained as extra values in an intent used for showing a notification
    public static final String NOTIFICATION_EXTRA_TILE_TITLE = "tileTitle";
    public static final String NOTIFICATION_EXTRA_ALTERNATIVE_TILE_TITLE = "altTileTitle";
    public static final String NOTIFICATION_EXTRA_ACTIVITY_CLASS_TO_START = "activityIntent";
    public static final String NOTIFICATION_EXTRA_APPLICATION_ID = "applicationId";

    // notification IDs are unique values for each application
    public static final int RBC_NOTIFICATION_ID = 1;
    public static final int RLU_NOTIFICATION_ID = 2;
    public static final int RPC_NOTIFICATION_ID = 3;
    public static final int RSH_NOTIFICATION_ID = 4;
    public static final int VSR_NOTIFICATION_ID = 5;
    public static final int RDT_NOTIFICATION_ID = 6;
    public static final int GF_NOTIFICATION_ID = 7;
    public static final int SA_NOTIFICATION_ID = 8;
    public static final int VA_NOTIFICATION_ID = 9;

    /**
     * Each ID is used both as the notify id and as the PendingIntent request code. The values must
     * stay distinct, or one service's notification replaces another's. The range 10 to 15 is not
     * assigned here.
     */
    public static final int DWA_NOTIFICATION_ID = 16;
    public static final int RHF_NOTIFICATION_ID = 17;

    /**
     * Common push message fields.
     */
    protected static final String MESSAGE_VIN = "vin";
    protected static final String MESSAGE_KEY = "MessageKey";
    protected static final String MESSAGE_ARG = "MessageArg";
    protected static final String MESSAGE_FROM = "from";
    protected static final String MESSAGE_TASK = "task";
    protected static final String MESSAGE_VEHICLE_TIMESTAMP = "vts";
    protected static final String MESSAGE_TYPE = "string";
    protected static final String MESSAGE_RESULT_DATA = "result_data";
    protected static final String MESSAGE_ERROR_CODE = "error_code";
    protected static final String SERVICE_ID_KEY = "serviceId";

    @Inject
    NotificationDisplayManager mNotificationDisplayManager;

    @Inject
    IApplicationAttributes mApplicationAttributes;

    private final String mServiceId;

    /**
     * @param pServiceId service id used to dispatch push notifications to this receiver
     */
    public AbstractPushNotificationBroadcastReceiver(String pServiceId) {
        // The service id is used in three places: as the prefix that incoming pushes are matched
        // against, as the notification channel id, and as the prefix of resource keys for task
        // messages.
        mServiceId = pServiceId;
    }

    @Override
    protected final void handleReceive(Context pContext, Intent pIntent) {
        String action = pIntent.getAction();

        // Intents with any other action, or without extras, are dropped without a log entry.
        if ("com.bralator.sdk.utility.notification.intent.RECEIVE".equals(action) && pIntent.getExtras() != null) {
            Bundle extras = pIntent.getExtras();

            String serviceId = extras.getString(AbstractPushNotificationBroadcastReceiver.SERVICE_ID_KEY);

            // This is a prefix match. A receiver built with "abc" also handles a push whose
            // serviceId is "abc_x". A null context is treated the same as a foreign service id.
            if (serviceId != null && serviceId.startsWith(mServiceId) && pContext != null) {
                L.d(getClass().getName() + " handleReceive(): handling message with the serviceId = '%s'", serviceId);
                handleMessage(pContext, extras);
            } else {
                L.d(getClass().getName() + " handleReceive(): ignoring message with the serviceId = '%s'", serviceId);
            }
        }
    }

    /**
     * Method is called when a push notification for this service is received. Sub-classes must implement the method
     * and handle the push notification.
     *
     * @param pContext The context the method is invoked from.
     * @param pExtras  The {@link Bundle} containing the push notification information.
     */
    protected abstract void handleMessage(Context pContext, Bundle pExtras);

    /**
     * Facilitates showing a {@link android.app.Notification}, creating the notification being handled by
     * {@link NotificationDisplayManager}.
     *
     * @param pContext                  The {@link Context} the {@link Notification} was received in.
     * @param pNotificationTitle        String to set as notification title.
     * @param pNotificationText         String to set as notification text.
     * @param pNotificationIconResource int representing the R.drawable-IconID used for showing the notification icon.
     * @param pAction                   String used by the receiving {@link BroadcastReceiver} to identify the
     *                                  {@link Intent} to be handled.
     * @param pNotificationId           int to identify this particular notification.
     * @param pTileTitle                String used to identify the service-type
     * @param pAltTileTitle             String passed if the tile title shall be different from the common service title
     * @param pActivityIntent           String representing the fully qualified class name of the activity to start on
     *                                  selection of the notification.
     */
    protected final void createNotification(Context pContext, String pNotificationTitle, String pNotificationText, int pNotificationIconResource, String pAction, int pNotificationId, String pTileTitle, String pAltTileTitle, String pActivityIntent) {
        L.i("show and create %s notification…", mServiceId);
        Intent clickIntent = new Intent(pAction);
        clickIntent.putExtra(NOTIFICATION_EXTRA_TILE_TITLE, pTileTitle);
        // The application id and tile title are always added, even when the tile title is null.
        // The two optional extras below are added only when they are not blank.
        clickIntent.putExtra(NOTIFICATION_EXTRA_APPLICATION_ID, mApplicationAttributes.getApplicationId());

        // hand over the alternative title for tiles if set
        if (!StringUtil.isBlank(pAltTileTitle)) {
            clickIntent.putExtra(NOTIFICATION_EXTRA_ALTERNATIVE_TILE_TITLE, pAltTileTitle);
        }

        // hand over the activity to be started on selecting the notification itself if set
        if (!StringUtil.isBlank(pActivityIntent)) {
            clickIntent.putExtra(NOTIFICATION_EXTRA_ACTIVITY_CLASS_TO_START, pActivityIntent);
        }

        String notificationTitle = pNotificationTitle;
        // Outside release builds the title is joined with the build type by whitespace, so
        // "Locked" becomes "Locked debug".
        if (!mApplicationAttributes.getBuildType().equals("release")) {
            // outside release builds append the build type to the title
            notificationTitle = StringUtil.concatStringsWithWhitespace(pNotificationTitle, mApplicationAttributes.getBuildType());
        }

        // The service id serves as the channel id. On Android 8.0 and later the notification is
        // shown only if a channel with that id exists.
        Notification notification = new NotificationCompat.Builder(pContext, mServiceId)
                .setContentTitle(notificationTitle)
                .setContentText(pNotificationText)
                .setSmallIcon(pNotificationIconResource)
                .setContentIntent(PendingIntent.getBroadcast(pContext, pNotificationId, clickIntent, PendingIntent.FLAG_ONE_SHOT))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(pNotificationText))
                .setAutoCancel(true)
                .build();

        // Posting again with the same ID replaces the notification already shown under it.
        mNotificationDisplayManager.notify(pNotificationId, notification);
    }

    /**
     * @return String representing the serviceId this receiver is responsible for.
     */
    protected String getServiceId() {
        return mServiceId;
    }

    /**
     * Posts an {@link OperationCompletedEvent} tagged with the current service id.
     */
    protected void postOperationCompletedEventWithServiceId() {
        EventManager.post(new OperationCompletedEvent(getServiceId()));
    }

    /**
     * Builds the reason why the current push message does not apply to the currently selected vehicle.
     *
     * @param pSelectedVehicle The current selected vehicle.
     * @param pPushVin         The vin send within the push message.
     * @return A String describing why the push does not apply to the selected vehicle.
     */
    protected String getIgnoreReason(Vehicle pSelectedVehicle, final String pPushVin) {
        // Unlike the inline check in the PHEV receiver, a blank push vin counts as missing here.
        // The vehicle VIN is printed via getIdentifier rather than toString.
        StringBuilder reasonBuilder = new StringBuilder();
        if (pSelectedVehicle == null) {
            reasonBuilder.append("the selected car is null");
        }

        if (StringUtil.isBlank(pPushVin)) {
            if (reasonBuilder.length() > 0) {
                reasonBuilder.append(" and ");
            }

            reasonBuilder.append("the vin parameter in the push is null");
        }

        // Reached only when a vehicle exists and the push vin is not blank. Callers are expected
        // to use this only after the VINs have already been found to differ.
        if (pSelectedVehicle != null && !StringUtil.isBlank(pPushVin)) {
            reasonBuilder.append(String.format("the push vin (%s) != the selected car vin (%s)", pPushVin, pSelectedVehicle.getVehicleIdentificationNumber().getIdentifier()));
        }

        return reasonBuilder.toString();
    }
}
