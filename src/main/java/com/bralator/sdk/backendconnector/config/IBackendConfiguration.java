package com.bralator.sdk.backendconnector.config;

import com.bralator.sdk.backendconnector.config.backend.Backend;

import retrofit.RestAdapter;

/**
 * Source of the active backend and client settings. setBackend alone does not persist, which is
 * why BackendManager calls persistConfiguration after it.
 */
public interface IBackendConfiguration {

    /**
     * Persists any changes in the current backend configuration.
     */
    void persistConfiguration();

    /**
     * Sets the current backend.
     * 
     * @param pBackend
     *            - Backend to set as the current one.
     */
    void setBackend(Backend pBackend);

    /**
     * @return Current backend configuration.
     */
    Backend getBackend();

    /**
     * @return The default backend configuration.
     */
    Backend getDefaultBackend();

    /**
     * @return The demo backend configuration.
     */
    Backend getDemoBackend();

    /**
     * @return The read timeout in seconds.
     */
    int getReadTimeoutInSeconds();

    /**
     * @return The connect timeout in seconds.
     */
    int getConnectTimeoutInSeconds();

    /**
     * @return The configured log level.
     */
    RestAdapter.LogLevel getLogLevel();

    /**
     * @return true if the current backend is set as the default, otherwise false.
     */
    boolean isDefaultBackend();
}
