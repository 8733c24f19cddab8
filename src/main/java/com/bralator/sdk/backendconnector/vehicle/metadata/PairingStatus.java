package com.bralator.sdk.backendconnector.vehicle.metadata;

/**
 * Model class for pairing status
 */
public class PairingStatus
{
    private final String mStatus;
    private final String mPairingCode;

    /**
     * Both values are stored as passed, null included; only the pairing code has a getter.
     */
    public PairingStatus(String pStatus, String pPairingCode)
    {
        mStatus = pStatus;
        mPairingCode = pPairingCode;
    }

    public String getPairingCode()
    {
        return mPairingCode;
    }
}
