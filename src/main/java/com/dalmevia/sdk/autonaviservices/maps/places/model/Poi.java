/*
 * One search hit as Gson reads it. Every field is a string, including coordinates, rating and
 * count, which the search response code parses later.
 */
package com.dalmevia.sdk.autonaviservices.maps.places.model;

class Poi {
    public String opentime;
    public String rating;
    public String type;
    public String tel;
    public String name;
    public String longitude;
    public String latitude;
    public String id;
    public String url;
    public String provincename;
    public String districtname;
    public String address;
    public String average;
    public String city;
}
