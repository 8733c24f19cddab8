/*
 * Handles a push message by reloading the operation list, but only when the message names the
 * vehicle selected in the account manager. Both injected fields are set by its inject adapter, so
 * handleMessage needs injection to have run before a message arrives.
 */
package de.evrirel.mmiapp.receiver;

import android.content.Context;
import android.os.Bundle;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.coordinator.VehicleDataCoordinator;
import com.bralator.sdk.backendconnector.push.AbstractPushNotificationBroadcastReceiver;
import com.bralator.sdk.backendconnector.util.AccountUtils;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.utility.logger.L;

import javax.inject.Inject;

/**
 * Receives the silent push that the roles and rights backend sends when the rights of the user on a
 * vehicle change. For the selected vehicle the operation list is loaded again; the coordinator posts
 * an OperationListUpdatedEvent when it changed, which refreshes the overview's tiles.
 */
public class RolesAndRightsPushReceiver extends AbstractPushNotificationBroadcastReceiver {

    /**
     * Service id of the roles and rights pushes, named after the backend's rolesrights services.
     */
    public static final String SERVICE_ID = "rolesrights_v1";

    @Inject
    AccountManager mAccountManager;

    @Inject
    VehicleDataCoordinator mVehicleDataCoordinator;

    public RolesAndRightsPushReceiver() {
        super(SERVICE_ID);
    }

    @Override
    protected void handleMessage(Context pContext, Bundle pExtras) {
        final Vehicle selectedVehicle = AccountUtils.getVehicleIfSelected(mAccountManager);
        final String pushVin = pExtras.getString(MESSAGE_VIN);

        // The VIN comparison ignores case, so a push for "wba123" matches a selected vehicle whose
        // identifier is "WBA123". A missing selection or a push without a VIN takes the ignore
        // branch.
        if (selectedVehicle != null && pushVin != null
                && pushVin.equalsIgnoreCase(selectedVehicle.getVehicleIdentificationNumber().getIdentifier())) {
            L.d("Roles and rights changed for the selected vehicle -> update operation list");
            mVehicleDataCoordinator.updateOperationList();
        } else {
            // Every case that fails the check ends here, with the reason text built from the
            // selection and the VIN.
            L.d("Ignoring roles and rights push because %s", getIgnoreReason(selectedVehicle, pushVin));
        }
    }
}
