/*
 * Tests RhmiApplicationSeed, which plants an RhmiApplication from the demo bundle directory for a
 * vehicle described by an info packet. The seed helper builds a seed whose client config accepts
 * or rejects every vehicle, and the vehicle helper builds a Vehicle from a platform, an HMI base
 * and a language. Planting must succeed only when both the bundle and the config accept the
 * vehicle. On HMISDK head units, a request repeated with the ETag of the last answer must get 304,
 * and an ETag stored in shared preferences for older content must not.
 */
package de.ixmevex.rhmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import de.ixmevex.rhmi.client.response.RHMIResponse;
import de.ixmevex.rhmi.client.vehicle.Vehicle;
import de.ixmevex.rhmi.handler.RhmiHandler;
import de.ixmevex.utility.hash.Hash;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RhmiApplicationSeedTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Absolute file URI of the demo bundle, resolved against the working directory the tests run
     * in.
     */
    private final Uri demoBundle = Uri.fromFile(new File("src/test/bundle/demo").getAbsoluteFile());

    @Test
    public void plantsOnlyForVehiclesTheBundleAndTheClientAccept() throws Exception {
        RhmiApplicationSeed seed = seed(true);
        // no German translation in the bundle: the English one is taken
        RhmiApplication planted = seed.plant(vehicle("RHMI", "MIB2Evo", "de_DE"));
        assertEquals("Demo", planted.getBundle().getInfo().getApplicationName());

        // With a config that accepts everything, a MIB2Quattro head unit still gets null, so the
        // bundle itself rules it out; with a rejecting config, even MIB2Evo gets null.
        assertNull(seed.plant(vehicle("RHMI", "MIB2Quattro", "en_US")));
        assertNull(seed(false).plant(vehicle("RHMI", "MIB2Evo", "en_US")));
    }

    @Test
    public void anHmisdkHeadUnitGetsAnETagAndThenNotModified() throws Exception {
        RhmiApplication application = seed(true).plant(vehicle("HMISDK", "MIB2Evo", "en_US"));
        application.onConnect();

        RHMIResponse first = application.performRequest("main.xml", new Bundle(), null);
        assertEquals(200, first.getStatusCode());
        assertNotNull(first.getETag());
        // Sending back the first answer's ETag gives 304, while any other tag such as "stale"
        // gives the full 200 answer again.
        assertEquals(304, application.performRequest("main.xml", new Bundle(), first.getETag()).getStatusCode());
        assertEquals(200, application.performRequest("main.xml", new Bundle(), "stale").getStatusCode());
    }

    @Test
    public void anETagStoredForEarlierContentIsNotReusedAfterAnUpdate() throws Exception {
        // An ETag of other content is stored for the demo bundle's main.xml in the ETag
        // preferences, as if saved before the content changed.
        String oldETag = Hash.sha1("content of an earlier app version");
        app.getSharedPreferences("PREFERENCE_FILE_HMI_ETAG", Context.MODE_PRIVATE).edit()
                .putString(RhmiApplication.KEY_HMI_ETAG_MAP, "{\"demo_main.xml\":\"" + oldETag + "\"}").commit();
        RhmiApplication application = seed(true).plant(vehicle("HMISDK", "MIB2Evo", "en_US"));
        application.onConnect();

        RHMIResponse first = application.performRequest("main.xml", new Bundle(), null);
        // The first answer's ETag must be the SHA-1 of the bytes actually sent, not the stored
        // tag, and the old tag then earns no 304.
        assertEquals(Hash.sha1(new ByteArrayInputStream(first.getContent())), first.getETag());
        assertEquals(200, application.performRequest("main.xml", new Bundle(), oldETag).getStatusCode());
    }

    /**
     * plantable is final so that the anonymous config can return it for every vehicle.
     */
    private RhmiApplicationSeed seed(final boolean plantable) {
        return new RhmiApplicationSeed(app, demoBundle, new RhmiHandler(), new IRHMIClientConfig() {
            @Override
            public boolean isPlantable(Vehicle vehicle) {
                return plantable;
            }
        });
    }

    private static Vehicle vehicle(String platform, String hmiBase, String language) throws Exception {
        // The VIN and versions are fixed; only the platform, hmiBase and lan values vary between
        // calls.
        return Vehicle.fromInfoPacket(new JSONObject().put("rHMIVersion", "2.0").put("vin", "STANDIN0000000001")
                .put("revision", "1").put("platform", platform).put("hmiBase", hmiBase).put("lan", language));
    }
}
