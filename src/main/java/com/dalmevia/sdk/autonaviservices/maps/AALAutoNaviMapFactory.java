package com.dalmevia.sdk.autonaviservices.maps;

import android.content.Context;

import com.bralator.sdk.geoutility.maps.AALMap;
import com.bralator.sdk.geoutility.maps.AALMapFactory;

import javax.inject.Singleton;

/**
 * AutoNavi implementation of the map factory.
 */
@Singleton
public class AALAutoNaviMapFactory extends AALMapFactory {

    /**
     * Retrieves a full AutoNavi map.
     *
     * @param pIgnoreGlobalLayoutListener ignored by this implementation.
     * @return full AutoNavi map
     */
    @Override
    public AALMap getMap(boolean pIgnoreGlobalLayoutListener) {
        // The flag is ignored. Every call builds a new map, even though the factory itself is a
        // singleton.
        return new AALAutoNaviMap();
    }

    @Override
    public AALMap getMap() {
        return new AALAutoNaviMap();
    }

    @Override
    public AALMap getLiteMap() {
        // Lite mode is not offered, so callers must use getMap.
        throw new RuntimeException("AutoNavi maps does not support lite mode");
    }

    @Override
    public void initMapsApi(Context app) {
        // Nothing to do with AutoNavi
    }
}
