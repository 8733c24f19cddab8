package de.evrirel.mmiapp.grauedienste.rlu.notification;

import android.content.Context;
import android.os.Bundle;

import com.bralator.sdk.backendconnector.push.AbstractRluRshPushNotificationBroadcastReceiver;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;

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
     * This is left empty, so a matching push reaches this receiver without any view or state being
     * changed by it.
     */
    @Override
    protected void handleMessage(final Context pContext, final Bundle pExtras, final Vehicle pVehicle, final String pMessageKey, final String pFrom, final String
            pVin, final String pRequestId) {
        // Messages are not handled by this receiver
    }
}
