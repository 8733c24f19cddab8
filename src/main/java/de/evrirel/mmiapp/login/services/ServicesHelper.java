/*
 * Service helper in which every operation is a no-op: each override only writes a verbose log line
 * and returns, and the inherited RHMI availability check keeps returning false. Dagger creates it
 * through the empty @Inject constructor and keeps a single instance as a singleton.
 */
package de.evrirel.mmiapp.login.services;

import android.content.Context;

import com.bralator.sdk.utility.logger.L;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ServicesHelper extends AbstractServicesHelper {

    /**
     * Instantiates a new Services helper.
     */
    @Inject
    public ServicesHelper() {
        // Empty constructor for injection.
    }

    @Override
    public void enableOrDisableServicesDependingOnMarket(final Context pContext) {
        L.v("enableOrDisableServicesDependingOnMarket(): RHMI and UPNP not available -> Ignoring.");
    }

    @Override
    public void startServicesIfEnabledAndAvailable(Context pContext) {
        L.v("startServicesIfEnabledAndAvailable(): RHMI and UPNP not available -> Ignoring.");
    }

    @Override
    public void restartAndUpdateUpnpIfAvailable() {
        L.v("restartAndUpdateUpnpIfAvailable(): UPNP not available -> Ignoring.");
    }

    @Override
    public void stopRhmiServiceIfAvailable(final Context pContext) {
        L.v("stopRhmiServiceIfAvailable(): RHMI not available -> Ignoring.");
    }
}
