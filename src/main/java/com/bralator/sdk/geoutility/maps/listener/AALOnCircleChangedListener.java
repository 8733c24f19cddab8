package com.bralator.sdk.geoutility.maps.listener;

import com.bralator.sdk.geoutility.AALLocation;

public interface AALOnCircleChangedListener {
    
    /**
     * Gets the circle's new centre; radii are passed in whole meters.
     */
    void onPositionChanged(AALLocation location);

    /**
     * called when starting to drag the position of a circle.
     */
    void onDragPositionStarted();

    /**
     *
     * @param radius in meter
     */
    void onRadiusResized(int radius);

}
