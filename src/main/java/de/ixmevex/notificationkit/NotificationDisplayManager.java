/*
 * Shows and cancels notifications through the system NotificationManager, with a switch that makes
 * notify drop requests while disabled. Cancelling ignores the switch, and setNotificationToShow
 * only logs, so notify is the only path that shows anything.
 */
package de.ixmevex.notificationkit;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import de.ixmevex.logger.L;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class NotificationDisplayManager {
    private final NotificationManager notificationManager;
    /**
     * Starts enabled; enableNotifications and disableNotifications toggle it.
     */
    private boolean notificationsEnabled = true;

    @Inject
    public NotificationDisplayManager(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void setNotificationNotToShow(int notificationID) {
        L.v("setNotificationNotToShow(): %d", notificationID);
        // The system service lookup may return null, and then the call is skipped without notice.
        if (notificationManager != null) {
            notificationManager.cancel(notificationID);
        }
    }

    public void setNotificationToShow(int notificationID) {
        L.v("setNotificationToShow(): %d", notificationID);
    }

    public void notify(int id, android.app.Notification notification) {
        if (notificationsEnabled) {
            L.i("notify(): Show notification with id %d.", id);
            if (notificationManager != null) {
                notificationManager.notify(id, notification);
            }
        } else {
            // A dropped notification is not stored, so enabling notifications later does not show
            // it.
            L.w("notify(): Notifications are disabled. -> Ignore notification with id %d.", id);
        }
    }

    public void enableNotifications() {
        this.notificationsEnabled = true;
    }

    public void disableNotifications() {
        this.notificationsEnabled = false;
    }

    protected NotificationManager getNotificationManager() {
        return notificationManager;
    }
}
