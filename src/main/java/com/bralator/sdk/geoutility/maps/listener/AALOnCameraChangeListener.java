/*
 * Single callback that receives an AALCameraPosition when the camera changes.
 */
package com.bralator.sdk.geoutility.maps.listener;

import com.bralator.sdk.geoutility.maps.AALCameraPosition;

public interface AALOnCameraChangeListener {

    void onCameraChange(AALCameraPosition position);

}
