package com.bralator.sdk.utility.injection;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Convenience wrapper for a Fragment that injects this fragment using Dagger.
 */
public class InjectionSupportFragment extends Fragment {

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Injected right after attach, so fields are ready from onCreate onward.
		DaggerHelper.inject(this);
	}
}
