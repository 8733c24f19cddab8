package com.bralator.destinations.google;

/**
 * api configuration for Google destinations
 */
public interface IGoogleDestinationsConfig {
    /**
     * API Key for places API
     *
     * @return api key
     */
    String getPlacesApiKey();

    /**
     * API key for Google plus profile photos
     *
     * @return api-key
     */
    String getGooglePlusKey();

    /**
     * Client ID
     *
     * @return client id
     */
    String getClientId();

    /**
     * Base URL of the Places web service, ending with a slash
     *
     * @return base url
     */
    default String getPlacesBaseUrl() {
        return "https://maps.googleapis.com/maps/api/place/";
    }


}
