package de.ixmevex.geokit;

import de.ixmevex.logger.L;
import de.ixmevex.utility.util.StringUtil;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * represents an address with a set of known properties identified by string keys
 */
public class ResolvedAddress implements Serializable {

	/**
	 * Changing this breaks reading instances that were written with Java serialization under the
	 * current value.
	 */
	private static final long serialVersionUID = 1125302085033286516L;

	/**
	 * the coordinate of the address
	 */
	private final Coordinate coordinate;

	/**
	 * map containing the properties stored for this address
	 */
	private final Map<String, String> values;

	/**
	 * Unlike coordinate, the viewport corners can be replaced after construction. They count in
	 * equals and hashCode, so changing them on an instance used as a hash key moves its hash.
	 */
	private Coordinate coordinateViewPortNorthEast;
	private Coordinate coordinateViewPortSouthWest;

	/**
	 * These names are the persisted JSON keys. Renaming any of them makes previously stored
	 * addresses unreadable or drops the renamed part.
	 */
	private static final String SERIALIZED_VALUES = "values";
	private static final String SERIALIZED_COORDINATE = "coordinate";
    private static final String SERIALIZED_COORDINATE_VIEW_PORT_NORTH_EAST = "coordinateViewPortNorthEast";
    private static final String SERIALIZED_COORDINATE_VIEW_PORT_SOUTH_WEST = "coordinateViewPortSouthWest";

	public ResolvedAddress(final Coordinate coordinate, final Coordinate coordinateViewPortNorthEast, final Coordinate coordinateViewPortSouthWest) {
		this(coordinate, new HashMap<String, String>(), coordinateViewPortNorthEast, coordinateViewPortSouthWest);
	}

	/**
	 * The map is stored without copying, so this instance owns it. Only deserialize passes a map,
	 * and it builds a fresh one for each call.
	 */
	private ResolvedAddress(final Coordinate coordinate, final Map<String, String> values, final Coordinate coordinateViewPortNorthEast, final Coordinate coordinateViewPortSouthWest) {
		this.coordinate = coordinate;
		this.values = values;
		this.coordinateViewPortNorthEast = coordinateViewPortNorthEast;
		this.coordinateViewPortSouthWest = coordinateViewPortSouthWest;
	}

	/**
	 * serialize the given {@link ResolvedAddress} instance in a {@link JSONObject}, i.e. for persisting
	 *
	 * @return the {@link ResolvedAddress} serialized in a {@link JSONObject}
	 * @throws JSONException in case of invalid or missing parts of the {@link Coordinate}
	 */
	JSONObject serialize() throws JSONException {
		final JSONObject serialized = new JSONObject();
		// The coordinate is optional. Omitting the key here makes deserialize restore it as null.
		if (coordinate != null) {
			serialized.put(SERIALIZED_COORDINATE, coordinate.serialize());
		}

		// Values are always written, even when empty, because deserialize reads "values" with
		// getJSONObject and fails without it.
		JSONObject valuesEncoded = new JSONObject();
		for (String key : values.keySet()) {
			valuesEncoded.put(key, values.get(key));
		}
		serialized.put(SERIALIZED_VALUES, valuesEncoded);

		if (coordinateViewPortNorthEast != null) {
			serialized.put(SERIALIZED_COORDINATE_VIEW_PORT_NORTH_EAST, coordinateViewPortNorthEast.serialize());
		}

		if (coordinateViewPortSouthWest != null) {
			serialized.put(SERIALIZED_COORDINATE_VIEW_PORT_SOUTH_WEST, coordinateViewPortSouthWest.serialize());
		}

		return serialized;
	}

