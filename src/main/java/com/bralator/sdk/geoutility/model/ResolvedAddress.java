package com.bralator.sdk.geoutility.model;

import android.location.Address;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.geoutility.util.GeoUtil;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.StringUtil;

/**
 * Data class to describe a address related Location information.
 */
public class ResolvedAddress implements Parcelable, Comparable {
    /**
     * used to get e.g. "Example Street 1\n12345 Example City"
     */
    public static final int ADDRESS_LINE_STYLE_MEDIUM_WITH_BR = 6;
    /**
     * writeToParcel and the Parcel constructor share these keys. Changing a value on one side only
     * makes that field read back as null or absent.
     */
    private static final String PARCELABLE_BUNDLE_EXTRA_LATITUDE = "latitude";
    private static final String PARCELABLE_BUNDLE_EXTRA_LONGITUDE = "longitude";
    private static final String PARCELABLE_BUNDLE_EXTRA_CITY = "city";
    private static final String PARCELABLE_BUNDLE_EXTRA_COUNTRY = "country";
    private static final String PARCELABLE_BUNDLE_EXTRA_COUNTR_YCODE = "countryCode";
    private static final String PARCELABLE_BUNDLE_EXTRA_POSTAL_CODE = "postalCode";
    private static final String PARCELABLE_BUNDLE_EXTRA_ADDRESS_LINES = "addressLines";
    private static final String PARCELABLE_BUNDLE_EXTRA_VIEWPORT_NORTHEAST_LATITUDE = "view_port_northeast_latitude";
    private static final String PARCELABLE_BUNDLE_EXTRA_VIEWPORT_NORTHEAST_LONGITUDE = "view_port_northeast_longitude";
    private static final String PARCELABLE_BUNDLE_EXTRA_VIEWPORT_SOUTHWEST_LATITUDE = "view_port_southwest_latitude";
    private static final String PARCELABLE_BUNDLE_EXTRA_VIEWPORT_SOUTHWEST_LONGITUDE = "view_port_southwest_longitude";
    private final String mCity;
    private final String mCountry;
    private final String mCountryCode;
    private final String mPostalCode;
    private final String mAddressLines;
    private final AALLocation mLocation; // Used for main coordinate of the viewPort
    private AALLocation mLocationViewPortNorthEast; // Optional, may be different from Location
    private AALLocation mLocationViewPortSouthWest; // Optional, may be different from Location

    /**
     * Creates new instance without viewport values.
     *
     * @param pLatitude     Latitude.
     * @param pLongitude    Longitude.
     * @param pAddressLines All values from "60329\nFrankfurt am Main\nDEU" to "123 Main Street\n60329\nFrankfurt am Main\nDEU". Should be seperated by "\n"
     * @param pPostalCode   Postal Code {@code e.g. "9510"}.
     * @param pCity         City {@code e.g. "Paris"}.
     * @param pCountry      Country {@code e.g. "Deutschland"}.
     * @param pCountryCode  Country code.
     */
    public ResolvedAddress(double pLatitude, double pLongitude, final String pAddressLines, final String pPostalCode,
                           final String pCity, final String pCountry, String pCountryCode) {
        mCity = pCity;
        mCountry = pCountry;
        mPostalCode = pPostalCode;
        mAddressLines = pAddressLines;

        mLocation = new AALLocation(pLatitude, pLongitude);

        mCountryCode = pCountryCode;

        // This constructor leaves the viewport unset, so writeToParcel omits its keys.
        mLocationViewPortNorthEast = null;
        mLocationViewPortSouthWest = null;
    }

