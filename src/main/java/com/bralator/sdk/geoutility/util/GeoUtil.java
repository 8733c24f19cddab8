package com.bralator.sdk.geoutility.util;

import android.graphics.Point;
import android.location.Location;

import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.geoutility.map.IMapableItem;
import com.bralator.sdk.geoutility.maps.AALLatLngBounds;
import com.bralator.sdk.geoutility.model.GeoWindow;
import com.bralator.sdk.utility.async.asynctask.IAsyncCallback;
import com.bralator.sdk.utility.async.asynctask.SimpleAsyncTask;
import com.bralator.sdk.utility.async.manager.ConcurrencyManager;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.StringUtil;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * This class provides some useful functions to be used on context location.
 * 
 * If your latitude and longitude are stored as double value you can convert the longitude and latitude to int value
 * by calling GeoUtil.createLocationFromNonE6Values(double, double) or LocationUtil.convertDegreesToE6Value(double).
 */
public class GeoUtil {

    /**
     * The total window of the world starting at 90 degree latitude and -180 degree longitude to
     * -90 degree latitude with 180 degree longitude.
     */
    @Deprecated
    public static final GeoWindow WORLD_WINDOW = new GeoWindow(GeoUtil.createLocationFromNonE6Values(90.0, -179.999999),
            GeoUtil.createLocationFromNonE6Values(-90.0, 180.0));

    /**
     * This class should not be constructed because it provides only static methods.
     */
    private GeoUtil() {
    }

    /**
     * Re-creates the given location from its non E6 coordinates.
     * <p/>
     * The double values are multiplied by 1E6 and stored as int values.
     *
     * @param latLng Coordinates stored as double values.
     * @return LatLng object with coordinates multiplied by 1E6 and saved as int values.
     */
    @Deprecated
    public static AALLocation latLngToLocation(AALLocation latLng) {
        // The location is rebuilt through createLocationFromNonE6Values, so the result is
        // truncated to whole E6 units.
        return createLocationFromNonE6Values(latLng.getLatitudeAsNonE6Value(), latLng.getLongitudeAsNonE6Value());
    }

    /**
     * Creates a {@link AALLocation} from non E6 latitude and longitude values. Multiplies the values with 1E6 and cast
     * them as int.
     * 
     * @param pLatitude latitude value.
     * @param pLongitude longitude value.
     * @return Returns the location created from the latitude and longitude values.
     */
    public static AALLocation createLocationFromNonE6Values(double pLatitude, double pLongitude) {
        // The int cast truncates toward zero instead of rounding. For example, 48.1234567 becomes
        // 48123456 and -11.9999999 becomes -11999999.
        return new AALLocation((int) (pLatitude * LocationUtil.E6_OFFSET), (int) (pLongitude * LocationUtil.E6_OFFSET));
    }

    /**
     * Gets the latitude as a non E6 value.
     * 
     * @param pLocation the location
     * @return the latitude value
     * @deprecated use {@link AALLocation#getLatitudeAsNonE6Value()} instead
     */
    @Deprecated
    public static double getLatitudeAsNonE6Value(AALLocation pLocation) {
        // E6_OFFSET is a double, so this is a floating-point division that keeps the fraction. For
        // example, 48123456 gives 48.123456.
        return pLocation.getLatitudeE6() / LocationUtil.E6_OFFSET;
    }

    /**
     * Gets the longitude as a non E6 value.
     * 
     * @param pLocation the location
     * @return the longitude value
     * @deprecated use {@link AALLocation#getLongitudeAsNonE6Value()} instead
     */
    @Deprecated
    public static double getLongitudeAsNonE6Value(AALLocation pLocation) {
        // The floating-point division keeps the fraction, as for the latitude.
        return pLocation.getLongitudeE6() / LocationUtil.E6_OFFSET;
    }

    /**
     * This method calculates the geo span between two points.
     * 
     * @param pLocationLeft
     *            the first point.
     * @param pLocationRight
     *            the second point.
     * @return a point which contains the span in lon and lat direction between both points.
     */
    public static Point getGeoSpan(AALLocation pLocationLeft, AALLocation pLocationRight) {
        // A multiplier of 1 leaves the latitude span unscaled.
        return getGeoSpan(pLocationLeft, pLocationRight, 1);
    }

    /**
     * This method calculates the geo span between two points with a given Multiplicator.
     * 
     * @param pLocationA
     *            the first point.
     * @param pLocationB
     *            the second point.
     * @param pMultiplicator
     *            the multiplicator for the latitude span
     * @return a point which contains the span in lon and lat direction between both points
     */
    public static Point getGeoSpan(AALLocation pLocationA, AALLocation pLocationB, double pMultiplicator) {
        // Only the latitude span is scaled by the multiplier. For example, latitudes 10000000 and
        // 12000000 with a multiplier of 1.5 give 3000000.
        int lLatTopE6 = (int) (Math.abs(pLocationA.getLatitudeE6() - pLocationB.getLatitudeE6()) * pMultiplicator);
        // The longitude span is never scaled and takes the shorter way round. For example,
        // 179000000 and -179000000 give 2000000, not 358000000.
        int lLngTopE6 = (int) getMinLngDistance(pLocationA.getLongitudeE6(), pLocationB.getLongitudeE6());
        // Point.x holds the longitude span and Point.y holds the latitude span.
        return new Point(lLngTopE6, lLatTopE6);
    }

