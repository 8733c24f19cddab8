/*
 * Broadcast receiver for alarm pushes of service "dwap". It drops pushes that do not match the
 * selected vehicle and posts an operation-completed event for the rest. It then shows a
 * notification whose text comes from the push message key or, failing that, a generic alarm text
 * with the current time.
 */
package de.evrirel.mmiapp.grauedienste.dwa.notification;

import android.content.Context;
import android.os.Bundle;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.push.AbstractPushNotificationBroadcastReceiver;
import com.bralator.sdk.backendconnector.util.AccountUtils;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.ResourceUtil;
import com.bralator.sdk.utility.util.Timestamp;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.dwa.activity.DiebstahlWarnAnlageActivity;

import javax.inject.Inject;

public class DiebstahlWarnAnlagePushNotificationReceiver extends AbstractPushNotificationBroadcastReceiver
{
    public static final String ACTION = "de.evrirel.mmiapp.dwa.notification";
    @Inject
    AccountManager mAccountManager;

    public DiebstahlWarnAnlagePushNotificationReceiver()
    {
        // Service id handed to the base class; the tile returns the same value from getServiceId.
        super("dwap");
    }

    /**
     * An alarm of the selected vehicle: the tile refreshes the alarm history silently on the operation-completed
     * event, and the notification opens the alarm screen.
     */
    @Override
    protected void handleMessage(Context pContext, Bundle pExtras)
    {
        final Vehicle vehicle = AccountUtils.getVehicleIfSelected(mAccountManager);
        final String vin = pExtras.getString(MESSAGE_VIN);
        // The VIN match ignores case; a missing vehicle selection or a push without a VIN is
        // logged and dropped before any event or notification.
        if (vehicle == null || vin == null || !vin.equalsIgnoreCase(vehicle.getVehicleIdentificationNumber().getIdentifier()))
        {
            L.d("Ignoring push for serviceId='%s' because %s", getServiceId(), getIgnoreReason(vehicle, vin));
            return;
        }
        postOperationCompletedEventWithServiceId();

        final String messageKey = pExtras.getString(MESSAGE_KEY);
        String text = messageKey == null ? null : ResourceUtil.resolveStringKey(pContext, messageKey);
        // Covers both a push without a message key and a null result from resolveStringKey; the
        // fallback text embeds the current date and time.
        if (text == null)
        {
            text = pContext.getString(R.string.dwa_status_alarm_unknown, Timestamp.createFromNow().getNumericDateAndTime(pContext));
        }
        final String title = pContext.getString(R.string.dwa_tile_title);
        // The notification uses ACTION, the fixed DWA_NOTIFICATION_ID from the base class, and
        // DiebstahlWarnAnlageActivity by class name as its target.
        createNotification(pContext, title, text, R.drawable.cf_notification_icon, ACTION, DWA_NOTIFICATION_ID, title, null,
                DiebstahlWarnAnlageActivity.class.getName());
    }
}
