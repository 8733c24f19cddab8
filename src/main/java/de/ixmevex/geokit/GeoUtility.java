package de.ixmevex.geokit;

import android.location.Location;

import de.ixmevex.geokit.exception.InvalidCoordinateException;
import de.ixmevex.logger.L;
import de.ixmevex.utility.util.StringUtil;

public class GeoUtility {

  private GeoUtility() {
  }

  /**
   * Get the geographic middle point between two coordinates. ATTENTION: Notice that this method is
   * just "correct" for narrow longitude differences! Just use this method when longitude difference
   * result will be less/equal than 180 degree. Otherwise (when longitude difference bigger than 180
   * degree or even 360 degree) this method will produce wrong result.
   * 
   * @param coordinateLeft left Coordinate for calculation
   * @param coordinateRight right Coordinate for calculation
   * @return the center Coordinate
   */
  public static Coordinate getCenter(Coordinate coordinateLeft, Coordinate coordinateRight)
      throws InvalidCoordinateException {
    // A plain mean is enough for latitude, which does not wrap; 10 and 20 give 15.
    double latCenter =
        (coordinateLeft.getLatitude() + coordinateRight.getLatitude()) / 2;
    double lngCenter =
        getLngCenter(coordinateLeft.getLongitude(), coordinateRight.getLongitude());
    return Coordinate.getCoordinateWithCheck(latCenter, lngCenter);
  }

  /**
   * Get the most probable middle point.
   *
   * @param coordinateA First coordinate.
   * @param coordinateB Second coordinate.
   * 
   * @return Middle point as coordinate.
   * 
   * @throws InvalidCoordinateException On invalid coordinates.
   */
  public static Coordinate getMinLngCenter(Coordinate coordinateA, Coordinate coordinateB)
          throws InvalidCoordinateException {
    double latCenter = (coordinateA.getLatitude() + coordinateB.getLatitude()) / 2.0;
    double lngCenter =
            getMinLngCenter(coordinateA.getLongitude(), coordinateB.getLongitude());
    return Coordinate.getCoordinateWithCheck(latCenter, lngCenter);
  }

  /**
   * Get the middle point between two longitudes. ATTENTION: Notice that this method is just
   * "correct" for narrow longitude differences! Just use this method when longitude difference
   * result will be less/equal than 180 degree. Otherwise (when longitude difference bigger than 180
   * degree or even 360 degree) this method will produce wrong result.
   * 
   * @param lngLeft Left longitude for calculation.
   * @param lngRight Right longitude for calculation.
   * 
   * @return Center longitude.
   */
  public static double getLngCenter(double lngLeft, double lngRight) {
    // lngLeft greater than lngRight is read as a span across the 180° meridian, so the mean is
    // moved to the opposite side. Left 170, right -170 gives mean 0, shifted to -180. Left 10,
    // right 20 stays 15.
    double lngCenter = (lngLeft + lngRight) / 2.0;
    if (lngLeft > lngRight) {
      lngCenter = shiftLongitudeBy180(lngCenter);
    }

    return lngCenter;
  }

  /**
   * Get the most probable middle point between two longitudes. A middle point is seen as correct
   * when it shortens the distance between the other two points. Due to the existence of the 180
   * degree boundary this method can also handle cases that the longitude difference will reach over
   * 180 degrees. This method just works if longitude difference of the two delivered longitudes is
   * less/equal than 360 degrees. The first parameter passed to the function is taken as the first
   * anchor while the second longitude is taken for calculating the distance between middle point
   * and second longitude.
   * 
   * @param longitudeA Starting point for the calculation. This value should be within -180 to 180.
   * @param longitudeB Second longitude for calculation. This value should be within -180 to 180.
   * 
   * @return Center longitude within -180 to 180 longitude range.
   */
  public static double getMinLngCenter(double longitudeA, double longitudeB) {
    // Both the plain mean and its opposite meridian are candidates; the one nearer to longitudeA
    // wins. For A=170, B=-170 the means are 0 and -180, with distances 170 and 10, so -180 wins.
    // For A=10, B=20 they are 15 and -165, with distances 5 and 175, so 15 wins. On a tie, such as
    // A=0, B=180 (90 and -90), the shifted value -90 is returned.
    double lngCenterA = (longitudeA + longitudeB) / 2.0;
    double lngCenterB = shiftLongitudeBy180(lngCenterA);
    double minDistFromCenterA = getMinLngDistance(lngCenterA, longitudeA);
    double minDistFromCenterB = getMinLngDistance(lngCenterB, longitudeA);
    double lngChosenCenter;

    if (minDistFromCenterA < minDistFromCenterB) {
      lngChosenCenter = lngCenterA;
    } else {
      lngChosenCenter = lngCenterB;
    }

    return lngChosenCenter;
  }

