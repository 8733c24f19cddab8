/*
 * Single callback receiving the AALLocation where the map was long-clicked.
 */
package com.bralator.sdk.geoutility.maps.listener;

import com.bralator.sdk.geoutility.AALLocation;

public interface AALOnMapLongClickListener {

    void onMapLongClick(AALLocation location);

}
