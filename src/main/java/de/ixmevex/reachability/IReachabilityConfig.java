package de.ixmevex.reachability;

/**
 * What the app tells {@link WifiWhitelistManager} about how it reaches the car.
 */
public interface IReachabilityConfig {

    /**
     * @return true if the car may connect through the phone's own hotspot
     */
    boolean isTetheringEnabled();
}
