package de.evrirel.mmiapp.fragments;

import android.support.annotation.IntDef;

import com.bralator.sdk.geoutility.maps.AALMapType;
import com.bralator.sdk.ui.fragment.AALMapFragment;
import com.bralator.sdk.utility.logger.L;

/**
 * A {@link AudiMapFragment} for the Google map provider, including
 * behavior:
 * <ul>
 * <li> toggle map layer</li>
 * </ul>
 */
public class AudiGoogleMapFragment extends AudiMapFragment {

    /**
     * Supported map layers in the order they appear when switching via the layer toggle button.
     */
    @MapLayers
    @IntDef({MapLayers.CURRENT_NORMAL_NEXT_SATELLITE,
            MapLayers.CURRENT_SATELLITE_NEXT_HYBRID,
            MapLayers.CURRENT_HYBRID_NEXT_NORMAL})
    protected @interface MapLayers {
        /**
         * Current: {@link AALMapType#NORMAL} , next: {@link AALMapType#SATELLITE}
         */
        int CURRENT_NORMAL_NEXT_SATELLITE = 0;

        /**
         * Current: {@link AALMapType#SATELLITE} , next: {@link AALMapType#HYBRID}
         */
        int CURRENT_SATELLITE_NEXT_HYBRID = 1;

        /**
         * Current: {@link AALMapType#HYBRID} , next: {@link AALMapType#NORMAL}
         */
        int CURRENT_HYBRID_NEXT_NORMAL = 2;

    }


    /**
     * Returns an implementation of {@link AALMapFragment} (in this case {@link AudiGoogleMapFragment}).
     *
     * @return a fragment that implements {@link AALMapFragment}
     */
    public static AALMapFragment newInstance(ButtonsLayoutStyle pMapButtonsVertical) {
        AudiGoogleMapFragment fragment = new AudiGoogleMapFragment();
        fragment.init(pMapButtonsVertical);
        return fragment;
    }


    /**
     * Returns an implementation of {@link AALMapFragment} (in this case {@link AudiGoogleMapFragment}).
     *
     * @return a fragment that implements {@link AALMapFragment}
     */
    public static AALMapFragment newInstance(ButtonsLayoutStyle pMapButtonStyle, boolean pIgnoreGlobalLayoutListenerCallback) {
        AudiGoogleMapFragment fragment = new AudiGoogleMapFragment();
        fragment.init(pMapButtonStyle, pIgnoreGlobalLayoutListenerCallback);
        return fragment;
    }

    @Override
    protected void refreshLayerToggleButtonState() {
        // The level index is the current type's place in the NORMAL, SATELLITE, HYBRID cycle. Any
        // other type only logs an error and leaves the button level as it was.
        if (mAALMap.getMapType() == AALMapType.NORMAL) {
            mLayerToggleBtn.setCurrentLevel(MapLayers.CURRENT_NORMAL_NEXT_SATELLITE);
        } else if (mAALMap.getMapType() == AALMapType.SATELLITE) {
            mLayerToggleBtn.setCurrentLevel(MapLayers.CURRENT_SATELLITE_NEXT_HYBRID);
        } else if (mAALMap.getMapType() == AALMapType.HYBRID) {
            mLayerToggleBtn.setCurrentLevel(MapLayers.CURRENT_HYBRID_NEXT_NORMAL);
        } else {
            L.e("Unsupported map type");
        }
    }

    @Override
    protected void updateMapLayerFromButtonState(@MapLayers int pCurrentIndex) {
        // pCurrentIndex is the level being left, so each case sets the next type: 0 gives
        // SATELLITE, 1 gives HYBRID, 2 gives NORMAL.
        switch (pCurrentIndex) {
            case MapLayers.CURRENT_NORMAL_NEXT_SATELLITE:
                mAALMap.setMapType(AALMapType.SATELLITE);
                break;

            case MapLayers.CURRENT_SATELLITE_NEXT_HYBRID:
                mAALMap.setMapType(AALMapType.HYBRID);
                break;

            case MapLayers.CURRENT_HYBRID_NEXT_NORMAL:
                // On wrap-around the button's next index is set back to 0 before switching to
                // NORMAL, so the cycle restarts at its first level.
                mLayerToggleBtn.setNextLevelIndex(MapLayers.CURRENT_NORMAL_NEXT_SATELLITE);
                mAALMap.setMapType(AALMapType.NORMAL);
                break;

            // Values outside MapLayers leave the map type unchanged.
            default:
                break;
        }
    }

}
