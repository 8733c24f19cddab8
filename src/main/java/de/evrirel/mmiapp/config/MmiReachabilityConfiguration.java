/*
 * Reachability settings for the reachability library, with tethering always reported as disabled.
 */
package de.evrirel.mmiapp.config;

import de.ixmevex.reachability.IReachabilityConfig;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MmiReachabilityConfiguration implements IReachabilityConfig
{
    @Inject
    public MmiReachabilityConfiguration()
    {
    }

    @Override
    public boolean isTetheringEnabled()
    {
        return false;
    }
}
