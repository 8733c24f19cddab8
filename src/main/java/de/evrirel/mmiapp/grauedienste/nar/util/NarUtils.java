/*
 * Computes a latitude/longitude box around a circle, given its centre and a radius in meters. It
 * offsets the centre by the radius at four headings a quarter turn apart, using the injected
 * spherical utilities, and grows an empty bounds object to include each point. Only the injected
 * mSphericalUtilities is used, so it must be set before getCircleAreaBounds is called.
 */
package de.evrirel.mmiapp.grauedienste.nar.util;

import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.geoutility.maps.AALLatLngBounds;
import com.bralator.sdk.geoutility.maps.AALSphericalUtilities;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
    public class NarUtils {

    private static final int NINETY_DEGREES = 90;
    private static final int HUNDRED_EIGHTY_DEGREES = 180;
    private static final int TWO_HUNDRED_SEVENTY_DEGREES = 270;
    private static final int THREE_HUNDRED_SIXTY_DEGREES = 360;

    /**
     * Set by injection, not by this class; on an instance made with plain new, getPointOfCircle
     * throws a NullPointerException.
     */
    @Inject
    protected AALSphericalUtilities mSphericalUtilities;

    public AALLatLngBounds getCircleAreaBounds(AALLocation pCenterPoint, double
            pRadiusInMeters) {
        AALLatLngBounds bounds = new AALLatLngBounds();
        // Heading 360 is the same direction as 0, so the four points lie a quarter turn apart
        // around the circle.
        bounds.include(getPointOfCircle(pCenterPoint, pRadiusInMeters, NINETY_DEGREES));
        bounds.include(getPointOfCircle(pCenterPoint, pRadiusInMeters, HUNDRED_EIGHTY_DEGREES));
        bounds.include(getPointOfCircle(pCenterPoint, pRadiusInMeters, TWO_HUNDRED_SEVENTY_DEGREES));
        bounds.include(getPointOfCircle(pCenterPoint, pRadiusInMeters,
                THREE_HUNDRED_SIXTY_DEGREES));
        return bounds;
    }

    private AALLocation getPointOfCircle(AALLocation pCentreOfCircle, double pRadius,
                                               double pDegrees) {
        return mSphericalUtilities.computeOffset(pCentreOfCircle, pRadius, pDegrees);
    }

}