    /**
     * This method calculates the geographical centered point between two points.
     * 
     * Keine Weltumrundungen werden dabei berücksichtigt.
     * 
     * @param pLocationLeft
     *            the first point
     * @param pLocationRight
     *            the second point
     * @return the centered point between the two given points
     */
    public static AALLocation getCenterPoint(AALLocation pLocationLeft, AALLocation pLocationRight) {
        // This is a plain integer mean. The sum of two valid E6 latitudes is at most 180000000, so
        // it stays inside int range, and the division truncates toward zero.
        int lLat = (pLocationLeft.getLatitudeE6() + pLocationRight.getLatitudeE6()) / 2;
        // The longitude result depends on argument order; see getLngCenter.
        int lLng = getLngCenter(pLocationLeft.getLongitudeE6(), pLocationRight.getLongitudeE6());
        return new AALLocation(lLat, lLng);
    }

    /**
     * This method calculates the geographical centered point between two points.
     * 
     * @param pLocationA
     *            the first point
     * @param pLocationB
     *            the second point
     * @return the centered point between the two given points
     */
    public static AALLocation getMinLngCenterPoint(AALLocation pLocationA, AALLocation pLocationB) {
        // The latitude is the same plain mean as in getCenterPoint. Only the choice of longitude
        // midpoint differs.
        int lLat = (pLocationA.getLatitudeE6() + pLocationB.getLatitudeE6()) / 2;
        int lLng = getMinLngCenter(pLocationA.getLongitudeE6(), pLocationB.getLongitudeE6());
        return new AALLocation(lLat, lLng);
    }

    /**
     * This method calculates the geographical centered distance between two lng points, if both points at the 180logitude boundary are considered as the same
     * location
     * 
     * @param pLngLeft
     *            the first point
     * @param pLngRight
     *            the second point
     * @return the centered point between the two given points
     */
    public static int getLngCenter(int pLngLeft, int pLngRight) {
        // The sum of two valid E6 longitudes is at most 360000000, which is well below
        // Integer.MAX_VALUE.
        int lCenterLng = ((pLngLeft + pLngRight) / 2);
        // If left is greater than right, going east from left crosses the 180 meridian, so the
        // plain mean lies on the wrong side. For example, left 170000000 and right -170000000 give
        // a mean of 0, which is shifted to -180000000.
        if (pLngLeft > pLngRight) {
            // Wenn der linke Wert grosser als der rechte ist, dann muss der rechte Wert subtrahierst werden mit -180logitude
            lCenterLng = shiftLongitudeBy180(lCenterLng);
        }
        return lCenterLng;
    }

    /**
     * Calculate the minimal longitude distance center point between pLongitudeA and pLongitudeB.
     * Ignore that a longitude of 180 is equal to -180.
     * 
     * @param pLngA a longitude value A
     * @param pLngB another longitude value B
     * @return the minimal longitude distance center point between pLongitudeA and pLongitudeB.
     */
    public static int getMinLngCenter(int pLngA, int pLngB) {
        // One of the plain mean and its opposite point (computed on the next line) is the midpoint
        // of the shorter arc between A and B.
        int lCenterA = ((pLngA + pLngB) / 2);
        int lCenterB = shiftLongitudeBy180(lCenterA);
        // Both candidates are measured against A only.
        int lLngDiffCenterA = getMinLngDistance(lCenterA, pLngA);
        int lLngDiffCenterB = getMinLngDistance(lCenterB, pLngA);

        // Whichever candidate is closer to A wins, and a tie goes to the shifted point. For
        // example, with A 170000000 and B -170000000, the mean 0 is 170000000 from A, while
        // -180000000 is only 10000000 from A, so -180000000 is returned.
        return lLngDiffCenterA < lLngDiffCenterB ? lCenterA : lCenterB;
    }

    /**
     * Calculate the minimal longitude distance center point between pLongitudeA and pLongitudeB.
     * Ignore that a longitude of 180 is equal to -180.
     * 
     * @param pLngA a longitude value A
     * @param pLngB another longitude value B
     * @return the minimal longitude distance center point between pLongitudeA and pLongitudeB.
     */
    public static double getMinLngCenter(double pLngA, double pLngB) {
        // The double overload follows the same rule. The circle is still 360 * E6_OFFSET, so the
        // arguments must be E6-scaled even though their type is double.
        double lCenterA = ((pLngA + pLngB) / 2.0);
        double lCenterB = shiftLongitudeBy180(lCenterA);
        double lLngDiffCenterA = getMinLngDistance(lCenterA, pLngA);
        double lLngDiffCenterB = getMinLngDistance(lCenterB, pLngA);

        return lLngDiffCenterA < lLngDiffCenterB ? lCenterA : lCenterB;
    }

