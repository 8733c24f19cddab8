/*
 * Wraps one page of a place search: a status, an array of places and a token for the next page.
 * Callers read places by index, bounded by size(), and each getter reads that entry's fields
 * directly, parsing the string coordinates to doubles.
 */
package com.bralator.destinations.google.model;

public class SearchResponse {

    @SuppressWarnings("unused")
    private Place[] results;
    private String status;
    private String next_page_token;

    /**
     * Treats an absent results array as zero places, so a loop from 0 to size() runs no times on
     * an empty reply.
     */
    public int size() {
        return results != null ? results.length : 0;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The index must be below size(); an out-of-range index throws ArrayIndexOutOfBoundsException.
     */
    public double getLatitude(int index) {
        return Double.parseDouble(results[index].geometry.location.lat);
    }

    public double getLongitude(int index) {
        return Double.parseDouble(results[index].geometry.location.lng);
    }

    public String getName(int index) {
        return results[index].name;
    }

    /**
     * Only the first type tag is used; no tags gives null.
     */
    public String getType(int index) {
        if (results[index].types != null && results[index].types.length > 0) {
            return results[index].types[0];
        } else {
            return null;
        }
    }

    public double getRating(int index) {
        return results[index].rating;
    }

    public String getPlaceId(int index) {
        return results[index].place_id;
    }

    public String getFormattedAddress(int index) {
        return results[index].formatted_address;
    }

    public String getNextPageToken() {
        return next_page_token;
    }

    public Integer getPriceLevel(int index) {
        return results[index].price_level;
    }

    @SuppressWarnings("unused")
    private static class Place {
        Geometry geometry;
        private String icon;
        private String name;
        private String[] types;
        double rating;
        String place_id;
        String formatted_address;
        Integer price_level; // Might be null
    }
}
