/*
 * Extends PHEVStatus with the pre-trip climatisation state, heater source, remaining time and a
 * string error code. It exposes the inherited timer list as climate timers. The constructor sets
 * defaults so that none of these fields starts null: INVALID source, UNKNOWN state, and error code
 * "0".
 */
package com.bralator.sdk.backendconnector.vehicle.climate;

import com.bralator.sdk.backendconnector.vehicle.status.PHEVStatus;
import com.bralator.sdk.utility.util.Timestamp;

import java.util.List;

public class RemotePreTripClimatizationStatus extends PHEVStatus {
    /**
     * Error code held until setErrorCode replaces it. It is stored as text here, while
     * ClimatisationReport keeps its error code as an int.
     */
    public static final String ERROR_CODE_DEFAULT = "0";

    private Timestamp mRemainingTime;
    private HeaterSource mHeaterSource;
    private RemotePreTripClimatizationState mClimatisationState;
    private String mErrorCode;

    public RemotePreTripClimatizationStatus() {
        super();
        mRemainingTime = new Timestamp();
        mHeaterSource = HeaterSource.INVALID;
        mClimatisationState = RemotePreTripClimatizationState.UNKNOWN;
        mErrorCode = ERROR_CODE_DEFAULT;
    }

    public HeaterSource getHeaterSource() {
        return mHeaterSource;
    }

    public void setHeaterSource(HeaterSource pHeaterSource) {
        this.mHeaterSource = pHeaterSource;
    }

    public RemotePreTripClimatizationState getClimatisationState() {
        return mClimatisationState;
    }

    public void setClimatisationState(RemotePreTripClimatizationState pClimatisationState) {
        this.mClimatisationState = pClimatisationState;
    }

    public Timestamp getRemainingTime() {
        return mRemainingTime;
    }

    public void setRemainingTime(Timestamp pRemainingTime) {
        mRemainingTime = pRemainingTime;
    }

    public List<DepartureTimer> getClimateTimers() {
        // Returns the inherited mTimers reference itself, so changes made to the returned list act
        // on this status's list.
        return mTimers;
    }

    public void setErrorCode(String pErrorCode) {
        mErrorCode = pErrorCode;
    }

    public String getErrorCode() {
        return mErrorCode;
    }


}
