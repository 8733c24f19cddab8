/*
 * Supplies AutoNavi-backed map utilities. Each getSphericalUtilities call returns a new
 * AALAutoNaviSphericalUtilities, while the factory itself is scoped as a singleton.
 */
package com.dalmevia.sdk.autonaviservices.maps.utils;

import com.bralator.sdk.geoutility.maps.AALMapUtilitiesFactory;
import com.bralator.sdk.geoutility.maps.AALSphericalUtilities;

import javax.inject.Singleton;

/**
 * Map Utilities Factory for AutoNavi maps.
 */
@Singleton
public class AALAutoNaviMapUtilitiesFactory extends AALMapUtilitiesFactory {
    @Override
    public AALSphericalUtilities getSphericalUtilities() {
        return new AALAutoNaviSphericalUtilities();
    }
}
