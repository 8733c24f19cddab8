/*
 * Supplies views for an AALMarker's info window, either the whole window or only its contents.
 */
package com.bralator.sdk.geoutility.maps.listener;

import android.view.View;

import com.bralator.sdk.geoutility.maps.AALMarker;

public interface AALInfoWindowAdapter {

    View getInfoWindow(AALMarker marker);

    View getInfoContents(AALMarker marker);
}
