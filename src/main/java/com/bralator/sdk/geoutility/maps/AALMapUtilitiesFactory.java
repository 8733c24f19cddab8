package com.bralator.sdk.geoutility.maps;

/**
 * The main purpose of this class is to create the {@link AALSphericalUtilities} instances based on which API/SDK is used.
 */
public abstract class AALMapUtilitiesFactory
{
    /**
     * Get the instance of {@link AALSphericalUtilities}.
     */
    public abstract AALSphericalUtilities getSphericalUtilities();
}
