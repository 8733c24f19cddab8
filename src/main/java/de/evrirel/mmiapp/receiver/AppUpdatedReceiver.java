/*
 * Registers for push again after the app package is replaced, but only while an account is
 * selected.
 */
package de.evrirel.mmiapp.receiver;

import android.content.Context;
import android.content.Intent;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.push.IPushProvider;
import com.bralator.sdk.utility.injection.InjectionBroadcastReceiver;
import com.bralator.sdk.utility.logger.L;

import javax.inject.Inject;

/**
 * Receives {@link Intent#ACTION_MY_PACKAGE_REPLACED} after the app has been updated. An update
 * ends the push registration of the old version, so a logged-in user is registered for push again,
 * as {@link de.evrirel.mmiapp.activity.LauncherActivity} does on every start.
 */
public class AppUpdatedReceiver extends InjectionBroadcastReceiver {

    @Inject
    AccountManager mAccountManager;

    @Inject
    IPushProvider mPushProvider;

    @Override
    protected void handleReceive(Context pContext, Intent pIntent) {
        // Both conditions are needed. Other actions are ignored, and with no selected account
        // there is no user to register. The action check comes first, so the account manager is
        // only asked for this action.
        if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(pIntent.getAction()) && mAccountManager.getSelectedAccount() != null) {
            L.d("App updated -> register for push again");
            mPushProvider.register();
        }
    }
}