    /**
     * This method calculates the E6 value between two longitude points
     * @param pLngLeftE6 the first longitude value
     * @param pLngRightE6 the second longitude value
     * @return The calculated longitude E6 distance going east from the first to the second point
     */
    public static int getLngDistance(int pLngLeftE6, int pLngRightE6) {
        // Both arguments must be E6 values in [-180, 180] degrees so that the difference fits in
        // an int. Equal inputs give 0.
        int lLngDiff = Math.abs(pLngLeftE6 - pLngRightE6);
        if (pLngLeftE6 > pLngRightE6) {
            // Going east from a numerically larger left value wraps over 180, so the direct
            // difference is taken from the full circle. For example, left 170000000 and right
            // -170000000 give 360000000 - 340000000 = 20000000.
            return (int) (360 * LocationUtil.E6_OFFSET - lLngDiff);
        }
        return lLngDiff;
    }

    /**
     * Calculates the minimal distance between pLongitudeAE6 and pLongitudeBE6.
     * This means -180 = 180
     * 
     * @param pLngAE6 a longitude
     * @param pLngBE6 another longitude
     * @return the minimum distance between pLongitudeAE6 and pLongitudeBE6 in E6 format
     */
    public static int getMinLngDistance(int pLngAE6, int pLngBE6) {
        int lDistance = Math.abs(pLngAE6 - pLngBE6);
        // The result is the shorter of the direct difference and the way round the other side. For
        // inputs within [-180, 180] degrees it never exceeds 180000000. For example, 179000000 and
        // -179000000 give min(358000000, 2000000) = 2000000.
        return (int) Math.min(lDistance, (360 * LocationUtil.E6_OFFSET - lDistance));
    }

    /**
     * Calculates the minimal distance between pLongitudeAE6 and pLongitudeBE6.
     * This means -180 = 180
     * 
     * @param pLngAE6 a longitude
     * @param pLngBE6 another longitude
     * @return the minimum distance between pLongitudeAE6 and pLongitudeBE6 in E6 format
     */
    public static double getMinLngDistance(double pLngAE6, double pLngBE6) {
        double lDistance = Math.abs(pLngAE6 - pLngBE6);
        return Math.min(lDistance, (360.0 * LocationUtil.E6_OFFSET - lDistance));
    }

    /**
     * Shifts pLongitudeE6 into the 'opposite' part of the world.
     * 
     * (worldwide origin longitude is -18logitude => 18logitude is the opposite part of the world)
     * 
     * @param pLongitudeE6 longitude in E6
     * @return E6 longitude in the other part of the world
     */
    public static int shiftLongitudeBy180(int pLongitudeE6) {
        // Java's % keeps the sign of the dividend, so a full circle is added first to make it
        // non-negative for inputs down to -360 degrees. Subtracting 180 degrees then lands in
        // [-180, 180). For example, 10000000 gives -170000000, -10000000 gives 170000000, and
        // 180000000 gives 0.
        return (int) (((pLongitudeE6 + (360 * LocationUtil.E6_OFFSET)) % (360 * LocationUtil.E6_OFFSET)) - 180 * LocationUtil.E6_OFFSET);
    }

    /**
     * Shifts pLongitude into the 'opposite' part of the world.
     * 
     * (worldwide origin longitude is -18logitude => 18logitude is the opposite part of the world)
     * 
     * @param pLongitude longitude in E6
     * @return E6 longitude in the other part of the world
     */
    public static double shiftLongitudeBy180(double pLongitude) {
        // This is the same shift as the int overload, but without truncation, so fractions of an
        // E6 unit are kept.
        return (pLongitude + (360 * LocationUtil.E6_OFFSET)) % (360 * LocationUtil.E6_OFFSET) - 180 * LocationUtil.E6_OFFSET;
    }

    /**
     * Calculate distance in meters between two {@link Location}s.
     * <p/>
     * If both are equal zero is returned.
     * 
     * @param pLocationA the first {@link Location}
     * @param pLocationB the second {@link Location}
     * @return the distance between both in meters
     * @throws NullPointerException
     *             if either pLocationA or pLocationB is null
     */
    public static float getDistanceBetween(AALLocation pLocationA, AALLocation pLocationB) {
        // Both toString calls run even when verbose logging is off, so a null argument throws
        // NullPointerException here.
        L.v("calculate distance in meters between '%s' and '%s'", pLocationA.toString(), pLocationB.toString());
        // Location.distanceBetween writes the distance into element 0. With a length of 1, no
        // bearings are written.
        float[] lDistance = { 0 };
        // The E6 values are turned back into degrees because Location.distanceBetween takes
        // degrees.
        Location.distanceBetween(pLocationA.getLatitudeE6() / LocationUtil.E6_OFFSET, pLocationA.getLongitudeE6() / LocationUtil.E6_OFFSET,
                pLocationB.getLatitudeE6() / LocationUtil.E6_OFFSET, pLocationB.getLongitudeE6() / LocationUtil.E6_OFFSET, lDistance);
        return lDistance[0];
    }

    /**
     * Calculate distance in meters between two {@link Location}s.
     * <p/>
     * If both are equal zero is returned.
     * 
     * @param pLocationA the first {@link Location}
     * @param pLocationB the second {@link Location}
     * @return the distance between both in meters
     * @throws NullPointerException
     *             if either pLocationA or pLocationB is null
     */
    public static float getDistanceBetween(Location pLocationA, Location pLocationB) {
        // Only element 0, the distance, is read, so a one-element array is enough.
        float[] lDistance = { 0 };
        Location.distanceBetween(pLocationA.getLatitude(), pLocationA.getLongitude(), pLocationB.getLatitude(), pLocationB.getLongitude(), lDistance);
        return lDistance[0];
    }

