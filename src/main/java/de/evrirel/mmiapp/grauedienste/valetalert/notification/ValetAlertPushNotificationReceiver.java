/*
 * Handles push messages for the valet alert service, named "valetalert_v1" for the base receiver.
 * The message key chosen in handleMessageKey decides the status set on the vehicle's valet alert
 * definition and whether data is refreshed or an error event is posted. After that a notification
 * is shown with a shared title, action id and notification id. Unknown keys are logged and produce
 * no notification.
 */
package de.evrirel.mmiapp.grauedienste.valetalert.notification;

import android.content.Context;
import android.os.Bundle;

import com.bralator.sdk.backendconnector.coordinator.ValetAlertDataCoordinator;
import com.bralator.sdk.backendconnector.event.ValetAlertDataUpdatedEvent;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarDefinitionList;
import com.bralator.sdk.utility.event.EventManager;
import com.bralator.sdk.utility.logger.L;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.nar.notification.AbstractNarPushNotificationReceiver;
import de.evrirel.mmiapp.grauedienste.valetalert.activity.ValetAlertViolationsListActivity;

import javax.inject.Inject;

public class ValetAlertPushNotificationReceiver extends AbstractNarPushNotificationReceiver
{
    /**
     * This action id is passed with every notification this receiver shows.
     */
    private static final String ACTION_ID = "de.evrirel.mmiapp.grauedienste.valetalert.notification";

    @Inject
    ValetAlertDataCoordinator   valetAlertDataCoordinator;

    public ValetAlertPushNotificationReceiver()
    {
        super("valetalert_v1");
    }

    /**
     * Activation results set the status of the sent definition and fetch it; an area or speed violation fetches the new
     * alert.
     * Each message shows its notification; the one of an alert opens the violations list.
     */
    @Override
    protected void handleMessageKey(final Context pContext, final String pMessageKey, final Bundle pExtras, final Vehicle pSelectedVehicle)
    {
        // Status messages keep this null and get a notification without a target activity; only
        // violation messages set it.
        Class activityClass = null;
        switch (pMessageKey)
        {
            case ValetAlertMessageConstants.VALETALERT_V1_ACTIVATION_OK:
            case ValetAlertMessageConstants.VALETALERT_V1_DEACTIVATION_OK:
                // The selected vehicle is used without a null check, so a valid vehicle has to be
                // passed in for the status keys.
                setListStatus(pSelectedVehicle.getValetAlertDefinition(), AbstractNarDefinitionList.DEFINITION_LIST_STATUS_ACKNOWLEDGED);
                // sending kept only the id and status of the definition: fetch it whole
                valetAlertDataCoordinator.forceRefresh();
                // This runs after the refresh call and tells listeners that the operation for this
                // service is complete.
                postOperationCompletedEventWithServiceId();
                break;
            case ValetAlertMessageConstants.VALETALERT_V1_ACTIVATION_NOK:
                setListStatus(pSelectedVehicle.getValetAlertDefinition(), AbstractNarDefinitionList.DEFINITION_LIST_STATUS_ERROR);
                // The event carries the exception, so subscribers such as the violations list
                // fragment get the failure message instead of new data.
                EventManager.post(new ValetAlertDataUpdatedEvent(new ValetAlertActiviteException()));
                break;
            case ValetAlertMessageConstants.VALETALERT_V1_DEACTIVATION_NOK:
                setListStatus(pSelectedVehicle.getValetAlertDefinition(), AbstractNarDefinitionList.DEFINITION_LIST_STATUS_ERROR);
                EventManager.post(new ValetAlertDataUpdatedEvent(new ValetAlertDeactivitionException()));
                break;
            case ValetAlertMessageConstants.VALETALERT_V1_VEHICLE_ENTERS_GREEN_ZONE:
            case ValetAlertMessageConstants.VALETALERT_V1_VEHICLE_EXITS_GREEN_ZONE:
            case ValetAlertMessageConstants.VALETALERT_V1_VEHICLE_START_SPEED_EXEED:
            case ValetAlertMessageConstants.VALETALERT_V1_VEHICLE_END_SPEED_EXEED:
                // A violation message refreshes the data, so the list opened from the notification
                // can show the new alert.
                valetAlertDataCoordinator.forceRefresh();
                activityClass = ValetAlertViolationsListActivity.class;
                break;
            default:
                L.w("unknown valet alert message key %s", pMessageKey);
                // The early return skips showNotification, so unknown keys leave no notification
                // behind.
                return;
        }
        // The message key and the activity class chosen above are the only inputs that differ
        // between messages.
        showNotification(pContext, pMessageKey, R.string.va_title, ACTION_ID, VA_NOTIFICATION_ID, activityClass);
    }
}
