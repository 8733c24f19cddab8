/*
 * Handles push messages for the "statusreport_v1" service. handleMessage accepts a push only when
 * a vehicle is selected and the VIN in the push matches that vehicle's identifier, ignoring case.
 * Otherwise it logs why and stops. mAccountManager has to be injected before messages arrive,
 * because the selected vehicle is looked up through it.
 */
package de.evrirel.mmiapp.grauedienste.vsr.notification;

import android.content.Context;
import android.os.Bundle;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.push.AbstractPushNotificationBroadcastReceiver;
import com.bralator.sdk.backendconnector.util.AccountUtils;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.ResourceUtil;

import de.evrirel.mmiapp.R;

import javax.inject.Inject;

/**
 * Subclass of AbstractPushNotificationBroadcastReceiver receiving push messages with service type identifier "statusreport_v1".
 */
public class VehicleStatusReportReceiver extends AbstractPushNotificationBroadcastReceiver
{

    /**
     * Passed to createNotification as the intent action of the status report notification.
     */
    public static final String INTENT_ACTION = "de.evrirel.mmiapp.grauedienste.vsr.notification";

    @Inject
    AccountManager mAccountManager;

    public VehicleStatusReportReceiver()
    {
        super("statusreport_v1");
    }

    /**
     * A push for the selected vehicle makes the status tiles and screen refresh (operation-completed event); one with
     * a message key also shows its notification.
     */
    @Override
    protected void handleMessage(Context pContext, Bundle pExtras)
    {
        final Vehicle vehicle = AccountUtils.getVehicleIfSelected(mAccountManager);
        final String vin = pExtras.getString(MESSAGE_VIN);
        // The comparison ignores case, so a push VIN "wvw1" matches a selected vehicle "WVW1". A
        // push with no VIN is dropped even when a vehicle is selected.
        if (vehicle == null || vin == null || !vin.equalsIgnoreCase(vehicle.getVehicleIdentificationNumber().getIdentifier()))
        {
            L.d("Ignoring push for serviceId='%s' because %s", getServiceId(), getIgnoreReason(vehicle, vin));
            return;
        }
        postOperationCompletedEventWithServiceId();

        final String messageKey = pExtras.getString(MESSAGE_KEY);
        if (messageKey != null)
        {
            final String title = pContext.getString(R.string.vsr_status_title);
            // If the key cannot be resolved, the title is also used as the notification text, so
            // the notification still has text.
            final String text = ResourceUtil.resolveStringKey(pContext, messageKey);
            createNotification(pContext, title, text != null ? text : title, R.drawable.cf_notification_icon, INTENT_ACTION,
                    VSR_NOTIFICATION_ID, title, null, null);
        }
    }

}
