/*
 * Shared 'ats' body filled by Gson; field names must match the JSON keys.
 */
package com.dalmevia.sdk.autonaviservices.maps.places.model;

public class AutoNaviResponse {
    public Poi_list poi_list;
    public Tip_list tip_list;
    public PoiDeep poideep;
}
