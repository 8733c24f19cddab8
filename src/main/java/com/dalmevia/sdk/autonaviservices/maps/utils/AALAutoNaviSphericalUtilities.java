/*
 * Implements AALSphericalUtilities for AutoNavi maps. Distances come from AMapUtils on converted
 * LatLngs, while offsets are computed locally with spherical trigonometry.
 */
package com.dalmevia.sdk.autonaviservices.maps.utils;

import com.amap.api.maps.AMapUtils;
import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.geoutility.maps.AALSphericalUtilities;

public class AALAutoNaviSphericalUtilities implements AALSphericalUtilities {
    @Override
    public double computeDistanceBetween(final AALLocation pFrom, final AALLocation pTo) {
        // The float distance from calculateLineDistance is widened to double.
        return AMapUtils
                .calculateLineDistance(AALAutoNaviConversion.convertAALtoAutoNaviLatLng(pFrom),
                        AALAutoNaviConversion.convertAALtoAutoNaviLatLng(pTo));
    }

    @Override
    public AALLocation interpolate(final AALLocation pFrom, final AALLocation pTo,
                                   final double pFraction) {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public AALLocation computeOffset(final AALLocation pFrom, final double pDistance,
                                     final double pHeading) {

        // Destination point on a sphere with the mean earth radius in metres
        final double distance = pDistance / 6371009.0;
        // Heading is in degrees clockwise from north. For example, 1000 m at heading 0 from (0, 0)
        // gives an angular distance of 1000/6371009 ≈ 0.000157 rad, sinLat is the sine of that and
        // dLng = atan2(0, cos d) = 0, so the result is about (0.00899, 0).
        final double heading = Math.toRadians(pHeading);
        final double fromLatht = Math.toRadians(pFrom.getLatitudeAsNonE6Value());
        final double fromLngth = Math.toRadians(pFrom.getLongitudeAsNonE6Value());
        final double cosDistance = Math.cos(distance);
        final double sinDistance = Math.sin(distance);
        final double sinFromLat = Math.sin(fromLatht);
        final double cosFromLat = Math.cos(fromLatht);
        final double sinLat = cosDistance * sinFromLat + sinDistance * cosFromLat * Math.cos
                (heading);
        final double dLng = Math.atan2(sinDistance * cosFromLat * Math.sin(heading), cosDistance -
                sinFromLat * sinLat);
        return new AALLocation(Math.toDegrees(Math.asin(sinLat)), Math.toDegrees(fromLngth + dLng));
    }
}
