/*
 * A Vehicle built from an info packet is written to a Parcel and read back through CREATOR. The
 * test checks that its OEM survives the round trip.
 */
package de.ixmevex.rhmi.client.vehicle;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Parcel;

import de.ixmevex.rhmi.service.OEM;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VehicleTest {

    @Test
    public void aParceledVehicleKeepsItsMaker() throws Exception {
        // The maker arrives as the lowercase oem string and must come back as the matching OEM
        // constant.
        Vehicle vehicle = Vehicle.fromInfoPacket(new JSONObject().put("rHMIVersion", "2.0")
                .put("vin", "STANDIN0000000001").put("revision", "1").put("hmiBase", "MIB2PAG").put("oem", "porsche"));
        Parcel parcel = Parcel.obtain();
        vehicle.writeToParcel(parcel, 0);
        // createFromParcel reads from the current position, which after writing is the end.
        // Without this rewind to 0 it would read nothing that was written.
        parcel.setDataPosition(0);

        assertEquals(OEM.PORSCHE, Vehicle.CREATOR.createFromParcel(parcel).getOem());
        // The parcel is recycled, returning it to the platform's pool.
        parcel.recycle();
    }
}
