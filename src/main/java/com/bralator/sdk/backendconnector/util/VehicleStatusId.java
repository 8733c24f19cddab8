package com.bralator.sdk.backendconnector.util;

/**
 * VehicleStatusId enum mapping vehicle status identifiers to their human readable names.
 */
public enum VehicleStatusId {

    // Unknown ID.
    UNKNOWN("0x0"),
    
    /** Status ID 0x0101010002. UTC time and kilometer status. */
    UTC_TIME_AND_KILOMETER_STATUS("0x0101010002"),

    // 0x0203xxxxxx - Maintenance Intervals
    
    /** Status ID 0x0203010001. Distance to oil change in kilometers. */
    MAINTENANCE_INTERVAL_DISTANCE_TO_OIL_CHANGE("0x0203010001"), // kilometers
    
    /** Status ID 0x0203010002. Time to oil change in days. */
    MAINTENANCE_INTERVAL_TIME_TO_OIL_CHANGE("0x0203010002"), // days
    
    /** Status ID 0x0203010003. Distance to inspection in kilometers. */
    MAINTENANCE_INTERVAL_DISTANCE_TO_INSPECTION("0x0203010003"), // kilometers
    
    /** Status ID 0x0203010004. Time to inspection in days. */
    MAINTENANCE_INTERVAL_TIME_TO_INSPECTION("0x0203010004"), // days
    
    /** Status ID 0x0203010006. Inspection alarm. */
    MAINTENANCE_INTERVAL_ALARM_INSPECTION("0x0203010006"),
    
    /** Status ID 0x0203010007. Monthly mileage. */
    MAINTENANCE_INTERVAL_MONTHLY_MILEAGE("0x0203010007"),
    
    /** Status ID 0x0203010005. Warning: oil change. */
    WARNING_OIL_CHANGE("0x0203010005"),

    // 0x0204xxxxxx - Engine
    
    /** Status ID 0x0204040001. Oil level - amount in liters. */
    OIL_LEVEL_AMOUNT_IN_LITERS("0x0204040001"),
    
    /** Status ID 0x0204040002. Oil level - minimum warning. */
    OIL_LEVEL_MINIMUM_WARNING("0x0204040002"),
    
    /** Status ID 0x0204040003. Oil level - dipsticks percentage. */
    OIL_LEVEL_DIPSTICKS_PERCENTAGE("0x0204040003"),
    
    /** Status ID 0x02040C0001. Adblue range. */
    ADBLUE_RANGE("0x02040C0001"),

    // 0x0301xxxxxx - Windows, Roof, Doors, Locks
    
    /** Status ID 0x0301010001. Light status. */
    LIGHT_STATUS("0x0301010001"),

    /** Status ID 0x0301030001. Braking status. */
    BRAKING_STATUS("0x0301030001"),
    
    /** Status ID 0x0301030005. Total range. */
    TOTAL_RANGE("0x0301030005"),
    
    /** Status ID 0x030103000A. Tank level in percentage. */
    TANK_LEVEL_IN_PERCENTAGE("0x030103000A"),
        
    /** Status ID 0x0301040001. Left front door lock state. */
    LOCK_STATE_LEFT_FRONT_DOOR("0x0301040001"), // bool
    
    /** Status ID 0x0301040002. Left front door open state. */
    OPEN_STATE_LEFT_FRONT_DOOR("0x0301040002"), // number of device status enum
    
    /** Status ID 0x0301040003. Left front door safety state. */
    SAFETY_STATE_LEFT_FRONT_DOOR("0x0301040003"),
    
    /** Status ID 0x0301040004. Left rear door lock state. */
    LOCK_STATE_LEFT_REAR_DOOR("0x0301040004"), // bool
    
    /** Status ID 0x0301040005. Left rear door open state. */
    OPEN_STATE_LEFT_REAR_DOOR("0x0301040005"), // number of device status enum
    
    /** Status ID 0x0301040006. Left rear door safety state. */
    SAFETY_STATE_LEFT_REAR_DOOR("0x0301040006"),
    
    /** Status ID 0x0301040007. Right front door lock state. */
    LOCK_STATE_RIGHT_FRONT_DOOR("0x0301040007"), // bool
    
    /** Status ID 0x0301040008. Right front door open state. */
    OPEN_STATE_RIGHT_FRONT_DOOR("0x0301040008"), // number of device status enum
    
    /** Status ID 0x0301040009. Right front door safety state. */
    SAFETY_STATE_RIGHT_FRONT_DOOR("0x0301040009"),

    /** Status ID 0x030104000A. Right rear door lock state. */
    LOCK_STATE_RIGHT_REAR_DOOR("0x030104000A"), // bool
    
