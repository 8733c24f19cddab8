/*
 * Receives drag start, drag steps and drag end for an AALMarker, with the same three methods as
 * AALOnItemDragListener.
 */
package com.bralator.sdk.geoutility.maps.listener;

import com.bralator.sdk.geoutility.maps.AALMarker;

public interface AALOnMarkerDragListener {

    void onMarkerDragStart(AALMarker marker);

    void onMarkerDrag(AALMarker marker);

    void onMarkerDragEnd(AALMarker marker);

}
