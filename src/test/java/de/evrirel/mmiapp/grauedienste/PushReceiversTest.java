/*
 * Parameterised over push receivers: each row gives a service id, the extra that carries the
 * message key and its value, the expected notification id and text start, an optional refresh GET
 * and the event type tiles react to. For each row a broadcast is sent first for another car, which
 * must yield no event and no notification. The same broadcast is then sent for the logged-on car,
 * which must post the event and make exactly one more refresh call when a refresh is listed. It
 * must also show a notification whose text starts as given, unless the id is 0.
 */
package de.evrirel.mmiapp.grauedienste;

import static de.evrirel.mmiapp.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.bralator.sdk.backendconnector.event.GeofenceDataUpdatedEvent;
import com.bralator.sdk.backendconnector.event.OperationCompletedEvent;
import com.bralator.sdk.backendconnector.event.SpeedAlertDataUpdatedEvent;
import com.bralator.sdk.backendconnector.event.ValetAlertDataUpdatedEvent;
import com.bralator.sdk.utility.event.EventManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import standin.backend.BackendStandIn;

/**
 * Each push receiver takes a push for the selected car as the Baidu receiver broadcasts it (every value a String):
 * it refreshes through its coordinator or connector where it has one, posts the operation-completed event of its
 * service and shows its notification; the same push for another car changes nothing.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(application = Application.class)
public class PushReceiversTest {

    /**
     * Test names show the service id and message value, e.g. "rclima_v1 settingsChanged", since a
     * service appears in several rows.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0} {2}")
    public static List<Object[]> pushes() {
        return Arrays.asList(new Object[][] {
                // service id, message key field, its value, notification id (0: silent), start of its text, refresh call (or none),
                // the event the tiles take
                {"dwap", "MessageKey", "dwap_alarm", 16, "Alarm on ", null, OperationCompletedEvent.class},
                {"geofence_v1", "MessageKey", "geofence_v1_vehicle_exits_green_zone", 7, "Your car left an allowed zone.",
                        "GET bs/geofencing/v1/vehicles/V/geofencingAlerts", GeofenceDataUpdatedEvent.class},
                {"speedalert_v1", "MessageKey", "speedalert_v1_vehicle_start_speed_exeed", 8, "Your car exceeds the speed limit.",
                        "GET bs/speedalert/v1/vehicles/V/speedAlerts", SpeedAlertDataUpdatedEvent.class},
                {"valetalert_v1", "MessageKey", "valetalert_v1_vehicle_exits_green_zone", 9, "Your car left the valet area.",
                        "GET bs/valetalert/v1/vehicles/V/valetAlerts", ValetAlertDataUpdatedEvent.class},
                {"rbatterycharge_v1", "task", "A_succeeded", 1, "The charging request was carried out.", null, OperationCompletedEvent.class},
                {"rbatterycharge_v1", "task", "statusDataChanged", 0, null, "GET bs/batterycharge/v1/vehicles/V/charger/status", OperationCompletedEvent.class},
                {"rclima_v1", "task", "A_failed", 3, "The climatisation request failed.", null, OperationCompletedEvent.class},
                {"rclima_v1", "task", "settingsChanged", 0, null, "GET bs/climatisation/v1/vehicles/V/climater", OperationCompletedEvent.class},
                {"rlu_v1", "MessageKey", "rlu_v1_lock_ok", 2, "Your car is locked.", null, OperationCompletedEvent.class},
                {"rheating_v1", "MessageKey", "rs_fc", 4, "The auxiliary heating request was carried out.", "GET bs/rs/v1/vehicles/V/status", OperationCompletedEvent.class},
                {"statusreport_v1", "MessageKey", "statusreport_v1_vehicle_data_nok", 5, "The vehicle status could not be fetched.", null, OperationCompletedEvent.class},
                {"rhonk_v1", "MessageKey", "rhonk_v1_done", 17, "Honk and flash", null, OperationCompletedEvent.class},
        });
    }

    /**
     * Service id sent as the serviceId extra; OperationCompletedEvent rows must report it as their
     * operation.
     */
    private final String mServiceId;
    /**
     * Name of the extra carrying the message: some services use MessageKey, the charge and climate
     * ones use task.
     */
    private final String mField;
    private final String mValue;
    /**
     * Expected notification id; 0 means the push is silent and no notification is checked.
     */
    private final int mNotificationId;
    /**
     * Expected start of the notification text, null for silent rows.
     */
    private final String mText;
    /**
     * Server call key that must run exactly once more, null when the push triggers no refresh.
     */
    private final String mRefreshCall;
    /**
     * Event type the test waits for after the push for the selected car.
     */
    private final Class<?> mEvent;

    @Rule
    public final RemoteStandIn standIn = new RemoteStandIn();

    public PushReceiversTest(String pServiceId, String pField, String pValue, int pNotificationId, String pText, String pRefreshCall,
                             Class<?> pEvent) {
        mServiceId = pServiceId;
        mField = pField;
        mValue = pValue;
        mNotificationId = pNotificationId;
        mText = pText;
        mRefreshCall = pRefreshCall;
        mEvent = pEvent;
    }

    /**
     * Broadcasts the push as the push receiver gets it, with every extra a String and only pVin
     * differing between the two sends.
     */
    private void push(String pVin) {
        standIn.app.sendBroadcast(new Intent("com.bralator.sdk.utility.notification.intent.RECEIVE")
                .putExtra("serviceId", mServiceId).putExtra("vin", pVin).putExtra(mField, mValue));
    }

    @Test
    public void pushForTheSelectedCarRefreshesPostsItsEventAndNotifies() throws Exception {
        // Registered before any push, so an event posted during the broadcast is not missed.
        final RemoteStandIn.Events<?> events = new RemoteStandIn.Events<>(mEvent);
        // Baseline taken now because log-on and setup may already have hit the same endpoint; the
        // test expects exactly one call more.
        int refreshes = mRefreshCall == null ? 0 : standIn.server.getCallCount(mRefreshCall);

        push("WOTHERCAR00000001");
        RemoteStandIn.idle();
        assertNull(events.last);
        // For silent rows this checks id 0, so no notification with id 0 may appear either.
        assertNull(standIn.notification(mNotificationId));

        push(BackendStandIn.VIN);
        // Several operation-completed events may be posted; only one whose operation equals this
        // row's service id ends the wait.
        await(() -> events.last != null && (!(events.last instanceof OperationCompletedEvent)
                || mServiceId.equals(((OperationCompletedEvent) events.last).getOperation())));
        if (mRefreshCall != null) {
            assertEquals(refreshes + 1, standIn.server.getCallCount(mRefreshCall));
        }
        if (mNotificationId != 0) {
            Notification notification = standIn.notification(mNotificationId);
            assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith(mText));
        }
        // Not in a finally block, so a failed assertion leaves this listener registered.
        EventManager.unregister(events);
    }
}