    /**
     * Creates new instance including the viewport edges.
     *
     * @param pLatitude     Latitude.
     * @param pLongitude    Longitude.
     * @param pAddressLines All values from "60329\nFrankfurt am Main\nDEU" to "123 Main Street\n60329\nFrankfurt am Main\nDEU". Should be seperated by "\n"
     * @param pPostalCode   Postal Code {@code e.g. "9510"}.
     * @param pCity         City {@code e.g. "Paris"}.
     * @param pCountry      Country {@code e.g. "Deutschland"}.
     * @param pCountryCode  Country code.
     * @param pLatitudeViewPortNorthEast  Latitude of the north east viewport edge.
     * @param pLongitudeViewPortNorthEast Longitude of the north east viewport edge.
     * @param pLatitudeViewPortSouthWest  Latitude of the south west viewport edge.
     * @param pLongitudeViewPortSouthWest Longitude of the south west viewport edge.
     */
    public ResolvedAddress(double pLatitude, double pLongitude, final String pAddressLines, final String pPostalCode,
                           final String pCity, final String pCountry, String pCountryCode,
                           double pLatitudeViewPortNorthEast, double pLongitudeViewPortNorthEast,
                           double pLatitudeViewPortSouthWest, double pLongitudeViewPortSouthWest) {
        mCity = pCity;
        mCountry = pCountry;
        mPostalCode = pPostalCode;
        mAddressLines = pAddressLines;

        mLocation = new AALLocation(pLatitude, pLongitude);
        mCountryCode = pCountryCode;
        // All four viewport coordinates are required here, so both edges are always non-null after
        // this constructor.
        mLocationViewPortNorthEast = new AALLocation(pLatitudeViewPortNorthEast, pLongitudeViewPortNorthEast);
        mLocationViewPortSouthWest = new AALLocation(pLatitudeViewPortSouthWest, pLongitudeViewPortSouthWest);
    }


    /**
     * Creates new ResolvedAddress instance from an Address
     *
     * @param pAddress the address to take the values from
     */
    public ResolvedAddress(final Address pAddress) {
        mCity = pAddress.getLocality();
        mCountry = pAddress.getCountryName();
        mCountryCode = pAddress.getCountryCode();
        mPostalCode = pAddress.getPostalCode();

        StringBuilder sb = new StringBuilder();

        final int maxAddressLineIndex = pAddress.getMaxAddressLineIndex();
        // getMaxAddressLineIndex is -1 when the Address has no lines. The loop is then skipped and
        // mAddressLines becomes an empty string, not null.
        for (int i = 0; i <= maxAddressLineIndex; i++) {
            sb.append(pAddress.getAddressLine(i));

            // The separator goes only between lines, so "A" and "B" become "A\nB" with no trailing
            // newline.
            if (i != maxAddressLineIndex) {
                sb.append("\n");
            }
        }

        mAddressLines = sb.toString();

        // Without both coordinates the location stays null. This constructor never sets the
        // viewport fields, so they keep their default null.
        if (pAddress.hasLatitude() && pAddress.hasLongitude()) {
            mLocation = GeoUtil.createLocationFromNonE6Values(pAddress.getLatitude(), pAddress.getLongitude());
        } else {
            mLocation = null;
        }
    }

    public ResolvedAddress(Parcel pIn) {
        Bundle bundle = pIn.readBundle();

        if (bundle != null) {
            // Integer.MIN_VALUE marks a key that writeToParcel left out because that location was
            // null. A stored E6 value equal to it would also read back as absent.
            int latitude = bundle.getInt(PARCELABLE_BUNDLE_EXTRA_LATITUDE, Integer.MIN_VALUE);
            int longitude = bundle.getInt(PARCELABLE_BUNDLE_EXTRA_LONGITUDE, Integer.MIN_VALUE);

            // Both coordinates of a pair must be present, otherwise the whole location is null.
            // The two viewport pairs below follow the same rule.
            if (latitude != Integer.MIN_VALUE && longitude != Integer.MIN_VALUE) {
                mLocation = new AALLocation(latitude, longitude);
            } else {
                mLocation = null;
            }

            int latitudeViewPortNorthEast = bundle.getInt(PARCELABLE_BUNDLE_EXTRA_VIEWPORT_NORTHEAST_LATITUDE, Integer.MIN_VALUE);
            int longitudeViewPortNorthEast = bundle.getInt(PARCELABLE_BUNDLE_EXTRA_VIEWPORT_NORTHEAST_LONGITUDE, Integer.MIN_VALUE);

            if (latitudeViewPortNorthEast != Integer.MIN_VALUE && longitudeViewPortNorthEast != Integer.MIN_VALUE) {
                mLocationViewPortNorthEast = new AALLocation(latitudeViewPortNorthEast, longitudeViewPortNorthEast);
            } else {
                mLocationViewPortNorthEast = null;
            }

            int latitudeViewPortSouthWest = bundle.getInt(PARCELABLE_BUNDLE_EXTRA_VIEWPORT_SOUTHWEST_LATITUDE, Integer.MIN_VALUE);
            int longitudeViewPortSouthWest = bundle.getInt(PARCELABLE_BUNDLE_EXTRA_VIEWPORT_SOUTHWEST_LONGITUDE, Integer.MIN_VALUE);

            if (latitudeViewPortSouthWest != Integer.MIN_VALUE && longitudeViewPortSouthWest != Integer.MIN_VALUE) {
                mLocationViewPortSouthWest = new AALLocation(latitudeViewPortSouthWest, longitudeViewPortSouthWest);
            } else {
                mLocationViewPortSouthWest = null;
            }

            mCity = bundle.getString(PARCELABLE_BUNDLE_EXTRA_CITY);
            mCountry = bundle.getString(PARCELABLE_BUNDLE_EXTRA_COUNTRY);
            mCountryCode = bundle.getString(PARCELABLE_BUNDLE_EXTRA_COUNTR_YCODE);
            mPostalCode = bundle.getString(PARCELABLE_BUNDLE_EXTRA_POSTAL_CODE);
            mAddressLines = bundle.getString(PARCELABLE_BUNDLE_EXTRA_ADDRESS_LINES);
        } else {
            // A null bundle yields an instance with every field null, which isValid and isComplete
            // both report as false.
            mLocation = null;

            mCity = null;
            mCountry = null;
            mCountryCode = null;
            mPostalCode = null;
            mAddressLines = null;

            mLocationViewPortNorthEast = null;
            mLocationViewPortSouthWest = null;
        }
    }

