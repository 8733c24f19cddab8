package de.evrirel.mmiapp.login.services;

import android.content.Context;

/**
 * Helper that takes care of enabling / disabling / starting different services depending on the market.
 */
abstract class AbstractServicesHelper {

    /**
     * Enables or disables services depending on the target market.
     *
     * @param pContext The context.
     */
    public abstract void enableOrDisableServicesDependingOnMarket(Context pContext);

    /**
     * Starts UPNP and RHMI service, if they are previously enabled and services are available for the vehicle market.
     *
     * @param pContext The context.
     */
    public abstract void startServicesIfEnabledAndAvailable(Context pContext);

    /**
     * Restarts and updates the UPNP server service.
     */
    public abstract void restartAndUpdateUpnpIfAvailable();

    /**
     * Checks if the rhmi service is available for the current vehicle market.
     *
     * @param pContext The context.
     * @return True, if service is available for market.
     */
    public boolean areRhmiServicesAvailableForVehicleAndMarket(final Context pContext) {
        // Returns false by default, so a subclass that does not override this reports RHMI as
        // unavailable. ServicesHelper relies on this default.
        return false;
    }

    /**
     * Stops the RHMI Service.
     */
    public abstract void stopRhmiServiceIfAvailable(final Context pContext);
}
