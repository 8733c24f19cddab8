/*
 * Base platform fragment whose @Inject fields are filled from DaggerHelper's graph in onAttach,
 * after the superclass attach; subclasses that override onAttach must call super.
 */
package com.bralator.sdk.utility.injection;

import android.app.Activity;
import android.app.Fragment;

/**
 * Convenience wrapper for a platform Fragment that injects this fragment using Dagger.
 */
public class InjectionFragment extends Fragment {

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Injected right after attach, so fields are ready from onCreate onward.
		DaggerHelper.inject(this);
	}
}
