/*
 * Hosts the measurement units preference fragment and supplies one title for both the action bar
 * and the settings list row. It reports a view to tracking on each resume.
 */
package de.evrirel.mmiapp.settings.activity;

import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;

import com.bralator.sdk.ui.evo.activity.BaseAppCompatSettingsActivity;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.settings.tracking.SettingsTrackingHandler;

public class MeasurementUnitsSettingsActivity extends BaseAppCompatSettingsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aal_base_preference_screen_layout);
        // Only done on a fresh start: after recreation the fragment manager restores the existing
        // fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.aal_base_preferene_screen_container, MeasurementUnitsSettingsFragment.newInstance());
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SettingsTrackingHandler.getInstance().trackMeasurementUnitsView(this);
    }

    @Override
    public String getTitleWithContext(Context pContext) {
        return pContext.getString(getTitleStringId());
    }

    @Override
    public int getTitleStringId() {
        return R.string.se_measurement_settings_title;
    }

    @Override
    public String getActionBarTitleText() {
        return getString(getTitleStringId());
    }
}
