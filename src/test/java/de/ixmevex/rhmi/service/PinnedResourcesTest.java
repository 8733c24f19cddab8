/*
 * Checks under Robolectric that ids from the R classes of three packages (this one, the autonavi
 * SDK and geokit) each resolve to the entry name they were declared with. The checks cover layout,
 * string and xml types.
 */
package de.ixmevex.rhmi.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The first commit's own R.java files keep pointing at the resources they name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinnedResourcesTest {

    @Test
    public void fixedIdsResolveToTheirNames() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // For an id missing from the loaded resources, getResourceEntryName throws
        // Resources.NotFoundException. A dropped resource therefore fails with an exception, and a
        // renumbered one fails with a name mismatch.
        assertEquals("autonavi_mapview",
                res.getResourceEntryName(com.dalmevia.sdk.autonaviservices.R.layout.autonavi_mapview));
        // The unqualified R is this package's own R class.
        assertEquals("action_vehicle_connected", res.getResourceEntryName(R.string.action_vehicle_connected));
        assertEquals("reachability_mib_presence_lost",
                res.getResourceEntryName(R.string.reachability_mib_presence_lost));
        assertEquals("customlocations", res.getResourceEntryName(de.ixmevex.geokit.R.xml.customlocations));
    }
}
