/*
 * Supplies Google map fragments through three factory overloads, each forwarding to the matching
 * AudiGoogleMapFragment.newInstance; the two overloads without a style argument fix the button
 * layout to MAP_BUTTONS_VERTICAL.
 */
package de.evrirel.mmiapp.fragments;

import com.bralator.sdk.ui.fragment.AALMapFragment;
import com.bralator.sdk.ui.fragment.AALMapFragmentFactory;

public class AudiGoogleMapFragmentFactory extends AALMapFragmentFactory {

    public AudiGoogleMapFragmentFactory() {
    }

    @Override
    public AALMapFragment getMapFragment() {
        return AudiGoogleMapFragment.newInstance(AALMapFragment.ButtonsLayoutStyle.MAP_BUTTONS_VERTICAL);
    }

    /**
     * Keeps the vertical button layout and forwards only the flag for ignoring the global layout
     * listener callback.
     */
    @Override
    public AALMapFragment getMapFragment(boolean pIgnoreGlobalLayoutListener) {
        return AudiGoogleMapFragment.newInstance(AALMapFragment.ButtonsLayoutStyle.MAP_BUTTONS_VERTICAL, pIgnoreGlobalLayoutListener);
    }

    @Override
    public AALMapFragment getMapFragment(AALMapFragment.ButtonsLayoutStyle pButtonsStyle) {
        return AudiGoogleMapFragment.newInstance(pButtonsStyle);
    }

}
