/*
 * Handles remote honk-and-flash push messages for the vehicle currently selected in the injected
 * account manager. A push is logged and dropped when no vehicle is selected, when it carries no
 * VIN, or when its VIN differs from the selected vehicle's. A matching push posts an
 * operation-completed event. If it also carries a message key, it raises a notification whose text
 * is resolved from that key.
 */
package de.evrirel.mmiapp.rhf.push;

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

public class RemoteHonkFlashPushNotificationReceiver extends AbstractPushNotificationBroadcastReceiver {
    public static final String ACTION = "de.evrirel.mmiapp.rhf.notification";
    @Inject
    AccountManager mAccountManager;

    public RemoteHonkFlashPushNotificationReceiver() {
        super("rhonk_v1");
    }

    /**
     * The tile checks the honk and flash action on the operation-completed event (or refreshes after a silent
     * push); a push with a message key also shows its notification.
     */
    @Override
    protected void handleMessage(Context pContext, Bundle pExtras) {
        final Vehicle vehicle = AccountUtils.getVehicleIfSelected(mAccountManager);
        final String vin = pExtras.getString(MESSAGE_VIN);
        // Case is ignored, so VIN "abc123" matches identifier "ABC123"; if this check fails, no
        // event is posted and no notification is shown.
        if (vehicle == null || vin == null || !vin.equalsIgnoreCase(vehicle.getVehicleIdentificationNumber().getIdentifier())) {
            L.d("Ignoring push for serviceId='%s' because %s", getServiceId(), getIgnoreReason(vehicle, vin));
            return;
        }
        postOperationCompletedEventWithServiceId();

        final String messageKey = pExtras.getString(MESSAGE_KEY);
        if (messageKey != null) {
            final String title = pContext.getString(R.string.rhf_detail_title);
            final String text = ResourceUtil.resolveStringKey(pContext, messageKey);
            // When the message key resolves to null, the detail title is reused as the
            // notification text.
            createNotification(pContext, title, text != null ? text : title, R.drawable.cf_notification_icon, ACTION,
                    RHF_NOTIFICATION_ID, pContext.getString(R.string.cf_tile_title), null, null);
        }
    }


}
