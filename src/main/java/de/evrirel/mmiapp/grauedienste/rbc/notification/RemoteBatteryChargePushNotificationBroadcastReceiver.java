/*
 * Handles push messages for the battery charge service. A task that maps to a user message raises
 * a notification, and a task that matches one of the silent types forces a refresh of the charge
 * data through the injected coordinator. After a refresh, the subscriber posts the
 * operation-completed event; any other task posts it at once. The coordinator field must be
 * injected before a message arrives.
 */
package de.evrirel.mmiapp.grauedienste.rbc.notification;

import android.content.Context;
import android.os.Bundle;

import com.bralator.sdk.backendconnector.coordinator.RemoteBatteryChargeDataCoordinator;
import com.bralator.sdk.backendconnector.push.AbstractPhevPushNotificationBroadcastReceiver;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.util.SilentSubscriber;

import de.evrirel.mmiapp.R;

import javax.inject.Inject;

public class RemoteBatteryChargePushNotificationBroadcastReceiver extends AbstractPhevPushNotificationBroadcastReceiver {
    /**
     * Action passed with every notification created in handleMessage.
     */
    public static final String ACTION = "de.evrirel.mmiapp.rbc.notification";
    @Inject
    protected RemoteBatteryChargeDataCoordinator remoteBatteryChargeDataCoordinator;

    /**
     * Task names matched by exact string against the incoming task; a match triggers a data
     * refresh instead of an immediate completion event.
     */
    private enum SilentPushTypesEnum {
        STATUS_DATA_CHANGED("statusDataChanged"),
        SETTING_DATA_CHANGED("settingsChanged"),
        SOC_CHANGED("socChanged"),
        VEHICLE_ERROR_REQUEST("vehicleErrorRequest");
        
        private final String mTask;

        private SilentPushTypesEnum(String pTask) {
            this.mTask = pTask;
        }

        /**
         * Linear search that returns null when nothing matches, including a null task, since
         * equals(null) is false. For example, "socChanged" gives SOC_CHANGED, but "socchanged"
         * gives null because the comparison is case-sensitive.
         */
        static SilentPushTypesEnum fromEnum(String pTask) {
            for (SilentPushTypesEnum messageTypeEnum : values()) {
                if (messageTypeEnum.mTask.equals(pTask)) {
                    return messageTypeEnum;
                }
            }
            return null;
        }
    }

    public RemoteBatteryChargePushNotificationBroadcastReceiver() {
        // Service prefix for this receiver, the same one the task constants in
        // RemoteBatteryChargeMessageConstants start with.
        super("rbatterycharge_v1");
    }

    /**
     * A task with a message ({@link RemoteBatteryChargeMessageConstants}) shows its notification. A silent task
     * (changed status, settings or state of charge) fetches the charge status first; the operation-completed event
     * then lets the coordinator and the tile take the result.
     */
    @Override
    protected void handleMessage(Context pContext, Bundle pExtras, Vehicle pVehicle, String pTask, String pVin, String pFrom, String pActionId, String pStatus, int pSoc, int pTimerId, int pErrorId) {
        // A null task skips the lookup; a task without a message yields null, and no notification
        // is created.
        final String message = pTask == null ? null : getNotificationMessageForTask(pContext, pTask);
        if (message != null) {
            final String title = pContext.getString(R.string.rbc_title);
            createNotification(pContext, title, message, R.drawable.cf_notification_icon, ACTION, RBC_NOTIFICATION_ID, title, null, null);
        }

        // This check does not depend on the notification step, so one task can both notify and
        // refresh. A null task reaches the else branch.
        if (SilentPushTypesEnum.fromEnum(pTask) != null) {
            // The completion event is not posted here; the subscriber's onCompleted posts it when
            // the refresh finishes.
            forceRefresh(remoteBatteryChargeDataCoordinator, new BatteryChargeStatusSubscriber());
        } else {
            postOperationCompletedEventWithServiceId();
        }
    }

    /**
     * Non-static inner class, so it can call the enclosing receiver's method; only onCompleted is
     * overridden.
     */
    private class BatteryChargeStatusSubscriber extends SilentSubscriber<Vehicle> {
        private BatteryChargeStatusSubscriber() {
        }

        @Override
        public void onCompleted() {
            // Posts the same event that non-silent tasks post right away.
            RemoteBatteryChargePushNotificationBroadcastReceiver.this.postOperationCompletedEventWithServiceId();
        }
    }
}