    public boolean isComplete() {
        boolean complete = false;

        // The checks run in this order and only the first missing field is logged. Country code
        // and viewport edges are not checked.
        if (mLocation == null) {
            L.w("!isComplete(): location is null!");
        } else if (!mLocation.isValid()) {
            L.w("!isComplete(): location is not valid!");
        } else if (mCity == null) {
            L.w("!isComplete(): city is null!");
        } else if (mCountry == null) {
            L.w("!isComplete(): country is null!");
        } else if (mPostalCode == null) {
            L.w("!isComplete(): postalCode is null!");
        } else if (mAddressLines == null) {
            L.w("!isComplete(): addressLines are null!");
        } else {
            complete = true;
        }

        return complete;
    }

    public boolean isValid() {
        // Only a valid location and non-empty address lines are required; city, country and postal
        // code may be null.
        return mLocation != null && mLocation.isValid() && !StringUtil.isEmpty(mAddressLines);
    }

    /**
     * @return {@link AALLocation} containing the exact geographical position described by this {@link ResolvedAddress}.
     */
    public AALLocation getLocation() {
        return mLocation;
    }

    /**
     * @return {@link String} with city name.
     */
    public String getCity() {
        return mCity;
    }

    /**
     * @return {@link String} with country name.
     */
    public String getCountry() {
        return mCountry;
    }

    /**
     * @return {@link String} with country code.
     */
    public String getCountryCode() {
        return mCountryCode;
    }

    /**
     * @return {@link String} with postal code.
     */
    public String getPostalCode() {
        return mPostalCode;
    }

    /**
     * @return NorthEast Edge for the viewPort with latitude and longitude
     */
    public AALLocation getLocationViewPortNorthEast() {
        return mLocationViewPortNorthEast;
    }


    /**
     * The viewport edges are the only mutable fields. They play no part in compareTo, isComplete,
     * isValid or toString.
     */
    public void setLocationViewPortNorthEast(final AALLocation pLocationViewPortNorthEast) {
        mLocationViewPortNorthEast = pLocationViewPortNorthEast;
    }

    /**
     * @return SouthWest Edge for the viewPort with latitude and longitude
     */
    public AALLocation getLocationViewPortSouthWest() {
        return mLocationViewPortSouthWest;
    }

    public void setLocationViewPortSouthWest(final AALLocation pLocationViewPortSouthWest) {
        mLocationViewPortSouthWest = pLocationViewPortSouthWest;
    }

    /**
     * Complete address lines
     *
     * @return mAddressLines parameter
     */
    public String getAddressLines() {
        return mAddressLines;
    }

