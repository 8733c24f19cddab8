/*
 * Lets the user choose the distance unit, and shows only the consumption unit settings that match
 * it. onCreate loads the preferences, keeps the four consumption preferences in fields, sets a
 * market-based default when no unit is stored yet, and then applies the current unit.
 * updateUnitSettings swaps the kilometre pair and the mile pair on the screen. onPreferenceChange
 * posts a MeasurementUnitChangedEvent, updates the summary and applies the swap again.
 */
package de.evrirel.mmiapp.settings.activity;

import android.app.Activity;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;

import com.bralator.sdk.utility.event.EventManager;
import com.bralator.sdk.utility.injection.InjectionPreferenceFragment;
import com.bralator.sdk.utility.logger.L;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.market.MarketManager;

public class MeasurementUnitsSettingsFragment extends InjectionPreferenceFragment implements Preference.OnPreferenceChangeListener {

    /**
     * Held in fields because they are removed from the screen and re-added later; once removed,
     * findPreference would no longer return them.
     */
    private ListPreference mElectricConsumptionMilesPreference;
    private ListPreference mFuelConsumptionMilesPreference;
    private ListPreference mElectricConsumptionKMPreference;
    private ListPreference mFuelConsumptionKMPreference;

    public static MeasurementUnitsSettingsFragment newInstance() {
        return new MeasurementUnitsSettingsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.se_locale_prefs);

        // retrieve the preference used for the distance unit, show its current entry as summary
        // and listen for changes
        ListPreference distanceUnitPreference = (ListPreference) findPreference(getString(R.string.DistanceUnitSettingSettingKey));
        distanceUnitPreference.setSummary(distanceUnitPreference.getEntry());
        distanceUnitPreference.setOnPreferenceChangeListener(this);

        // retrieve the preferences used later to show/hide dependent on the selected measurement
        mElectricConsumptionMilesPreference = (ListPreference) findPreference(getString(R.string.measurement_electric_consumption_for_mi_key));
        mFuelConsumptionMilesPreference = (ListPreference) findPreference(getString(R.string.measurement_fuel_consumption_for_mi_key));
        mElectricConsumptionKMPreference = (ListPreference) findPreference(getString(R.string.measurement_electric_consumption_for_km_key));
        mFuelConsumptionKMPreference = (ListPreference) findPreference(getString(R.string.measurement_fuel_consumption_for_km_key));

        Activity activity = getActivity();
        // getEntry is null when no stored value matches an entry. Without an activity the market
        // cannot be read, so the value stays unset and the null passed below shows the mile pair.
        if (distanceUnitPreference.getEntry() == null && activity != null) {
            // set default setting according to market configuration
            String market = MarketManager.getInstance().getMarket(activity);
            final int valueIndex;
            // Example: market "MX" picks the imperial value, while "FR" or any other unlisted
            // market falls through to metric.
            switch (market) {
                case "USA":
                case "CA":
                case "MX":
                    valueIndex = distanceUnitPreference.findIndexOfValue(getString(R.string.DistanceUnitImperial));
                    break;
                default:
                    valueIndex = distanceUnitPreference.findIndexOfValue(getString(R.string.DistanceUnitMetric));
                    break;
            }
            distanceUnitPreference.setValueIndex(valueIndex);
            distanceUnitPreference.setSummary(distanceUnitPreference.getEntries()[valueIndex]);
        }
        updateUnitSettings(distanceUnitPreference.getValue());
    }

    /**
     * Updates the other settings for electric and fuel consumption
     *
     * @param pValue The new distance unit value
     */
    private void updateUnitSettings(String pValue) {

        // Any value other than the metric one, including null, shows the mile pair. Removing a
        // preference that is not on the screen just returns false, so repeated calls are harmless.
        if (getString(R.string.DistanceUnitMetric).equals(pValue)) {
            getPreferenceScreen().removePreference(mElectricConsumptionMilesPreference);
            getPreferenceScreen().removePreference(mFuelConsumptionMilesPreference);
            getPreferenceScreen().addPreference(mElectricConsumptionKMPreference);
            getPreferenceScreen().addPreference(mFuelConsumptionKMPreference);
        } else {
            getPreferenceScreen().removePreference(mElectricConsumptionKMPreference);
            getPreferenceScreen().removePreference(mFuelConsumptionKMPreference);
            getPreferenceScreen().addPreference(mElectricConsumptionMilesPreference);
            getPreferenceScreen().addPreference(mFuelConsumptionMilesPreference);
        }
    }

    @Override
    public boolean onPreferenceChange(Preference pPreference, Object pNewValue) {
        // Returning false for any other preference rejects the change, so it is not saved.
        boolean result = false;
        L.v("onPreferenceChange()");
        if (pPreference instanceof ListPreference && pPreference.getKey().equals(getString(R.string.DistanceUnitSettingSettingKey))) {
            // Posted before the new value is persisted, because true is returned only after this
            // method ends; a listener that reads the stored preference at this point still sees
            // the old unit.
            EventManager.post(new MeasurementUnitChangedEvent(pNewValue.toString()));
            ListPreference pref = (ListPreference) pPreference;
            int valueIndex = pref.findIndexOfValue(pNewValue.toString());
            // The summary shows the readable entry label for the chosen value, not the raw value.
            String measurement = pref.getEntries()[valueIndex].toString();
            pPreference.setSummary(measurement);
            updateUnitSettings(pNewValue.toString());
            result = true;
        }

        return result;
    }
}
