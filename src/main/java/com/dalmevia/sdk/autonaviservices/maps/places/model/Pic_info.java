/*
 * Holds the photo URL array from a deep-info reply's pic_info.
 */
package com.dalmevia.sdk.autonaviservices.maps.places.model;

class Pic_info {
    public String[] picurl;
}
