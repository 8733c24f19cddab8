// Stand-in for the AMap 3D map SDK (com.amap.api.maps), a renderer that can't be had here: a plain
// in-memory map with the members the AutoNavi adapter calls.
package com.amap.api.maps.model;

/** Where the camera looks: target, zoom, tilt and bearing. */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng pTarget, float pZoom, float pTilt, float pBearing) {
        target = pTarget;
        zoom = pZoom;
        tilt = pTilt;
        bearing = pBearing;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static Builder builder(CameraPosition pPosition) {
        return new Builder().target(pPosition.target).zoom(pPosition.zoom).tilt(pPosition.tilt).bearing(pPosition.bearing);
    }

    public static final class Builder {
        private LatLng mTarget;
        private float mZoom;
        private float mTilt;
        private float mBearing;

        public Builder target(LatLng pTarget) {
            mTarget = pTarget;
            return this;
        }

        public Builder zoom(float pZoom) {
            mZoom = pZoom;
            return this;
        }

        public Builder tilt(float pTilt) {
            mTilt = pTilt;
            return this;
        }

        public Builder bearing(float pBearing) {
            mBearing = pBearing;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(mTarget, mZoom, mTilt, mBearing);
        }
    }
}