    /**
     * Address lines up to the line holding the country name.
     *
     * @return mAddressLines parameter without country, or an empty string if the country is not found
     */
    public String getAddressLinesWithoutCountry() {
        String address = "";
        if (mAddressLines != null && getCountry() != null && mAddressLines.contains(getCountry())) {
            // Only a country that starts its own line, right after a separator, is found here. For
            // "123 Main Street\n60329\nFrankfurt am Main\nDEU" with country "DEU" this returns
            // "123 Main Street\n60329\nFrankfurt am Main", dropping the country line and anything
            // after it.
            final int countryIndex = mAddressLines.indexOf(StringUtil.NEWLINE + getCountry());
            // A country that appears only inside another line gives -1, and the method returns "".
            if (countryIndex > 0) {
                address = mAddressLines.substring(0, countryIndex);
            }
        }
        return address;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only a Bundle of ints and strings, no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel pOut, int pFlags) {
        // Everything goes into one Bundle keyed by the constants above. Null fields are left out
        // rather than written, and the Parcel constructor turns a missing key back into null.
        Bundle bundle = new Bundle();

        if (mLocation != null) {
            // Coordinates travel as the getLatitudeE6/getLongitudeE6 integers, and the Parcel
            // constructor passes those same integers back to new AALLocation. Both sides must
            // agree on the unit.
            bundle.putInt(PARCELABLE_BUNDLE_EXTRA_LATITUDE, mLocation.getLatitudeE6());
            bundle.putInt(PARCELABLE_BUNDLE_EXTRA_LONGITUDE, mLocation.getLongitudeE6());
        }

        if (mLocationViewPortNorthEast != null) {
            bundle.putInt(PARCELABLE_BUNDLE_EXTRA_VIEWPORT_NORTHEAST_LATITUDE, mLocationViewPortNorthEast.getLatitudeE6());
            bundle.putInt(PARCELABLE_BUNDLE_EXTRA_VIEWPORT_NORTHEAST_LONGITUDE, mLocationViewPortNorthEast.getLongitudeE6());
        }

        if (mLocationViewPortSouthWest != null) {
            bundle.putInt(PARCELABLE_BUNDLE_EXTRA_VIEWPORT_SOUTHWEST_LATITUDE, mLocationViewPortSouthWest.getLatitudeE6());
            bundle.putInt(PARCELABLE_BUNDLE_EXTRA_VIEWPORT_SOUTHWEST_LONGITUDE, mLocationViewPortSouthWest.getLongitudeE6());
        }

        if (mCity != null) {
            bundle.putString(PARCELABLE_BUNDLE_EXTRA_CITY, mCity);
        }

        if (mCountry != null) {
            bundle.putString(PARCELABLE_BUNDLE_EXTRA_COUNTRY, mCountry);
        }

        if (mCountryCode != null) {
            bundle.putString(PARCELABLE_BUNDLE_EXTRA_COUNTR_YCODE, mCountryCode);
        }

        if (mPostalCode != null) {
            bundle.putString(PARCELABLE_BUNDLE_EXTRA_POSTAL_CODE, mPostalCode);
        }

        if (mAddressLines != null) {
            bundle.putString(PARCELABLE_BUNDLE_EXTRA_ADDRESS_LINES, mAddressLines);
        }

        pOut.writeBundle(bundle);
    }

    @Override
    public int compareTo(final Object another) {
        int result;
        // For null and for objects of other types this instance always returns 1.
        if (another == null) {
            result = 1;
        } else {
            if (another instanceof ResolvedAddress) {
                final ResolvedAddress resolvedAddressToCompare = (ResolvedAddress) another;
                final String thisAddressLines = getAddressLines();
                final String secondAddressLines = resolvedAddressToCompare.getAddressLines();

                // Blank address lines on either side switch the comparison to the locations.
                boolean doUseAddressLines = !StringUtil.isBlank(thisAddressLines) && !StringUtil.isBlank(secondAddressLines);


                if (doUseAddressLines) {
                    // A value with exactly two separators, i.e. three lines, is placed before one
                    // with fewer than two. All other pairs compare as plain strings.
                    if (StringUtil.countMatches(thisAddressLines, StringUtil.NEWLINE) == 2 && StringUtil.countMatches(secondAddressLines, StringUtil.NEWLINE) < 2) {
                        result = -1;
                    } else if (StringUtil.countMatches(thisAddressLines, StringUtil.NEWLINE) < 2 && StringUtil.countMatches(secondAddressLines, StringUtil.NEWLINE) == 2) {
                        result = 1;
                    } else {
                        result = thisAddressLines.compareTo(secondAddressLines);
                    }

                } else {
                    // Here entries with a location come before those without, and two without a
                    // location are equal.
                    final AALLocation secondAALLocation = ((ResolvedAddress) another).getLocation();
                    if (getLocation() == null && secondAALLocation == null) {
                        result = 0;
                    } else if (getLocation() != null && secondAALLocation == null) {
                        result = -1;
                    } else if (getLocation() == null && secondAALLocation != null) {
                        result = 1;
                    } else {
                        result = getLocation().compareTo(secondAALLocation);
                    }
                }

            } else {
                result = 1;
            }
        }
        return result;
    }

