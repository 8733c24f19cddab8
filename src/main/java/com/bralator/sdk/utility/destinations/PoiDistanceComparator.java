/*
 * Sorts points of interest by distance to a fixed reference location, nearest first. Equal
 * distances are broken by case-insensitive name. Null points and null names sort after non-null
 * ones.
 */
package com.bralator.sdk.utility.destinations;

import java.util.Comparator;

public class PoiDistanceComparator implements Comparator<PointOfInterest> {
    /**
     * Fixed at construction; both sides of every comparison are measured against this same
     * location.
     */
    private final double mReferenceLatitude;
    private final double mReferenceLongitude;

    public PoiDistanceComparator(double pReferenceLatitude, double pReferenceLongitude) {
        mReferenceLatitude = pReferenceLatitude;
        mReferenceLongitude = pReferenceLongitude;
    }

    @Override
    public int compare(PointOfInterest pLhs, PointOfInterest pRhs) {

        int result;

        if (pLhs != null && pRhs != null) {

            // Get distances of POIs to reference location:
            float lhsDistance = pLhs.getDistanceTo(mReferenceLatitude, mReferenceLongitude);
            float rhsDistance = pRhs.getDistanceTo(mReferenceLatitude, mReferenceLongitude);

            // Compare distances:
            result = Float.compare(lhsDistance, rhsDistance);

            if (result == 0) { // use case-insensitive names instead:

                String lhsDisplayName = pLhs.getName();
                String rhsDisplayName = pRhs.getName();

                // CompareToIgnoreCase cannot handle NULL parameters, so we sort NULL to end:
                if (lhsDisplayName != null && rhsDisplayName != null) {
                    result = lhsDisplayName.compareToIgnoreCase(rhsDisplayName);
                } else if (lhsDisplayName != null) {
                    // Example: names "Cafe" and null give -1, so the named point comes first.
                    result = -1;
                } else if (rhsDisplayName != null) {
                    result = 1;
                } else { // lhsDisplayName is also null
                    result = 0;
                }
            }
        } else if (pLhs != null) {
            // A non-null point sorts before a null one; two nulls compare equal.
            result = -1;
        } else if (pRhs != null) {
            result = 1;
        } else { // pLhs is also null
            result = 0;
        }

        return result;
    }
}
