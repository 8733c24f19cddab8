/*
 * Stops RHMIService when a broadcast with the stop-background action is addressed to this app. The
 * target is compared with the application_id string resource, and a missing or blank extra counts
 * as addressed to every app.
 */
package de.ixmevex.rhmi.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.ixmevex.logger.L;
import de.ixmevex.utility.util.StringUtil;

public class StopBackgroundProcessBroadcastReceiver extends BroadcastReceiver {

	public static final String ACTION_STOP_BACKGROUND = "de.evrirel.sdk.intent.action.STOP_BACKGROUND";
	private static final String INTENT_EXTRA_APPLICATION_ID = "INTENT_EXTRA_APPLICATION_ID";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String extraId = intent.getStringExtra(INTENT_EXTRA_APPLICATION_ID);
		String confId = context.getString(R.string.application_id);

		// A blank resource means the host app never defined application_id, so the receiver throws
		// instead of quietly ignoring the broadcast.
		if (StringUtil.isBlank(confId)) {
			throw new RuntimeException(
					"Could not find value for string resource id application_id. Did you define the string in your app?");
		}

		if (ACTION_STOP_BACKGROUND.equals(action) && (StringUtil.isBlank(extraId) || confId.equals(extraId))) {
			L.v("Stop RHMI service....");
			context.stopService(new Intent(context, RHMIService.class));
		} else if (!confId.equals(extraId)) {
			L.v("Ignore stopping of RHMI service, because provided application Id has been: %s", extraId);
		}
	}
}
