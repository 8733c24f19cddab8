/*
 * Deep-info section; a missing pic_info means no photo URLs.
 */
package com.dalmevia.sdk.autonaviservices.maps.places.model;

class PoiDeep {
    public Pic_info pic_info;
}
