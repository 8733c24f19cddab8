/*
 * Single no-argument callback signalling that the map has finished loading.
 */
package com.bralator.sdk.geoutility.maps.listener;

public interface AALOnMapLoadedListener {

    void onMapLoaded();
}
