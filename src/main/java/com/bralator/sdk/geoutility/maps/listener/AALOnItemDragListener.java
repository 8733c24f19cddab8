/*
 * Receives the stages of dragging an AALMarker: the start, each step of the drag, and the end.
 */
package com.bralator.sdk.geoutility.maps.listener;

import com.bralator.sdk.geoutility.maps.AALMarker;

public interface AALOnItemDragListener {

    void onMarkerDragStart(AALMarker marker);

    void onMarkerDrag(AALMarker marker);

    void onMarkerDragEnd(AALMarker marker);

}