	/**
	 * deserializes a {@link ResolvedAddress} from the given {@link JSONObject}
	 *
	 * @param serialized the {@link JSONObject} containing the serialized {@link ResolvedAddress}
	 * @return the newly created {@link ResolvedAddress} instance or <code>null</code> if the deserialization has failed
	 */
	static ResolvedAddress deserialize(final JSONObject serialized) {
		// Stays null for null input or for any JSONException, so callers never receive a partially
		// restored address.
		ResolvedAddress deserialized = null;
		Coordinate coordinateViewPortSouthWest = null;
		if (serialized != null) {
			try {
				// properties can be restored 1:1 from the JSONObject
				Map<String, String> values = new HashMap<String, String>();
				JSONObject valuesEncoded = serialized.getJSONObject(SERIALIZED_VALUES);
				JSONArray names = valuesEncoded.names();
				// names() is null for an empty object
				if (names != null) {
					for (int i = 0; i < names.length(); i++) {
						String key = names.getString(i);
						// addValue never stores null, so every persisted value is a string and
						// getString can read it back.
						values.put(key, valuesEncoded.getString(key));
					}
				}

				Coordinate coordinate = null;
				// Each coordinate is read only if its key exists, which mirrors the null checks in
				// serialize.
				if (serialized.has(SERIALIZED_COORDINATE)) {
					coordinate = Coordinate.deserialize(serialized.getJSONObject(SERIALIZED_COORDINATE));
				}

				Coordinate coordinateViewPortNorthEast = null;
				if (serialized.has(SERIALIZED_COORDINATE_VIEW_PORT_NORTH_EAST)) {
					coordinateViewPortNorthEast = Coordinate.deserialize(serialized.getJSONObject(SERIALIZED_COORDINATE_VIEW_PORT_NORTH_EAST));
				}

				if (serialized.has(SERIALIZED_COORDINATE_VIEW_PORT_SOUTH_WEST)) {
					coordinateViewPortSouthWest = Coordinate.deserialize(serialized.getJSONObject(SERIALIZED_COORDINATE_VIEW_PORT_SOUTH_WEST));
				}

				deserialized = new ResolvedAddress(coordinate, values, coordinateViewPortNorthEast, coordinateViewPortSouthWest);
			} catch (JSONException exception) {
				// On failure the error is logged and null is returned instead of throwing.
				L.e(exception, "failed to deserialize ResolvedAddress from %s", serialized);
			}
		}
		return deserialized;
	}

	/**
	 * adds the key-value-pair to the address. does not add properties with null values.
	 *
	 * @param key   the key to add
	 * @param value the corresponding value
	 */
	public void addValue(final String key, final String value) {
		// Skipping nulls keeps a null from getValue meaning only "key absent".
		if (value != null) {
			values.put(key, value);
		}
	}

	/**
	 * retrieves the coordinate
	 *
	 * @return the coordinate
	 */
	public Coordinate getCoordinate() {
		return coordinate;
	}

	/**
	 * retrieves this address's value for the given key, or null if the value is not contained in this address
	 *
	 * @param key the key to lookup
	 * @return the value stored for the given key
	 */
	public String getValue(String key) {
		return values.get(key);
	}

	/**
	 * retrieves this address's country, or null if the value is not contained in this address
	 *
	 * @return this address's country
	 */
	public String getCountry() {
		return getValue(Key.COUNTRY);
	}

	/**
	 * retrieves this address's country code, or null if the value is not contained in this address
	 *
	 * @return this address's country code
	 */
	public String getCountryCode() {
		return getValue(Key.COUNTRY_CODE);
	}

	/**
	 * retrieves this address's postal code, or null if the value is not contained in this address
	 *
	 * @return this address's postal code
	 */
	public String getPostalCode() {
		return getValue(Key.POSTAL_CODE);
	}

	/**
	 * is the address valid?
	 *
	 * @return true if the address has a coordinate and a formatted address, false otherwise
	 */
	public boolean isValid() {
		// Viewport corners play no part in validity. Only the coordinate and a formatted address
		// that StringUtil.isEmpty does not reject count.
		return coordinate != null && !StringUtil.isEmpty(values.get(Key.FORMATTED_ADDRESS));
	}

