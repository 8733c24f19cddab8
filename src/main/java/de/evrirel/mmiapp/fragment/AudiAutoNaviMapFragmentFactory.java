/*
 * Supplies AutoNavi map fragments through three factory overloads, each forwarding to the matching
 * AudiAutoNaviMapFragment.newInstance; the two overloads without a style argument fix the button
 * layout to MAP_BUTTONS_VERTICAL.
 */
package de.evrirel.mmiapp.fragment;

import com.bralator.sdk.ui.fragment.AALMapFragment;
import com.bralator.sdk.ui.fragment.AALMapFragmentFactory;

public class AudiAutoNaviMapFragmentFactory extends AALMapFragmentFactory {

    @Override
    public AALMapFragment getMapFragment() {
            return AudiAutoNaviMapFragment.newInstance(AALMapFragment.ButtonsLayoutStyle.MAP_BUTTONS_VERTICAL);
    }

    @Override
    public AALMapFragment getMapFragment(boolean pIgnoreGlobalLayoutListener) {
            return AudiAutoNaviMapFragment.newInstance(AALMapFragment.ButtonsLayoutStyle.MAP_BUTTONS_VERTICAL, pIgnoreGlobalLayoutListener);
    }

    /**
     * Passes the caller's style through and uses the one-argument newInstance, so no
     * layout-listener flag is passed.
     */
    @Override
    public AALMapFragment getMapFragment(AALMapFragment.ButtonsLayoutStyle pButtonsStyle) {
            return AudiAutoNaviMapFragment.newInstance(pButtonsStyle);
    }

}
