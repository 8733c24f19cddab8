package com.bralator.sdk.backendconnector.vehicle.status;

/**
 * The <class>DriveInformation</class> represents the range and engine type a vehicle has.
 *
 */
public class DriveInformation
{
    /**
     * This object is not initialized
     */
    public static final int NOT_INIT = -1;

    /**
     * No valid engineType type
     */
    public static final int ENGINE_TYPE_INVALID = 1;

    /**
     * PETROL engine type
     */
    public static final int ENGINE_TYPE_PETROL = 2;

    /**
     * ELECTRIC engine type
     */
    public static final int ENGINE_TYPE_ELECTRIC = 3;

    /**
     * GAS engine type
     */
    public static final int ENGINE_TYPE_GAS = 4;

    /**
     * DIESEL engine type
     */
    public static final int ENGINE_TYPE_DIESEL = 5;

    /**
     * GASOLINE engine type
     */
    public static final int ENGINE_TYPE_GASOLINE = 6;

    /**
     * CNG engine type
     */
    public static final int ENGINE_TYPE_CNG = 7;

    /**
     * LPG engine type
     */
    public static final int ENGINE_TYPE_LPG = 8;

    /**
     * -1 equals NOT_INIT and marks a range that was never set. setRange stores any value without
     * checking it.
     */
    private int mRange = -1;

    /**
     * This starts as ENGINE_TYPE_INVALID. setEngineType accepts any int without checking it
     * against the constants above.
     */
    private int mEngineType = ENGINE_TYPE_INVALID;

    /**
     * Gets mRange
     */
    public int getRange()
    {
        return mRange;
    }

    /**
     * Sets mRange
     */
    public void setRange(int pRange)
    {
        this.mRange = pRange;
    }

    /**
     * Gets mEngineType
     */
    public int getEngineType()
    {
        return mEngineType;
    }

    /**
     * Sets mEngineType
     */
    public void setEngineType(int pEngineType)
    {
        this.mEngineType = pEngineType;
    }

}