    /**
     * Creates a georectangle which includes the given locations.
     * 
     * The normal function calculateSpanningWindow are no using any geodesic.
     * 
     * @param pItems To calculate a geoWindow at least two location's are needed. This locations should be used.
     * @return geoWindow, with the defined locations inside.
     * @deprecated use {@link GeoUtil#calculateSpanningWindowBlocking(AALLatLngBounds)} instead.
     */
    @Deprecated
    public static GeoWindow calculateSpanningWindow(Collection<AALLocation> pItems) {
        // Null, empty and single-element inputs are rejected. Two identical locations pass and
        // yield a window of zero size.
        if (pItems == null || pItems.size() <= 1) {
            throw new IllegalArgumentException("The number of items must be greater than 1 to create a geo window.");
        }
        // Each maximum starts at Integer.MIN_VALUE and each minimum at Integer.MAX_VALUE, so the
        // first location sets all four bounds.
        int lLatitudeMaxE6 = Integer.MIN_VALUE;
        int lLongitudeMaxE6 = Integer.MIN_VALUE;
        int lLatitudeMinE6 = Integer.MAX_VALUE;
        int lLongitudeMinE6 = Integer.MAX_VALUE;
        // These are plain min and max values. Points on both sides of the 180 meridian give a
        // window spanning nearly all longitudes instead of the narrow band across the meridian.
        for (AALLocation Location : pItems) {
            lLongitudeMaxE6 = Math.max(lLongitudeMaxE6, Location.getLongitudeE6());
            lLatitudeMaxE6 = Math.max(lLatitudeMaxE6, Location.getLatitudeE6());
            lLongitudeMinE6 = Math.min(lLongitudeMinE6, Location.getLongitudeE6());
            lLatitudeMinE6 = Math.min(lLatitudeMinE6, Location.getLatitudeE6());
        }
        // The first corner is the north-west one (maximum latitude, minimum longitude). The second
        // is the south-east one (minimum latitude, maximum longitude).
        return new GeoWindow(new AALLocation(lLatitudeMaxE6, lLongitudeMinE6),
                new AALLocation(lLatitudeMinE6, lLongitudeMaxE6));
    }

    /**
     * Creates a georectangle which includes the given mapableItems.
     *
     * Notice: this is a blocking function, since the location of each item is requested blocking.
     *
     * @param pItems To calculate a geoWindow at least two different location's are needed. This locations should be used.
     * @return geoWindow, with the defined locations inside.
     * @throws InvalidGeoWindowException if fewer than two different locations could be read
     */
    @Deprecated
    public static GeoWindow calculateSpanningWindowBlocking(Collection<IMapableItem> pItems) throws InvalidGeoWindowException {
        // This check counts items, not readable locations. Items without a location are caught by
        // the check after the loop.
        if (pItems == null || pItems.size() <= 1) {
            throw new IllegalArgumentException("The number of items must be greater than 1 to create a geo window.");
        } else {
            int lLatitudeMaxE6 = Integer.MIN_VALUE;
            int lLongitudeMaxE6 = Integer.MIN_VALUE;
            int lLatitudeMinE6 = Integer.MAX_VALUE;
            int lLongitudeMinE6 = Integer.MAX_VALUE;

            for (IMapableItem lMapableItem : pItems) {
                // A failing item is logged and skipped, so one unreadable item does not abort the
                // whole window.
                try {
                    AALLocation Location = lMapableItem.getLocationBlocking();
                    if (Location != null) {
                        lLongitudeMaxE6 = Math.max(lLongitudeMaxE6, Location.getLongitudeE6());
                        lLatitudeMaxE6 = Math.max(lLatitudeMaxE6, Location.getLatitudeE6());
                        lLongitudeMinE6 = Math.min(lLongitudeMinE6, Location.getLongitudeE6());
                        lLatitudeMinE6 = Math.min(lLatitudeMinE6, Location.getLatitudeE6());
                    } else {
                        L.w("Coudn't get Location. We ignore the item.");
                    }
                } catch (Exception e) {
                    // No message is thrown, because we don't know more details and so possibly it is not useful for the reader
                    L.w(e, "Error getting Location. We ignore the item");
                }
            }

            // A maximum latitude still at Integer.MIN_VALUE means no location was read. Equal
            // minimum and maximum on both axes means every read location was the same point, which
            // includes the case of only one readable item. Both cases throw.
            if (lLatitudeMaxE6 == Integer.MIN_VALUE || (lLatitudeMinE6 == lLatitudeMaxE6 && lLongitudeMinE6 == lLongitudeMaxE6)) {
                throw new InvalidGeoWindowException("Coudn't create geoWindow. Minimum two different Locations needed");
            } else {
                return new GeoWindow(new AALLocation(lLatitudeMaxE6, lLongitudeMinE6),
                        new AALLocation(lLatitudeMinE6, lLongitudeMaxE6));
            }
        }

    }

