package de.evrirel.mmiapp.grauedienste.speedalert.notification;

import android.content.Context;
import android.os.Bundle;

import com.bralator.sdk.backendconnector.coordinator.SpeedAlertDataCoordinator;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;

import de.evrirel.mmiapp.grauedienste.nar.notification.AbstractNarPushNotificationReceiver;

import javax.inject.Inject;

/**
 * Push notification receiver for the speed alert service.
 */
public class SpeedAlertPushNotificationReceiver extends AbstractNarPushNotificationReceiver {

	private static final String ACTION_ID = "de.evrirel.mmiapp.grauedienste.speedalert.notification";

	/**
	 * Dagger sets this after construction, so it is still null in the constructor; the class must
	 * stay in the SpeedAlertDaggerModule injects list.
	 */
	@Inject
	protected SpeedAlertDataCoordinator mSpeedAlertDataCoordinator;

	/**
	 * Instantiates a new speed alert push notification receiver.
	 */
	public SpeedAlertPushNotificationReceiver() {
		// Service name for the base receiver; it is the prefix of every SpeedAlertMessageConstants
		// key.
		super("speedalert_v1");
	}

	/**
	 * Handle message key. Speed alert messages create no notification.
	 * 
	 * @param pContext
	 *            the context
	 * @param pMessageKey
	 *            the message key
	 * @param pExtras
	 *            the extras
	 * @param pVehicle
	 *            the vehicle
	 */
	@Override
	protected void handleMessageKey(final Context pContext, String pMessageKey, Bundle pExtras, Vehicle pVehicle) {
	}

}
