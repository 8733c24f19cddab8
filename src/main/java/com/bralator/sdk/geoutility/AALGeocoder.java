/*
 * Resolves free-text addresses to coordinates, coordinates back to addresses, and addresses to map
 * view ports, each in a blocking form and in an AsyncTask form that reports to an IAsyncCallback.
 * The blocking lookups share one pattern: consult the injected geo cache, then the platform
 * Geocoder, then the subclass's web lookup, and push any non-empty result back into the cache.
 * Address strings with a fixed prefix are first matched against placemarks read lazily from an XML
 * resource, and a match is resolved by a reverse lookup of its stored coordinates. The platform
 * Geocoder and its locale are shared by all lookups and are rebuilt when the default locale
 * changes.
 */
package com.bralator.sdk.geoutility;

import android.app.Application;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.bralator.sdk.geoutility.manager.GeoCacheManager;
import com.bralator.sdk.geoutility.maps.AALLatLngBounds;
import com.bralator.sdk.geoutility.model.ResolvedAddress;
import com.bralator.sdk.utility.async.asynctask.IAsyncCallback;
import com.bralator.sdk.utility.async.manager.ConcurrencyManager;
import com.bralator.sdk.utility.logger.L;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class AALGeocoder {

	/**
	 * Used both as the result count requested by the single-result methods and as the threshold in
	 * size < ONLY_ONE, which amounts to a check for an empty list.
	 */
	public static final int ONLY_ONE = 1;
	/**
	 * Grows to the longest cleaned key length seen while parsing the resource.
	 */
	private int mLongestKey = 0;
	/**
	 * Lower bound on the prefix lengths tried by the custom placemark match; it starts at 10 and
	 * is only lowered, to the shortest cleaned key read, so a cleaned address shorter than this
	 * never matches.
	 */
	private int mShortestKey = 10;

	/**
	 * Package-private so the generated injector adapter can assign it; the constructor leaves it
	 * null, so any lookup before injection throws NullPointerException.
	 */
	@Inject
	ConcurrencyManager mConcurrencyManager;

	@Inject
	GeoCacheManager mGeoCacheManager;

	private final Context mApplicationContext;
	/**
	 * Rebuilt together with mLastLocale whenever the default locale differs from the one it was
	 * built under, so platform results follow the current locale.
	 */
	private Geocoder mGeocoder;
	/**
	 * One map per dict element in the resource, keyed by cleaned placemark name; parsed on first
	 * use and parsed again on each use while it is null or empty.
	 */
	private List<HashMap<String, CustomPlacemark>> mCustomLocationsFromPlist;
	private Locale mLastLocale;

	public AALGeocoder(Application pApplication) {
		mApplicationContext = pApplication;
		mLastLocale = Locale.getDefault();
		mGeocoder = new Geocoder(mApplicationContext);
	}

	/**
	 * Runs on the background thread and reports on the AsyncTask result thread: onFailure with the
	 * IOException if the lookup threw, otherwise onSuccess with the address, or null when nothing
	 * resolved. The task is handed to the concurrency manager rather than executed here, and is
	 * also returned.
	 */
	public AsyncTask<Void, Void, ResolvedAddress> locationForAddressWithString(final String pAddressString, final IAsyncCallback<ResolvedAddress> pCallback) {
		L.v("locationForAddressWithString(%s)", pAddressString);

		AsyncTask<Void, Void, ResolvedAddress> asyncTask = new AsyncTask<Void, Void, ResolvedAddress>() {
			// Written in doInBackground and read in onPostExecute; AsyncTask orders these calls so
			// the read sees the write.
			Exception exception = null;

			@Override
			protected ResolvedAddress doInBackground(Void... params) {
				// A null here leads to the full blocking lookup, which repeats the custom match
				// after its own cache check.
				ResolvedAddress result = customPlacemarksForAddressWithString(pAddressString);

				if (result == null) {
					try {
						List<ResolvedAddress> resolvedAddresses = locationForAddressWithStringBlocking(pAddressString, ONLY_ONE);

						if (!resolvedAddresses.isEmpty()) {
							result = resolvedAddresses.get(0);
						}
					} catch (IOException e) {
						L.e(e, "while resolving locationForAddressWithStringBlocking");
						exception = e;
					}
				}
				return result;
			}

			protected void onPostExecute(ResolvedAddress pResult) {
				if (exception != null) {
					pCallback.onFailure(exception);
				} else {
					pCallback.onSuccess(pResult);
				}
			};
		};

		mConcurrencyManager.submit(asyncTask);

		return asyncTask;
	}

	// ~ *************** Abstract Methods ***************

	/**
	 * Resolves addresses through a web geocoder, either by address string or
	 * by coordinates.
	 * 
	 * @param pAddressString
	 * @param pLatitude
	 * @param pLongitude
	 * @return List of resolved addresses
	 * @throws IOException
	 */
	protected abstract List<ResolvedAddress> getAddressListFromUrl(String pAddressString, double pLatitude, double pLongitude) throws IOException;

	// ~ ***************** Methods ******************

	public ResolvedAddress locationForAddressWithStringBlockingSingle(final String pAddressString) throws IOException {
		List<ResolvedAddress> resolvedAddresses = locationForAddressWithStringBlocking(pAddressString, ONLY_ONE);

		// Null rather than an exception when every source came back empty.
		return resolvedAddresses.isEmpty() ? null : resolvedAddresses.get(0);
	}

	/**
	 * Tries sources in order and stops at the first that yields anything: cache, custom placemark,
	 * platform Geocoder, web lookup. An IOException from the platform Geocoder is logged and
	 * skipped, while one from the web lookup propagates. For example, a cache miss with no custom
	 * match and two platform hits returns those two, skips the web lookup and caches them.
	 */
	public List<ResolvedAddress> locationForAddressWithStringBlocking(final String pAddressString, final int pMaxResults) throws IOException {
		L.v("locationForAddressWithStringBlocking(): Address string = %s", pAddressString);

		List<ResolvedAddress> resultAddressList = new ArrayList<ResolvedAddress>();

		// 1. Check cache
		List<ResolvedAddress> cachedAddressList = mGeoCacheManager.get(pAddressString, pMaxResults);
		L.v("locationForAddressWithStringBlocking(): Resolved cached addressList has %s elements", cachedAddressList.size());
		// A cache hit returns at once, bypassing the custom match and both geocoders, and is not
		// written back.
		if (!cachedAddressList.isEmpty()) {
			for (ResolvedAddress resolvedAddress : cachedAddressList) {
				L.v("locationForAddressWithStringBlocking(): Resolved cached address", resolvedAddress);
			}
			return cachedAddressList;
		}

		// 1.5 Parse Custom Placemarks
		ResolvedAddress customAddressList = customPlacemarksForAddressWithString(pAddressString);
		L.v("locationForAddressWithStringBlocking(): Resolved custom address list has %s elements", customAddressList);
		if (customAddressList != null) {
			resultAddressList.add(customAddressList);
		}

		// 2. Query Android Geocoder
		if (resultAddressList.size() < ONLY_ONE) {
			try {
				// Geocoder(Context) uses the default locale current at construction, so it is
				// rebuilt when that locale has changed since the last build.
				if (!mLastLocale.equals(Locale.getDefault())) {
					mGeocoder = new Geocoder(mApplicationContext);
					mLastLocale = Locale.getDefault();
				}
				List<Address> geoCoderAddressList = mGeocoder.getFromLocationName(pAddressString, pMaxResults);
				// A null platform result is treated as no results, which lets the web stage run.
				if (geoCoderAddressList == null) {
					geoCoderAddressList = new ArrayList<Address>();
				}
				L.v("locationForAddressWithStringBlocking(): Resolved geo coder address list has %s elements", geoCoderAddressList.size());
				for (Address address : geoCoderAddressList) {
					ResolvedAddress newAddress = new ResolvedAddress(address);
					L.v("locationForAddressWithStringBlocking(): Resolved android geo coder address: ", newAddress);
					resultAddressList.add(newAddress);
				}

			} catch (IOException exception) {
				L.w(exception, "locationForAddressWithStringBlocking(): Unable to parse address via Android geo coder!");
			}
		}

		// 3. Query Web Geocoder
		if (resultAddressList.size() < ONLY_ONE) {
			// Called with the address string and zero coordinates; unlike the platform stage, an
			// IOException here is not caught.
			List<ResolvedAddress> webGeoCoderAddressList = getAddressListFromUrl(pAddressString, 0.0, 0.0);
			L.v("locationForAddressWithStringBlocking(): Resolved web geo coder address list has %s elements", webGeoCoderAddressList.size());
			for (ResolvedAddress address : webGeoCoderAddressList) {
				L.v("locationForAddressWithStringBlocking(): Resolved web geo coder address: ", address);
			}
			resultAddressList.addAll(webGeoCoderAddressList);
		}

		// 4. Update Cache
		if (!resultAddressList.isEmpty()) {
			L.v("locationForAddressWithStringBlocking(): Inserting results to cache");
			// Pushed under the address string with the flag false, where the view-port lookup
			// pushes with true.
			mGeoCacheManager.push(pAddressString, resultAddressList, false);
		}

		L.v("locationForAddressWithStringBlocking(): Returns %s elements", resultAddressList.size());

		return resultAddressList;
	}

	/**
	 * An invalid location gets onFailure at once on the caller's thread and a null return, with no
	 * task started. Otherwise the blocking single reverse lookup runs in the background and
	 * reports onFailure with any IOException, or onSuccess with the address or null.
	 */
	public AsyncTask<Void, Void, ResolvedAddress> getAddressForLocation(final AALLocation pLocation, final IAsyncCallback<ResolvedAddress> pCallback) {
		AsyncTask<Void, Void, ResolvedAddress> asyncTask = null;

		// Validity is checked before any task exists, so pLocation must not be null here.
		if (pLocation.isValid()) {
			asyncTask = new AsyncTask<Void, Void, ResolvedAddress>() {
				private Exception mException = null;

				@Override
				protected ResolvedAddress doInBackground(Void... params) {
					L.v("getAddressForLocation(%s/%s)", pLocation.getLatitudeAsNonE6Value(), pLocation.getLongitudeAsNonE6Value());
					ResolvedAddress result = null;
					try {
						result = addressForLocationBlockingSingle(pLocation);
					} catch (IOException e) {
						mException = e;
					}
					return result;
				}

				protected void onPostExecute(ResolvedAddress pResult) {
					// Reporting is skipped when no callback was given.
					if (pCallback != null) {
						if (mException != null) {
							pCallback.onFailure(mException);
						} else {
							pCallback.onSuccess(pResult);
						}
					}
				}
			};

			mConcurrencyManager.submit(asyncTask);
		} else {
			pCallback.onFailure(new IllegalArgumentException("Location is invalid"));
		}
		return asyncTask;
	}

	/**
	 * Null when no source resolved the coordinates.
	 */
	public ResolvedAddress addressForLocationBlockingSingle(AALLocation pLocation) throws IOException {
		List<ResolvedAddress> resolvedAddresses = addressForLocationBlocking(pLocation, ONLY_ONE);

		return resolvedAddresses.isEmpty() ? null : resolvedAddresses.get(0);
	}

	/**
	 * Returns an empty list, not null, for a null or invalid location, logging a warning. On a
	 * cache miss it queries the platform Geocoder and uses the web lookup only when that query
	 * throws IOException, not when it returns nothing. An IllegalArgumentException from the web
	 * lookup is logged and leaves the list empty, but an IOException from it propagates. Non-empty
	 * results are cached under the same coordinates.
	 */
	public List<ResolvedAddress> addressForLocationBlocking(final AALLocation pLocation, final int pMaxResults) throws IOException {
		List<ResolvedAddress> resultAddressList = new ArrayList<ResolvedAddress>();

		if (pLocation == null) {
			L.w("addressForLocationBlocking(): Given Location is null, aborting…");
		} else {
			L.v("addressForLocationBlocking(): Latitude = %s, longitude = %s", pLocation.getLatitudeAsNonE6Value(), pLocation.getLongitudeAsNonE6Value());

			if (!pLocation.isValid()) {
				L.w("locationForAddressWithStringBlocking(): pLocation isn't valid!");
			} else {

				// Cache entries are keyed by the decimal latitude and longitude and limited to
				// pMaxResults.
				List<ResolvedAddress> cachedAddressList = mGeoCacheManager.get(pLocation.getLatitudeAsNonE6Value(), pLocation.getLongitudeAsNonE6Value(), pMaxResults);
				L.v("addressForLocationBlocking(): cachedAddressList has %s elements", cachedAddressList.size());

				if (!cachedAddressList.isEmpty()) {
					L.v("addressForLocationBlocking(): Cache hit for %s", pLocation);
					// Return from cache
					resultAddressList = cachedAddressList;
				} else {
					try {
						if (!mLastLocale.equals(Locale.getDefault())) {
							mGeocoder = new Geocoder(mApplicationContext);
							mLastLocale = Locale.getDefault();
						}
						// Query Android geo coder
						List<Address> androidGeoCoderAddressList = mGeocoder.getFromLocation(pLocation.getLatitudeAsNonE6Value(), pLocation.getLongitudeAsNonE6Value(), pMaxResults);

						// A null platform result leaves the list empty and, since nothing was
						// thrown, does not trigger the web fallback.
						if (androidGeoCoderAddressList != null) {
							L.v("addressForLocationBlocking(): androidGeoCoderAddressList has %s elements", androidGeoCoderAddressList.size());

							for (Address address : androidGeoCoderAddressList) {
								ResolvedAddress newAddress = new ResolvedAddress(address);
								resultAddressList.add(newAddress);
							}
						}
					} catch (IOException pException) {
						L.w(pException, "addressForLocationBlocking(): Unable to parse response from server! Try to use googleapis.com webservice.");
						// Passing null as the address string selects the coordinate form of the
						// web lookup.
						try {
							// Fallback, use Web geocoder
							List<ResolvedAddress> webGeoCoderAddressList = getAddressListFromUrl(null, pLocation.getLatitudeAsNonE6Value(), pLocation.getLongitudeAsNonE6Value());
							L.v("addressForLocationBlocking(): webGeoCoderAddressList has %s elements", webGeoCoderAddressList.size());

							resultAddressList.addAll(webGeoCoderAddressList);

						} catch (IllegalArgumentException IAException) {
							L.e(IAException, "addressForLocationBlocking(): Unable to parse Address!");
						}
					}

					if (!resultAddressList.isEmpty()) {
						L.v("addressForLocationBlocking(): Inserting results to cache");
						mGeoCacheManager.push(pLocation.getLatitudeAsNonE6Value(), pLocation.getLongitudeAsNonE6Value(), resultAddressList);
					}
				}
			}
		}

		return resultAddressList;
	}

	/**
	 * This method returns the view port of an address, spanned by its
	 * north-east and south-west corners. The cache is checked first, then the
	 * web geocoder is queried.
	 * 
	 * @param pAddressString
	 * @return bounds spanning the view port of the address, or null if none was resolved.
	 * @throws IOException
	 */

	public AALLatLngBounds viewPortForAddressStringBlocking(final String pAddressString) throws IOException {
		// Unlike the address lookup, this skips the platform Geocoder and reads the cache with no
		// result limit. Cache entries lacking either corner do not count as a hit, and the whole
		// web result list is cached even when none of its entries has a view port.
		L.v("viewPortForAddressStringBlocking(): Address string = %s", pAddressString);

		// 1. Check cache
		List<ResolvedAddress> cachedAddressList = mGeoCacheManager.get(pAddressString);
		L.v("viewPortForAddressStringBlocking(): Resolved cached addressList has %s elements", cachedAddressList.size());
		if (!cachedAddressList.isEmpty()) {
			for (ResolvedAddress resolvedAddress : cachedAddressList) {
				if (resolvedAddress.getLocationViewPortNorthEast() != null && resolvedAddress.getLocationViewPortSouthWest() != null) {
					L.v("viewPortForAddressStringBlocking(): Resolved cached address with view port %s", resolvedAddress);
					return getAALLatLngBoundsForResolvedAdress(resolvedAddress);
				}
			}
		}

		// 2. Query Web Geocoder
		List<ResolvedAddress> webGeoCoderAddressList = getAddressListFromUrl(pAddressString, 0.0, 0.0);
		L.v("viewPortForAddressStringBlocking(): webGeoCoderAddressList has %s elements", webGeoCoderAddressList.size());

		// 3. Update Cache
		if (!webGeoCoderAddressList.isEmpty()) {
			L.v("viewPortForAddressStringBlocking(): Inserting results to cache");
			mGeoCacheManager.push(pAddressString, webGeoCoderAddressList, true);
		}

		// The first entry with both corners wins; later entries are ignored.
		for (ResolvedAddress resolvedAddress : webGeoCoderAddressList) {
			if (resolvedAddress.getLocationViewPortNorthEast() != null && resolvedAddress.getLocationViewPortSouthWest() != null) {
				L.v("viewPortForAddressStringBlocking(): Resolved web address with view port %s", resolvedAddress);
				return getAALLatLngBoundsForResolvedAdress(resolvedAddress);
			}
		}

		L.v("viewPortForAddressStringBlocking(): No address with view port resolved.");

		return null;
	}

	/**
	 * Background wrapper for viewPortForAddressStringBlocking: it reports onFailure with an
	 * IOException, otherwise onSuccess with the bounds, or null when no view port was found.
	 */
	public AsyncTask<Void, Void, AALLatLngBounds> viewPortForAddressString(final String pAddressString, final IAsyncCallback<AALLatLngBounds> pCallback) {
		L.v("viewPortForAddressString(): Address string = %s", pAddressString);

		AsyncTask<Void, Void, AALLatLngBounds> asyncTask = new AsyncTask<Void, Void, AALLatLngBounds>() {

			private Exception mException = null;

			@Override
			protected AALLatLngBounds doInBackground(Void... pParams) {
				AALLatLngBounds bounds = null;

				try {
					bounds = viewPortForAddressStringBlocking(pAddressString);
				} catch (IOException pException) {
					L.w(pException, "viewPortForAddressString(): IOException occurred while resolving %s", pAddressString);
					mException = pException;
				}

				return bounds;
			}

			protected void onPostExecute(AALLatLngBounds pAALLatLngBounds) {
				if (mException != null) {
					pCallback.onFailure(mException);
				} else {
					pCallback.onSuccess(pAALLatLngBounds);
				}
			}
		};

		mConcurrencyManager.submit(asyncTask);

		return asyncTask;
	}

	/**
	 * Builds bounds by including the north-east and then the south-west corner, so they span
	 * exactly those two points; returns null if either corner is missing.
	 */
	private AALLatLngBounds getAALLatLngBoundsForResolvedAdress(ResolvedAddress pResolvedAddress) {
		AALLatLngBounds bounds = null;

		if (pResolvedAddress.getLocationViewPortNorthEast() != null && pResolvedAddress.getLocationViewPortSouthWest() != null) {
			bounds = new AALLatLngBounds();
			bounds.include(pResolvedAddress.getLocationViewPortNorthEast());
			bounds.include(pResolvedAddress.getLocationViewPortSouthWest());
		}

		return bounds;
	}

	// Matches the longest prefix of a cleaned "AUDI..." address against the custom locations resource
	private ResolvedAddress customPlacemarksForAddressWithString(String pAddressString) {

		// Only strings starting with the fixed prefix are matched; all others return null without
		// loading the resource.
		if (pAddressString.startsWith("AUDI")) {
			// Cleaned the same way as the resource keys, so both sides are compared in the same
			// form.
			pAddressString = cleanCustomPlacemarkAddress(pAddressString);
			// Parsing is deferred to the first prefixed lookup, and an empty parse result is
			// retried on the next call.
			if (mCustomLocationsFromPlist == null || mCustomLocationsFromPlist.isEmpty()) {
				mCustomLocationsFromPlist = parseCustomLocationsFromPlist();
			} else {
				L.v("customLocation customLocationsFromPlist has (%s) elements", mCustomLocationsFromPlist.get(0).size());
			}

			for (Map<String, CustomPlacemark> item : mCustomLocationsFromPlist) {
				// Tries prefixes from the full cleaned string down to mShortestKey characters, so
				// within each map the longest matching key wins, and maps are tried in resource
				// order. For example, with mShortestKey 5 and a cleaned input of 8 characters,
				// prefixes of lengths 8, 7, 6 and 5 are tried.
				for (int i = pAddressString.length(); i >= mShortestKey; i--) {
					String matchString = pAddressString.substring(0, i);

					if (item.containsKey(matchString)) {
						CustomPlacemark foundMatch = item.get(matchString);
						L.v("found customPlacemarksForAddressWithString = %s", matchString);
						try {
							// A match is resolved by reverse lookup of its stored coordinates
							// through the coordinate cache and geocoders; an IOException there
							// ends the search with null instead of trying other keys.
							return addressForLocationBlockingSingle(foundMatch.getLocation());
						} catch (IOException e) {
							L.e(e, "Exception caught while resolve Location");
							return null;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Removes every space, every slash and each parenthesised run of digits, then keeps the text
	 * before the first comma. For example, "AB 12/3 (45), Town" becomes "AB12/3(45),Town", then
	 * "AB123(45),Town", then "AB123,Town", and finally "AB123".
	 */
	private String cleanCustomPlacemarkAddress(String pAddressString) {
		String addressString = pAddressString;
		addressString = addressString.replace(" ", "").replace("/", "").replaceAll("\\([0-9]+\\)", "");

		if (addressString.contains(",")) {
			addressString = addressString.split(",")[0];
		}

		return addressString;
	}

	/**
	 * Walks the pull-parser events with two flags: a key start tag sets keytag and clears
	 * valuetag, and a string start tag sets valuetag. Text with only keytag set becomes the
	 * current key, kept both raw and cleaned. Text with both flags set is split on a comma into
	 * two numbers, stored under the cleaned key with the raw key as its name, and clears both
	 * flags. Each closing dict tag appends the current map and starts a new one, and a parse error
	 * returns the maps completed so far.
	 */
	private List<HashMap<String, CustomPlacemark>> parseCustomLocationsFromPlist() {
		XmlResourceParser parser = mApplicationContext.getResources().getXml(R.xml.customlocations);
		boolean keytag = false;
		boolean valuetag = false;
		String longKeyString = null;
		String keyString = null;
		HashMap<String, CustomPlacemark> hashmap = new HashMap<String, CustomPlacemark>();
		List<HashMap<String, CustomPlacemark>> listResult = new ArrayList<HashMap<String, CustomPlacemark>>();
		if (parser != null) {
			try {
				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if ("key".equals(parser.getName())) {
							keytag = true;
							valuetag = false;
						}
						if ("string".equals(parser.getName())) {
							valuetag = true;
						}
						break;
					case XmlPullParser.END_TAG:
						if ("dict".equals(parser.getName())) {
							L.v("end tag");
							listResult.add(hashmap);
							L.v("size = %s", listResult.size());
							hashmap = new HashMap<String, CustomPlacemark>();
						}
						break;
					case XmlPullParser.TEXT:
						if (keytag && !valuetag) {
							longKeyString = parser.getText();
							// Keys are cleaned like lookup strings, and their lengths widen the
							// bounds used by the prefix search.
							keyString = cleanCustomPlacemarkAddress(longKeyString);
							if (keyString.length() > mLongestKey) {
								mLongestKey = keyString.length();
							}
							if (keyString.length() < mShortestKey) {
								mShortestKey = keyString.length();
							}
						}
						if (valuetag && keytag) {
							String valueString = parser.getText();

							CustomPlacemark valuePlacemark = new CustomPlacemark();
							String[] locationString = valueString.split(",");

							// A value that is not two comma-separated numbers is logged, and the
							// placemark is still stored without a location.
							try {
								valuePlacemark.setLocation(Double.valueOf(locationString[0]), Double.valueOf(locationString[1]));
							} catch (Exception e) {
								L.e(e, "Exception through parsing Location");
							}

							valuePlacemark.setLocationName(longKeyString);
							hashmap.put(keyString, valuePlacemark);
							valuetag = false;
							keytag = false;
						}
						break;
					default:
						break;
					}
					event = parser.next();
				}
			} catch (XmlPullParserException e) {
				L.e(e, "XmlPullParserException through parsing customLocations File");
			} catch (IOException e) {
				L.e(e, "IOException through parsing customLocations File");
			}
		}
		return listResult;
	}

	/**
	 * Holds one resource entry: the coordinates from its value text and its uncleaned key as the
	 * name.
	 */
	class CustomPlacemark {
		AALLocation location;
		String locationName;

		public AALLocation getLocation() {
			return location;
		}

		/**
		 * Passes the two numbers to AALLocation in the order they appear in the value text.
		 */
		public void setLocation(double pLangitude, double pLongitude) {
			this.location = new AALLocation(pLangitude, pLongitude);
		}

		public String getLocationName() {
			return locationName;
		}

		public void setLocationName(String pLocationName) {
			this.locationName = pLocationName;
		}
	}
}
