/*
 * Single callback handing over the AALMap once it is ready.
 */
package com.bralator.sdk.geoutility.maps.listener;

import com.bralator.sdk.geoutility.maps.AALMap;

public interface AALOnMapReadyCallback {

    void onMapReady(AALMap map);
}
