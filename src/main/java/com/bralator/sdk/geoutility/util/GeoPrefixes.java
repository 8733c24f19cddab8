package com.bralator.sdk.geoutility.util;

/**
 * This class defines static prefixes to submit a specific spot to other applications.
 */
public class GeoPrefixes {

    /**
     * The prefix for geo URIs.
     */
    public static final String URI_MATCH_GEO = "geo:";

    /**
     * The matching string for the place id in the URI of a GoogleTag.
     */
    public static final String MATCH_STRING_PLACE_END = "ftid=";

    /**
     * The matching string for the start of the place attribute the URI of a GoogleTag.
     */
    public static final String MATCH_STRING_PLACE_START = "q=";

    /**
     * The matching string for the start of the place attribute in the URI of a GoogleTag with the question mark.
     */
    public static final String MATCH_STRING_PLACE_START_WITH_QUESTIONMARK = "?q=";

    /**
     * The matching string for the GoogleNavigation GoogleTag.
     */
    public static final String MATCH_STRING_GOOGLE_Navigation = "google.navigation:";

    /**
     * The matching string for the start point in the URI of a GoogleTag.
     */
    public static final String MATCH_STRING_START_POI_NAME = "{T:";

    /**
     * The matching string for Google in the URI of a GoogleTag.
     */
    public static final String MATCH_STRING_MAPS_GOOGLE = "maps.google";

    /**
     * The matching string for Yelp in the URI of a GoogleTag.
     */
    public static final String MATCH_STRING_YELP = "yelp";

    /**
     * The matching string for the mode WALK in the URI of a GoogleTag.
     */
    public static final String MATCH_STRING_MODE_WALK = "mode=w";

    /**
     * "http" is also a prefix of "https", so a prefix test with this value accepts both schemes.
     */
    public static final String MATCH_STRING_PREFIX_HTTP = "http";

    /**
     * HTTP header names are case-insensitive. This lower-case spelling matches a "Location" header
     * only where the lookup ignores case.
     */
    public static final String HEADER_FIELD_LOCATION = "location";

    /**
     * This class should not be constructed.
     */
    private GeoPrefixes() {
    }

}