    /**
     * @return {@link String} with first AddressLine
     */
    public String getFirstAddressLine() {
        String address = "";
        if (mAddressLines != null) {
            // An empty mAddressLines splits into one empty element, so "" is returned.
            address = mAddressLines.split(StringUtil.NEWLINE)[0];
        }
        return address;
    }

    /**
     * @return {@link String} with second AddressLine
     */
    public String getSecondAddressLine() {
        String address = "";
        if (mAddressLines != null) {
            String[] lines = mAddressLines.split(StringUtil.NEWLINE);
            // With fewer than two lines the result stays "".
            if (lines.length >= 2)
                address = lines[1];
        }
        return address;
    }

    /**
     * @return {@link String} with third AddressLine
     */
    public String getThirdAddressLine() {
        String address = "";
        // Only values with exactly three lines yield a third line; everything else gives "".
        if (mAddressLines != null && hasThreeAddressLines())
            address = mAddressLines.split(StringUtil.NEWLINE)[2];
        return address;
    }

    /**
     * @return {@link Boolean} true if AddressLines has 3 lines.
     */
    public boolean hasThreeAddressLines() {
        // Only exactly two separators count, so a four-line value returns false and
        // getThirdAddressLine returns "" for it.
        return mAddressLines != null && StringUtil.countMatches(mAddressLines, StringUtil.NEWLINE) == 2;
    }

    /** Returns a String with single line of address based on address lines, city, country and location,
     * that are available in correct order. The most specific value will used, e.g. if
     * address lines are available they will used. Otherwise city, country or location.
     *
     * @param pAddressStyle - display style, e.g. show address without a street or including the postal code.
     * @return a formatted single address line for the resolver address
     */
    public String getFormattedSingleAddressLine(int pAddressStyle) {
        String addressResult = "";

        String[] addressLines = null;
        if (getAddressLines() != null) {
            // Splitting relies on StringUtil.NEWLINE matching the "\n" the Address constructor
            // joins with.
            addressLines = getAddressLines().split(StringUtil.NEWLINE);
        }

        // Any style other than the three constants matches no case and returns "".
        switch (pAddressStyle) {
            case ADDRESS_LINE_STYLE_MEDIUM:
            case ADDRESS_LINE_STYLE_MEDIUM_WITH_BR:


                L.v("mPostalCode = %s, mCity = %s, mCountry = %s", mPostalCode, mCity, mCountry);
                if (addressLines != null && addressLines.length >= 1) {
                    L.v("addressLines length = %s, addressLine = %s", addressLines.length, addressLines[0]);

                    // Ignore country name, remaining two lines can be used to get postal code and city
                    if (addressLines.length >= 2) {
                        // MEDIUM joins with ", " and MEDIUM_WITH_BR with StringUtil.NEWLINE. Only
                        // the first two lines are used, so "Example Street 1\n12345 Example
                        // City\nDeutschland" becomes "Example Street 1, 12345 Example City".
                        if (pAddressStyle == ADDRESS_LINE_STYLE_MEDIUM) {
                            addressResult = addressLines[0] + ", " + addressLines[1];
                        } else {
                            addressResult = addressLines[0] + StringUtil.NEWLINE + addressLines[1];
                        }
                    } else {
                        addressResult = addressLines[0];
                    }

                } else if (mPostalCode != null && mCity != null && mCountry != null) {
                    // These fallbacks apply only when mAddressLines is null. They run from postal
                    // code, city and country down to a single city or country, and each one needs
                    // all of its fields non-null.
                    if (pAddressStyle == ADDRESS_LINE_STYLE_MEDIUM) {
                        addressResult = mPostalCode + ", " + mCity + ", " + mCountry;
                    } else {
                        addressResult = mPostalCode + StringUtil.NEWLINE + mCity + StringUtil.NEWLINE + mCountry;
                    }
                } else if (mCity != null && mCountry != null) {
                    if (pAddressStyle == ADDRESS_LINE_STYLE_MEDIUM) {
                        addressResult = mCity + ", " + mCountry;
                    } else {
                        addressResult = mCity + StringUtil.NEWLINE + mCountry;
                    }
                } else if (mCity != null) {
                    addressResult = mCity;
                } else if (mCountry != null) {
                    addressResult = mCountry;
                }
                break;
            case ADDRESS_LINE_STYLE_SHORT:
                if (mCity != null) {
                    addressResult = mCity;
                } else if (addressLines != null && addressLines.length >= 2) { // Use internal city field first for best matching
                    // With lines "Street\n12345 City\nCountry" this picks "12345 City", the line
                    // before the last.
                    addressResult = addressLines[addressLines.length - 2];
                } else if (mCountry != null) {
                    addressResult = mCountry;
                } else if (addressLines != null && addressLines.length >= 1) { // addressLines included city and country already
                    addressResult = addressLines[0];
                } else if (mLocation != null) {
                    // This is the last resort when city, country and address lines are all
                    // unavailable.
                    addressResult = GeoUtil.LocationToDmsString(mLocation);
                }
                break;
        }


        return addressResult;
    }

