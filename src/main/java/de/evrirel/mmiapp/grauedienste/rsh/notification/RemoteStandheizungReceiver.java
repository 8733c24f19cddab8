package de.evrirel.mmiapp.grauedienste.rsh.notification;

import android.content.Context;
import android.os.Bundle;

import com.bralator.sdk.backendconnector.connector.ClimateConnector;
import com.bralator.sdk.backendconnector.push.AbstractRluRshPushNotificationBroadcastReceiver;
import com.bralator.sdk.backendconnector.util.SilentSubscriber;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.utility.reactive.MainThreadSubscriber;
import com.bralator.sdk.utility.util.ResourceUtil;

import de.evrirel.mmiapp.R;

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


	/**
	 * Fetches the heating status of the vehicle, then posts the operation-completed event for the tile; a push with a
	 * message key (such as {@link #MESSAGE_RS_FC}) shows its notification.
	 */
	@Override
	protected void handleMessage(final Context context, final Bundle intent, final Vehicle pVehicle, final String pMessageKey,
			String pFrom, String pVin, final String pRequestId)
	{
		mClimateConnector.getClimateStatus(pVehicle).subscribe(new MainThreadSubscriber<>(new ClimateStatusSubscriber()));
		if (pMessageKey != null)
		{
			final String title = context.getString(R.string.rs_tile_title);
			final String text = ResourceUtil.resolveStringKey(context, pMessageKey);
			createNotification(context, title, text != null ? text : title, R.drawable.cf_notification_icon, ACTION,
					RSH_NOTIFICATION_ID, title, null, null);
		}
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
