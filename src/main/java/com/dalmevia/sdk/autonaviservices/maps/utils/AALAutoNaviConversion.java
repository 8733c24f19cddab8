/*
 * Translates between AutoNavi map model objects and the SDK's AAL types in both directions, and
 * shifts AAL locations from GPS coordinates through AMap's CoordinateConverter. All methods are
 * static and keep no state. Marker, camera and bounds conversions go through the two LatLng
 * helpers, so latitude and longitude order is kept in one place. convertToGCJ02 creates a
 * converter from the given Context on each call, and returns its input whenever conversion is
 * skipped or fails.
 */
package com.dalmevia.sdk.autonaviservices.maps.utils;

import android.content.Context;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.geoutility.maps.AALCameraPosition;
import com.bralator.sdk.geoutility.maps.AALLatLngBounds;
import com.bralator.sdk.geoutility.maps.AALMarker;
import com.bralator.sdk.geoutility.util.LocationUtil;
import com.bralator.sdk.utility.logger.L;

/** Converts AutoNavi specific model object to their AAL pendants and vice versa */
public class AALAutoNaviConversion {
    public static AALMarker convertAutoNaviToAALMarker(final Marker pMarker) {
        // The returned AALAutoNaviMarker wraps pMarker itself, so the setters below write back to
        // that same AMap marker. setRotation(0) therefore resets its rotate angle, while draggable
        // and visible are copied unchanged.
        final AALMarker resultMarker = new AALAutoNaviMarker(pMarker);

        resultMarker.setSnippet(pMarker.getSnippet());
        resultMarker.setAlpha(1);
        resultMarker.setRotation(0);
        resultMarker.setDraggable(pMarker.isDraggable());
        resultMarker.setVisible(pMarker.isVisible());

        return resultMarker;
    }

    public static AALCameraPosition convertToAALCameraPosition(
            final CameraPosition pCameraPosition) {
        AALCameraPosition aalCameraPosition = null;
        // A null camera position yields null rather than an exception. The target goes through
        // convertAutoNaviToAAlLatLng, and tilt, zoom and bearing are passed in that order.
        if (pCameraPosition != null) {
            aalCameraPosition =
                    new AALCameraPosition(
                            convertAutoNaviToAAlLatLng(pCameraPosition.target), pCameraPosition.tilt,
                            pCameraPosition.zoom, pCameraPosition.bearing);
        }
        return aalCameraPosition;
    }

    public static AALLocation convertAutoNaviToAAlLatLng(final LatLng pLatLng) {
        return new AALLocation(pLatLng.latitude, pLatLng.longitude);
    }

    public static LatLng convertAALtoAutoNaviLatLng(final AALLocation pAALLocation) {
        return new LatLng(pAALLocation.getLatitudeAsNonE6Value(), pAALLocation
                .getLongitudeAsNonE6Value());
    }

    public static LatLngBounds convertAALtoAutoNaviLatLngBounds(
            final AALLatLngBounds pAALLatLngBounds) {
        final LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();

        // Every stored location is added to the builder, so the built bounds span all of them.
        for (final AALLocation location : pAALLatLngBounds.mLocations) {
            boundsBuilder.include(convertAALtoAutoNaviLatLng(location));
        }
        return boundsBuilder.build();
    }

    public static AALLocation convertToGCJ02(final Context pContext,
                                             final AALLocation pLocationToConvert) {
        L.v("Converting %s to chinese location", pLocationToConvert);

        AALLocation resultLocation = null;
        try {
            // Only convert if needed / possible
            final CoordinateConverter converter = new CoordinateConverter(pContext);

            // First asks the converter whether AMap has conversion data for this point. When it
            // does not, resultLocation stays null and the input is returned.
            if (converter.isAMapDataAvailable(pLocationToConvert.getLatitudeAsNonE6Value(),
                    pLocationToConvert.getLongitudeAsNonE6Value())) {
                final CoordinateConverter from =
                        converter
                                .coord(
                                        new DPoint(pLocationToConvert.getLatitudeAsNonE6Value(),
                                                pLocationToConvert.getLongitudeAsNonE6Value()))
                                .from(CoordinateConverter.CoordType.GPS);
                final DPoint chineseLocation = from.convert();

                // The converted degrees are stored as E6 values, and time, accuracy, provider and
                // bearing are copied from the input.
                resultLocation = new AALLocation(
                        LocationUtil.convertDegreesToE6Value(chineseLocation.getLatitude()),
                        LocationUtil.convertDegreesToE6Value(chineseLocation.getLongitude()),
                        pLocationToConvert.getTime(), pLocationToConvert.getAccuracy(),
                        pLocationToConvert.getProvider(), pLocationToConvert.getBearing());

                L.v("Successfully converted: %s", resultLocation);
            }
            else {
                L.v("No aMap data available - skipping conversion");
            }
        }
        catch (final Exception e) {
            L.e(e, "Couldn't convert %s to chinese location", pLocationToConvert);
        }

        // The fallback returns the same input instance, while a successful conversion returns a
        // new object.
        if (null == resultLocation) {
            resultLocation = pLocationToConvert;
        }

        return resultLocation;
    }
}
