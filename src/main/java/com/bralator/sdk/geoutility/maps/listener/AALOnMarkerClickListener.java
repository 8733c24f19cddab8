/*
 * Single marker-click callback; unlike AALOnItemClickListener, it returns a boolean result.
 */
package com.bralator.sdk.geoutility.maps.listener;

import com.bralator.sdk.geoutility.maps.AALMarker;

public interface AALOnMarkerClickListener {

    boolean onMarkerClick(AALMarker marker);
}
