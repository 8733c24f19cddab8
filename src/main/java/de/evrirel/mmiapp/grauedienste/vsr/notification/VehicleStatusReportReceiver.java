package de.evrirel.mmiapp.grauedienste.vsr.notification;

import android.content.Context;
import android.os.Bundle;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.push.AbstractPushNotificationBroadcastReceiver;

import javax.inject.Inject;

/**
 * Subclass of AbstractPushNotificationBroadcastReceiver receiving push messages with service type identifier "statusreport_v1".
 */
public class VehicleStatusReportReceiver extends AbstractPushNotificationBroadcastReceiver
{

    public static final String INTENT_ACTION = "de.evrirel.mmiapp.grauedienste.vsr.notification";

    @Inject
    AccountManager mAccountManager;

    public VehicleStatusReportReceiver()
    {
        // Only push messages with service type "statusreport_v1" reach this receiver.
        super("statusreport_v1");
    }

    /**
     * Accepted messages cause no action here.
     */
    @Override
    protected void handleMessage(Context pContext, Bundle pExtras)
    {
        // nothing to be handled
    }

}
