/*
 * A tile view holder that embeds a map. The constructor injects the geocoder and map factory,
 * inflates the map tile layout, chooses a full or lite map, registers itself for ready and loaded
 * callbacks, starts the map lifecycle and adds the map view. When the map reports ready, it
 * disables the interactive controls and asks the geocoder for the viewport of the default locale's
 * country. The async callback moves the camera to that bounds, or to
 * AALMapFragment.DEFAULT_MAP_CENTER on null or failure, and then notifies the MapCallback.
 * onRecycled keeps the map but drops the callback and extra views, while onDestroy tears the map
 * down.
 */
package com.bralator.sdk.ui.evo.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bralator.sdk.geoutility.AALGeocoder;
import com.bralator.sdk.geoutility.maps.AALLatLngBounds;
import com.bralator.sdk.geoutility.maps.AALMap;
import com.bralator.sdk.geoutility.maps.AALMapFactory;
import com.bralator.sdk.geoutility.maps.listener.AALOnMapLoadedListener;
import com.bralator.sdk.geoutility.maps.listener.AALOnMapReadyCallback;
import com.bralator.sdk.ui.fragment.AALMapFragment;
import com.bralator.sdk.utility.async.asynctask.IAsyncCallback;
import com.bralator.sdk.utility.injection.DaggerHelper;
import com.bralator.sdk.utility.logger.L;

import de.evrirel.mmiapp.R;

import java.util.Locale;

import javax.inject.Inject;

public class BaseMapTileViewHolder extends BaseTileViewHolder implements AALOnMapLoadedListener, AALOnMapReadyCallback {

    public LinearLayout moreContentHolder;
    public FrameLayout mMapContainer;
    public AALMap mMap;

    @Inject
    protected AALGeocoder mGeocoder;

    @Inject
    protected AALMapFactory mMapFactory;

    /**
     * Set by the map callbacks and reset only in onDestroy. onRecycled leaves them alone, so a
     * recycled holder keeps reporting the earlier map's state.
     */
    private boolean mMapReady;
    private boolean mMapLoaded;

    /**
     * Single listener. It is cleared on recycle and destroy, so a reused holder must be given it
     * again.
     */
    private MapCallback mMapCallback;

    /**
     * Inflates the base tile layout and creates a map tile view holder for it.
     */
    public static BaseMapTileViewHolder getMapViewHolder(ViewGroup pParent,
            LayoutInflater pLayoutInflater,
            Context pContext,
            boolean pUseFullMap) {
        // The parent is used only for layout params. attachToRoot is false, so the caller attaches
        // the view.
        View vehicleView = pLayoutInflater.inflate(R.layout.aal_base_tile, pParent, false);
        return new BaseMapTileViewHolder(vehicleView, pLayoutInflater, pContext, pUseFullMap);
    }

    public BaseMapTileViewHolder(View pView,
            LayoutInflater pLayoutInflater,
            Context pContext,
            boolean pUseFullMap) {
        super(pView);
        // Must come before mMapFactory is used below, because the factory is an injected field and
        // would still be null.
        DaggerHelper.inject(this);
        // Inflated against mSpecificTileContentHolder for layout params, but added to it only at
        // the end of the constructor, once the map view is inside.
        final View mapView = pLayoutInflater.inflate(R.layout.aal_base_map_tile,
                mSpecificTileContentHolder,
                false);

        this.moreContentHolder = (LinearLayout) mapView.findViewById(R.id.map_tile_more_content_holder);

        this.mMapContainer = (FrameLayout) mapView.findViewById(R.id.map_tile_map_container);
        if (pUseFullMap) {
            this.mMap = mMapFactory.getMap();
        } else {
            this.mMap = mMapFactory.getLiteMap();
        }

        mMapReady = false;
        mMapLoaded = false;

        mMap.setOnMapReadyCallback(this);
        mMap.setOnMapLoadedListener(this);
        mMap.onAttach(pContext);
        // No saved state exists for a tile, so the map is created with a null bundle.
        mMap.onCreate(null);

        // On an initially empty container, the map view becomes child 0, the child onRecycled
        // keeps.
        mMapContainer.addView(mMap.getView());
        mSpecificTileContentHolder.addView(mapView);
    }

