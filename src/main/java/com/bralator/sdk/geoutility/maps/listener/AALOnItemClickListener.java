/*
 * Receives clicks on an AALMarker, either on the marker itself or on its info window.
 */
package com.bralator.sdk.geoutility.maps.listener;

import com.bralator.sdk.geoutility.maps.AALMarker;

public interface AALOnItemClickListener {

    void onMarkerClick(AALMarker marker);

    void onInfoWindowClick(AALMarker marker);
}