    /** Status ID 0x030104000B. Right rear door open state. */
    OPEN_STATE_RIGHT_REAR_DOOR("0x030104000B"), // number of device status enum
    
    /** Status ID 0x030104000C. Right rear door safety state. */
    SAFETY_STATE_RIGHT_REAR_DOOR("0x030104000C"),
    
    /** Status ID 0x030104000D. Trunk lid lock state. */
    LOCK_STATE_TRUNK_LID("0x030104000D"), // bool
    
    /** Status ID 0x030104000E. Trunk lid open state. */
    OPEN_STATE_TRUNK_LID("0x030104000E"),
    
    /** Status ID 0x030104000F. Trunk lid safety state. */
    SAFETY_STATE_TRUNK_LID("0x030104000F"),
    
    /** Status ID 0x0301040010. Hood lock state. */
    LOCK_STATE_HOOD("0x0301040010"), // bool
    
    /** Status ID 0x0301040011. Hood open state. */
    OPEN_STATE_HOOD("0x0301040011"), // number of device status enum
    
    /** Status ID 0x0301040012. Hood safety state. */
    SAFETY_STATE_HOOD("0x0301040012"),

    /** Status ID 0x0301050001. Left front window state. */
    STATE_LEFT_FRONT_WINDOW("0x0301050001"), // number of device status enum
    
    /** Status ID 0x0301050003. Left rear window state. */
    STATE_LEFT_REAR_WINDOW("0x0301050003"), // number of device status enum
    
    /** Status ID 0x0301050005. Right front window state. */
    STATE_RIGHT_FRONT_WINDOW("0x0301050005"), // number of device status enum
    
    /** Status ID 0x0301050007. Right rear window state. */
    STATE_RIGHT_REAR_WINDOW("0x0301050007"), // number of device status enum
    
    /** Status ID 0x0301050009. Deck state. */
    STATE_DECK("0x0301050009"), // number of device status enum
    
    /** Status ID 0x030105000B. Sun roof motor cover state. */
    STATE_SUN_ROOF_MOTOR_COVER("0x030105000B"), // number of device status enum

    /** Status ID 0x0301030006. Primary range. */
    PRIMARY_RANGE("0x0301030006"),

    /** Status ID 0x0301030007. Primary drive. */
    PRIMARY_DRIVE("0x0301030007"),
    
    /** Status ID 0x0301030008. Secondary range. */
    SECONDARY_RANGE("0x0301030008"),

    /** Status ID 0x0301030009. Secondary drive. */
    SECONDARY_DRIVE("0x0301030009"),

    /** Status ID 0x0301030002. State of charge. */
    STATE_OF_CHARGE("0x0301030002"),

    /** Status ID 0x0301020001. Outside temperature. */
    TEMPERATURE_OUTSIDE("0x0301020001"),

    /** Status ID 0x0202. Active instrument cluster warning. */
    ACTIVE_INSTRUMENT_CLUSTER_WARNING("0x0202"),

    /**
     * Ends the constant list, so new constants go above this semicolon. Each id must be unique,
     * because fromId returns the first constant in declaration order whose id matches.
     */
    ;

    /**
     * Hex status id string, written with uppercase letters as in "0x030103000A". fromId compares
     * against it exactly, so the spelling here must match incoming ids character for character.
     */
    private String id;

    /**
     * Enum constructors are implicitly private, so ids come only from the constants declared above
     * and cannot be added at runtime.
     */
    VehicleStatusId(String id) {
        this.id = id;
    }

    /**
     * Get the ID value corresponding to set enum element.  
     */
    public String getValue() {
        // Returns the string given in the declaration, for example "0x0301040001" for
        // LOCK_STATE_LEFT_FRONT_DOOR.
        return id;
    }

    /**
     * Get the VehicleStatusId enum corresponding to the passed ID string.
     *
     * @param id
     *            ID
     * @return VehicleStatus ID value.
     */
    public static VehicleStatusId fromId(String id) {

        // Linear scan over all constants in declaration order. values() builds a fresh array on
        // every call, so each lookup costs one array copy plus up to one comparison per constant.
        for (VehicleStatusId type : values()) {
            // The match is exact and case-sensitive, so "0x030103000a" does not find
            // TANK_LEVEL_IN_PERCENTAGE. There is no prefix matching either, so a longer id
            // starting with "0x0202" does not map to ACTIVE_INSTRUMENT_CLUSTER_WARNING. A null id
            // never matches, since equals(null) returns false.
            if (type.id.equals(id)) {
                return type;
            }
        }

        // Unmatched ids and null both end here, so a caller cannot tell them apart from an
        // explicit "0x0".
        return UNKNOWN;
    }
}
