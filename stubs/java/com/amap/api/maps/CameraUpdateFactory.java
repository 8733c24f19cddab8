// Stand-in for the AMap 3D map SDK (com.amap.api.maps), a renderer that can't be had here: a plain
// in-memory map with the members the AutoNavi adapter calls.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Each factory returns an anonymous CameraUpdate whose apply derives the new camera from the
 * current one; both bounds variants go through fit, which projects the box at zoom 0, takes log2
 * of the scale that fits it into the padded size, and sets tilt and bearing to 0.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /** A position without target keeps the current one. */
    public static CameraUpdate newCameraPosition(final CameraPosition pPosition) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition pCurrent, int pWidth, int pHeight) {
                return new CameraPosition(pPosition.target != null ? pPosition.target : pCurrent.target,
                        pPosition.zoom, pPosition.tilt, pPosition.bearing);
            }
        };
    }

    public static CameraUpdate newLatLng(final LatLng pTarget) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition pCurrent, int pWidth, int pHeight) {
                return new CameraPosition(pTarget, pCurrent.zoom, pCurrent.tilt, pCurrent.bearing);
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng pTarget, final float pZoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition pCurrent, int pWidth, int pHeight) {
                return new CameraPosition(pTarget, pZoom, pCurrent.tilt, pCurrent.bearing);
            }
        };
    }

    public static CameraUpdate zoomTo(final float pZoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition pCurrent, int pWidth, int pHeight) {
                return new CameraPosition(pCurrent.target, pZoom, pCurrent.tilt, pCurrent.bearing);
            }
        };
    }

    /** Fits the bounds into the map view, less the padding on each side. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds pBounds, final int pPadding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition pCurrent, int pWidth, int pHeight) {
                return fit(pBounds, pWidth, pHeight, pPadding);
            }
        };
    }

    /** Fits the bounds into a box of the given size, less the padding on each side. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds pBounds, final int pWidth, final int pHeight, final int pPadding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition pCurrent, int pViewWidth, int pViewHeight) {
                return fit(pBounds, pWidth, pHeight, pPadding);
            }
        };
    }

    private static CameraPosition fit(LatLngBounds pBounds, int pWidth, int pHeight, int pPadding) {
        double west = Projection.worldX(pBounds.southwest.longitude, 0);
        double east = Projection.worldX(pBounds.northeast.longitude, 0);
        double north = Projection.worldY(pBounds.northeast.latitude, 0);
        double south = Projection.worldY(pBounds.southwest.latitude, 0);
        double scale = Math.min((pWidth - 2.0 * pPadding) / Math.max(east - west, 1e-9),
                (pHeight - 2.0 * pPadding) / Math.max(south - north, 1e-9));
        float zoom = scale > 0 ? (float) (Math.log(scale) / Math.log(2)) : AMap.MIN_ZOOM;
        LatLng center = new LatLng(Projection.latitude((north + south) / 2, 0), Projection.longitude((west + east) / 2, 0));
        return new CameraPosition(center, zoom, 0, 0);
    }
}
