package com.bralator.sdk.utility.vehicle;

import java.io.Serializable;

/**
 * Interface for general metadata of vehicles.
 */
public interface IVehicleMetadata extends Serializable {

    /**
     * String to represent model coding for A3 PHEV.
     */
    String A3_PHEV_MODEL_CODING = "8VA";

    /**
     * String to represent model coding for A3 PHEV PA.
     */
    String A3_PHEV_PA_MODEL_CODING = "8VF";

    /**
     * Returns the vehicle type prefix derived by model coding.
     * @return prefix
     */
    String getModelCodingPrefix();

    /**
     * Returns the vehicle type prefix derived by model coding, used for images.
     * @return prefix
     */
    String getModelCodingPrefixForImages();

    /**
     * Returns whether or not the current vehicle is an A3 Plug-in hybrid or A3 Plug-in hybrid PA.
     *
     * @return {@code true} if vehicle is a plug-in hybrid A3
     */
    @Deprecated
    boolean isA3Phev();
}
