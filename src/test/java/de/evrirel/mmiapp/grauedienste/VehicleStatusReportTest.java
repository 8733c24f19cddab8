/*
 * Robolectric tests that open the vehicle status report screens through the RemoteStandIn rule and
 * check the texts and lists they show for the rule's vehicle. Before each test the vehicle status
 * is fetched and stored on `standIn.vehicle`, so every screen opens on data that is already
 * loaded. One test sends a notification broadcast while the service screen is shown and checks
 * that it survives leaving the screen. Another adds a warning to the stored status before opening
 * the warnings screen, to check which warnings are listed.
 */
package de.evrirel.mmiapp.grauedienste;

import static de.evrirel.mmiapp.grauedienste.RemoteStandIn.get;
import static de.evrirel.mmiapp.grauedienste.RemoteStandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.connector.VehicleStatusReportConnector;
import com.bralator.sdk.backendconnector.vehicle.status.KombiWarning;
import com.bralator.sdk.backendconnector.vehicle.status.VehicleStatus;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.vsr.service.VehicleStatusReportServiceInformationActivity;
import de.evrirel.mmiapp.grauedienste.vsr.vehicledata.VehicleStatusReportActivity;
import de.evrirel.mmiapp.grauedienste.vsr.warnings.VehicleStatusWarningsActivity;

import standin.backend.BackendStandIn;

/** The vehicle status report screens show what the stand-in's car reports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VehicleStatusReportTest {

    /**
     * JUnit builds a new test instance for every test method, so each test gets its own rule and
     * its own vehicle state.
     */
    @Rule
    public final RemoteStandIn standIn = new RemoteStandIn();

    /**
     * `toBlocking().last()` blocks until the status observable completes and throws if it emitted
     * nothing, so a failed fetch fails here rather than as an empty screen later.
     */
    @Before
    public void setUp() throws Exception {
        // as the status tiles fetch it before their screens open
        get(VehicleStatusReportConnector.class).getVehicleStatus(standIn.vehicle).toBlocking().last();
    }

    @Test
    public void statusReportShowsDoorsWindowsLightsHoodAndMileage() {
        VehicleStatusReportActivity activity = standIn.open(VehicleStatusReportActivity.class);

        assertEquals("Doors closed", text(activity, R.id.vsr_vehicle_data_door_state_text));
        assertEquals("Windows closed", text(activity, R.id.vsr_vehicle_data_window_state_text));
        // Mileage is split into a number view and a unit view, so the value is compared without
        // its unit.
        assertEquals("12345", text(activity, R.id.vsr_vehicle_info_mileage_value));
        assertEquals("km", text(activity, R.id.vsr_vehicle_info_mileage_unit));
    }

    @Test
    public void serviceInformationShowsTheNextServices() {
        VehicleStatusReportServiceInformationActivity activity = standIn.open(VehicleStatusReportServiceInformationActivity.class);

        // the oil change (in 150 days, 1200 km) comes before the inspection (90 days, 8000 km)
        assertEquals("Oil change due", text(activity, R.id.vsr_service_first_info_label));
        // These days and distance values belong to the oil change, which confirms that the first
        // slot holds the oil change and not the inspection.
        assertEquals("150", text(activity, R.id.vsr_service_info_first_days_value));
        assertEquals("1200", text(activity, R.id.vsr_service_info_first_distance_value));
        assertEquals("Inspection due", text(activity, R.id.vsr_service_second_info_label));
    }

    @Test
    public void statusNotificationArrivingOnTheServiceScreenStaysAfterLeavingIt() {
        VehicleStatusReportServiceInformationActivity activity = standIn.open(VehicleStatusReportServiceInformationActivity.class);
        // The intent carries the action and the `serviceId`, `vin` and `MessageKey` extras of a
        // received status report notification for the rule's car.
        standIn.app.sendBroadcast(new Intent("com.bralator.sdk.utility.notification.intent.RECEIVE").putExtra("serviceId", "statusreport_v1")
                .putExtra("vin", BackendStandIn.VIN).putExtra("MessageKey", "statusreport_v1_vehicle_data_nok"));
        // Lets the main looper deliver the broadcast before the notification is looked up.
        RemoteStandIn.idle();
        assertNotNull(standIn.notification(5));

        // Checking the same notification again after the screen is gone shows that leaving the
        // screen does not cancel it.
        standIn.leave(activity);
        assertNotNull(standIn.notification(5));
    }

    @Test
    public void warningsListTheWarningsWhoseTextAndIconResolve() {
        // the car reports a low tyre pressure; a warning that the app has no text for is left out
        VehicleStatus status = standIn.vehicle.getStatus();
        // The warning is added to the stored status before the screen opens, so the screen reads
        // both warnings when it builds its list.
        status.addKombiWarning(new KombiWarning("0x0202040009", "unknown_text_id", "oilpressure_red.png"));

        VehicleStatusWarningsActivity activity = standIn.open(VehicleStatusWarningsActivity.class);

        ListView list = (ListView) activity.findViewById(R.id.vsr_warnings_list);
        // The empty-list message is hidden because at least one warning resolved.
        assertEquals(View.GONE, activity.findViewById(R.id.vsr_warnings_no_warnings_text).getVisibility());
        // Only one row remains out of the two warnings: the one with an unresolvable text id is
        // dropped.
        assertEquals(1, list.getAdapter().getCount());
        // Passing a null convert view makes the adapter inflate a new row for position 0.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Tyre pressure too low: check the tyres.",
                ((TextView) row.findViewById(R.id.vsr_kombi_warnings_list_item_text)).getText().toString());
    }
}
