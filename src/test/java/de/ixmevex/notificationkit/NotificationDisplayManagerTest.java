/*
 * NotificationDisplayManager is driven through disable, enable and a per-id take-back. After each
 * step, the test counts what reached the system NotificationManager through its Robolectric
 * shadow.
 */
package de.ixmevex.notificationkit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** While a screen disables them, notifications are dropped; a shown one can be taken back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationDisplayManagerTest {

    @Test
    public void disabledNotificationsAreDroppedAndNotToShowCancels() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager system = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationDisplayManager manager = new NotificationDisplayManager(app);
        Notification notification = new Notification();

        manager.disableNotifications();
        manager.notify(5, notification);
        // Zero: a notify made while disabled never reaches the system.
        assertEquals(0, shadowOf(system).size());

        manager.enableNotifications();
        manager.notify(5, notification);
        // Two distinct ids give two entries.
        manager.notify(16, notification);
        assertEquals(2, shadowOf(system).size());

        // Marking id 5 as not to show also cancels the copy already shown, so only id 16 remains
        // and the count drops from 2 to 1.
        manager.setNotificationNotToShow(5);
        assertEquals(1, shadowOf(system).size());
    }
}
