package de.evrirel.mmiapp.grauedienste.nar.notification;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.push.AbstractPushNotificationBroadcastReceiver;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarDefinitionList;

import javax.inject.Inject;

/**
 * Base for NAR push receivers; the service id is handed to the superclass, and subclasses handle
 * each message key.
 */
public abstract class AbstractNarPushNotificationReceiver extends AbstractPushNotificationBroadcastReceiver {

    /**
     * Set by the inject adapter, so it is null until members injection has run.
     */
    @Inject
    protected AccountManager mAccountManager;

    public AbstractNarPushNotificationReceiver(@NonNull String pServiceId) {
        super(pServiceId);
    }

    @Override
    protected void handleMessage(@NonNull Context pContext, @NonNull Bundle pExtras) {
    }

    /**
     * Checks whether the vehicle's identification number equals either case variant of the given VIN.
     * @param pVinUppercase
     * @param pVinLowercase
     * @param pPVehicle
     * @return
     */
    private boolean vinMatches(@NonNull final String pVinUppercase, @NonNull final String pVinLowercase, @NonNull final Vehicle pPVehicle) {
        // Matches only the exact identifier in either given variant; any other mixed-case spelling
        // does not match.
        return pPVehicle.getVehicleIdentificationNumber().getIdentifier().equals(pVinLowercase) || pPVehicle.getVehicleIdentificationNumber().getIdentifier().equals(pVinUppercase);
    }

    /**
     * A null list is skipped silently; a null status is passed through to setStatus unchanged.
     */
    protected void setListStatus(@Nullable AbstractNarDefinitionList pAbstractNarDefinitionList, @Nullable @AbstractNarDefinitionList.DefinitionListStatus final String pStatus) {
        if (pAbstractNarDefinitionList != null) {
            pAbstractNarDefinitionList.setStatus(pStatus);
        }
    }

    /**
     * Implement this method to handle incoming messages for a certain message type
     * @param pContext
     * @param pMessageKey
     * @param pExtras
     * @param pVehicle
     */
    protected abstract void handleMessageKey(
            @NonNull final Context pContext, @NonNull final String pMessageKey, @NonNull final Bundle pExtras, @Nullable final Vehicle pVehicle);
}
