package com.bralator.sdk.geoutility.maps;

import com.bralator.sdk.geoutility.AALLocation;

/**
 * Utilities for calculation on the Earth's surface.
 * 
 */
public interface AALSphericalUtilities
{
   /**
    * Returns the location at pDistance meters from this location
    * in pHeading degrees. Headings are expressed in degrees clockwise
    * from North.
    * 
    * @param pLocation The initial position.
    * @param pDistance The distance in meters.
    * @param pHeading The heading in degrees clockwise from north.
    */
   AALLocation computeOffset(AALLocation pLocation, double pDistance, double pHeading);

   /**
    * Returns the interpolated location between two locations
    * 
    * @param pFrom The origin location
    * @param pTo The destination location
    * @param pFraction The fraction of the distance travelled
    */
   AALLocation interpolate(AALLocation pFrom, AALLocation pTo, double pFraction);

   /**
    * Returns the distance between two locations.
    */
   double computeDistanceBetween(AALLocation pOrigin, AALLocation pDestination);
}
