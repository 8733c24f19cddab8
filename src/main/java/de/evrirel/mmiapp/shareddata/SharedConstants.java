/*
 * Holds a shared default of 0 for vehicle data values.
 */
package de.evrirel.mmiapp.shareddata;

public class SharedConstants {
    public final static int VEHICLE_DATA_DEFAULT_VALUE = 0;
}
