/*
 * Holds three string constants used as extra keys; the class has no behavior.
 */
package de.evrirel.mmiapp.login.automatics;

public class NewVinConstants
{
    public static final String EXTRA_NEW_VIN = "EXTRA_NEW_VIN";

    public static final String EXTRA_VEHICLE = "vehicle";

    public static final String EXTRA_CHANGE_CAR = "CHANGE_CAR";
}
