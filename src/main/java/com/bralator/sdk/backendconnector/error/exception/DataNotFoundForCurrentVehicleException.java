package com.bralator.sdk.backendconnector.error.exception;

import retrofit.RetrofitError;

/**
 * This class represents a {@link RuntimeException} that should occur if requested carnet data is
 * not available for a certain vehicle.
 */
public class DataNotFoundForCurrentVehicleException extends RuntimeException {

    /**
     * Instantiates a new DataNotFoundForCurrentVehicleException
     *
     * @param pCause the {@link RetrofitError} cause.
     */
    public DataNotFoundForCurrentVehicleException(final RetrofitError pCause) {
        super(pCause);
    }

    /**
     * Public code constant only. This class extends RuntimeException directly, so it has no
     * getErrorMessageId and is not caught as an AbstractBackendException.
     */
    public static final String ERROR_CODE = "GW404";

    /**
     * The current serial version uid
     */
    private static final long serialVersionUID = 3634049713709578304L;

}