    /**
     * Creates a georectangle which includes all locations of the given bounds.
     *
     * @param bounds bounds with at least two locations
     * @return geoWindow, with the locations of the bounds inside.
     */
    static public GeoWindow calculateSpanningWindowBlocking(AALLatLngBounds bounds) {
        // Unlike the collection overload, there is no check for distinct locations here. Identical
        // locations give a window of zero size instead of an exception.
        if (bounds == null || bounds.getLocations().size() <= 1) {
            throw new IllegalArgumentException("The number of items must be greater than 1 to create a geo window.");
        } else {
            int lLatitudeMaxE6 = Integer.MIN_VALUE;
            int lLongitudeMaxE6 = Integer.MIN_VALUE;
            int lLatitudeMinE6 = Integer.MAX_VALUE;
            int lLongitudeMinE6 = Integer.MAX_VALUE;

            for (AALLocation Location : bounds.getLocations()) {
                lLongitudeMaxE6 = Math.max(lLongitudeMaxE6, Location.getLongitudeE6());
                lLatitudeMaxE6 = Math.max(lLatitudeMaxE6, Location.getLatitudeE6());
                lLongitudeMinE6 = Math.min(lLongitudeMinE6, Location.getLongitudeE6());
                lLatitudeMinE6 = Math.min(lLatitudeMinE6, Location.getLatitudeE6());
            }
            return new GeoWindow(new AALLocation(lLatitudeMaxE6, lLongitudeMinE6),
                    new AALLocation(lLatitudeMinE6, lLongitudeMaxE6));
        }

    }

    /**
     * Convenience Method to calculate the Zoom for a given GeoWindow in a defined map View Size
     *
     * @param pGeoWindow to get the zoom for
     * @param pMapWidth of map view
     * @param pMapHeight of map view
     * @param pProjectionSize projection size if there is none use new Point(1, 1);
     * @return calculated zoom
     */
    static public float calculateZoomForGeoWindow(GeoWindow pGeoWindow, int pMapWidth, int pMapHeight, Point pProjectionSize) {
        // E6 values are divided as doubles, so the edges keep their fractional degrees.
        double lWest = pGeoWindow.getLeftLng() / LocationUtil.E6_OFFSET;
        double lEast = pGeoWindow.getRightLng() / LocationUtil.E6_OFFSET;
        double lLngDiff = lEast - lWest;
        // A west edge that is numerically east of the east edge crosses 180, so 360 is added. For
        // example, west 170 and east -170 give -340 + 360 = 20.
        double lLongitudeRange = lLngDiff < 0 ? lLngDiff + 360 : lLngDiff;

        // This is the fraction of the full circle; for example, 20 degrees gives about 0.0556.
        double lAngle = lLongitudeRange / 360.0;

        double lNorth = pGeoWindow.getTopLat() / LocationUtil.E6_OFFSET;
        double lSouth = pGeoWindow.getBottomLat() / LocationUtil.E6_OFFSET;
        // latToRad yields half the Mercator y, so dividing by π makes the full world height equal
        // to 1.
        double lLatitudeRng = (latToRad(lNorth) - latToRad(lSouth)) / Math.PI;

        // Each zoom level doubles the world's pixel width, so the zoom is log2 of the map width
        // divided by the covered fraction. For example, 512 / 0.0556 / 1 ≈ 9216, which gives about
        // 13.17. A zero longitude range makes this value infinite.
        double lZoomForLatitude = Math.log(pMapWidth / lAngle / pProjectionSize.x) / Math.log(2);
        double lZoomForLongitude = Math.log(pMapHeight / lLatitudeRng / pProjectionSize.y) / Math.log(2);
        // The smaller of the two zooms is taken so that both dimensions fit, and an infinite value
        // from a zero range never wins.
        float lZoom = (float) Math.min(lZoomForLongitude, lZoomForLatitude);

        L.v("zoom for lat: %f, zoom for lng: %f", lZoomForLatitude, lZoomForLongitude);

        return lZoom;
    }

    /**
     * Converst a latitude to a Radian. Only internal.
     *
     * @param lat
     *            to convert
     * @return lat in radians
     */
    private static double latToRad(double lat) {
        // This is the Mercator y: 0.5 * ln((1 + sin φ) / (1 - sin φ)). At ±90 degrees it becomes
        // ±infinity, which the clamp below limits to ±π. For example, 45 degrees gives about
        // 0.8814 before halving and 0.4407 after.
        double sinVal = Math.sin(lat * Math.PI / 180);
        double radianVal = Math.log((1 + sinVal) / (1 - sinVal)) / 2;
        // Clamp the radian value to the range [-Pi, Pi].
        radianVal = Math.max(Math.min(radianVal, Math.PI), -Math.PI);
        // Halve the clamped value.
        radianVal = radianVal / 2;
        return radianVal;
    }

