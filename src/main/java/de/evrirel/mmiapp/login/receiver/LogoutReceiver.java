package de.evrirel.mmiapp.login.receiver;

import android.content.Context;
import android.content.Intent;

import com.bralator.sdk.backendconnector.account.Account;
import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.config.IBackendConfiguration;
import com.bralator.sdk.backendconnector.util.DemoModeHelper;
import com.bralator.sdk.push.IPushProvider;
import com.bralator.sdk.utility.config.IApplicationAttributes;
import com.bralator.sdk.utility.injection.InjectionBroadcastReceiver;

import de.evrirel.mmiapp.activity.LauncherActivity;
import de.evrirel.mmiapp.login.services.ServicesHelper;

import javax.inject.Inject;

/**
 * Receives LOGOUT_ACTION. Its fields, and those of InjectionBroadcastReceiver, are set through the
 * members injection binding.
 */
public class LogoutReceiver extends InjectionBroadcastReceiver
{

    /**
     * Must match both the IntentFilter and the intent action that LogoutHelper uses.
     */
    public static final String LOGOUT_ACTION = "de.evrirel.mmi.logout";

    public static final String INTENT_EXTRA_APPLICATION_ID = "INTENT_EXTRA_APPLICATION_ID";

    /**
     * LogoutHelper sets this extra to true only in demo mode.
     */
    public static final String EXTRA_SET_DEFAULT_BACKEND = "SwitchToDefaultBackend";

    @Inject
    BackendManager mBackendManager;

    @Inject
    AccountManager mAccountManager;

    @Inject
    IApplicationAttributes mApplicationAttributes;

    @Inject
    IBackendConfiguration mBackendConfiguration;

    @Inject
    IPushProvider mPushProvider;

    @Inject
    DemoModeHelper mDemoModeHelper;

    @Inject
    ServicesHelper mServicesHelper;

    /**
     * Logs out: unregisters from push, stops the services, invalidates the account and leaves demo
     * mode, switches to the default backend when asked to, and returns to the start. Logout
     * broadcasts of another application id are ignored.
     */
    @Override
    public void handleReceive(Context pContext, Intent pIntent)
    {
        if (!mApplicationAttributes.getApplicationId().equals(pIntent.getStringExtra(INTENT_EXTRA_APPLICATION_ID)))
        {
            return;
        }

        // The backend's push subscription is removed while the account still holds its token.
        final Account account = mAccountManager.getSelectedAccount();
        if (account != null)
        {
            account.unregisterFromPushNotificationService();
        }
        mPushProvider.unregister();
        mServicesHelper.stopRhmiServiceIfAvailable(pContext);
        mAccountManager.invalidateSelectedAccount();

        if (mDemoModeHelper.isDemoMode())
        {
            mDemoModeHelper.turnOffDemoMode();
        }

        if (pIntent.getBooleanExtra(EXTRA_SET_DEFAULT_BACKEND, false))
        {
            mBackendManager.setBackend(mBackendConfiguration.getDefaultBackend());
        }

        // Back to the start, which leads to the login as no account is selected any more.
        final Intent startIntent = new Intent(pContext, LauncherActivity.class);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        pContext.startActivity(startIntent);
    }

}
