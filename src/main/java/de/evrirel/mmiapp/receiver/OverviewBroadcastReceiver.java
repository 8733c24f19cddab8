/*
 * Turns a notification click broadcast into a start of OverviewActivity. After checking the
 * application id, it copies the tile title, alternative tile title and activity class extras
 * across under OverViewFragment's keys.
 */
package de.evrirel.mmiapp.receiver;

import android.content.Context;
import android.content.Intent;

import com.bralator.sdk.backendconnector.push.AbstractPushNotificationBroadcastReceiver;
import com.bralator.sdk.utility.config.IApplicationAttributes;
import com.bralator.sdk.utility.injection.InjectionBroadcastReceiver;
import com.bralator.sdk.utility.logger.L;

import de.evrirel.mmiapp.activity.OverviewActivity;
import de.evrirel.mmiapp.fragments.OverViewFragment;

import javax.inject.Inject;

/**
 * Receives the click broadcast of a service notification, built by
 * {@link AbstractPushNotificationBroadcastReceiver}'s createNotification, and opens the
 * {@link OverviewActivity} with the tile to scroll to or the activity to start. Broadcasts of
 * another application id are ignored.
 */
public class OverviewBroadcastReceiver extends InjectionBroadcastReceiver {

    @Inject
    IApplicationAttributes mApplicationAttributes;

    @Override
    protected void handleReceive(Context pContext, Intent pIntent) {
        final String applicationId = pIntent.getStringExtra(AbstractPushNotificationBroadcastReceiver.NOTIFICATION_EXTRA_APPLICATION_ID);
        // Equality is tested on the configured id, so a missing extra (null) fails the check and
        // the broadcast is ignored.
        if (!mApplicationAttributes.getApplicationId().equals(applicationId)) {
            L.d("Ignoring notification click of application id %s", applicationId);
            return;
        }

        final Intent overviewIntent = new Intent(pContext, OverviewActivity.class);
        // Each extra is copied as is, so one missing from the broadcast arrives as null in the
        // overview intent.
        overviewIntent.putExtra(OverViewFragment.EXTRA_TILE_TITLE,
                pIntent.getStringExtra(AbstractPushNotificationBroadcastReceiver.NOTIFICATION_EXTRA_TILE_TITLE));
        overviewIntent.putExtra(OverViewFragment.EXTRA_ALTERNATIVE_TILE_TITLE,
                pIntent.getStringExtra(AbstractPushNotificationBroadcastReceiver.NOTIFICATION_EXTRA_ALTERNATIVE_TILE_TITLE));
        overviewIntent.putExtra(OverViewFragment.EXTRA_ACTIVITY_CLASS_TO_START,
                pIntent.getStringExtra(AbstractPushNotificationBroadcastReceiver.NOTIFICATION_EXTRA_ACTIVITY_CLASS_TO_START));
        // A running overview (single top) gets the extras through onNewIntent.
        overviewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Starting an activity from a receiver's Context needs the FLAG_ACTIVITY_NEW_TASK set
        // above, as there is no calling activity task. CLEAR_TOP removes activities above an
        // existing OverviewActivity.
        pContext.startActivity(overviewIntent);
    }
}
