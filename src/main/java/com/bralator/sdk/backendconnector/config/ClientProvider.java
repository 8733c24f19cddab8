package com.bralator.sdk.backendconnector.config;

import android.app.Application;
import android.content.Context;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;
import com.bralator.sdk.backendconnector.util.RootCertificatesRestrictingSocketFactory;
import com.bralator.sdk.utility.logger.L;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit.client.Client;
import retrofit.client.OkClient;

/**
 * Singleton that lazily builds and then reuses one default HTTP client for all backends that ask
 * for it.
 */
@Singleton
public class ClientProvider {

    private static final String FILE_NAME_HTTP_CACHE = "HttpCache";

    @Inject
    Application mApplication;

    @Inject
    RootCertificatesRestrictingSocketFactory mSocketFactory;

    @Inject
    IBackendConfiguration mBackendConfiguration;

    private Client mDefaultClient;

    /**
     * @return The application context.
     */
    public Context getContext() {
        return mApplication;
    }

    /**
     * Builds the default backend {@link Client}.
     * 
     * @return A http client configured with a default httpCache of 10 MB, the SSL server pinning via the
     *         {@link RootCertificatesRestrictingSocketFactory} and the default read and connection timeouts set in the
     *         {@link IBackendConfiguration}.
     */
    public Client getDefaultClient() {
        // The client is built only once, so later changes to the configured timeouts do not reach
        // an existing client.
        if (null == mDefaultClient) {
            OkHttpClient lClient = new OkHttpClient();

            // Responses are cached under <app cache dir>/HttpCache.
            File lCacheDirectory = new File(mApplication.getCacheDir().getAbsolutePath(), FILE_NAME_HTTP_CACHE);
            try {
                // The cache is 10 * 1024 * 1024 = 10,485,760 bytes. If creation fails, the error
                // is only logged and the client runs without a cache.
                Cache cache = new Cache(lCacheDirectory, 10 * 1024 * 1024);
                lClient.setCache(cache);
            } catch (Exception pException) {
                L.e(pException, "Unable to set http cache");
            }

            // Every connection from this client uses the pinned-certificate socket factory.
            lClient.setSslSocketFactory(mSocketFactory.getPinnedCertSslSocketFactory());
            lClient.setReadTimeout(mBackendConfiguration.getReadTimeoutInSeconds(), TimeUnit.SECONDS);
            lClient.setConnectTimeout(mBackendConfiguration.getConnectTimeoutInSeconds(), TimeUnit.SECONDS);

            mDefaultClient = new OkClient(lClient);
        }

        return mDefaultClient;
    }
}
