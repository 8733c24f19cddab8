/*
 * Search results wrapper; a missing poi array means zero results.
 */
package com.dalmevia.sdk.autonaviservices.maps.places.model;

class Poi_list {
    public Poi[] poi;
}
