package de.evrirel.mmiapp.channel.tile.navigation;

import android.content.Context;

import com.bralator.sdk.geoutility.maps.AALLatLngBounds;
import com.bralator.sdk.geoutility.maps.AALMap;
import com.bralator.sdk.ui.fragment.AALMapFragment;
import com.bralator.sdk.utility.async.asynctask.IAsyncCallback;
import com.bralator.sdk.utility.logger.L;

import de.evrirel.mmiapp.R;

/**
 * Callback to zoom the map to a given {@link AALLatLngBounds}. If no bounds are provided a fallback location will be
 * used to center the map.
 */
public class ZoomToResolvedViewPortForLocaleCountryCallBack implements IAsyncCallback<AALLatLngBounds> {

    private final Context mContext;
    private final AALMap mAalMap;
    @ZoomMode
    private final int mZoomMode;
    private final int mZoomDuration;

    /**
     * Callback to zoom the map to a given {@link AALLatLngBounds}. If no bounds are provided a fallback location will be
     * used to center the map.
     *
     * @param pContext  the context
     * @param pAalMap   the map to zoom for
     * @param pZoomMode the zoom mode
     * @param pZoomDuration the duration of the zoom
     */
    public ZoomToResolvedViewPortForLocaleCountryCallBack(Context pContext, AALMap pAalMap,
                                                          @ZoomMode int pZoomMode, int pZoomDuration) {
        mContext = pContext;
        mAalMap = pAalMap;
        mZoomMode = pZoomMode;
        mZoomDuration = pZoomDuration;
    }

    @Override
    public void onSuccess(AALLatLngBounds pResult) {
        // A null result falls through to the same default center as onFailure.
        if (pResult != null) {
            zoomTo(pResult);
        } else {
            zoomTo(null);
        }
    }

    @Override
    public void onFailure(Exception pException) {
        // The failure is only logged. The map still moves to AALMapFragment.DEFAULT_MAP_CENTER.
        L.d(pException, "Exception occurred trying to resolve locale country. -> Zoom to the center of the universe" +
                " - Ingolstadt");
        zoomTo(null);
    }

    /**
     * Zooms to the region specified by <code>pLatLngBounds</code>
     *
     * @param pLatLngBounds The bounds describing the region.
     */
    private void zoomTo(AALLatLngBounds pLatLngBounds) {
        if (pLatLngBounds != null) {
            // Only ANIMATE is tested, so MOVE or any other value moves the camera without
            // animation. mZoomDuration is used only when animating.
            if (mZoomMode == ZoomToResolvedViewPortForLocaleCountryCallBack.ZoomMode.ANIMATE) {
                L.d("Animate to locale country view port.");
                // Bounds are fitted with padding from R.dimen.map_tile_lat_long_bounds_padding,
                // converted to whole pixels.
                mAalMap.animateCamera(pLatLngBounds, mContext.getResources().getDimensionPixelOffset(R.dimen.map_tile_lat_long_bounds_padding), mZoomDuration);
            } else {
                L.d("Move to locale country view port.");
                mAalMap.moveCamera(pLatLngBounds, mContext.getResources().getDimensionPixelOffset(R.dimen.map_tile_lat_long_bounds_padding));
            }
        } else {
            if (mZoomMode == ZoomToResolvedViewPortForLocaleCountryCallBack.ZoomMode.ANIMATE) {
                L.d("Animate to the center of the universe - Ingolstadt");
                mAalMap.animateCamera(AALMapFragment.DEFAULT_MAP_CENTER, 0.0f, mZoomDuration);
            } else {
                L.d("Move to the center of the universe - Ingolstadt");
                mAalMap.moveCamera(AALMapFragment.DEFAULT_MAP_CENTER, 0.0f);
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Zoom mode
    ///////////////////////////////////////////////////////////////////////////

    public @interface ZoomMode {
        /**
         * The values are plain ints with no range check. Any value other than ANIMATE (1) behaves
         * like MOVE.
         */
        int MOVE = 2;
        int ANIMATE = 1;
    }
}
