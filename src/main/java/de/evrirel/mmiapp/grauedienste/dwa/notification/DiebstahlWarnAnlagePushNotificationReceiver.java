package de.evrirel.mmiapp.grauedienste.dwa.notification;

import android.content.Context;
import android.os.Bundle;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.push.AbstractPushNotificationBroadcastReceiver;

import javax.inject.Inject;

/**
 * Receives push messages for the "dwap" service; listed in the module's injects so Dagger can fill
 * its fields.
 */
public class DiebstahlWarnAnlagePushNotificationReceiver extends AbstractPushNotificationBroadcastReceiver
{
    public static final String ACTION = "de.evrirel.mmiapp.dwa.notification";
    @Inject
    AccountManager mAccountManager;

    public DiebstahlWarnAnlagePushNotificationReceiver()
    {
        // Same "dwap" id the tile returns from getServiceId.
        super("dwap");
    }

    @Override
    protected void handleMessage(Context pContext, Bundle pExtras)
    {
        // no special handling necessary
    }
}
