// Stand-in for the AMap 3D map SDK (com.amap.api.maps), a renderer that can't be had here: a plain
// in-memory map with the members the AutoNavi adapter calls.
package com.amap.api.maps.model;

/** The smallest box that holds all included positions. */
public class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    LatLngBounds(LatLng pSouthwest, LatLng pNortheast) {
        southwest = pSouthwest;
        northeast = pNortheast;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private double mSouth = Double.POSITIVE_INFINITY;
        private double mNorth = Double.NEGATIVE_INFINITY;
        private double mWest = Double.POSITIVE_INFINITY;
        private double mEast = Double.NEGATIVE_INFINITY;

        public Builder include(LatLng pPoint) {
            mSouth = Math.min(mSouth, pPoint.latitude);
            mNorth = Math.max(mNorth, pPoint.latitude);
            mWest = Math.min(mWest, pPoint.longitude);
            mEast = Math.max(mEast, pPoint.longitude);
            return this;
        }

        public LatLngBounds build() {
            if (mSouth > mNorth) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(mSouth, mWest), new LatLng(mNorth, mEast));
        }
    }
}