    /** Return an array of Strings with address lines.
     * <br/>
     * Usually the address lines retrieved from the server should offer some context information to indicate the
     * address object. This method interprets available information and maps them onto a array of lines, suitable
     * to display truncated but still meaningful information.
     *
     * @param pPreferedNumberOfLines allowed values: 2 and 3
     * @return a String array containing optimized address lines
     * @throws IllegalArgumentException if 'pPreferedNumberOfLines' is not supported
     */
    public String[] getFormattedMultiAddressLines(int pPreferedNumberOfLines) {
        // Only 2 and 3 are handled by the branches below, so any other count throws before
        // anything is built.
        if (pPreferedNumberOfLines != 2 && pPreferedNumberOfLines != 3) {
            throw new IllegalArgumentException("Only 2 or 3 are valid. Not: " + pPreferedNumberOfLines);
        }

        String[] resultAddressLines = new String[pPreferedNumberOfLines];

        // Every slot starts as "", so the result never holds null and the compaction below can
        // call isEmpty on each slot.
        for (int i = 0; i < pPreferedNumberOfLines; i++) {
            resultAddressLines[i] = "";
        }

        String[] addressLines = null;
        if (mAddressLines != null) {
            addressLines = mAddressLines.split(StringUtil.NEWLINE);
        }

        if (addressLines != null && addressLines.length >= 1) { // At least street or postal code
            resultAddressLines[0] = addressLines[0];
        }


        if (pPreferedNumberOfLines == 2) {
            // We have to fill 2 lines
            if (mCity == null) {
                if (addressLines != null && addressLines.length >= 3) {
                    // Street, Postal Code City, Country
                    if (mCountry != null) {
                        resultAddressLines[1] = addressLines[1] + ", " + mCountry;
                    } else {
                        resultAddressLines[1] = addressLines[1] + ", " + addressLines[2]; // Postal code City, Country
                    }
                } else if (addressLines != null && addressLines.length >= 2) {
                    // Street, City
                    if (mCountry != null) {
                        resultAddressLines[1] = mCountry;
                    } else {
                        resultAddressLines[1] = addressLines[1]; // City,
                    }
                } else if (mCountry != null && !resultAddressLines[0].contains(mCountry)) {
                    // There is only the Country to display
                    resultAddressLines[1] = mCountry;
                }
            } else { // City is not null
                // The city and country checks are case-insensitive substring tests against the
                // first line. A city already named in that line is not repeated.
                if (!resultAddressLines[0].toLowerCase().contains(mCity.toLowerCase())) {
                    if (mCountry != null && mPostalCode != null) {
                        // With postal code "12345", city "Example City" and country "Deutschland"
                        // this gives "12345 Example City, Deutschland".
                        resultAddressLines[1] = mPostalCode + " " + mCity + ", " + mCountry;
                    } else if (addressLines != null && addressLines.length >= 2) {
                        resultAddressLines[1] = addressLines[addressLines.length - 1]; // postal code city country (as in addressLines)
                    } else {
                        resultAddressLines[1] = mCity; // At least the city
                    }
                } else {
                    // City already in the first line, we should add Country name if possible
                    if (mCountry != null && !resultAddressLines[0].toLowerCase().contains(mCountry.toLowerCase())) {
                        resultAddressLines[1] = mCountry;
                    } else {
                        // Case "Shipka-Süd\nStara Zagora"
                        if (addressLines != null && addressLines.length >= 2) {
                            // For "Stara Zagora" we can add nothing so use addressLines
                            resultAddressLines[1] = addressLines[1];
                        }
                    }
                }
            }

        } else {
            //  We have to fill 3 lines

            boolean cityAdded = false;
            // cityAdded means the city is known and not already in the first line. Only then are
            // postal code and city combined into the second line.
            if (mCity != null && !resultAddressLines[0].toLowerCase().contains(mCity.toLowerCase())) {
                cityAdded = true;
            }

            if (cityAdded && mPostalCode != null) {
                resultAddressLines[1] = mPostalCode + " " + mCity; // postal code city
            } else if (addressLines != null && addressLines.length >= 2) {
                resultAddressLines[1] = addressLines[1]; // Just 2nd line
            } else if (cityAdded) {
                resultAddressLines[1] = mCity; // At least the city
            }

            // Add country if not already mentioned, otherwise fall back to the third address line
            if (mCountry != null && !resultAddressLines[0].toLowerCase().contains(mCountry.toLowerCase())
                    && !resultAddressLines[1].toLowerCase().contains(mCountry.toLowerCase())) {
                // The country fills the third line only when neither of the first two mentions it,
                // case-insensitively. Otherwise the third address line is used if there is one.
                resultAddressLines[2] = mCountry;
            } else if (addressLines != null && addressLines.length >= 3) {
                resultAddressLines[2] = addressLines[2];
            }
        }

        // Some first positions may have been skipped.
        // e.g. 2 address lines: ["Breguet", "Paris"] instead of ["Breguet", "", "Paris"]
        int currentIndex = 0;
        // Non-empty lines move up in order, so gaps left by skipped slots end up at the end. The
        // next loop blanks those trailing slots.
        for (int i = 0; i < pPreferedNumberOfLines; i++) {
            if (!resultAddressLines[i].isEmpty()) {
                resultAddressLines[currentIndex++] = resultAddressLines[i];
            }
        }
        // Clear the positions left over after moving lines up
        for (int i = currentIndex; i < pPreferedNumberOfLines; i++) {
            resultAddressLines[i] = "";
        }

        return resultAddressLines;
    }

