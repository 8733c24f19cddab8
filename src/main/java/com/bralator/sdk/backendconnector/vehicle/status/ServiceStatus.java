package com.bralator.sdk.backendconnector.vehicle.status;

import com.google.gson.annotations.SerializedName;

/**
 * The Class ServiceStatus.
 */
public class ServiceStatus {

    /** The mAdBlueRangeInKM. */
    @SerializedName("adBlueRangeInKM")
    private Integer mAdBlueRangeInKM;

    /** The mNextOilServiceInKM. */
    @SerializedName("nextOilServiceInKM")
    private Integer mNextOilServiceInKM = null;

    /** The mNextOilServiceInDays. */
    @SerializedName("nextOilServiceInDays")
    private Integer mNextOilServiceInDays = null;

    /** The mOilServiceWarning. */
    @SerializedName("oilServiceWarning")
    private StatusItem mOilServiceWarning = new StatusItem();

    /** The mNextServiceInKM. */
    @SerializedName("nextServiceInKM")
    private Integer mNextServiceInKM = null;

    /** The mNextServiceInDays. */
    @SerializedName("nextServiceInDays")
    private Integer mNextServiceInDays = null;

    /** The mMonthlyMileage. */
    @SerializedName("monthlyMileage")
    private Integer mMonthlyMileage = null;

    /** The mServiceWarning. */
    @SerializedName("serviceWarning")
    private StatusItem mServiceWarning = new StatusItem();

    /**
     * Gets the serviceWarning.
     * 
     * @return The serviceWarning
     */
    public StatusItem getServiceWarning() {
        // The same instance is returned, so changes made through it show up in this status. It
        // starts as an empty StatusItem, but the setter can replace it with null.
        return mServiceWarning;
    }

    /**
     * Sets the serviceWarning.
     * 
     * @param serviceWarning The serviceWarning
     */
    public void setServiceWarning(final StatusItem serviceWarning) {
        // Null is accepted here, which ends the guarantee that getServiceWarning returns a
        // non-null item.
        mServiceWarning = serviceWarning;
    }

    /**
     * Gets the nextOilServiceInKM, can be null if undefined.
     * 
     * @return The nextOilServiceInKM
     */
    public Integer getNextOilServiceInKM() {
        // Null means no value was delivered or set. Callers must null-check before unboxing.
        return mNextOilServiceInKM;
    }

    /**
     * Sets the nextOilServiceInKM.
     * 
     * @param nextOilServiceInKM The km the next oil-service is required
     */
    public void setNextOilServiceInKM(final Integer nextOilServiceInKM) {
        mNextOilServiceInKM = nextOilServiceInKM;
    }

    /**
     * get next oil-service in Days.
     * 
     * @return the nextOilServiceInDays
     */
    public Integer getNextOilServiceInDays() {
        // Null when no day count was delivered or set.
        return mNextOilServiceInDays;
    }

    /**
     * Sets the nextOilServiceInDays.
     * 
     * @param nextOilServiceInDays the nextOilServiceInDays to set
     */
    public void setNextOilServiceInDays(final Integer nextOilServiceInDays) {
        mNextOilServiceInDays = nextOilServiceInDays;
    }

    /**
     * The setter name says Kilometers while the field and its JSON key say KM. Both refer to the
     * same value.
     */
    public void setAdBlueRangeInKilometers(final Integer pAdBlueRangeInKilometers) {
        mAdBlueRangeInKM = pAdBlueRangeInKilometers;
    }

    /**
     * This field has no initializer, so it stays null until it is set or deserialized.
     */
    public Integer getAdBlueRangeInKM() {
        return mAdBlueRangeInKM;
    }

    /**
     * Gets the oilServiceWarning.
     * 
     * @return The oilServiceWarning
     */
    public StatusItem getOilServiceWarning() {
        // The same instance is returned. It is an empty StatusItem by default, or null if the
        // setter was given null.
        return mOilServiceWarning;
    }

    /**
     * Sets the oilServiceWarning.
     * 
     * @param oilServiceWarning The oilServiceWarning
     */
    public void setOilServiceWarning(final StatusItem oilServiceWarning) {
        mOilServiceWarning = oilServiceWarning;
    }

    /**
     * get the KM to next Service.
     * 
     * @return the nextServiceInKM, can be null if undefined.
     */
    public Integer getNextServiceInKM() {
        // Null when undefined, as with the other Integer service fields.
        return mNextServiceInKM;
    }

    /**
     * Sets the nextServiceInKM.
     * 
     * @param nextServiceInKM the km until next service.
     */
    public void setNextServiceInKM(final Integer nextServiceInKM) {
        mNextServiceInKM = nextServiceInKM;
    }

    /**
     * get the days until next service.
     * 
     * @return the nextServiceInDays
     */
    public Integer getNextServiceInDays() {
        return mNextServiceInDays;
    }

    /**
     * Sets the nextServiceInDays.
     * 
     * @param nextServiceInDays the nextServiceInDays to set
     */
    public void setNextServiceInDays(final Integer nextServiceInDays) {
        mNextServiceInDays = nextServiceInDays;
    }

    /**
     * set the current monthly mileage.
     * 
     * @param pMonthlyMileage the monthlyMileage to set
     */
    public void setMonthlyMileage(final Integer pMonthlyMileage) {
        // Stored unchecked, and null is allowed.
        mMonthlyMileage = pMonthlyMileage;
    }

    /**
     * get the monthly mileage.
     * 
     * @return the monthlyMileage
     */
    public Integer getMonthlyMileage() {
        return mMonthlyMileage;
    }

}
