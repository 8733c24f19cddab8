/*
 * Holds the package's custom permission names as string constants in the nested permission class,
 * one constant for each name, for code that refers to them.
 */
package de.evrirel.mmiapp;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "de.evrirel.mmiapp.permission.C2D_MESSAGE";
    public static final String MIB_PRESENCE = "de.evrirel.mmiapp.reachability.permission.MIB_PRESENCE";
    public static final String READ_VEHICLE_DATA = "de.evrirel.mmiapp.rhmi.permission.READ_VEHICLE_DATA";
    public static final String VEHICLE_CONNECTIVITY = "de.evrirel.mmiapp.rhmi.VEHICLE_CONNECTIVITY";
  }
}
