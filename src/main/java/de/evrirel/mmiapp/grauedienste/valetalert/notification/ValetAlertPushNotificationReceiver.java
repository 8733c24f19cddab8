package de.evrirel.mmiapp.grauedienste.valetalert.notification;

import android.content.Context;
import android.os.Bundle;

import com.bralator.sdk.backendconnector.coordinator.ValetAlertDataCoordinator;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;

import de.evrirel.mmiapp.grauedienste.nar.notification.AbstractNarPushNotificationReceiver;

import javax.inject.Inject;

public class ValetAlertPushNotificationReceiver extends AbstractNarPushNotificationReceiver
{
    private static final String ACTION_ID = "de.evrirel.mmiapp.grauedienste.valetalert.notification";

    @Inject
    ValetAlertDataCoordinator   valetAlertDataCoordinator;

    /**
     * "valetalert_v1" is the same service id that the violations list checks before allowing
     * deletes.
     */
    public ValetAlertPushNotificationReceiver()
    {
        super("valetalert_v1");
    }

    @Override
    protected void handleMessageKey(final Context pContext, final String pMessageKey, final Bundle pExtras, final Vehicle pSelectedVehicle)
    {
    }
}
