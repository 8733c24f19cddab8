package de.evrirel.mmiapp.channel.condition;

/**
 * Read by FutureMibCondition and InvertedFutureMibCondition as a parameter of service rclima_v1.
 */
public interface MMIParemeterID {
    /**
     * parameter of rclima_v1 depiciting the supported functionality of a vehicle
     */
    String REMOTE_PRETRIP_CLIMATISATION_MIRROR_WINDOW_HEATING_SUPPORTED = "remainingClimateTimeSupported";
}