  /**
   * Get the distance between two longitudes. This distance won't be greater than 180 degrees. This
   * function should be used to check for the correctness of the mean calculation.
   * 
   * @param longitudeA First longitude. This value should be within -180 to 180.
   * @param longitudeB Second longitude. This value should be within -180 to 180.
   * 
   * @return The distance between two coordinates.
   */
  public static double getMinLngDistance(double longitudeA, double longitudeB) {
    // Takes the shorter way round: 170 and -170 differ by 340, so 20 is returned. Holds only while
    // the raw difference is at most 360.
    double dist = Math.abs(longitudeA-longitudeB);
    return Math.min(dist, 360.0-dist);
  }

  /**
   * Shifts longitudes which are greater than 180 or less than -180 to the correct value which is
   * within the range -180 to 180.
   * 
   * @param longitude Longitude value which has to be within the range -360 to 360.
   * 
   * @return The to -180 and 180 shifted longitude which will be within the range of -180 to 180.
   */
  public static double shiftLongitudeBy180(double longitude) {

    // Moves by 180° rather than clamping, giving a result in [-180, 180): 15 gives -165, 0 gives
    // -180, 200 gives 20. Java's % keeps the sign of the dividend, so inputs below -360 fall
    // outside that range.
    return (longitude + 360) % 360 - 180;
  }



  /**
   * Get distance between two geo locations in meters.
   *
   * @param coordinateA Location A.
   * @param coordinateB Location B.
   * 
   * @return Distance in meters.
   */
  public static float getDistanceBetween(Coordinate coordinateA, Coordinate coordinateB) {
    L.v("calculate distance in meters between '%s' and '%s'", coordinateA.toString(),
            coordinateB.toString());
    // Location.distanceBetween writes the distance into the first element. One slot is enough when
    // no bearings are wanted.
    float[] distanceResult = new float[1];
    Location.distanceBetween(coordinateA.getLatitude(),
                             coordinateA.getLongitude(),
                             coordinateB.getLatitude(),
                             coordinateB.getLongitude(),
                             distanceResult);
    return distanceResult[0];
  }

  /**
   * Open DMS ("3°10' 29" N, 76°53' 29" E") string with ", " as separator between lat and
   * lon.
   * 
   * @param coordinate Coordinate object.
   * 
   * @return Open DMS string with ", " as separator between lat and lon.
   */
  public static String coordinateToDmsString(Coordinate coordinate) {
    return coordinateToDmsStringWithSeparator(coordinate, ", ");
  }

  /**
   * Open DMS ("3°10' 29" N, 76°53' 29" E") string with a specific separator between lat
   * and lon.
   * 
   * @param coordinate Coordinate object.
   * @param separator Separator string.
   * 
   * @return Open DMS string with given separator between lat and lon.
   */
  public static String coordinateToDmsStringWithSeparator(Coordinate coordinate, String separator) {
    String result = null;
    if (coordinate != null) {
      // Degrees / Minutes / Seconds
      int[] latitudeDMS = convertToDms(coordinate.getLatitude());
      int[] longitudeDMS = convertToDms(coordinate.getLongitude());

      // Hemisphere (from exif format)
      final String latRef = getExifLatitudeRef(coordinate.getLatitude());
      final String lngRef = getExifLongitudeRef(coordinate.getLongitude());

      StringBuilder builder = new StringBuilder();

      // Latitude
      builder.append(latitudeDMS[0]).append('°').append(latitudeDMS[1]).append("' ")
          .append(Math.round(latitudeDMS[2] / 1000.0)).append("\" ").append(latRef);

      builder.append(separator);

      // Longitude
      builder.append(longitudeDMS[0]).append('°').append(longitudeDMS[1]).append("' ")
          .append(Math.round(longitudeDMS[2] / 1000.0)).append("\" ").append(lngRef);

      result = builder.toString();
    }
    return result;
  }

  /**
   * Open DMS ("3°10' 29" N") string with a new line " as separator between lat and lon.
   * 
   * @param coordinate Coordinate object.
   * 
   * @return Open DMS string. Returns null if coordinate is null.
   */
  public static String coordinateToDmsStringInTwoLines(Coordinate coordinate) {
    return coordinateToDmsStringWithSeparator(coordinate, StringUtil.NEWLINE);
  }

