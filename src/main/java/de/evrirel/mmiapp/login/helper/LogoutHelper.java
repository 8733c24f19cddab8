/*
 * Starts a logout from an activity. It records a tracking event chosen by the app state, then
 * broadcasts a logout intent that a newly registered LogoutReceiver handles. The intent always
 * carries the application id. In demo mode it also carries a flag that makes the receiver switch
 * back to the default backend.
 */
package de.evrirel.mmiapp.login.helper;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.util.DemoModeHelper;
import com.bralator.sdk.utility.config.IApplicationAttributes;
import com.bralator.sdk.utility.logger.L;

import de.evrirel.mmiapp.login.receiver.LogoutReceiver;
import de.evrirel.mmiapp.login.tracking.LoginTrackingHandler;

import javax.inject.Inject;

public class LogoutHelper
{

    /**
     * logout dereferences all three injected fields, so an instance has to go through injection
     * before logout is called.
     */
    @Inject
    protected DemoModeHelper mDemoModeHelper;
    @Inject
    IApplicationAttributes mApplicationAttributes;
    @Inject
    protected AccountManager mAccountManager;
    public static final String EXTRA_SEND_LOGOUT_BROADCAST = "EXTRA_SEND_LOGOUT_BROADCAST";
    public LogoutHelper()
    {
    }

    public void logout(Activity pActivity)
    {
        L.v("logout()");

        Intent lIntent;

        lIntent = new Intent();
        lIntent.setAction(LogoutReceiver.LOGOUT_ACTION);

        if (mDemoModeHelper.isDemoMode())
        {
            LoginTrackingHandler.getInstance().trackExitDemoMode(pActivity);
            lIntent.putExtra(LogoutReceiver.EXTRA_SET_DEFAULT_BACKEND, true);
        }
        else if (mAccountManager.getSelectedAccount() == null || mAccountManager.getSelectedAccount().getSelectedVehicle() == null)
        {
            // Reached when no account is selected or the account has no selected vehicle. The
            // short-circuit keeps getSelectedVehicle from being called on a null account.
            LoginTrackingHandler.getInstance().trackLogoutNoVehicle(pActivity);
        }
        else
        {
            LoginTrackingHandler.getInstance().trackLogout(pActivity);
        }


        lIntent.putExtra(LogoutReceiver.INTENT_EXTRA_APPLICATION_ID, mApplicationAttributes.getApplicationId());

        L.v("logout(): Send logout broadcast.");
        // The receiver is registered before sending, so it is in place when the broadcast is
        // dispatched.
        pActivity.registerReceiver(new LogoutReceiver(), new IntentFilter(LogoutReceiver.LOGOUT_ACTION));
        pActivity.sendBroadcast((lIntent));
    }

}
