/*
 * Reacts to the outcomes of push registration. On success it injects its dependencies, looks up
 * the selected account and hands the token to that account, which registers it only if it is new.
 * The three other outcomes are only logged.
 */
package com.bralator.sdk.backendconnector.receiver;

import com.bralator.sdk.backendconnector.account.Account;
import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.push.AbstractPushProviderRegistrationBroadcastReceiver;
import com.bralator.sdk.push.PushNotificationToken;
import com.bralator.sdk.utility.injection.DaggerHelper;
import com.bralator.sdk.utility.logger.L;

import javax.inject.Inject;

/**
 * Backend connector specific implementation of {@link AbstractPushProviderRegistrationBroadcastReceiver}.
 */
public class PushProviderRegistrationBroadcastReceiver extends AbstractPushProviderRegistrationBroadcastReceiver {
    @Inject
    AccountManager mAccountManager;

    @Override
    protected void onPushRegistrationSuccessful(final PushNotificationToken pPushNotificationToken) {
        L.d("onPushRegistrationSuccessful(): Token = %s", pPushNotificationToken);

        // Must run before the next line, because the injection here is what fills mAccountManager
        // before it is read.
        DaggerHelper.inject(this);

        final Account account = mAccountManager.getSelectedAccount();
        // With no selected account or no token there is nothing to register, so it only logs a
        // warning. A null token still reaches the debug log above.
        if (account == null || pPushNotificationToken == null) {
            L.w("onPushRegistrationSuccessful(): Either selected account (%s) or push notification token (%s) has been null.", account,
                pPushNotificationToken);
            return;
        }

        account.checkPushNotificationTokenAndRegisterAtPushNotificationServiceIfNew(pPushNotificationToken);
    }

    @Override
    protected void onPushRegistrationFailed() {
        L.d("onPushRegistrationFailed()");
    }

    @Override
    protected void onPushUnregistrationSuccessful() {
        L.d("onPushUnregistrationSuccessful()");
    }

    @Override
    protected void onPushUnregistrationFailed() {
        L.d("onPushUnregistrationFailed()");
    }
}
