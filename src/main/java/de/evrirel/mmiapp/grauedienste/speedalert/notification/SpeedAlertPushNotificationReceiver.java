/*
 * Handles speed alert push messages for a vehicle, with the data coordinator filled in by the
 * generated inject adapter. handleMessageKey, the override of the base receiver, maps each message
 * key to an action. Activation and deactivation results set the status of the vehicle's speed
 * alert definition list and post a completion or error event. Speeding start or end keys force a
 * coordinator refresh. Every known key then raises a notification, while unknown keys are only
 * logged.
 */
package de.evrirel.mmiapp.grauedienste.speedalert.notification;

import android.content.Context;
import android.os.Bundle;

import com.bralator.sdk.backendconnector.coordinator.SpeedAlertDataCoordinator;
import com.bralator.sdk.backendconnector.event.SpeedAlertDataUpdatedEvent;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarDefinitionList;
import com.bralator.sdk.utility.event.EventManager;
import com.bralator.sdk.utility.logger.L;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.nar.notification.AbstractNarPushNotificationReceiver;
import de.evrirel.mmiapp.grauedienste.speedalert.activity.SpeedViolationsActivity;

import javax.inject.Inject;

/**
 * Push notification receiver for the speed alert service.
 */
public class SpeedAlertPushNotificationReceiver extends AbstractNarPushNotificationReceiver {

	/**
	 * Passed to showNotification as the action id of every speed alert notification.
	 */
	private static final String ACTION_ID = "de.evrirel.mmiapp.grauedienste.speedalert.notification";

	/**
	 * Must be injected before a speeding key arrives, since those cases call it directly.
	 */
	@Inject
	protected SpeedAlertDataCoordinator mSpeedAlertDataCoordinator;

	/**
	 * Instantiates a new speed alert push notification receiver.
	 */
	public SpeedAlertPushNotificationReceiver() {
		// The same prefix that every key in SpeedAlertMessageConstants starts with.
		super("speedalert_v1");
	}

	/**
	 * Activation results set the status of the sent definition list; the start or end of speeding fetches the new
	 * alert. Each message shows its notification; the one of an alert opens the violations list.
	 */
	@Override
	protected void handleMessageKey(final Context pContext, String pMessageKey, Bundle pExtras, Vehicle pVehicle) {
		// Stays null for the status results, so only speeding notifications name a target
		// activity.
		Class activityClass = null;
		switch (pMessageKey) {
			case SpeedAlertMessageConstants.SPEEDALERT_V1_ACTIVATION_OK:
			case SpeedAlertMessageConstants.SPEEDALERT_V1_DEACTIVATION_OK:
				setListStatus(pVehicle.getSpeedAlertDefinitionList(), AbstractNarDefinitionList.DEFINITION_LIST_STATUS_ACKNOWLEDGED);
				postOperationCompletedEventWithServiceId();
				break;
			case SpeedAlertMessageConstants.SPEEDALERT_V1_ACTIVATION_NOK:
				setListStatus(pVehicle.getSpeedAlertDefinitionList(), AbstractNarDefinitionList.DEFINITION_LIST_STATUS_ERROR);
				// The error travels inside the data-updated event, and its getErrorMessageId gives
				// the activation-failed text.
				EventManager.post(new SpeedAlertDataUpdatedEvent(new SpeedAlertActivateError()));
				break;
			case SpeedAlertMessageConstants.SPEEDALERT_V1_DEACTIVATION_NOK:
				setListStatus(pVehicle.getSpeedAlertDefinitionList(), AbstractNarDefinitionList.DEFINITION_LIST_STATUS_ERROR);
				EventManager.post(new SpeedAlertDataUpdatedEvent(new SpeedAlertDeactivateError()));
				break;
			case SpeedAlertMessageConstants.SPEEDALERT_V1_VEHICLE_START_SPEED_EXEED:
			case SpeedAlertMessageConstants.SPEEDALERT_V1_VEHICLE_END_SPEED_EXEED:
				// Fetches fresh speed alert data before the notification can open the violations
				// list.
				mSpeedAlertDataCoordinator.forceRefresh();
				activityClass = SpeedViolationsActivity.class;
				break;
			default:
				// Returning here skips showNotification, so an unknown key raises no notification.
				L.w("unknown speed alert message key %s", pMessageKey);
				return;
		}
		// All speed alert messages share the sa_title string and SA_NOTIFICATION_ID, and differ
		// only in the message key and the target class.
		showNotification(pContext, pMessageKey, R.string.sa_title, ACTION_ID, SA_NOTIFICATION_ID, activityClass);
	}

}