    /**
     * Returns a collection of items which are located inside the given geo window. This is a blocking call to
     * the locations which can be significantly improved by using an LRU kind of cache (e.g. Google Guava Library).
     *
     * @param pCollection all items which may be contained in the geo window
     * @param pGeoWindow  the geo window containing or not specific items
     * @return the items which are contained in this geo window or an empty set if the collection is empty.
     * @throws Exception if the location of an item couldn't be read
     */
    @Deprecated
    public static Set<IMapableItem> findItemsInGeoWindowBlocking(Collection<IMapableItem> pCollection, GeoWindow pGeoWindow) throws Exception {
        // LinkedHashSet keeps the input order and drops duplicate items.
        Set<IMapableItem> lResult = new LinkedHashSet<IMapableItem>();
        for (IMapableItem item : pCollection) {
            // Exceptions from getLocationBlocking are not caught here. The first failure aborts
            // the search and propagates, while a null location only skips that item. A null
            // collection throws NullPointerException.
            AALLocation Location = item.getLocationBlocking();
            if ((Location != null) && (pGeoWindow.contains(Location))) {
                lResult.add(item);
            }
        }
        return lResult;
    }

    /**
     * Executes the call via the given ConcurrencyManager and can therefore be used in asynchronous calls.
     *
     * @param pCollection all items which may be contained in the geo window
     * @param pGeoWindow  the geo window containing or not specific items
     * @param pConcurrencyManager The manager, which should prioritize the computation.
     * @param pIAsyncCallback callback with an set of the contained items or an empty set if the collection is empty.
     * @return A task instance. Each call creates and returns a new task instance.
     */
    @Deprecated
    public static SimpleAsyncTask<Set<IMapableItem>> findItemsInGeoWindow(Collection<IMapableItem> pCollection, GeoWindow pGeoWindow,
            ConcurrencyManager pConcurrencyManager, IAsyncCallback<Set<IMapableItem>> pIAsyncCallback) {
        // The task captures the collection itself and reads it only when it runs, so changes made
        // before then are seen.
        SimpleAsyncTask<Set<IMapableItem>> lAsyncTask = new SimpleAsyncTask<Set<IMapableItem>>(pIAsyncCallback) {
            @Override
            protected Set<IMapableItem> run() throws Exception {
                return findItemsInGeoWindowBlocking(pCollection, pGeoWindow);
            }
        };

        // The task is submitted before it is returned, so it may already be running or finished
        // when the caller gets it.
        pConcurrencyManager.submit(lAsyncTask);
        return lAsyncTask;
    }

    /**
     * Converts an Android {@link Location} into an {@link AALLocation}.
     *
     * The double values are multiplied by 1e6 and stored as int values.
     *
     * @param pLocation The Android Location, which need to be converted.
     * @return Converted location with E6 latitude and longitude values, or null if pLocation is null.
     */
    @Deprecated
    public static AALLocation locationToAALLocation(Location pLocation) {
        AALLocation locRet = null;

        if (pLocation != null) {
            // Going through createLocationFromNonE6Values truncates the coordinates to E6 units
            // instead of rounding them.
            locRet = GeoUtil.createLocationFromNonE6Values(pLocation.getLatitude(), pLocation.getLongitude());
        }
        return locRet;
    }

    /**
     * Function converts a pLocation of {@link Location} to {@link AALLocation}.
     * <p/>
     * 
     * @param pLocation to get from @Location
     * @return value of converted @Location, or null if pLocation is null.
     * @deprecated use {@link AALLocation} instead
     */
    @Deprecated
    public static AALLocation locationToLatLng(Location pLocation) {
        AALLocation locRet = null;
        if (pLocation != null) {
            // The degree values go straight to the AALLocation double constructor, not through
            // createLocationFromNonE6Values.
            locRet = new AALLocation(pLocation.getLatitude(), pLocation.getLongitude());
        }
        return locRet;
    }

    /**
     * Converts the location into a comma separated string of its non E6 latitude and longitude.
     * <p/>
     * Such conversion of int values to double values requires dividing by 1E6.
     * 
     * @param pLocation to get from @Location
     * @return value of converted @Location in {@link String}, or null if pLocation is null.
     */
    public static String LocationToString(AALLocation pLocation) {
        String strLatLng = null;
        if (pLocation != null) {
            // Doubles are concatenated with Double.toString, so there is no fixed number of
            // decimals. Values below 0.001 use exponent form; for example, an E6 latitude of 1
            // gives "1.0E-6".
            strLatLng = getLatitudeAsNonE6Value(pLocation) + ", " + getLongitudeAsNonE6Value(pLocation);
        }
        return strLatLng;
    }

    /**
     * Converts any {@link AALLocation} into the DMS format with comma separation.
     * 
     * Example: <code>32°9' 9" N, 110°58' 34" W</code>
     * 
     * @param pLocation a {@link AALLocation}.
     * @return a string in DMS format with comma separation
     */
    public static String LocationToDmsString(AALLocation pLocation) {
        return LocationToDmsStringWithSeperator(pLocation, ", ");
    }

    /**
     * Converts any {@link AALLocation} into the DMS format with line break separation.
     * 
     * Example:
     * <code>32°9' 9" N
     * 110°58' 34" W</code>
     * 
     * @param pLocation a {@link AALLocation}.
     * @return a string in DMS format with line break separation
     */
    public static String LocationToDmsStringInTwoLines(AALLocation pLocation) {
        return LocationToDmsStringWithSeperator(pLocation, StringUtil.NEWLINE);
    }

