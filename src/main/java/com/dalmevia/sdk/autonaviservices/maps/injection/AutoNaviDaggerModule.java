/*
 * Tells Dagger which AutoNavi classes stand behind the shared geo interfaces. The geocoder is the
 * injected AutoNavi geocoder, and the utilities factory is a new AutoNavi factory. Spherical
 * utilities come from whichever factory the graph binds. Each provider is @Singleton, so one
 * instance is shared per graph.
 */
package com.dalmevia.sdk.autonaviservices.maps.injection;

import com.dalmevia.sdk.autonaviservices.maps.utils.AALAutoNaviGeocoder;
import com.dalmevia.sdk.autonaviservices.maps.utils.AALAutoNaviMapUtilitiesFactory;
import com.bralator.sdk.geoutility.AALGeocoder;
import com.bralator.sdk.geoutility.maps.AALMapUtilitiesFactory;
import com.bralator.sdk.geoutility.maps.AALSphericalUtilities;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Dagger Module for the AutoNavi Maps Implementation.
 */
@Module(
        injects = { },
        library = true,
        complete = false
)
public class AutoNaviDaggerModule {

    @Provides
    @Singleton
    public AALGeocoder provideGeocoder(AALAutoNaviGeocoder pGeocoder) {
        // Returned as-is; only the declared type changes to the interface.
        return pGeocoder;
    }

    @Provides
    @Singleton
    public AALMapUtilitiesFactory provideMapUtilitiesFactory() {
        return new AALAutoNaviMapUtilitiesFactory();
    }

    @Provides
    @Singleton
    public AALSphericalUtilities provideSphericalUtilities(
            AALMapUtilitiesFactory pAALAutoUtilitiesFactory) {
        return pAALAutoUtilitiesFactory.getSphericalUtilities();
    }

}
