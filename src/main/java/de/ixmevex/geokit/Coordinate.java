/*
 * Holds an immutable latitude and longitude pair in degrees. Public callers get instances only
 * through the static factories: getCoordinateWithCheck rejects out-of-range values by throwing,
 * and getCoordinate turns that failure into null. Inside the package, serialize and deserialize
 * convert to and from a JSON object with the two keys declared at the end of the class, and
 * deserialize uses the stored values without the range check. equals and hashCode compare and hash
 * the raw double bit patterns.
 */
package de.ixmevex.geokit;

import de.ixmevex.geokit.exception.InvalidCoordinateException;
import de.ixmevex.logger.L;

import java.io.Serializable;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * I want to control the runtime values => therefore private constructor and static fabric methods ***********
 */

public class Coordinate implements Serializable {
  /**
   * The bounds are inclusive in getCoordinateWithCheck: a latitude of 90.0 is accepted and 90.0001
   * is rejected.
   */
  private static final double LATITUDE_MIN = -90.0;
  private static final double LATITUDE_MAX = 90.0;
  private static final double LONGITUDE_MIN = -180.0;
  private static final double LONGITUDE_MAX = 180.0;

  private static final long serialVersionUID = 6529380868889246078L;
  private final double latitude;
  private final double longitude;

  private Coordinate(double latitude, double longitude) {
    this.latitude = latitude;
    this.longitude = longitude;
  }

  /**
   * org.json's put throws JSONException for NaN or infinite doubles, and that exception propagates
   * to the caller.
   */
  JSONObject serialize() throws JSONException {
    JSONObject result = new JSONObject();
    result.put(SERIALIZED_LATITUDE, latitude);
    result.put(SERIALIZED_LONGITUDE, longitude);
    return result;
  }

  /**
   * Returns null for null input. After logging, it also returns null when either key is missing or
   * its value cannot be read as a double.
   */
  static Coordinate deserialize(JSONObject jsonObject) {
    Coordinate result = null;
    if (jsonObject != null) {
      try {
        result = new Coordinate(jsonObject.getDouble(SERIALIZED_LATITUDE),
            jsonObject.getDouble(SERIALIZED_LONGITUDE));
      } catch (JSONException e) {
        L.e(e, "failed to deserialize Coordinate from %s", jsonObject);
      }
    }
    return result;
  }

  /**
   * Latitude is checked before longitude, so when both are bad only latitude is reported. For
   * example, (95, 200) throws "Latitude (95.0) is invalid!".
   */
  public static Coordinate getCoordinateWithCheck(double latitude, double longitude)
      throws InvalidCoordinateException {
    if (latitude < LATITUDE_MIN || latitude > LATITUDE_MAX) {
      String msg = String
          .format(Locale.US, "Latitude (%s) is invalid!", latitude);
      L.e(msg);
      throw new InvalidCoordinateException(msg);
    }
    if (longitude < LONGITUDE_MIN || longitude > LONGITUDE_MAX) {
      String msg = String
          .format(Locale.US, "Longitude (%s) is invalid!", longitude);
      L.e(msg);
      throw new InvalidCoordinateException(msg);
    }
    return new Coordinate(latitude, longitude);
  }

  /**
   * Returns either a Coordinate object or a null reference to one.
   *
   * @param latitude The latitude.
   * @param longitude The longitude.
   * 
   * @return A Coordinate object or null.
   */
  public static Coordinate getCoordinate(double latitude, double longitude) {
    // Null is the only sign of failure here; getCoordinateWithCheck has already logged the message
    // before the exception is dropped.
    Coordinate coordinate = null;
    try {
      coordinate = getCoordinateWithCheck(latitude, longitude);
    } catch (InvalidCoordinateException invalidCoordinateException) {
    }
    return coordinate;
  }

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    Coordinate that = (Coordinate) o;

    // Double.compare treats 0.0 and -0.0 as different and NaN as equal to itself. This matches the
    // bit patterns that hashCode hashes, so equal objects always hash alike.
    return Double.compare(that.latitude, latitude) == 0
        && Double.compare(that.longitude, longitude) == 0;

  }

  @Override
  public int hashCode() {
    int result;
    long temp;
    temp = Double.doubleToLongBits(latitude);
    // XORs the two halves of the 64-bit pattern into 32 bits, as Double.hashCode does. Longitude
    // is then mixed in with the usual 31 multiplier.
    result = (int) (temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(longitude);
    result = 31 * result + (int) (temp ^ (temp >>> 32));
    return result;
  }

  @Override
  public String toString() {
    return "Coordinate{" + "latitude=" + latitude + ", longitude=" + longitude + '}';
  }

  /**
   * These keys set the JSON shape that serialize writes and deserialize requires. JSON written
   * with other key names fails to deserialize and yields null.
   */
  private static final String SERIALIZED_LATITUDE = "latitude";
  private static final String SERIALIZED_LONGITUDE = "longitude";
}
