/*
 * Describes one backend endpoint: its type, deployment base and brand as annotated strings, its
 * host, port, country and language, and the Retrofit client it uses.
 */
package com.bralator.sdk.backendconnector.config.backend;

import com.bralator.sdk.backendconnector.config.ClientProvider;

import retrofit.client.Client;

public interface Backend {

    @BackendType
    String getType();

    @BackendDeployment
    String getBase();

    @BackendBrand
    String getBrand();

    String getLabel();

    String getHost();

    int getPort();

    String getCountry();

    String getLanguage();

    Client getClient(ClientProvider clientProvider);
}
