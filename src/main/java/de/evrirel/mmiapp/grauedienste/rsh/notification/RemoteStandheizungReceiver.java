package de.evrirel.mmiapp.grauedienste.rsh.notification;

import android.content.Context;
import android.os.Bundle;

import com.bralator.sdk.backendconnector.connector.ClimateConnector;
import com.bralator.sdk.backendconnector.push.AbstractRluRshPushNotificationBroadcastReceiver;
import com.bralator.sdk.backendconnector.util.SilentSubscriber;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;

import javax.inject.Inject;

/**
 * This class is responsible for handling incoming GCM/push/rlu-rsh messages for RemoteStandheizungs.
 * 
 */
public class RemoteStandheizungReceiver extends AbstractRluRshPushNotificationBroadcastReceiver
{
	public final static String ACTION = "de.evrirel.mmiapp.grauedienste.rsh.notification";
	public final static String MESSAGE_RS_FC = "rs_fc";

	/**
	 * Stays null until the generated inject adapter has run on this receiver.
	 */
	@Inject
	protected ClimateConnector mClimateConnector;


	/**
	 * Constructor
	 */
	public RemoteStandheizungReceiver()
	{
		// Fixed identifier handed to the base receiver when it is constructed.
		super("rheating_v1");
	}


	@Override
	protected void handleMessage(final Context context, final Bundle intent, final Vehicle pVehicle, final String pMessageKey,
			String pFrom, String pVin, final String pRequestId)
	{
	}

	/**
	 * Posts the operation-completed event once the observed vehicle stream completes.
	 */
	private class ClimateStatusSubscriber extends SilentSubscriber<Vehicle>
	{
		@Override
		public void onCompleted()
		{
			postOperationCompletedEventWithServiceId();
		}
	}

}
