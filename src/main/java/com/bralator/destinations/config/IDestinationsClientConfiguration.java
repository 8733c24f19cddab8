/*
 * Lists the DestinationsClient instances the application is set up to query.
 */
package com.bralator.destinations.config;

import com.bralator.destinations.DestinationsClient;

import java.util.List;

/**
 * contains the configured {@link com.bralator.destinations.DestinationsClient} implementations
 */
public interface IDestinationsClientConfiguration {

    public List<DestinationsClient> getDestinationsClients();
}
