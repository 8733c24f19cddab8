/*
 * Checks MeasurementUnitsUtil's distance, speed and fuel consumption strings and values, read
 * through the application context. The first test stores no unit setting and expects metric
 * output. The others store a default first: imperial gives yards for short distances and miles for
 * longer ones, mph and US mpg, while the km per litre fuel default turns litres per 100 km around.
 * Robolectric gives each test a fresh application, so a default stored in one test is not seen by
 * another.
 */
package com.bralator.sdk.utility.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bralator.sdk.utility.R;
import com.bralator.sdk.utility.util.MeasurementUnitsUtil.DistanceFormat;
import com.bralator.sdk.utility.util.MeasurementUnitsUtil.DistanceUnitType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Distances, speeds and consumptions follow the unit setting, metric until one is chosen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeasurementUnitsUtilTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void withoutSettingUnitsAreMetricAndShortDistancesInMetres() {
        // In extended format 850 stays in metres, while reduced format shows it in kilometres
        // rounded to one decimal, 0.9km; 1234 m is shown as 1.2km even in extended format.
        assertEquals("850m", MeasurementUnitsUtil.getDistanceStringForCurrentMeasurementUnit(app, 850, DistanceFormat.DISTANCE_FORMAT_EXTENDED));
        assertEquals("0.9km", MeasurementUnitsUtil.getDistanceStringForCurrentMeasurementUnit(app, 850, DistanceFormat.DISTANCE_FORMAT_REDUCED));
        assertEquals("1.2km", MeasurementUnitsUtil.getDistanceStringForCurrentMeasurementUnit(app, 1234, DistanceFormat.DISTANCE_FORMAT_EXTENDED));
        assertEquals("l/100km", MeasurementUnitsUtil.getFuelConsumptionUnitForCurrentMeasurementUnit(app));
        assertEquals(5.0, MeasurementUnitsUtil.getLocalizedFuelConsumptionValue(app, 5.0), 0);
    }

    @Test
    public void marketDefaultIsStoredOnlyOnceAndImperialSwitchesYardsToMiles() {
        MeasurementUnitsUtil.setDefaultDistanceUnitIfNotSet(app, DistanceUnitType.IMPERIAL);
        // This call changes nothing, because imperial was stored by the call before it.
        MeasurementUnitsUtil.setDefaultDistanceUnitIfNotSet(app, DistanceUnitType.METRIC);

        // 500 m / 0.9144 ≈ 546.8, shown as 547yd; 2000 m ≈ 1.24 mi, shown as 1.2mi; 100 km/h ≈
        // 62.1 mph, shown as 62 mph.
        assertEquals("547yd", MeasurementUnitsUtil.getDistanceStringForCurrentMeasurementUnit(app, 500, DistanceFormat.DISTANCE_FORMAT_EXTENDED));
        assertEquals("1.2mi", MeasurementUnitsUtil.getDistanceStringForCurrentMeasurementUnit(app, 2000, DistanceFormat.DISTANCE_FORMAT_EXTENDED));
        assertEquals("62 mph", MeasurementUnitsUtil.formatSpeedWithUnit(app, 100));
        assertEquals("mpg (US)", MeasurementUnitsUtil.getFuelConsumptionUnitForCurrentMeasurementUnit(app));
        // 5 l/100km becomes about 235.21 / 5 = 47.04 US mpg.
        assertEquals(47.04, MeasurementUnitsUtil.getLocalizedFuelConsumptionValue(app, 5.0), 0.01);
    }

    @Test
    public void kilometresPerLitreDefaultTurnsConsumptionAround() {
        MeasurementUnitsUtil.setDefaultFuelUnitIfNotSet(app, R.string.measurement_fuel_consumption_for_km_value_km_per_l);

        assertEquals("km/l", MeasurementUnitsUtil.getFuelConsumptionUnitForCurrentMeasurementUnit(app));
        // 100 / 5 = 20 km per litre.
        assertEquals(20.0, MeasurementUnitsUtil.getLocalizedFuelConsumptionValue(app, 5.0), 0);
    }
}
