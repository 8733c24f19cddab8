package com.bralator.sdk.backendconnector.vehicle.nar;

import com.bralator.sdk.geoutility.AALLocation;

import java.io.Serializable;

/**
 * A {@link CircleAreaWithRotation} is used by the backend to create an area around a position.
 * In addition to {@link CircleArea} it supports also scanning only a certain range of degrees rather than the full
 * 360° surrounding of the center point position.
 * E.g. the {@link CircleArea} with a {@literal mRadiusInMeters} of 200 and a {@literal mRotationAngleInDegrees}
 * of 180 extends 200 meters around the position in a half circle.
 */
public class CircleAreaWithRotation extends CircleArea implements Serializable {

    private static final long serialVersionUID = -7678140381056534064L;

    /**
     * The rotation of the 'scanning-arc' around the center point in degrees (used with {@link #getCenterPointLocation()}
     * and {@link #getRadiusInMeters()})
     */
    private int mRotationAngleInDegrees;

    /**
     * Creates a new circle area with rotation parameters.
     *
     * @param pCenterPointLocation        Center point of the circle
     * @param pRotationAngleInDegrees The rotation of the 'scanning-arc' around the center point in degrees
     *                                (used with {@link #mCenterPointLocation} and {@link #mRadiusInMeters}).
     * @param pRadiusInMeters             radius around the center point of the circle.
     */
    public CircleAreaWithRotation(AALLocation pCenterPointLocation, int pRotationAngleInDegrees, int pRadiusInMeters) {
        // The angle is stored as passed, with no range check or normalisation. So 540 and 180 stay
        // different values, both here and in equals.
        super(pCenterPointLocation, pRadiusInMeters);
        mRotationAngleInDegrees = pRotationAngleInDegrees;
    }

    /**
     * Clones the given {@link CircleAreaWithRotation}
     *
     * @param pCircleAreaWithRotation {@link CircleAreaWithRotation} object to clone
     */
    public CircleAreaWithRotation(CircleAreaWithRotation pCircleAreaWithRotation) {
        //the center point is copied into a new location object
        super(new AALLocation(pCircleAreaWithRotation.mCenterPointLocation.getLatitudeAsNonE6Value(), pCircleAreaWithRotation.mCenterPointLocation.getLongitudeAsNonE6Value()), pCircleAreaWithRotation.mRadiusInMeters);
        // The source must have a non-null center point, because its coordinates are read to build
        // the new location. Radius and rotation are plain ints and are copied by value.
        mRotationAngleInDegrees = pCircleAreaWithRotation.mRotationAngleInDegrees;
    }

    /**
     * Gets the rotation of the 'scanning-arc' around the center point in degrees.
     * (to be used with {@link #getCenterPointLocation()} and {@link #getRadiusInMeters()})
     *
     * @return rotation of area around the center point in degrees
     */
    public int getRotationAngleInDegrees() {
        return mRotationAngleInDegrees;
    }

    @Override
    public boolean equals(Object pO) {
        if (this == pO) return true;
        if (!(pO instanceof CircleAreaWithRotation)) return false;
        CircleAreaWithRotation that = (CircleAreaWithRotation) pO;
        // Rotation, radius and center all take part in the comparison, the same fields that
        // hashCode uses. Because of the instanceof check, a plain CircleArea never equals this
        // type. The center point must be non-null.
        return mRotationAngleInDegrees == that.mRotationAngleInDegrees
                && mRadiusInMeters == that.mRadiusInMeters
                && mCenterPointLocation.equals(that.mCenterPointLocation);
    }

    @Override
    public int hashCode() {
        // Example: a center hash of 1, rotation 180 and radius 200 give 31 * (31 * 1 + 180) + 200
        // = 6741.
        int result = mCenterPointLocation.hashCode();
        result = 31 * result + mRotationAngleInDegrees;
        result = 31 * result + mRadiusInMeters;
        return result;
    }
}
