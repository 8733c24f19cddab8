/*
 * No-argument callback signalling a map move; it carries no position.
 */
package com.bralator.sdk.geoutility.maps.listener;

public interface AALOnMapMoveListener {
    void onMapMove();
}