	public Coordinate getCoordinateViewPortNorthEast() {
		return coordinateViewPortNorthEast;
	}

	public void setCoordinateViewPortNorthEast(final Coordinate coordinateViewPortNorthEast) {
		this.coordinateViewPortNorthEast = coordinateViewPortNorthEast;
	}

	public Coordinate getCoordinateViewPortSouthWest() {
		return coordinateViewPortSouthWest;
	}

	public void setCoordinateViewPortSouthWest(final Coordinate coordinateViewPortSouthWest) {
		this.coordinateViewPortSouthWest = coordinateViewPortSouthWest;
	}

	/**
	 * Two null coordinates compare equal. All four fields must match, so values added through
	 * addValue also affect equality.
	 */
	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		final ResolvedAddress that = (ResolvedAddress) o;

		return values.equals(that.values) &&
				!(coordinate != null ? !coordinate.equals(that.coordinate) : that.coordinate != null) &&
				!(coordinateViewPortNorthEast != null ? !coordinateViewPortNorthEast.equals(that.coordinateViewPortNorthEast) : that.coordinateViewPortNorthEast != null) &&
				!(coordinateViewPortSouthWest != null ? !coordinateViewPortSouthWest.equals(that.coordinateViewPortSouthWest) : that.coordinateViewPortSouthWest != null);
	}

	/**
	 * This combines the same four fields as equals. Keep the two methods in sync.
	 */
	@Override
	public int hashCode() {
		int result = values.hashCode();
		result = 31 * result + (coordinate != null ? coordinate.hashCode() : 0);
		result = 31 * result + (coordinateViewPortNorthEast != null ? coordinateViewPortNorthEast.hashCode() : 0);
		result = 31 * result + (coordinateViewPortSouthWest != null ? coordinateViewPortSouthWest.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		final StringBuilder valuesPrinted = new StringBuilder();
		for (String key : values.keySet()) {
			valuesPrinted.append(key).append(" : ").append(values.get(key)).append("\n");
		}
		// Viewport corners are not printed. Each property goes on its own line as "key : value".
		return "ResolvedAddress{" + "coordinate=" + coordinate + valuesPrinted.toString() + '}';
	}

	/**
	 * known address properties
	 */
	@Retention(RetentionPolicy.RUNTIME)
	public @interface Key {
		/**
		 * These strings are both the map keys and the persisted JSON keys inside "values".
		 * Changing a string orphans stored data under the old name.
		 */
		public static final String FORMATTED_ADDRESS = "FORMATTED_ADDRESS";
		public static final String COUNTRY = "COUNTRY";
		public static final String COUNTRY_CODE = "COUNTRY_CODE";
		public static final String CITY = "CITY";
		public static final String CITY_CODE = "CITY_CODE";
		public static final String STREET = "STREET";
		public static final String STREET_NUMBER = "STREET_NUMBER";
		public static final String POSTAL_CODE = "POSTAL_CODE";
		public static final String ADMINISTRATIVE_AREA_5 = "ADMINISTRATIVE_AREA_5";
		public static final String ADMINISTRATIVE_AREA_4 = "ADMINISTRATIVE_AREA_4";
		public static final String ADMINISTRATIVE_AREA_3 = "ADMINISTRATIVE_AREA_3";
		public static final String ADMINISTRATIVE_AREA_2 = "ADMINISTRATIVE_AREA_2";
		public static final String ADMINISTRATIVE_AREA_1 = "ADMINISTRATIVE_AREA_1";
		public static final String ADMINISTRATIVE_AREA_1_CODE = "ADMINISTRATIVE_AREA_1_CODE";
		public static final String FLOOR = "FLOOR";
		public static final String PREMISE = "PREMISE";
		public static final String SUITE_NUMBER = "SUITE_NUMBER";
	}

}
