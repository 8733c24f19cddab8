package de.evrirel.mmiapp.util;

import android.location.Location;

import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.geoutility.maps.AALLatLngBounds;

import de.ixmevex.geokit.Coordinate;
import de.ixmevex.geokit.ResolvedAddress;

/**
 * This class contains methods for converting location classes used by the legacy and new code.
 *
 */
public class LocationHelper {

    /**
     * @param aalLocation the legacy location
     * @return a location instance of the Android API
     */
    public static Location legacyToNew(AALLocation aalLocation) {
        Location returnLocation;
        // Location expects plain degrees, so the non-E6 getters are used rather than the E6
        // (degrees × 1,000,000) form.
        if (aalLocation != null) {
            // The provider name is empty because these locations come from conversion, not from a
            // location provider.
            returnLocation = new Location("");
            returnLocation.setLongitude(aalLocation.getLongitudeAsNonE6Value());
            returnLocation.setLatitude(aalLocation.getLatitudeAsNonE6Value());
        } else {
            // A null input gives a location at 0,0 rather than null. Callers cannot tell a missing
            // location from one at latitude and longitude zero.
            returnLocation = new Location("");
            returnLocation.setLongitude(0);
            returnLocation.setLatitude(0);
        }

        return returnLocation;
    }

    /**
     * @param location Location instance of the Android API
     * @return a location instance compatible with the legacy code
     */
    public static AALLocation newToLegacy(Location location) {
        // Unlike legacyToNew, a null input gives null here.
        AALLocation returnLocation = null;
        if (null != location) {
            returnLocation = new AALLocation(location.getLatitude(),
                    location.getLongitude());
        }

        return returnLocation;
    }

    /**
     * @param location Location instance of the Android API
     * @return a coordinate model defined by the new code
     */
    public static Coordinate newToCoordinate(Location location) {
        // There is no null check, so a null location throws NullPointerException.
        return Coordinate.getCoordinate(location.getLatitude(), location.getLongitude());
    }

    /**
     * @param coordinate a coordinate instance defined by the new code
     * @return an instance of the legacy location model
     */
    public static AALLocation coordinateToLegacy(Coordinate coordinate) {
        // There is no null check, so a null coordinate throws NullPointerException.
        return new AALLocation(coordinate.getLatitude(), coordinate.getLongitude());
    }

    /**
     * Converts the view port coordinates of a resolved address into bounds used by the legacy
     * maps api
     *
     * @param address the new address instance
     * @return the bounds wrapped in an instance of the legacy lat/lng bounds class
     */
    public static AALLatLngBounds legacyBounds(ResolvedAddress address) {
        // A bounds object is always returned. With a null address or no view-port corners it has
        // nothing included; with one corner only that corner is included.
        AALLatLngBounds aalLatLngBounds = new AALLatLngBounds();
        if (null != address) {
            if (null != address.getCoordinateViewPortNorthEast()) {
                AALLocation ne = coordinateToLegacy(address.getCoordinateViewPortNorthEast());
                aalLatLngBounds.include(ne);
            }

            if (null != address.getCoordinateViewPortSouthWest()) {
                AALLocation sw = coordinateToLegacy(address.getCoordinateViewPortSouthWest());
                aalLatLngBounds.include(sw);
            }
        }

        return aalLatLngBounds;
    }
}
