/*
 * Single callback receiving the AALLocation where the map was clicked.
 */
package com.bralator.sdk.geoutility.maps.listener;

import com.bralator.sdk.geoutility.AALLocation;

public interface AALOnMapClickListener {

    void onMapClick(AALLocation location);
}
