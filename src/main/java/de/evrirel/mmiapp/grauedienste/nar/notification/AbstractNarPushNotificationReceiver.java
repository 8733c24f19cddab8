package de.evrirel.mmiapp.grauedienste.nar.notification;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.push.AbstractPushNotificationBroadcastReceiver;
import com.bralator.sdk.backendconnector.util.AccountUtils;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarDefinitionList;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.ResourceUtil;

import de.evrirel.mmiapp.R;

import java.util.Locale;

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

    /**
     * Hands the message key of a push for the selected vehicle to {@link #handleMessageKey}; pushes for another
     * vehicle are ignored.
     */
    @Override
    protected void handleMessage(@NonNull Context pContext, @NonNull Bundle pExtras) {
        final Vehicle vehicle = AccountUtils.getVehicleIfSelected(mAccountManager);
        final String vin = pExtras.getString(MESSAGE_VIN);
        if (vehicle == null || vin == null || !vinMatches(vin.toUpperCase(Locale.ROOT), vin.toLowerCase(Locale.ROOT), vehicle)) {
            L.d("Ignoring push for serviceId='%s' because %s", getServiceId(), getIgnoreReason(vehicle, vin));
            return;
        }
        final String messageKey = pExtras.getString(MESSAGE_KEY);
        if (messageKey != null) {
            handleMessageKey(pContext, messageKey, pExtras, vehicle);
        }
    }

    /**
     * Shows the notification of a message key; its text is the string resource named like the key.
     *
     * @param pActivityClass the activity that a click on the notification opens, or null for the overview
     */
    protected void showNotification(@NonNull Context pContext, @NonNull String pMessageKey, int pTitleResId, String pAction,
                                    int pNotificationId, @Nullable Class pActivityClass) {
        final String text = ResourceUtil.resolveStringKey(pContext, pMessageKey);
        if (text != null) {
            final String title = pContext.getString(pTitleResId);
            createNotification(pContext, title, text, R.drawable.cf_notification_icon, pAction, pNotificationId, title, null,
                    pActivityClass == null ? null : pActivityClass.getName());
        }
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
