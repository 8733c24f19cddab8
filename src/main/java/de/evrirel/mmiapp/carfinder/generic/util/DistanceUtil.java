/*
 * Formats the distance between two Android locations as text in the current measurement unit. It
 * returns an empty string when either location is null, and "--" when either location cannot be
 * turned into a geokit coordinate.
 */
package de.evrirel.mmiapp.carfinder.generic.util;

import android.content.Context;
import android.location.Location;

import com.bralator.sdk.utility.util.MeasurementUnitsUtil;

import de.evrirel.mmiapp.shareddata.AudiMeasurementsUtil;
import de.ixmevex.geokit.Coordinate;
import de.ixmevex.geokit.GeoUtility;

public class DistanceUtil {
    public static String getDistanceWithUnit(Context pContext, Location pLocationA, Location pLocationB) {
        String distance;

        if (pLocationA != null && pLocationB != null) {
            Coordinate coordinateA = Coordinate.getCoordinate(pLocationA.getLatitude(), pLocationA.getLongitude());
            Coordinate coordinateB = Coordinate.getCoordinate(pLocationB.getLatitude(), pLocationB.getLongitude());

            if (coordinateA == null || coordinateB == null) {
                //no distance information possible
                distance = "--";
            }
            else {
                // GeoUtility computes the distance as a float, which is then formatted in the
                // extended distance format for the unit that the context selects.
                float distanceResult = GeoUtility.getDistanceBetween(coordinateA, coordinateB);
                distance =  AudiMeasurementsUtil.getDistanceStringForCurrentMeasurementUnit(pContext, distanceResult, MeasurementUnitsUtil.DistanceFormat.DISTANCE_FORMAT_EXTENDED);
            }
        }
        else {
            // A null location gives an empty string, which is distinct from the "--" returned when
            // a coordinate could not be built.
            distance = "";
        }

        return distance;
    }
}
