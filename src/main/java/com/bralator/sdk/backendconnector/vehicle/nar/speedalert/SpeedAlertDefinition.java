package com.bralator.sdk.backendconnector.vehicle.nar.speedalert;

import com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarDefinition;

/**
 * This class transports one speed alert definition for the backend.
 * <p/>
 * Besides the {@link AbstractNarDefinition} this entity is completed by the speed limit and the curfew status
 * of the speed limit
 */
public class SpeedAlertDefinition extends AbstractNarDefinition {

    private static final long serialVersionUID = 1751019238525952061L;

    /**
     * Set of speed limit which this object represents
     */
    private int mSpeedLimitInKmh;

    /**
     * True if a curfew alert is set. (Speed limit ({@link #mSpeedLimitInKmh}) for curfew alerts is 0)
     */
    private boolean mCurfewAlert;


    /**
     * Constructor of simple SpeedAlertDefinition value object
     *
     * @param pId                     Identifier of the definition
     * @param pDefinitionName         Name of the definition
     * @param pActive                 True if the definition is active
     * @param pSimpleSchedule         Type of schedule for non-recurring schedules
     * @param pPeriodicSchedule        Type of schedule for recurring schedules
     * @param pSpeedLimitInKmh        Set of speed limit, to which this object represents
     */
    public SpeedAlertDefinition(String pId, String pDefinitionName, boolean pActive, SimpleSchedule pSimpleSchedule,
            PeriodicSchedule pPeriodicSchedule, int pSpeedLimitInKmh) {
        super(pId, pDefinitionName, pActive, pSimpleSchedule, pPeriodicSchedule);
        // Going through the setter also derives mCurfewAlert, so a limit of 0 makes this a curfew
        // alert. The assignment repeats what the setter already did, since the setter returns its
        // argument.
        mSpeedLimitInKmh = setSpeedLimitInKmh(pSpeedLimitInKmh);
    }

    /**
     * Creates a {@link SpeedAlertDefinition} from an existing one by performing a deep copy
     *
     * @param pSpeedAlertDefinition The {@link SpeedAlertDefinition} to create the new instance from
     */
    public SpeedAlertDefinition(SpeedAlertDefinition pSpeedAlertDefinition) {
        super(pSpeedAlertDefinition);
        // The curfew flag is re-derived from the limit rather than copied directly. This gives the
        // same value, because both mutators keep the flag equal to (limit == 0).
        mSpeedLimitInKmh = setSpeedLimitInKmh(pSpeedAlertDefinition.getSpeedLimitInKmh());
    }

    /**
     * get speed limit, to which this object represents
     *
     * @return speed limit to which this object represents
     */
    public int getSpeedLimitInKmh() {
        return mSpeedLimitInKmh;
    }

    /**
     * Set and get speed limit, to which this object represents
     *
     * @param pSpeedLimitInKmh speed limit to which it represents
     * @return speed limit to which this object represents
     */
    public int setSpeedLimitInKmh(int pSpeedLimitInKmh) {
        mSpeedLimitInKmh = pSpeedLimitInKmh;
        // Both mutators keep this invariant: mCurfewAlert is true exactly when the limit is 0.
        // Example: 50 gives false and 0 gives true.
        mCurfewAlert = (mSpeedLimitInKmh == 0);
        return pSpeedLimitInKmh;
    }

    /**
     * Sets a curfew alert and also adapts the speed limit to 0km/h that is valid for a curfew alert
     */
    public void setCurfewAlertActive() {
        mCurfewAlert = true;
        // Both fields are set together so that the curfew invariant holds.
        mSpeedLimitInKmh = 0;
    }

    /**
     * Returns whether this speed alert definition represents a curfew alert or not.
     *
     * @return true if this represents a curfew alert
     */
    public boolean isCurfewAlertActive() {
        return mCurfewAlert;
    }

    @Override
    public boolean equals(Object pO) {
        if (this == pO) return true;
        if (!(pO instanceof SpeedAlertDefinition) || !super.equals(pO)) return false;

        SpeedAlertDefinition that = (SpeedAlertDefinition) pO;

        // Both fields are compared after the inherited ones. Because the flag follows the limit,
        // comparing the limit alone would give the same result.
        return mSpeedLimitInKmh == that.mSpeedLimitInKmh
                && mCurfewAlert == that.mCurfewAlert;
    }

    @Override
    public int hashCode() {
        // Example: a super hash of 3, limit 0 and curfew true give 31 * (31 * 3 + 0) + 1 = 2884.
        int result = super.hashCode();
        result = 31 * result + mSpeedLimitInKmh;
        result = 31 * result + (mCurfewAlert ? 1 : 0);
        return result;
    }
}