    @Override
    public void onRecycled() {
        super.onRecycled();
        mMapCallback = null;
        // Walks down from the last child to index 1, so removals don't shift the indices still to
        // visit and child 0 is kept. With 3 children, indices 2 and 1 are removed.
        for (int index = mMapContainer.getChildCount() - 1; index > 0; index--) {
            View child = mMapContainer.getChildAt(index);
            if (child != null) {
                mMapContainer.removeViewAt(index);
            }
        }
        moreContentHolder.removeAllViews();
    }

    @Override
    protected boolean shouldRemoveAllViewsFromSpecificTileContentHolderWhenRecycled() {
        return false;
    }

    @Override
    public void onMapReady(AALMap pAALMap) {
        L.v("BaseMapTileViewHolder.onMapReady()");
        // The country name of the default locale rendered in English, for example "Germany" for
        // Locale.GERMANY, is used as the geocoder query.
        final String countryOfLocale = Locale.getDefault().getDisplayCountry(Locale.US);
        L.d("BaseMapTileViewHolder.onMapReady():getDisplayCountry: " + countryOfLocale);
        // MapCallback.onMapReady is sent from this callback after the camera moves, not from here.
        // So mMapReady becomes true before the camera is positioned.
        mGeocoder.viewPortForAddressString(countryOfLocale,
                new ZoomToResolvedViewPortForLocaleCountryCallBack(pAALMap));
        mMap.setToolbarEnabled(false);
        mMap.setCompassEnabled(false);
        // Together with the disabled buttons, this leaves a static, non-interactive tile map.
        mMap.setMapTouchable(false);
        mMap.setMyLocationButtonEnabled(false);
        mMap.setZoomControlsEnabled(false);
        mMapReady = true;
    }

    @Override
    public void onMapLoaded() {
        mMapLoaded = true;
        // The flag is recorded even with no callback set, so callers can poll isMapLoaded later.
        if (mMapCallback != null) {
            mMapCallback.onMapLoaded(this);
        }
    }

    public boolean isMapReady() {
        return mMapReady;
    }

    public boolean isMapLoaded() {
        return mMapLoaded;
    }

    public void setMapCallback(MapCallback pMapCallback) {
        mMapCallback = pMapCallback;
    }

    public void onDestroy() {
        mMapLoaded = false;
        mMapReady = false;
        mMapCallback = null;

        // Listeners are removed before the map is cleared, detached and destroyed, so this holder
        // gets no further map callbacks during teardown.
        mMap.setOnMapLoadedListener(null);
        mMap.setOnMapReadyCallback(null);
        mMap.setMyLocationEnabled(false);
        mMap.clear();
        mMap.onDetach();
        mMap.onDestroy();

        mMapContainer.removeAllViews();
    }

    /**
     * Moves the camera of the map instance handed to onMapReady, captured at construction, rather
     * than reading mMap.
     */
    private class ZoomToResolvedViewPortForLocaleCountryCallBack implements IAsyncCallback<AALLatLngBounds> {
        private final AALMap mAalMap;

        private ZoomToResolvedViewPortForLocaleCountryCallBack(AALMap pAalMap) {
            mAalMap = pAalMap;
        }

        @Override
        public void onSuccess(AALLatLngBounds pResult) {
            if (pResult != null) {
                L.d("Zoom to locale country view port.");
                mAalMap.moveCamera(pResult,
                        (int) mContentView.getContext().getResources()
                                .getDimension(R.dimen.aal_default_zoom_level_padding));
            } else {
                L.d("Zoom to the center of the universe - Ingolstadt");
                mAalMap.moveCamera(AALMapFragment.DEFAULT_MAP_CENTER, 0.0f);
            }
            // Both the success and failure paths end in this notification, so the listener hears
            // about readiness whichever way the geocode ends.
            notifyMapReadyObservers();
        }

        @Override
        public void onFailure(Exception pException) {
            L.d(pException, "Exception occurred trying to resolve locale country. -> Zoom to the center of the " +
                    "universe - Ingolstadt");
            mAalMap.moveCamera(AALMapFragment.DEFAULT_MAP_CENTER, 0.0f);
            notifyMapReadyObservers();
        }
    }

    /**
     * Does nothing when no callback is set. A callback registered later isn't told about a
     * readiness that already happened and has to check isMapReady itself.
     */
    private void notifyMapReadyObservers() {
        if (mMapCallback != null) {
            mMapCallback.onMapReady(this);
        }
    }

    public interface MapCallback {
        public void onMapReady(BaseMapTileViewHolder pMapTileViewHolder);

        public void onMapLoaded(BaseMapTileViewHolder pMapTileViewHolder);
    }

}