    /**
     * Converts any {@link AALLocation} into the DMS format.
     * 
     * Example1: <code>32°9' 9" N, 110°58' 34" W</code>
     * 
     * Example2:
     * <code>32°9' 9" N
     * 110°58' 34" W</code>
     * 
     * @param pLocation a {@link AALLocation}
     * @param pSeperator the seperator between lat and lng part
     * @return a string in DMS format with separator
     */
    public static String LocationToDmsStringWithSeperator(AALLocation pLocation, String pSeperator) {
        String strLatLng = null;
        if (pLocation != null) {
            // convertToDms works on the absolute value, so the sign is carried only by the N/S and
            // E/W letters.
            int[] latDms = convertToDms(pLocation.getLatitudeAsNonE6Value());
            int[] lngDms = convertToDms(pLocation.getLongitudeAsNonE6Value());

            String latDir = getExifLatitudeRef(pLocation.getLatitudeAsNonE6Value());
            String lngDir = getExifLongitudeRef(pLocation.getLongitudeAsNonE6Value());

            StringBuilder dmsCoordinates = new StringBuilder();
            // The third element is in thousandths of a second and is rounded to whole seconds. For
            // example, 34499 gives 34 and 34500 gives 35.
            dmsCoordinates.append(latDms[0]).append('°').append(latDms[1]).append("' ").append(Math.round(latDms[2] / 1000.0)).append("\" ").append(latDir);
            dmsCoordinates.append(pSeperator);
            dmsCoordinates.append(lngDms[0]).append('°').append(lngDms[1]).append("' ").append(Math.round(lngDms[2] / 1000.0)).append("\" ").append(lngDir);

            strLatLng = dmsCoordinates.toString();
        }
        return strLatLng;
    }

    /**
     * Converts <b>pGpsTagCoordinate</b> of DMS format to a double value in degrees.
     * 
     * In case of a latitude and a longitude value the associated <b>pGpsTagReference</b> ("N" or "S"; "E" or "W") is
     * needed for converting correctly into degree values.
     * 
     * @param pGpsTagCoordinate string with three comma separated rationals representing DMS format
     * @param pGpsTagReference string with value <i>N</i> or <i>S</i> for a latitude reference or a string with value <i>E</i> or <i>W</i> for a longitude
     *            reference
     * @return Returns the converted value as a double. In case of S (as pGpsTagReference) the returned value is negative. In case of W (as
     *         pGpsTagReference) the returned value is negative.
     */
    public static double convertToDegrees(String pGpsTagCoordinate, String pGpsTagReference) {
        // The coordinate is parsed before the reference is checked, so a malformed coordinate
        // throws first.
        double result = convertToDegrees(pGpsTagCoordinate);
        // Case is ignored: S and W negate, N and E keep the sign, and any other value throws
        // IllegalArgumentException. A null reference throws NullPointerException.
        if (pGpsTagReference.equalsIgnoreCase("S") || pGpsTagReference.equalsIgnoreCase("W")) {
            result = -result;
        } else if (!(pGpsTagReference.equalsIgnoreCase("N") || pGpsTagReference.equalsIgnoreCase("E"))) {
            throw new IllegalArgumentException("pGpsTagReference is no valid GPSLatitudeRef. value is " + pGpsTagReference);
        }
        return result;
    }

    /**
     * Converts <b>pGpsTagCoordinate</b> of DMS format to a double value
     * 
     * @param pGpsTagCoordinate string with three comma separated rationals representing DMS format
     * @return Returns the converted value as a double. 
     */
    private static double convertToDegrees(String pGpsTagCoordinate) {
        double[] dmsArray = convertToDms(pGpsTagCoordinate);
        // For example, "32/1,9/1,9000/1000" gives 32 + 9/60 + 9/3600 = 32.1525.
        double result = dmsArray[0] + (dmsArray[1] / 60) + (dmsArray[2] / 3600);
        return result;
    }

    /**
     * Converts <b>pGpsTagCoordinate</b> in DMS format (Degrees Minutes Seconds) to a double value.
     * 
     * @param pGpsTagCoordinate string with three comma separated rationals representing DMS format
     * @return Returns the converted value as a double array with entries for degree, minutes and seconds
     */
    public static double[] convertToDms(String pGpsTagCoordinate) {
        double[] result = new double[3];

        // At least three comma-separated parts of the form numerator/denominator are required.
        // Fewer parts throw ArrayIndexOutOfBoundsException, and non-numeric text throws
        // NumberFormatException. Double.valueOf ignores surrounding whitespace, so "32/1, 9/1,
        // 9/1" parses. A zero denominator yields Infinity or NaN instead of an exception.
        String[] split = pGpsTagCoordinate.trim().split(",");

        String[] stringValueDegrees = split[0].split("/");
        double degrees = Double.valueOf(stringValueDegrees[0]) / Double.valueOf(stringValueDegrees[1]);
        result[0] = degrees;

        String[] stringValueMinutes = split[1].split("/");
        double minutes = Double.valueOf(stringValueMinutes[0]) / Double.valueOf(stringValueMinutes[1]);
        result[1] = minutes;

        String[] stringValueSeconds = split[2].split("/");
        double seconds = Double.valueOf(stringValueSeconds[0]) / Double.valueOf(stringValueSeconds[1]);
        result[2] = seconds;

        return result;
    }

