package de.evrirel.mmiapp.fragment;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalmevia.sdk.autonaviservices.maps.utils.AALAutoNaviConversion;
import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.geoutility.maps.AALMapType;
import com.bralator.sdk.ui.fragment.AALMapFragment;
import com.bralator.sdk.utility.logger.L;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.fragments.AudiMapFragment;
import de.evrirel.mmiapp.util.LocationHelper;

/**
 * A {@link de.evrirel.mmiapp.fragments.AudiMapFragment} for the AutoNavi map provider, including
 * behavior:
 * <ul>
 * <li> toggle map layer</li>
 * </ul>
 */
public class AudiAutoNaviMapFragment extends AudiMapFragment {

    /**
     * Supported map layers in the order they appear when switching via the layer toggle button.
     */
    @MapLayers
    @IntDef({MapLayers.CURRENT_NORMAL_NEXT_SATELLITE,
            MapLayers.CURRENT_SATELLITE_NEXT_NORMAL})
    protected @interface MapLayers {
        /**
         * Current: {@link AALMapType#NORMAL}, next: {@link AALMapType#SATELLITE}
         */
        int CURRENT_NORMAL_NEXT_SATELLITE = 0;

        /**
         * Current: {@link AALMapType#SATELLITE}, next: {@link AALMapType#NORMAL}
         */
        int CURRENT_SATELLITE_NEXT_NORMAL = 1;

    }


    /**
     * Returns an implementation of {@link AALMapFragment} (in this case {@link AudiAutoNaviMapFragment}).
     *
     * @return a fragment that implements {@link AALMapFragment}
     */
    public static AALMapFragment newInstance(ButtonsLayoutStyle pMapButtonsVertical) {
        AudiAutoNaviMapFragment fragment = new AudiAutoNaviMapFragment();
        fragment.init(pMapButtonsVertical);
        return fragment;
    }

    /**
     * Returns an implementation of {@link AALMapFragment} (in this case {@link AudiAutoNaviMapFragment}).
     *
     * @return a fragment that implements {@link AALMapFragment}
     */
    public static AALMapFragment newInstance(ButtonsLayoutStyle pMapButtonStyle, boolean pIgnoreGlobalLayoutListenerCallback) {
        AudiAutoNaviMapFragment fragment = new AudiAutoNaviMapFragment();
        fragment.init(pMapButtonStyle, pIgnoreGlobalLayoutListenerCallback);
        return fragment;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // Installs a converter that turns each user location into GCJ-02 coordinates, using the
        // attached activity as its context.
        setUserLocationConverter(new AALMapFragment.UserLocationConverter() {
            @Override
            public AALLocation convert(AALLocation userLocation) {
                return AALAutoNaviConversion.convertToGCJ02(activity, userLocation);
            }
        });
    }
    @Override
    public View onCreateView(LayoutInflater pLayoutInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        View anchor = super.onCreateView(pLayoutInflater, pContainer, pSavedInstanceState);

        // The level list has two levels, matching MapLayers values 0 and 1; the count must change
        // together with those constants.
        mLayerToggleBtn.setLevels(R.drawable.sdk_navigation_auto_navi_map_layer_levels, 2);
        return anchor;
    }

    @SuppressWarnings("MissingPermission")
    @Override
    public void setMyLocationEnabled(boolean enabled) {
        super.setMyLocationEnabled(enabled);
        // Only when enabling, the most recent known position is drawn at once instead of waiting
        // for a new fix.
        if (enabled) {
            // draw current position
            Location userLocation = locationManager.getMostRecentLocation(getActivity());
            AALLocation location = LocationHelper.newToLegacy(userLocation);
            // A null result from the conversion is skipped, so nothing is drawn.
            if (location != null) {
                drawUserLocationIfPossible(location);
            }
        }
    }

    @Override
    protected void refreshLayerToggleButtonState() {
        // The level index is the current type's place in the NORMAL, SATELLITE cycle. Any other
        // type only logs an error and leaves the button level as it was.
        if (mAALMap.getMapType() == AALMapType.NORMAL) {
            mLayerToggleBtn.setCurrentLevel(MapLayers.CURRENT_NORMAL_NEXT_SATELLITE);
        } else if (mAALMap.getMapType() == AALMapType.SATELLITE) {
            mLayerToggleBtn.setCurrentLevel(MapLayers.CURRENT_SATELLITE_NEXT_NORMAL);
        } else {
            L.e("Unsupported map type");
        }
    }

    @Override
    protected void updateMapLayerFromButtonState(@MapLayers int pCurrentIndex) {
        // pCurrentIndex is the level being left, so 0 switches to SATELLITE and 1 back to NORMAL.
        // Values outside MapLayers leave the map type unchanged.
        switch (pCurrentIndex) {
            case MapLayers.CURRENT_NORMAL_NEXT_SATELLITE:
                mAALMap.setMapType(AALMapType.SATELLITE);
                break;

            case MapLayers.CURRENT_SATELLITE_NEXT_NORMAL:
                mAALMap.setMapType(AALMapType.NORMAL);
                break;

            default:
                break;
        }
    }

}
