/*
 * Photo entry holding a reference string, pixel dimensions and attribution lines.
 */
package com.bralator.destinations.google.model;

class PlacePhoto {
    @SuppressWarnings("unused")
    String photo_reference;
    int height;
    int width;
    @SuppressWarnings("unused")
    String[] html_attributions;
}