    @Override
    public String toString() {
        return "ResolvedAddress{" +
                "mLocation=" + mLocation +
                ", mCity='" + mCity + '\'' +
                ", mCountry='" + mCountry + '\'' +
                ", mCountryCode='" + mCountryCode + '\'' +
                ", mPostalCode='" + mPostalCode + '\'' +
                ", mAddressLines='" + mAddressLines + '\'' +
                '}';
    }

    /**
     * used to get e.g. "Example Street 1, 12345 Example City"
     */
    public static final int ADDRESS_LINE_STYLE_MEDIUM = 5;

    /**
     * used to get e.g. "Diez, Deutschland"
     */
    public static final int ADDRESS_LINE_STYLE_SHORT = 3;

    /**
     * Parcelable.Creator instance for use with {@link ResolvedAddress} class.
     */
    public static final Parcelable.Creator<ResolvedAddress> CREATOR = new Parcelable.Creator<ResolvedAddress>() {

        @Override
        public ResolvedAddress createFromParcel(Parcel pIn) {
            // Parcelable requires this static CREATOR. It must read the single Bundle that
            // writeToParcel writes.
            return new ResolvedAddress(pIn);
        }

        @Override
        public ResolvedAddress[] newArray(int pSize) {
            return new ResolvedAddress[pSize];
        }
    };
}
