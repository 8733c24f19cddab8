package com.bralator.sdk.geoutility.dao;

/**
 * This class should reflect the database schema of the geo cache database.
 * It describes the table and columns which may be used to query the database.
 */
public final class GeoLocationDataScheme {

    /**
     * GeoCacheDao also uses this name for the database file.
     */
    public final static String TABLE_NAME = "GeoCache";

    public final class ResolvedAddress {
        public static final String ID        = "_id";
        /**
         * Coordinates are stored as E6 integers, not as degrees.
         */
        public static final String LATITUDE  = "latitude"; // in E6
        public static final String LONGITUDE = "longitude"; // in E6
        public static final String PRIORITY  = "priority";
        public static final String CITY      = "city";
        public static final String COUNTRY = "country";
        public static final String COUNTRYCODE = "countryCode";
        public static final String POSTALCODE = "postalCode";
        public static final String ADDRESSLINES = "addressLines";
        public static final String TIMESTAMP = "timestamp";
        /**
         * These four columns were added in database version 3. In rows without a viewport each
         * holds -361.
         */
        public static final String VIEWPORT_NORTHEAST_LATITUDE  = "viewport_northeast_lat";    // in E6
        public static final String VIEWPORT_NORTHEAST_LONGITUDE = "viewport_northeast_long";    // in E6
        public static final String VIEWPORT_SOUTHWEST_LATITUDE  = "viewport_southwest_lat";    // in E6
        public static final String VIEWPORT_SOUTHWEST_LONGITUDE = "viewport_southwest_long";   // in E6
        /**
         * cacheKey is built up as handed over by the caller, prepended with <br>
         * the language.
         */
        public static final String CACHEKEY = "cacheKey";
    }

    /**
     * GeoCacheDao creates no table for these columns. Only the ResolvedAddress columns exist in
     * the GeoCache table.
     */
    public final class UnresolvableAddress {
        public static final String cacheKey = "cacheKey";
        public static final String numberOfFails = "numberOfFails";
        public static final String lastFailTimestamp = "lastFailTimestamp";
    }

    /**
     * These column names are not part of the GeoCache table created by GeoCacheDao.
     */
    public final class ItemAddressMapping {
        public static final String id = "id";
        public static final String extItemType = "extItemType";
        public static final String extItemId = "extItemId";
        public static final String postalAddressType = "postalAddressType";
        public static final String postalAddressId = "postalAddressId";
    }

    public final class PostalAddress {
        public static final String id = "id";
        public static final String geoHash = "geoHash";
        public static final String countryCode = "countryCode";
        public static final String country = "country";
        public static final String postalCode = "postalCode";
        public static final String city = "city";
        public static final String addressLines = "addressLines";
    }

    /**
     * Latitude and longitude here are E6 integers, the same as in ResolvedAddress.
     */
    public final class GeoLocation {
        public static final String geoHash = "geoHash";
        public static final String latitude = "latitude"; // in E6
        public static final String longitude = "longitude"; // in E6
    }
}