  /**
   * Conversion to DEG from exif format.
   * 
   * @param gpsTagCoordinate GPS Tag Coordinate from exif.
   * @param gpsTagReference GPS Tag Reference from exif.
   * 
   * @return Degrees.
   * 
   * @throws IllegalArgumentException On invalid gpsTagReference parameter.
   */
  public static double convertToDegrees(String gpsTagCoordinate, String gpsTagReference) {
    double degrees = convertToDegrees(gpsTagCoordinate);
    // Matching ignores case. Only S and W negate, N and E keep the sign, and anything else throws.
    // A null reference throws NullPointerException.
    if (gpsTagReference.equalsIgnoreCase(S) || (gpsTagReference.equalsIgnoreCase(W))) {
      degrees *= -1.0;
    } else if (!(gpsTagReference.equalsIgnoreCase(N) || gpsTagReference.equalsIgnoreCase(E))) {
      throw new IllegalArgumentException(
          "gpsTagReference is no valid GPSLatitudeRef. value is " + gpsTagReference);
    }
    return degrees;
  }

  /**
   * Conversion to DMS from exif format.
   * 
   * @param gpsTagCoordinate GPS Tag Coordinate from exif.
   * 
   * @return DMS as {@code double[3]}.
   */
  public static double[] convertToDms(String gpsTagCoordinate) {
    final double[] dmsValues = new double[3];
    // Expects three "num/denom" rationals separated by commas, e.g. "48/1,8/1,29400/1000" gives
    // 48, 8 and 29.4. Fewer parts throw ArrayIndexOutOfBoundsException and non-numeric parts throw
    // NumberFormatException. A zero denominator gives infinity or NaN.
    final String[] dmsArray = gpsTagCoordinate.trim().split(",");

    final String[] degreesString = dmsArray[0].split("/");
    final double num1 = Double.valueOf(degreesString[0]);
    final double denom1 = Double.valueOf(degreesString[1]);
    dmsValues[0] = num1 / denom1;

    final String[] minutesString = dmsArray[1].split("/");
    final double num2 = Double.valueOf(minutesString[0]);
    final double denom2 = Double.valueOf(minutesString[1]);
    dmsValues[1] = num2 / denom2;

    final String[] secondsString = dmsArray[2].split("/");
    final double num3 = Double.valueOf(secondsString[0]);
    final double denom3 = Double.valueOf(secondsString[1]);
    dmsValues[2] = num3 / denom3;

    return dmsValues;
  }

  /**
   * Convert double values to DMS, using the absolute value. Seconds are given in thousandths.
   * 
   * @param value Double for conversion.
   * 
   * @return DMS as int[3].
   */
  public static int[] convertToDms(double value) {

    double localValue = Math.abs(value);
    // For 48.1415: degrees 48, minutes 8 (2888.49 mod 60), seconds 29400 thousandths (173309.4 mod
    // 60 = 29.4). The sign is dropped.
    int degrees = (int) localValue;
    int minutes = (int) ((localValue * 60) % 60);
    long seconds = Math.round(((localValue * 3600) % 60) * 1000);
    return new int[] {degrees, minutes, (int) seconds};
  }

  /**
   * Conversion to exif format.
   * 
   * @param value Double value.
   * 
   * @return Exif string.
   */
  public static String convertToExifFormat(double value) {
    int[] dms = convertToDms(value);
    // Produces the exif rational form read by convertToDms(String), e.g. 48.1415 gives
    // "48/1,8/1,29400/1000". The hemisphere must be written separately.
    return dms[0] + "/1," + dms[1] + "/1," + dms[2] + "/1000";
  }

  /**
   * Get exif hemisphere reference for latitude.
   * 
   * @param decimalLatitude Latitude as double.
   * 
   * @return North for positive values, South for negative ones, e.g. "N" or "S".
   */
  public static String getExifLatitudeRef(double decimalLatitude) {
    return decimalLatitude >= 0.0 ? N : S;
  }

  /**
   * Get exif hemisphere reference for longitude.
   * 
   * @param decimalLongitude Longitude as double.
   * 
   * @return East for positive values, West for negative ones, e.g. "E" or "W".
   */
  public static String getExifLongitudeRef(double decimalLongitude) {
    return decimalLongitude >= 0.0 ? E : W;
  }

  /**
   * Exif conversion to LatLng.
   * 
   * @param gpsTagCoordinate GPS Tag Coordinate from exif.
   * 
   * @return Degrees as double.
   */
  private static double convertToDegrees(String gpsTagCoordinate) {
    double[] dms = convertToDms(gpsTagCoordinate);
    // "48/1,8/1,29400/1000" gives 48 + 8/60 + 29.4/3600 = 48.1415.
    double degrees = dms[0] + (dms[1]) / 60.0 + (dms[2]) / 3600.0;
    return degrees;
  }

  private static final String S = "S"; // South
  private static final String N = "N"; // North
  private static final String W = "W"; // West
  private static final String E = "E"; // East

}
