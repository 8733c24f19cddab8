/*
 * Contract the host app implements to configure the RHMI service: it supplies the OEM, the
 * supported HMI variants, the application seeds that RhmiApplicationManager plants on every
 * connection, and switches for connectivity and login. Vehicle data is fetched asynchronously: an
 * IAuthenticator receives a VIN and answers through an IVehicleDataCallback.
 */
package de.ixmevex.rhmi.service;

import android.content.Context;

import de.ixmevex.rhmi.RhmiApplicationSeed;

import java.util.List;

public interface RhmiConfiguration
{
    public interface IVehicleDataCallback
    {
        public void onVehicleDataReceived(String pVin, String pSerial, String pUuid);
    }

    public interface IAuthenticator
    {
        public void getVehicleData(String pVin, IVehicleDataCallback pCallback);
    }

    /**
     * Carries a single login flag fixed at construction.
     */
    public class AuthenticatorEvent
    {
        private boolean mLoggedIn;

        public AuthenticatorEvent(boolean pIsLoggedIn)
        {
            super();

            mLoggedIn = pIsLoggedIn;
        }

        public boolean isLoggedIn()
        {
            return mLoggedIn;
        }
    }

    OEM getOEM();

    boolean supportsRHMI();

    boolean supportsHMISDK();

    List<RhmiApplicationSeed> getApplicationSeeds();

    boolean isRemoteHMIEnabled(Context context);

    boolean isTetheringEnabled();

    boolean isAccessPointEnabled();

    boolean isCurrentWifiMmiEnabled();

    void setRemoteHMIEnabled(Context context, boolean enabled);

    boolean shouldAutoLogin();

    boolean hasAuthenticator();

    IAuthenticator getAuthenticator();
}
