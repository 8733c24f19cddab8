/*
 * Adapts an AMap Marker to the SDK's AALMarker interface. Position, icon, anchor, rotation, title,
 * snippet, flags and info-window calls are forwarded to the wrapped marker, and positions are
 * converted through AALAutoNaviConversion. The POI type lives only in this wrapper. Two wrappers
 * around the same AMap marker can therefore carry different POI types and compare unequal.
 */
package com.dalmevia.sdk.autonaviservices.maps.utils;

import android.graphics.Bitmap;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.geoutility.maps.AALMarker;

public class AALAutoNaviMarker implements AALMarker {
    /**
     * The wrapped marker. Other than mPoiType, state is read from and written to it, so changes
     * made directly on the AMap marker show through this wrapper.
     */
    private final Marker mMarker;
    /**
     * Held only here and never passed to the AMap marker. It starts as null.
     */
    private String mPoiType;

    public AALAutoNaviMarker(final Marker pMarker) {
        mMarker = pMarker;
    }

    @Override
    public String getId() {
        return mMarker.getId();
    }

    @Override
    public AALLocation getLocation() {
        // Each call builds a new AALLocation from the marker's current position.
        return AALAutoNaviConversion.convertAutoNaviToAAlLatLng(mMarker.getPosition());
    }

    @Override
    public void setLocation(final AALLocation pLocation) {
        mMarker.setPosition(AALAutoNaviConversion.convertAALtoAutoNaviLatLng(pLocation));
    }

    @Override
    public void setIcon(final Bitmap pIcon) {
        // The bitmap is converted to an AMap BitmapDescriptor on every call.
        mMarker.setIcon(BitmapDescriptorFactory.fromBitmap(pIcon));
    }

    @Override
    public void setAnchorUV(final float pU, final float pV) {
        mMarker.setAnchor(pU, pV);
    }

    @Override
    public float getRotation() {
        // Rotation maps onto AMap's rotate angle, both when read here and when set below.
        return mMarker.getRotateAngle();
    }

    @Override
    public void setRotation(final float pRotation) {
        mMarker.setRotateAngle(pRotation);
    }

    @Override
    public float getAlpha() {
        return 1.0f;
    }

    @Override
    public void setAlpha(final float pAlpha) {
    }

    @Override
    public String getTitle() {
        return mMarker.getTitle();
    }

    @Override
    public void setTitle(final String pTitle) {
        mMarker.setTitle(pTitle);
    }

    @Override
    public String getPoiType() {
        return mPoiType;
    }

    @Override
    public void setPoiType(String pPoiType) {
        mPoiType = pPoiType;
    }

    @Override
    public String getSnippet() {
        return mMarker.getSnippet();
    }

    @Override
    public void setSnippet(final String pSnippet) {
        mMarker.setSnippet(pSnippet);
    }

    @Override
    public boolean isDraggable() {
        return mMarker.isDraggable();
    }

    @Override
    public void setDraggable(final boolean pDraggable) {
        mMarker.setDraggable(pDraggable);
    }

    @Override
    public boolean isVisible() {
        return mMarker.isVisible();
    }

    @Override
    public void setVisible(final boolean pVisibility) {
        mMarker.setVisible(pVisibility);
    }

    @Override
    public boolean isFlat() {
        return mMarker.isFlat();
    }

    @Override
    public void setFlat(final boolean pFlat) {
        mMarker.setFlat(pFlat);
    }

    @Override
    public void showInfoWindow() {
        mMarker.showInfoWindow();
    }

    @Override
    public void hideInfoWindow() {
        mMarker.hideInfoWindow();
    }

    @Override
    public boolean isInfoWindowShown() {
        return mMarker.isInfoWindowShown();
    }

    @Override
    public void remove() {
        mMarker.remove();
    }

    @Override
    public boolean equals(final Object pO) {
        boolean result = false;
        if (pO != null && pO instanceof AALAutoNaviMarker) {
            final AALAutoNaviMarker aalGoogleMarker = (AALAutoNaviMarker)pO;
            // Two wrappers are equal when their markers are equal by Marker.equals and their POI
            // types are both null or equal strings.
            result = mMarker.equals(aalGoogleMarker.mMarker) &&
                    ((mPoiType == null && aalGoogleMarker.mPoiType == null) ||
                    (mPoiType != null && mPoiType.equals(aalGoogleMarker.mPoiType)));
        }

        return result;
    }

    @Override
    public int hashCode() {
        int result = 17;
        final int prime = 31;
        // Combines the same two fields that equals uses, so equal wrappers hash alike. For
        // example, a marker hash of 5 and a null POI type give (17 + 5) * 31 + 0 = 682.
        result = (result + mMarker.hashCode()) * prime;
        result = result + ((mPoiType != null) ? mPoiType.hashCode() : 0);
        return result;
    }
}
