/*
 * Receives an updated own position as an android.location.Location rather than an AALLocation.
 */
package com.bralator.sdk.geoutility.maps.listener;

import android.location.Location;

public interface AALOnMyLocationChangeListener {
    
    void onMyLocationChange(Location location);
}
