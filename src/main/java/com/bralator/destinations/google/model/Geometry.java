/*
 * Coordinate holder; latitude and longitude stay strings until callers parse them.
 */
package com.bralator.destinations.google.model;

class Geometry {
    Location location;
    static class Location {
        String lat;
        String lng;
    }
}
