package com.bralator.sdk.ui.fragment;

/**
 * <p>
 * Base class of the map fragment factory.
 * <p/>
 * <p>
 * The getMapFragment method should be overwritten to provide the good mapFragment.
 * </p>
 */
public abstract class AALMapFragmentFactory {

	/**
	 * get a map fragment
	 * @return map fragment
	 */
	public abstract AALMapFragment getMapFragment();
	/**
	 * get a map fragment with or without navigation bar
	 * @param showNavbar if show navigation bar
	 * @return map fragment
	 */
	public abstract AALMapFragment getMapFragment(boolean showNavbar);
	/**
	 * get a map fragment with navigation bar
	 * @param buttonsLayoutStyle layout style of navigation bar
	 * @return map fragment abstract
	 */
	public abstract AALMapFragment getMapFragment(AALMapFragment.ButtonsLayoutStyle buttonsLayoutStyle);
}
