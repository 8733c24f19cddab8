/*
 * With imperial distances and the miles-per-kilowatt-hour preference stored, AudiMeasurementsUtil
 * must turn a consumption of 20 into a fractional value near 3.11. Because the tolerance is 0.01,
 * a result rounded to 3 would fail.
 */
package de.evrirel.mmiapp.shareddata;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.preference.PreferenceManager;

import com.bralator.sdk.utility.util.MeasurementUnitsUtil;
import com.bralator.sdk.utility.util.MeasurementUnitsUtil.DistanceUnitType;

import de.evrirel.mmiapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Electric consumption in the unit the user chose. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudiMeasurementsUtilTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void milesPerKilowattHourKeepTheirDecimals() {
        // Imperial distance comes first, because the consumption key written next is the one for
        // miles.
        MeasurementUnitsUtil.setDefaultDistanceUnitIfNotSet(app, DistanceUnitType.IMPERIAL);
        // commit() writes synchronously, unlike apply(), so the preference is stored before the
        // util reads it in the assertion below.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.measurement_electric_consumption_for_mi_key),
                        app.getString(R.string.measurement_electric_consumption_for_mi_value_mi_per_kwh))
                .commit();

        // 20 kWh/100km is 5 km/kWh, about 3.11 mi/kWh
        assertEquals(3.11, AudiMeasurementsUtil.getLocalizedElectricConsumptionValue(app, 20), 0.01);
    }
}
