/*
 * Lists the vehicle data items, each paired with the short key that names it in vehicle data, such
 * as "destLat" or "unitTemp"; a few keys ("lan", "vin", "xres", "yres", "oem") match the
 * info-packet keys in Vehicle. getByKey maps a key back to its constant.
 */
package de.ixmevex.rhmi.client.vehicle;

public enum VehicleData {
    ACTIVE_KEY("activeKey"),
    BELOW_SPEED_THRESHOLD("belowSpeedThreshold"),
    CURRENT_CITY("currentCity"),
    CURRENT_STREET("currentStreet"),
    DAY_MODE("day"),
    DESTINATION_DISTANCE("destDist"),
    DESTINATION_TIME("destTime"),
    DESTINATION_LATITUDE("destLat"),
    DESTINATION_LONGITUDE("destLon"),
    FINAL_DESTINATION_DISTANCE("finalDestDist"),
    FINAL_DESTINATION_LATITUDE("finalDestLat"),
    FINAL_DESTINATION_LONGITUDE("finalDestLon"),
    FINAL_DESTINATION_TIME("finalDestTime"),
    HEADING("heading"),
    HEIGHT("height"),
    LANGUAGE("lan"),
    CURRENT_LATITUDE("lat"),
    CURRENT_LONGITUDE("lon"),
    NAVIGATION_DEMO_MODE("navDemoMode"),
    NAVIGATION_GUIDANCE_ACTIVE("navGuidanceActive"),
    OEM("oem"),
    REMAINING_RANGE("range"),
    HMI_REVISION("rev"),
    UNIT_DISTANCE("unitDist"),
    UNIT_FUEL("unitFuel"),
    UNIT_PRESSURE("unitPress"),
    UNIT_TEMPERATURE("unitTemp"),
    UNIT_VELOCITY("unitVel"),
    UNIT_VOLUME("unitVolume"),
    VEHICLE_TYPE("vehicleType"),
    VELOCITY_ESP("velocity"),
    VELOCITY_GPS("velocityGPS"),
    VIN("vin"),
    RESOLUTION_X("xres"),
    RESOLUTION_Y("yres");

    private String key;

    VehicleData(final String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /**
     * Linear scan over values() with an exact, case-sensitive match; returns null for an unknown
     * or null key, so callers must check the result.
     */
    public static VehicleData getByKey(final String key) {
        for (final VehicleData data : values()) {
            if (data.getKey().equals(key)) {
                return data;
            }
        }
        return null;
    }
}
