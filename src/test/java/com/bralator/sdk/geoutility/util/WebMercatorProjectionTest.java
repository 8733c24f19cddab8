/*
 * Checks that project places a location in pixels on a 256 by 256 map at zoom 0, and that
 * unproject turns the point back into the original location.
 */
package com.bralator.sdk.geoutility.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.PointF;

import com.bralator.sdk.geoutility.AALLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Zoom 0 on a 256 px map: the equator and meridian meet in the middle, north is towards y = 0. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebMercatorProjectionTest {

    @Test
    public void projectsLatitudeTheWebMercatorWayAndBack() {
        // Latitude 0 and longitude 0 fall on the map centre, 128 and 128.
        PointF origin = WebMercatorProjection.project(new AALLocation(0.0, 0.0), 0, 256, 256);
        assertEquals(128, origin.x, 1e-3);
        assertEquals(128, origin.y, 1e-3);

        // y = 128 − 256·ln(tan(45° + 60°/2)) / (2π) = 128 − 256·1.317 / 6.283 ≈ 128 − 53.7 ≈ 74.3.
        PointF north = WebMercatorProjection.project(new AALLocation(60.0, 10.0), 0, 256, 256);
        assertEquals(74.3, north.y, 0.05);
        AALLocation back = WebMercatorProjection.unproject(north, 0, 256, 256);
        // The round trip must give back 60 and 10 degrees within 1e-4.
        assertEquals(60.0, back.getLatitudeAsNonE6Value(), 1e-4);
        assertEquals(10.0, back.getLongitudeAsNonE6Value(), 1e-4);
    }
}
