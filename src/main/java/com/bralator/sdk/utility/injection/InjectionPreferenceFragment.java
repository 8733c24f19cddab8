package com.bralator.sdk.utility.injection;

import android.app.Activity;
import android.preference.PreferenceFragment;

/**
 * Convenience wrapper for a PreferenceFragment that injects this fragment using Dagger.
 */
public class InjectionPreferenceFragment extends PreferenceFragment {

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Injection runs after super.onAttach, so injected fields are set before onCreate and
		// every later callback.
		DaggerHelper.inject(this);
	}
}
