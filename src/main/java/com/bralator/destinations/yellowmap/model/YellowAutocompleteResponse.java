/*
 * Gson data model for a YellowMap auto-complete reply. The outer object carries the result and
 * count strings plus an array of address entries. Each entry holds string fields filled from the
 * matching JSON keys, and two getters turn the coordinate strings into doubles.
 */
package com.bralator.destinations.yellowmap.model;

import com.google.gson.annotations.SerializedName;
import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.utility.util.StringUtil;

/** AutoComplete Response Object of the YellowMap auto-complete search. */
public class YellowAutocompleteResponse {

    /**
     * Stays null when the JSON has no Addresses key, so callers must check it before iterating.
     */
    @SerializedName("Addresses")
    private AutoCompleteAddress[] addresses;

    /**
     * Count arrives as a string rather than a number, so callers parse it themselves.
     */
    @SerializedName("Count")
    private String count;

    @SerializedName("Result")
    private String result;

    public AutoCompleteAddress[] getAddresses() {
        return addresses;
    }

    public String getCount() {
        return count;
    }

    public String getResult() {
        return result;
    }

    /**
     * One suggestion entry; every field is a string set by Gson from the JSON key named in its
     * annotation, and a key missing from the JSON leaves its field null.
     */
    public static class AutoCompleteAddress {
        @SerializedName("Id")
        private String id;

        @SerializedName("InternalId")
        private String internalId;

        @SerializedName("Street")
        private String street;

        @SerializedName("City")
        private String city;

        @SerializedName("State")
        private String state;

        @SerializedName("Zip")
        private String zip;

        @SerializedName("Country")
        private String country;

        @SerializedName("CityPart")
        private String cityPart;

        @SerializedName("District")
        private String district;

        @SerializedName("Distance")
        private String distance;

        /**
         * XCoord is read as the longitude and YCoord as the latitude by the getters below.
         */
        @SerializedName("XCoord")
        private String xCoord;

        @SerializedName("YCoord")
        private String yCoord;

        @SerializedName("Rank")
        private String rank;

        @SerializedName("CitySize")
        private String citySize;

        @SerializedName("CityId")
        private String cityId;

        @SerializedName("AdditionalInfo")
        private String additionalInfo;

        @SerializedName("DisplayValue")
        private String displayValue;

        public String getId() {
            return id;
        }

        public String getInternalId() {
            return internalId;
        }

        public String getCity() {
            return city;
        }

        public String getCityPart() {
            return cityPart;
        }

        public String getCountry() {
            return country;
        }

        public String getDistance() {
            return distance;
        }

        public String getDistrict() {
            return district;
        }

        public String getState() {
            return state;
        }

        public String getStreet() {
            return street;
        }

        public String getZip() {
            return zip;
        }

        /**
         * Parses YCoord, e.g. "52.52" gives 52.52; a null or blank value yields the latitude of
         * AALLocation's invalid location instead, and a non-numeric value makes Double.parseDouble
         * throw NumberFormatException.
         */
        public double getLatitude() {
            return !StringUtil.isBlank(yCoord) ? Double.parseDouble(yCoord) : AALLocation.getInvalidLocation().getLatitudeAsNonE6Value();
        }

        /**
         * Parses XCoord the same way, e.g. "13.40" gives 13.4; a non-numeric string throws
         * NumberFormatException, so callers cannot rely on every entry parsing.
         */
        public double getLongitude() {
            return !StringUtil.isBlank(xCoord) ? Double.parseDouble(xCoord) : AALLocation.getInvalidLocation().getLatitudeAsNonE6Value();
        }

        public String getRank() {
            return rank;
        }

        public String getCitySize() {
            return citySize;
        }

        public String getCityId() {
            return cityId;
        }

        public String getAdditionalInfo() {
            return additionalInfo;
        }

        public String getDisplayValue() {
            return displayValue;
        }
    }

}
