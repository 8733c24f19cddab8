/*
 * Checks resolveColorKey in two ResourceUtil classes, this package's and the one in
 * de.ixmevex.utility.util. A known key must give its stored colour, and opaque white, the int
 * 0xFFFFFFFF, must not equal NO_COLOR, which an unknown key returns.
 */
package com.bralator.sdk.utility.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Colour keys resolve to their colour, or to NO_COLOR when there is none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceUtilTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void opaqueWhiteIsAColourNotTheFailureMarker() {
        int white = ResourceUtil.resolveColorKey(app, "scrollbar_overlay_default_text_color");
        assertEquals(0xFFFFFFFF, white);
        assertNotEquals(ResourceUtil.NO_COLOR, white);
        assertEquals(ResourceUtil.NO_COLOR, ResourceUtil.resolveColorKey(app, "no_such_colour_key"));
        // The same key, resolved through the other class, must not give that class's own NO_COLOR
        // either.
        assertNotEquals(de.ixmevex.utility.util.ResourceUtil.NO_COLOR,
                de.ixmevex.utility.util.ResourceUtil.resolveColorKey(app, "scrollbar_overlay_default_text_color"));
    }
}
