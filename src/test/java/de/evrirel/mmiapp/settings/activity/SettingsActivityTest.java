/*
 * Walks from SettingsActivity's first row to the measurement-units screen and switches the
 * distance unit to imperial. It then checks the stored unit, the event posted and which
 * fuel-consumption preference the screen shows. The test object registers itself with
 * EventManager, and onEvent keeps the last MeasurementUnitChangedEvent in mEvent for reading after
 * unregistering.
 */
package de.evrirel.mmiapp.settings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.ListPreference;
import android.widget.ListView;
import android.widget.TextView;

import com.bralator.sdk.utility.event.EventManager;
import com.bralator.sdk.utility.util.MeasurementUnitsUtil;

import de.evrirel.mmiapp.AppTestSupport;
import de.evrirel.mmiapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Null until an event arrives while the test is registered.
     */
    private MeasurementUnitChangedEvent mEvent;

    @Before
    public void setUp() {
        AppTestSupport.prepareApp();
    }

    @After
    public void tearDown() {
        AppTestSupport.finish();
    }

    /**
     * Keeps only the latest event received.
     */
    public void onEvent(MeasurementUnitChangedEvent pEvent) {
        mEvent = pEvent;
    }

    @Test
    public void settingsOpenTheUnitsWhereTheDistanceUnitChanges() throws Exception {
        final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        final ListView list = (ListView) settings.findViewById(R.id.se_list);
        // The row view comes from the adapter directly, so its title can be read without a layout
        // pass.
        final TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.se_list_item_title_view);
        assertEquals(settings.getString(R.string.se_measurement_settings_title), row.getText().toString());
        // Position and id 0 open the first row's screen.
        list.performItemClick(row, 0, 0);
        final Intent unitsIntent = shadowOf(settings).getNextStartedActivity();
        assertEquals(MeasurementUnitsSettingsActivity.class.getName(), unitsIntent.getComponent().getClassName());

        final MeasurementUnitsSettingsActivity units = Robolectric.buildActivity(MeasurementUnitsSettingsActivity.class, unitsIntent).setup().get();
        final MeasurementUnitsSettingsFragment fragment =
                (MeasurementUnitsSettingsFragment) units.getFragmentManager().findFragmentById(R.id.aal_base_preferene_screen_container);
        // the market (China) sets metric units at the start
        assertTrue(MeasurementUnitsUtil.isMetricUnit(units));
        // While units are metric, the fuel-consumption preference for miles is absent.
        assertNull(fragment.findPreference(units.getString(R.string.measurement_fuel_consumption_for_mi_key)));

        // Registered only around the change, so mEvent can only hold an event this change caused.
        EventManager.register(this);
        final ListPreference distance = (ListPreference) fragment.findPreference(units.getString(R.string.DistanceUnitSettingSettingKey));
        final String imperial = units.getString(R.string.DistanceUnitImperial);
        // The listener is called by hand because setValue does not invoke it; its true return
        // means the change is accepted.
        assertTrue(distance.getOnPreferenceChangeListener().onPreferenceChange(distance, imperial));
        // setValue then stores the value as an accepted user change would.
        distance.setValue(imperial);
        EventManager.unregister(this);

        assertTrue(MeasurementUnitsUtil.isImperialUnit(units));
        assertEquals(imperial, mEvent.getUnit());
        assertEquals(units.getString(R.string.se_distance_unit_imperial), distance.getSummary().toString());
        // The miles preference now appears and the kilometres one is gone, so the screen swaps
        // them with the unit.
        assertNotNull(fragment.findPreference(units.getString(R.string.measurement_fuel_consumption_for_mi_key)));
        assertNull(fragment.findPreference(units.getString(R.string.measurement_fuel_consumption_for_km_key)));
    }
}
