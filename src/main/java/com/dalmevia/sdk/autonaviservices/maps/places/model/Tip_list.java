/*
 * Autocomplete wrapper; each tip string becomes one prediction.
 */
package com.dalmevia.sdk.autonaviservices.maps.places.model;

class Tip_list {
    public String[] tip;
}
