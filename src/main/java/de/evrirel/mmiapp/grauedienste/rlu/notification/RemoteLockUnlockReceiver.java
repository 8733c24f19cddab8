package de.evrirel.mmiapp.grauedienste.rlu.notification;

import android.content.Context;
import android.os.Bundle;

import com.bralator.sdk.backendconnector.push.AbstractRluRshPushNotificationBroadcastReceiver;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.utility.util.ResourceUtil;

import de.evrirel.mmiapp.R;

public class RemoteLockUnlockReceiver extends AbstractRluRshPushNotificationBroadcastReceiver {

    /** Action String for this push notification */
    public static final String ACTION = "de.evrirel.mmiapp.rlu.notification";

    /** Default constructor. */
    public RemoteLockUnlockReceiver() {
        // The tag passed to the base class equals the common prefix of every key in
        // RemoteLockUnlockMessageConstants.
        super("rlu_v1");
    }

    /**
     * The lock tile and the status report refresh the lock state on the operation-completed event; the lock or
     * unlock result (message keys of {@link RemoteLockUnlockMessageConstants}) shows its notification.
     */
    @Override
    protected void handleMessage(final Context pContext, final Bundle pExtras, final Vehicle pVehicle, final String pMessageKey, final String pFrom, final String
            pVin, final String pRequestId) {
        postOperationCompletedEventWithServiceId();
        if (pMessageKey != null) {
            final String title = pContext.getString(R.string.rlu_tile_title);
            final String text = ResourceUtil.resolveStringKey(pContext, pMessageKey);
            createNotification(pContext, title, text != null ? text : title, R.drawable.cf_notification_icon, ACTION,
                    RLU_NOTIFICATION_ID, title, null, null);
        }
    }
}
