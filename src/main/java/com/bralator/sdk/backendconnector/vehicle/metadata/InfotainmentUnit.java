/*
 * Names the infotainment unit types that vehicle metadata can carry, including UNKNOWN.
 */
package com.bralator.sdk.backendconnector.vehicle.metadata;

public enum InfotainmentUnit
{
    UNKNOWN, MIB1HIGH, THREEGPLUS
}
