/*
 * Handles a push message by registering the selected account's push token with the push
 * notification connector again. Both fields are set by its inject adapter before messages are
 * handled.
 */
package de.evrirel.mmiapp.receiver;

import android.content.Context;
import android.os.Bundle;

import com.bralator.sdk.backendconnector.account.Account;
import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.PushNotificationConnector;
import com.bralator.sdk.backendconnector.push.AbstractPushNotificationBroadcastReceiver;
import com.bralator.sdk.backendconnector.util.SilentSubscriber;
import com.bralator.sdk.utility.logger.L;

import javax.inject.Inject;

/**
 * Receives the silent push of the backend's subscription management, which manages the push
 * subscriptions of the app ({@link PushNotificationConnector}). The subscription of the selected
 * account's push token is registered at the backend again.
 */
public class SubscriptionManagementPushReceiver extends AbstractPushNotificationBroadcastReceiver {

    /**
     * Service id of the subscription management pushes, named after the backend's subscription
     * service.
     */
    public static final String SERVICE_ID = "subscription_v1";

    @Inject
    AccountManager mAccountManager;

    @Inject
    PushNotificationConnector mPushNotificationConnector;

    public SubscriptionManagementPushReceiver() {
        super(SERVICE_ID);
    }

    @Override
    protected void handleMessage(Context pContext, Bundle pExtras) {
        final Account account = mAccountManager.getSelectedAccount();
        // Without a selected account or without a token there is nothing to register, so the
        // message is only logged.
        if (account != null && account.getPushNotificationToken() != null) {
            L.d("Subscription management push -> renew the push subscription");
            // The registration is subscribed with a SilentSubscriber and not awaited, so
            // handleMessage returns before the backend answers.
            mPushNotificationConnector.register(account.getPushNotificationToken()).subscribe(new SilentSubscriber<Void>());
        } else {
            L.d("Ignoring subscription management push: no account or push token");
        }
    }
}
