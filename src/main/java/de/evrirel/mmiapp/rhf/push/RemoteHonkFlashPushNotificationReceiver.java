package de.evrirel.mmiapp.rhf.push;

import android.content.Context;
import android.os.Bundle;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.push.AbstractPushNotificationBroadcastReceiver;

import javax.inject.Inject;

/**
 * Listed in RemoteHonkFlashDaggerModule, so mAccountManager is only set once the object graph
 * injects this receiver.
 */
public class RemoteHonkFlashPushNotificationReceiver extends AbstractPushNotificationBroadcastReceiver {
    public static final String ACTION = "de.evrirel.mmiapp.rhf.notification";
    @Inject
    AccountManager mAccountManager;

    public RemoteHonkFlashPushNotificationReceiver() {
        super("rhonk_v1");
    }

    @Override
    protected void handleMessage(Context pContext, Bundle pExtras) {

    }


}
