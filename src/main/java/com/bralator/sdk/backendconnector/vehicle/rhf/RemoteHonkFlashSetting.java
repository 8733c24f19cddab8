package com.bralator.sdk.backendconnector.vehicle.rhf;

import java.io.Serializable;

/**
 * Remote Honk and Flash setting class that contains information about the service operation code
 * and the service duration.
 */
public class RemoteHonkFlashSetting implements Serializable {

    /**
     * Keep this constant unchanged, or serialized settings will fail to deserialize.
     */
    private static final long serialVersionUID = 1515737271365372887L;

    /**
     * Possible Honk and Flash service operations.
     */
    public @interface ServiceOperationCode {

        String HONK_ONLY = "HONK_ONLY";
        String FLASH_ONLY = "FLASH_ONLY";
        String HONK_AND_FLASH = "HONK_AND_FLASH";

    }

    /** The service duration in seconds of the Honk and/or Flash operation. */
    private final int mServiceDuration;

    /** The service operation code of the Honk and/or Flash operation. */
    @ServiceOperationCode
    private final String mServiceOperationCode;


    /**
     * Creates a new remote honk and flash setting.
     *
     * @param pServiceDurationInSec
     *         The service duration in seconds
     * @param pServiceOperation
     *         The service operation
     */
    public RemoteHonkFlashSetting(final int pServiceDurationInSec,
                                  @ServiceOperationCode final String pServiceOperation) {
        // Neither value is checked. A zero or negative duration and any operation string are
        // stored as given.
        mServiceDuration = pServiceDurationInSec;
        mServiceOperationCode = pServiceOperation;
    }


    /**
     * The duration is in seconds, as passed to the constructor.
     */
    public int getServiceDuration() {
        return mServiceDuration;
    }


    @ServiceOperationCode
    public String getServiceOperationCode() {
        return mServiceOperationCode;
    }

}
