package com.bralator.sdk.utility.lifecycle;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Callback set matching the Fragment lifecycle, so a helper can receive each event from its host
 * fragment. Nothing here enforces call order; the host must forward each call from the matching
 * Fragment method. onCreateView returns void, so an implementation cannot supply the fragment's
 * view.
 */
public interface FragmentLifecycle {

	/**
	 * Implement this method to be callback when onAttach() method is called from {@link Fragment} class.
	 * @param pActivity this is the {@link Context} to which the fragment is attached
	 */
    void onAttach(Context pActivity);

	/**
	 * Implement this method to be callback when onDetach() method is called from {@link Fragment} class.
	 */
    void onDetach();

	/**
	 * Implement this method to be callback when onCreate() method is called from {@link Fragment} class.
	 * @param pSavedInstanceState this is the {@link Bundle} which invoked this method
	 */
    void onCreate(Bundle pSavedInstanceState);

	/**
	 * Implement this method to be callback when onDestroy() method is called from {@link Fragment} class.
	 */
    void onDestroy();

	/**
	 * Implement this method to be callback when onStart() method is called from {@link Fragment} class.
	 */
    void onStart();

	/**
	 * Implement this method to be callback when onResume() method is called from {@link Fragment} class.
	 */
    void onResume();

	/**
	 * Implement this method to be callback when onPause() method is called from {@link Fragment} class.
	 */
    void onPause();

	/**
	 * Implement this method to be callback when onStop() method is called from {@link Fragment} class.
	 */
    void onStop();

	/**
	 * Implement this method to be callback when onDestroyView() method is called from {@link Fragment} class.
	 */
    void onDestroyView();

	/**
	 * Implement this method to be callback when onLowMemory() method is called.
	 */
	void onLowMemory();

	/**
	 * Implement this method to be callback when onCreateView() method is called from {@link Fragment} class.
	 * @param pInflater this is the {@link LayoutInflater} which invoked this method
	 * @param pContainer this is the {@link ViewGroup} which invoked this method
	 * @param pSavedInstanceState this is the {@link Bundle} which invoked this method
	 */
	void onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState);
}
