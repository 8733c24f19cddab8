/*
 * Builds the automatism preference screen and adds a second preference resource when the check
 * below allows it. It reports a tracking view on every resume.
 */
package de.evrirel.mmiapp.login;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.login.tracking.LoginTrackingHandler;

public class LoginSettingsFragment extends PreferenceFragment
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.lo_pref_automatism);

        if (isGoogleNowEnabled())
        {
            addPreferencesFromResource(R.xml.lo_pref_google_now);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        Context context = getActivity();
        // getActivity can be null while the fragment is detached, and tracking is skipped in that
        // case.
        if (context != null)
        {
            LoginTrackingHandler.getInstance().trackAutomationSettingsView(context);
        }
    }

    private boolean isGoogleNowEnabled()
    {
        // This always returns true, so both preference resources are loaded.
        return true;
    }
}
