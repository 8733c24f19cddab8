/*
 * Gives the tests a fixed RhmiConfiguration. Every getter returns a constant. The single
 * application seed is built once in the constructor from the demo bundle directory, a plain
 * RhmiHandler and a client config that accepts any vehicle. The other tests pass it to
 * RhmiApplicationManager.initialize.
 */
package de.ixmevex.rhmi.service;

import android.content.Context;
import android.net.Uri;

import de.ixmevex.rhmi.IRHMIClientConfig;
import de.ixmevex.rhmi.RhmiApplicationSeed;
import de.ixmevex.rhmi.client.vehicle.Vehicle;
import de.ixmevex.rhmi.handler.RhmiHandler;

import java.io.File;
import java.util.Collections;
import java.util.List;

/** The host app's part: an Audi configuration with one application, the bundle in src/test/bundle/demo. */
public class DemoRhmiConfiguration implements RhmiConfiguration {

    /**
     * The same unmodifiable singleton list is returned on every call, so add or remove throws
     * UnsupportedOperationException.
     */
    private final List<RhmiApplicationSeed> seeds;

    public DemoRhmiConfiguration(Context context) {
        // getAbsoluteFile resolves the relative path against the JVM working directory when the
        // object is constructed, so tests must run from the module root for the seed to reach the
        // bundle.
        seeds = Collections.singletonList(new RhmiApplicationSeed(context,
                Uri.fromFile(new File("src/test/bundle/demo").getAbsoluteFile()), new RhmiHandler(),
                new IRHMIClientConfig() {
                    @Override
                    public boolean isPlantable(Vehicle vehicle) {
                        // Returns true for every vehicle passed in, null included.
                        return true;
                    }
                }));
    }

    @Override
    public OEM getOEM() {
        return OEM.AUDI;
    }

    @Override
    public boolean supportsRHMI() {
        return true;
    }

    @Override
    public boolean supportsHMISDK() {
        return false;
    }

    @Override
    public List<RhmiApplicationSeed> getApplicationSeeds() {
        return seeds;
    }

    @Override
    public boolean isRemoteHMIEnabled(Context context) {
        return true;
    }

    @Override
    public boolean isTetheringEnabled() {
        return false;
    }

    @Override
    public boolean isAccessPointEnabled() {
        return false;
    }

    @Override
    public boolean isCurrentWifiMmiEnabled() {
        return true;
    }

    /**
     * The value is ignored, and isRemoteHMIEnabled keeps returning true.
     */
    @Override
    public void setRemoteHMIEnabled(Context context, boolean enabled) {
    }

    @Override
    public boolean shouldAutoLogin() {
        return false;
    }

    @Override
    public boolean hasAuthenticator() {
        return false;
    }

    @Override
    public IAuthenticator getAuthenticator() {
        // Null pairs with hasAuthenticator() returning false.
        return null;
    }
}
