/*
 * Supplies GoogleDestinationsClient with fixed Places and Google+ key strings and no client id;
 * Dagger creates it through the inject adapter and shares one instance.
 */
package com.bralator.destinations.config;

import com.bralator.destinations.google.IGoogleDestinationsConfig;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * {@link com.bralator.destinations.google.IGoogleDestinationsConfig} implementation, which has no client id but a api key
 */
@Singleton
public class DefaultGoogleDestinationsConfig implements IGoogleDestinationsConfig {

    @Inject
    public DefaultGoogleDestinationsConfig() {
    }

    @Override
    public String getPlacesApiKey() {
        return "YOUR_PLACES_API_KEY";
    }

    @Override
    public String getGooglePlusKey() {
        return "YOUR_GOOGLE_PLUS_API_KEY";
    }

    @Override
    public String getClientId() {
        // A null client id makes every Places request in GoogleDestinationsClient leave out the
        // client parameter.
        return null;
    }
}
