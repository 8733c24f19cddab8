/*
 * Holds fixed default zoom levels for screen and tile and a default map center; the private
 * constructor prevents instances.
 */
package com.bralator.sdk.geoutility.maps;

import com.bralator.sdk.geoutility.AALLocation;

public final class AALMapConstants {

    public static final float DEFAULT_NAR_ZOOM_LEVEL_SCREEN = 3f;

    public static final float DEFAULT_NAR_ZOOM_LEVEL_TILE = 2f;

    public static final AALLocation DEFAULT_MAP_CENTER_NAR = new AALLocation(42.620498, -97.398124);

    private AALMapConstants() {
        // hidden constructor
    }

}
