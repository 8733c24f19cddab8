/*
 * Receives climatization push messages for a vehicle, shows a notification when the task has
 * message text, and then tells listeners that the operation is done. For silent status tasks it
 * first forces a refresh through the injected data coordinator and posts the event only after that
 * refresh completes. Subclasses fix the service id, and the coordinator must be injected before a
 * silent message arrives.
 */
package de.evrirel.mmiapp.grauedienste.rpc.notification;

import android.content.Context;
import android.os.Bundle;

import com.bralator.sdk.backendconnector.coordinator.RemotePreTripClimatizationDataCoordinator;
import com.bralator.sdk.backendconnector.push.AbstractPhevPushNotificationBroadcastReceiver;
import com.bralator.sdk.backendconnector.util.SilentSubscriber;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.utility.logger.L;

import de.evrirel.mmiapp.R;

import javax.inject.Inject;

public abstract class RemotePreTripClimatizationPushNotificationBroadcastReceiver extends AbstractPhevPushNotificationBroadcastReceiver {

    /** Intent action for remote-pre-trip-climatization (RPC) push-notifications */
    public static final String INTENT_ACTION = "de.evrirel.mmiapp.rpc.notification";

    /**
     * Not private, so the generated Dagger adapter can assign it directly; it stays null until
     * members are injected.
     */
    @Inject
    protected RemotePreTripClimatizationDataCoordinator remotePreTripClimatizationDataCoordinator;

    public RemotePreTripClimatizationPushNotificationBroadcastReceiver(String serviceNameId) {
        super(serviceNameId);
    }

    /**
     * A task with a message ({@link RemotePreTripClimatizationMessageConstants}) shows its notification. A silent
     * task fetches the climatisation status first; the operation-completed event then lets the tile take the
     * result. soc, delay and error arrive as ints already taken from the message by the parent.
     */
    @Override
    protected void handleMessage(Context context, Bundle message, Vehicle vehicle, String pushCategory, String vin, String senderId, String action, String status, int soc, int delay, int error) {

        L.v("RPCNotification for VIN '%s' from SENDER_ID '%s'" + " with (task='%s', actionId='%s', status='%s', soc='%d', timerId='%d', errorId='%d'", vin, senderId, pushCategory, action, status, soc, delay, error);

        // A null category skips the text lookup. A null text, from either path, only suppresses
        // the notification, and the refresh or event below still follows.
        final String text = pushCategory == null ? null : getNotificationMessageForTask(context, pushCategory);
        if (text != null) {
            final String title = context.getString(R.string.rpc_title);
            createNotification(context, title, text, R.drawable.cf_notification_icon, INTENT_ACTION, RPC_NOTIFICATION_ID, title, null, null);
        }

        // For example, "settingsChanged" matches SETTING_DATA_CHANGED and triggers the refresh,
        // while "rclima_v1_A_succeeded" matches no entry and posts the event at once; a null
        // category also takes the else branch.
        if (SilentPushTask.fromTask(pushCategory) != null) {
            forceRefresh(remotePreTripClimatizationDataCoordinator, new PreTripClimatizationStatusSubscriber());
        } else {
            postOperationCompletedEventWithServiceId();
        }
    }

    private enum SilentPushTask {
        STATUS_DATA_CHANGED("statusDataChanged"), SETTING_DATA_CHANGED("settingsChanged"), VEHICLE_ERROR_REQUEST("vehicleErrorRequest");

        private final String mTask;

        SilentPushTask(String task) {
            mTask = task;
        }

        /**
         * Exact, case-sensitive scan of all constants; equals is called on the constant's own
         * string, so a null task does not throw and yields null.
         */
        static SilentPushTask fromTask(String task) {
            for (SilentPushTask silentPushTask : values()) {
                if (silentPushTask.mTask.equals(task)) {
                    return silentPushTask;
                }
            }

            return null;
        }
    }

    /**
     * Only completion is handled here: the event goes out once the forced refresh completes, not
     * when the push arrives.
     */
    private class PreTripClimatizationStatusSubscriber extends SilentSubscriber<Vehicle> {
        @Override
        public void onCompleted() {
            postOperationCompletedEventWithServiceId();
        }
    }

}
