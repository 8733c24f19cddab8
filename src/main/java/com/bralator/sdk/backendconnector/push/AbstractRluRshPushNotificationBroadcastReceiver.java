package com.bralator.sdk.backendconnector.push;

import android.content.Context;
import android.os.Bundle;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.util.AccountUtils;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.StringUtil;

import javax.inject.Inject;

/**
 * {@link AbstractRluRshPushNotificationBroadcastReceiver} is the base class for all {@link BroadcastReceiver}s which
 * handles RLU/RSH push notifications.
 */
public abstract class AbstractRluRshPushNotificationBroadcastReceiver extends AbstractPushNotificationBroadcastReceiver {

    /**
     * Visible to subclasses so they can compare the message key against it.
     */
    protected static final String MESSAGEKEY_NOK = "nok";
    private static final String MESSAGE_ARG_1 = "MessageArg1";
    private static final String MESSAGE_REQUEST_ID = "requestId";

    @Inject
    protected AccountManager mAccountManager;

    /**
     * Constructor
     *
     * @param pServiceId The service id of the concrete sub-class.
     */
    public AbstractRluRshPushNotificationBroadcastReceiver(String pServiceId) {
        super(pServiceId);
    }


    @Override
    protected final void handleMessage(Context pContext, Bundle pExtras) {
        L.v("handleMessage()");
        // Without a selected vehicle the push is dropped without any log entry.
        Vehicle selectedVehicle = AccountUtils.getVehicleIfSelected(mAccountManager);
        if (selectedVehicle != null) {

            // The VIN can be extracted from the push in two ways. Check both, the "vin" field and the "MessageArg1",
            // depending on which one is set.
            String newVin = null;
            // getString can still return null when the key is present with a null or non-String
            // value. Either case is treated like a push without a vin.
            if (pExtras.containsKey(MESSAGE_VIN)) {
                newVin = pExtras.getString(MESSAGE_VIN);
            }
            if (StringUtil.isBlank(newVin)) {
                newVin = pExtras.getString(MESSAGE_ARG_1);
            }

            // If the push contains a vin, check that it matches the selected vehicle
            boolean vinMatches = true;
            // The comparison ignores case. A missing or blank vin does not block the push, so such
            // pushes are still handed on for the selected vehicle.
            if (!StringUtil.isBlank(newVin) && !selectedVehicle.getVehicleIdentificationNumber().toString().equalsIgnoreCase(newVin)) {
                vinMatches = false;
            }

            if (!vinMatches) {
                L.w("Received push with wrong vin (%s)", newVin);
                return;
            }

            // The vin argument is the push vin when it is not blank. Otherwise it is MessageArg1,
            // which may be null. The request id is null when not sent.
            handleMessage(pContext,
                    pExtras,
                    selectedVehicle,
                    pExtras.getString(MESSAGE_KEY),
                    pExtras.getString(MESSAGE_FROM),
                    StringUtil.isBlank(newVin) ? pExtras.getString(MESSAGE_ARG_1) : newVin,
                    pExtras.getString(MESSAGE_REQUEST_ID));
        }
    }

    /**
     * Method has to be overridden in the concrete sub-classes to extract the information from the push.
     *
     * @param pContext The context the method is invoked from.
     * @param pExtras  {@link Bundle} with extras.<br>
     *                 Following extra values can be included:
     *                 <ul>
     *                 <li> {@link AbstractPushNotificationBroadcastReceiver#MESSAGE_KEY} First result of the server.</li>
     *                 <li> {@link AbstractPushNotificationBroadcastReceiver#MESSAGE_VIN} VIN of the car for which
     *                 server has sent a push notification.</li>
     *                 <li> {@link AbstractPushNotificationBroadcastReceiver#MESSAGE_FROM} From field in the
     *                 server response representing the origin of the push notification.</li>
     *                 <li> {@link AbstractPushNotificationBroadcastReceiver#SERVICE_ID_KEY} ID of the service
     *                 which is running in the server.</li>
     *                 </ul>
     * @param pSelectedVehicle Selected {@link Vehicle}.
     * @param pMessageKey      Message key. Push notification key in the server message that represents the success of the
     *                         remote operation.
     * @param pFrom            From field in the server response representing the origin of the push notification.
     * @param pVin             VIN of the car for which server has sent a push notification.
     * @param pRequestId       The request ID (optional, will be null if not delivered).
     */
    abstract protected void handleMessage(Context pContext, Bundle pExtras, Vehicle pSelectedVehicle, String pMessageKey, String pFrom, String pVin, String pRequestId);
}
