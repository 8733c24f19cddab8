package com.bralator.sdk.backendconnector.config;

/**
 * Paths may contain {country} and {brand}. getPath must not return null because getServiceUrl
 * calls contains on it.
 */
public interface RestService {

    /**
     * @return The path of the service.
     */
    String getPath();
}