    /**
     * Converts any double-typed degree {@link AALLocation} value into the DMS format as an integer array.
     * <p/>
     * The seconds are given in thousandths of a second.
     * 
     * @param pDecimal a decimal double-typed degree {@link AALLocation} value.
     * @return an integer array in DMS format with degrees, minutes and seconds
     */
    public static int[] convertToDms(double pDecimal) {
        // The sign is dropped. For example, 32.1525 gives 32 degrees, 9 minutes and 9000
        // thousandths of a second.
        double temp = Math.abs(pDecimal);
        int degrees = (int) (temp);
        int minutes = (int) (temp * 60 % 60);
        long seconds = Math.round((temp * 3600 % 60) * 1000.00);

        // The rounded thousandths are at most 60000, so narrowing to int loses nothing.
        return new int[] { degrees, minutes, (int) seconds };
    }

    /**
     * Converts any integer-typed E6 gps coordinate value into the
     * GPS format with comma separation as needed for Exif related formulations.
     * 
     * Example: <code>32/1,9/1,9000/1000</code>
     *  (Latitude and longitude values have to be converted separately!)
     * @param pCoordinateE6 a gps coordinate
     * @return a comma separated string
     */
    public static String convertToExifFormat(int pCoordinateE6) {
        // The E6 value is turned into degrees by a floating-point division before formatting.
        return convertToExifFormat(pCoordinateE6 / LocationUtil.E6_OFFSET);
    }

    /**
     * Converts any double-typed gps coordinate value into the GPS format with comma separation
     * as needed for Exif related formulations.
     * 
     * Example: <code>32/1,9/1,9000/1000</code>
     *  (Latitude and longitude values have to be converted separately!)
     * @param pDecimal a gps coordinate
     * @return a comma separated string
     */
    public static String convertToExifFormat(double pDecimal) {
        int[] dms = convertToDms(pDecimal);
        // The sign is lost. For example, -110.976111 gives "110/1,58/1,34000/1000", and the caller
        // supplies the direction with getExifLongitudeRef.
        return dms[0] + "/1," + dms[1] + "/1," + (dms[2]) + "/1000"; // divisor with 1000 to add more precision
    }

    /**
     * Gets latitude reference {@link String} for an input integer-typed E6 gps coordinate value.
     * 
     * "GpsLatitudeRef" may have one of the values ("N" or "S").
     * 
     * @param pCoordinateE6 a gps coordinate
     * @return latitude reference {@link String} of pCoordinateE6.
     */
    public static String getExifLatitudeRef(int pCoordinateE6) {
        return getExifLatitudeRef(pCoordinateE6 / LocationUtil.E6_OFFSET);
    }

    /**
     * Gets latitude reference {@link String} for an input double-typed gps coordinate value.
     * 
     * "GpsLatitudeRef" may have one of the values ("N" or "S").
     * 
     * @param pDecimalLatitude a gps coordinate for latitude
     * @return latitude reference {@link String} of pDecimalLatitude.
     */
    public static String getExifLatitudeRef(double pDecimalLatitude) {
        // Zero counts as north.
        return (pDecimalLatitude >= 0) ? "N" : "S";
    }

    /**
     * Gets longitude reference {@link String} for an input integer-typed E6 gps coordinate value
     * 
     * "GpsLongitudeRef" may have one of the values ("E" or "W").
     * 
     * @param pCoordinateE6 a gps coordinate
     * @return longitude reference {@link String} of pCoordinateE6
     */
    public static String getExifLongitudeRef(int pCoordinateE6) {
        return getExifLongitudeRef(pCoordinateE6 / LocationUtil.E6_OFFSET);
    }

    /**
     * Gets longitude reference {@link String} for an input double-typed gps coordinate value
     * 
     * "GpsLongitudeRef" may have one of the values ("E" or "W").
     * 
     * @param pDecimalLongitude a gps coordinate for longitude
     * @return longitude reference {@link String} of pDecimalLongitude
     */
    public static String getExifLongitudeRef(double pDecimalLongitude) {
        // Zero counts as east.
        return (pDecimalLongitude >= 0) ? "E" : "W";
    }

    /**
     * The {@link Exception} will be thrown by the {@link GeoUtil#calculateSpanningWindowBlocking(Collection)} Method if the {@link IMapableItem}s couldn't be
     * found in any Location values.
     */
    @Deprecated
    public static class InvalidGeoWindowException extends Exception {
        /**
         * Changing this value stops instances serialized with the old value from being
         * deserialized.
         */
        private static final long serialVersionUID = 4914062213299066872L;

        /**
         * Generic exception without an extra description.
         */
        public InvalidGeoWindowException() {
        }

        /**
         * This exception is only used if a geo window is needed but couldn't be created due to missing
         * {@link IMapableItem}s lat or long values. If a specific message is given, this description can contain e.g. which items are missing and where the
         * caller can find those.
         * 
         * @param pMessage contains the specific message why the exception was thrown.
         */
        public InvalidGeoWindowException(String pMessage) {
            super(pMessage);
        }
    }

}
