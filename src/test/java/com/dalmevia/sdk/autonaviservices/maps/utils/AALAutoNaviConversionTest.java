package com.dalmevia.sdk.autonaviservices.maps.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.geoutility.util.LocationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The user's GPS position as the AutoNavi map fragment converts it before drawing it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AALAutoNaviConversionTest {

    @Test
    public void shiftsPositionsInChinaToGcj02AndKeepsTheFix() {
        AALLocation gps = new AALLocation(LocationUtil.convertDegreesToE6Value(39.915), LocationUtil.convertDegreesToE6Value(116.404),
                1234L, 8f, "gps", 90f);

        AALLocation shifted = AALAutoNaviConversion.convertToGCJ02(RuntimeEnvironment.getApplication(), gps);

        assertEquals(39.916404, shifted.getLatitudeAsNonE6Value(), 2e-6);
        assertEquals(116.410244, shifted.getLongitudeAsNonE6Value(), 2e-6);
        assertEquals(1234L, shifted.getTime());
        assertEquals(8f, shifted.getAccuracy(), 0);
        assertEquals("gps", shifted.getProvider());
    }

    @Test
    public void leavesPositionsOutsideChinaAsTheyAre() {
        AALLocation munich = new AALLocation(48.1374, 11.5755);

        assertSame(munich, AALAutoNaviConversion.convertToGCJ02(RuntimeEnvironment.getApplication(), munich));
    }
}
