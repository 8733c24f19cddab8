package com.bralator.sdk.backendconnector.vehicle.status;

import com.bralator.sdk.utility.logger.L;

/**
 * The <class>BodyStatus</class> represents the Body status of a vehicle regarding windows, doors, hood, trunk, tank lid
 * and parking brake state.
 *
 */
public class BodyStatus
{
    /**
     * The door-like parts are created once and never replaced. Their getters return these same
     * instances, and the push-notification parser changes them in place. Every state starts at
     * DoorStatus's default, NOT_SUPPORTED.
     */
    private DoorStatus doorFrontLeft = new DoorStatus();
    private DoorStatus doorFrontRight = new DoorStatus();
    private DoorStatus doorRearLeft = new DoorStatus();
    private DoorStatus doorRearRight = new DoorStatus();
    private DoorStatus trunk = new DoorStatus();
    private DoorStatus engineHood = new DoorStatus();
    private DoorStatus tankCap = new DoorStatus();

    /**
     * Windows, sunroof and top all start as NOT_SUPPORTED. That value counts as closed for the
     * rear windows, the sunroof and the top, but not for the front windows (see
     * areAllWindowsClosed).
     */
    private BodyPartStatus.WindowState convertibleTop = BodyPartStatus.WindowState.NOT_SUPPORTED;
    private BodyPartStatus.WindowState windowFrontLeft = BodyPartStatus.WindowState.NOT_SUPPORTED;
    private BodyPartStatus.WindowState windowFrontRight = BodyPartStatus.WindowState.NOT_SUPPORTED;
    private BodyPartStatus.WindowState windowRearLeft = BodyPartStatus.WindowState.NOT_SUPPORTED;
    private BodyPartStatus.WindowState windowRearRight = BodyPartStatus.WindowState.NOT_SUPPORTED;
    private BodyPartStatus.WindowState sunroof = BodyPartStatus.WindowState.NOT_SUPPORTED;

    /**
     * Both start as null. areLightsOff() returns false while parkingLight is null.
     */
    private BodyPartStatus.LightState parkingLight;
    private BodyPartStatus.BrakeState parkingBrake;

    /**
     * Gets the front left door status.
     * 
     * @return The front left door status.
     */
    public DoorStatus getDoorFrontLeft()
    {
        return this.doorFrontLeft;
    }

    /**
     * Gets the front right door status.
     * 
     * @return The front right door status.
     */
    public DoorStatus getDoorFrontRight()
    {
        return this.doorFrontRight;
    }

    /**
     * Gets the rear left door status.
     * 
     * @return The rear left door status.
     */
    public DoorStatus getDoorRearLeft()
    {
        return this.doorRearLeft;
    }

    /**
     * Gets the rear right door status.
     * 
     * @return The rear right door status.
     */
    public DoorStatus getDoorRearRight()
    {
        return this.doorRearRight;
    }

    /**
     * Gets the trunk lid status.
     * 
     * @return The trunk lid status.
     */
    public DoorStatus getTrunk()
    {
        return this.trunk;
    }

    /**
     * Gets the tank lid status.
     * 
     * @return The tank lid status.
     */
    public DoorStatus getTankCap()
    {
        return this.tankCap;
    }

    /**
     * Gets the hood status.
     * 
     * @return The hood status.
     */
    public DoorStatus getEngineHood()
    {
        return this.engineHood;
    }

    /**
     * Gets the convertibleTop status.
     * 
     * @return The convertibleTop status.
     */
    public BodyPartStatus.WindowState getConvertibleTop()
    {
        return convertibleTop;
    }

    /**
     * Sets the convertibleTop status
     * 
     * @param convertibleTop The convertibleTop status
     */
    public void setConvertibleTop(BodyPartStatus.WindowState convertibleTop)
    {
        this.convertibleTop = convertibleTop;
    }

    /**
     * Gets the windowFrontLeft status
     * 
     * @return The windowFrontLeft status
     */
    public BodyPartStatus.WindowState getWindowFrontLeft()
    {
        return windowFrontLeft;
    }

    /**
     * Sets the windowFrontLeft status
     * 
     * @param windowFrontLeft The windowFrontLeft status
     */
    public void setWindowFrontLeft(BodyPartStatus.WindowState windowFrontLeft)
    {
        this.windowFrontLeft = windowFrontLeft;
    }

    /**
     * Gets the windowFrontRight status
     * 
     * @return The windowFrontRight status
     */
    public BodyPartStatus.WindowState getWindowFrontRight()
    {
        return windowFrontRight;
    }

    /**
     * Sets the windowFrontRight status
     * 
     * @param windowFrontRight The windowFrontRight status
     */
    public void setWindowFrontRight(BodyPartStatus.WindowState windowFrontRight)
    {
        this.windowFrontRight = windowFrontRight;
    }

    /**
     * Gets the windowRearLeft status
     * 
     * @return The windowRearLeft status
     */
    public BodyPartStatus.WindowState getWindowRearLeft()
    {
        return windowRearLeft;
    }

    /**
     * Sets the windowRearLeft status
     * 
     * @param windowRearLeft The windowRearLeft status
     */
    public void setWindowRearLeft(BodyPartStatus.WindowState windowRearLeft)
    {
        this.windowRearLeft = windowRearLeft;
    }

    /**
     * Gets the windowRearRight status
     * 
     * @return The windowRearRight status
     */
    public BodyPartStatus.WindowState getWindowRearRight()
    {
        return windowRearRight;
    }

    /**
     * Sets the windowRearRight status
     * 
     * @param windowRearRight The windowRearRight status
     */
    public void setWindowRearRight(BodyPartStatus.WindowState windowRearRight)
    {
        this.windowRearRight = windowRearRight;
    }

    /**
     * Gets the sunroof status
     * 
     * @return The sunroof status
     */
    public BodyPartStatus.WindowState getSunroof()
    {
        return sunroof;
    }

    /**
     * Sets the sunroof status
     * 
     * @param sunroof The sunroof status
     */
    public void setSunroof(BodyPartStatus.WindowState sunroof)
    {
        this.sunroof = sunroof;
    }

    /**
     * Gets the parking light status
     * 
     * @return The parking light status
     */
    public BodyPartStatus.LightState getParkingLight()
    {
        return parkingLight;
    }

    /**
     * Sets The parking light status
     * 
     * @param parkingLight The parking light status
     */
    public void setParkingLight(BodyPartStatus.LightState parkingLight)
    {
        this.parkingLight = parkingLight;
    }

    /**
     * Gets the parking brake state
     * 
     * @return The parking brake state
     */
    public BodyPartStatus.BrakeState getParkingBrake()
    {
        return parkingBrake;
    }

    /**
     * Sets the parking brake state
     * 
     * @param parkingBrake The parking brake state
     */
    public void setParkingBrake(BodyPartStatus.BrakeState parkingBrake)
    {
        this.parkingBrake = parkingBrake;
    }

    /**
     * Computes whether the vehicle is locked
     * 
     * @return True if locked, otherwise false
     */
    public boolean isLocked()
    {
        // The hood and trunk checks here ignore isSupported(), so a NOT_SUPPORTED hood or trunk
        // makes this false. A freshly built BodyStatus therefore never reports locked. The trunk
        // is tested again after areAllDoorsClosed() because that method lets an unsupported trunk
        // pass.
        return isEngineHoodClosed() && areAllDoorsClosed() && areAllDoorsLocked() && isTrunkClosed()
                && isTrunkLocked();
    }

    /**
     * Computes whether all doors are locked
     * 
     * @return True if all doors are locked, otherwise false
     */
    public boolean areAllDoorsLocked()
    {
        // Both front doors must be LOCKED. A rear door counts only if it is supported, so rear
        // doors the parser marked NOT_SUPPORTED do not block the result. The trunk is not part of
        // this check.
        DoorStatus doorRearLeftStatus = getDoorRearLeft();
        DoorStatus doorRearRightStatus = getDoorRearRight();

        return getDoorFrontLeft().isLocked() && getDoorFrontRight().isLocked()
                && (doorRearLeftStatus.isLocked() || !doorRearLeftStatus.isSupported())
                && (doorRearRightStatus.isLocked() || !doorRearRightStatus.isSupported());
    }

    /**
     * Computes whether all doors are closed (considering supplied functionality).
     * 
     * @return True if all doors are closed, otherwise false
     */
    public boolean areAllDoorsClosed()
    {
        DoorStatus doorRearLeftStatus = getDoorRearLeft();
        DoorStatus doorRearRightStatus = getDoorRearRight();
        DoorStatus trunkStatus = getTrunk();

        // This uses the same support rule as areAllDoorsLocked(), with the trunk added. INVALID
        // counts as supported but not closed, so a door with an unreadable flag makes this false.
        return getDoorFrontLeft().isClosed() && getDoorFrontRight().isClosed()
                && (doorRearLeftStatus.isClosed() || !doorRearLeftStatus.isSupported())
                && (doorRearRightStatus.isClosed() || !doorRearRightStatus.isSupported())
                && (trunkStatus.isClosed() || !trunkStatus.isSupported());
    }

    /**
     * Computes whether the engine hood is closed
     * 
     * @return True if the engine hood is closed, otherwise false
     */
    public boolean isEngineHoodClosed()
    {
        return getEngineHood().isClosed();
    }

    /**
     * Computes whether the trunk is closed
     * 
     * @return True if the trunk is closed, otherwise false
     */
    public boolean isTrunkClosed()
    {
        return getTrunk().isClosed();
    }

    /**
     * Computes whether the trunk is locked
     * 
     * @return True if the trunk is locked, otherwise false
     */
    public boolean isTrunkLocked()
    {
        return getTrunk().isLocked();
    }

    /**
     * Computes whether all windows are closed (considering supplied functionality).
     * 
     * @return True if all windows are closed, otherwise false
     */
    public boolean areAllWindowsClosed()
    {
        BodyPartStatus.WindowState currentWindowFrontLeft = getWindowFrontLeft();
        BodyPartStatus.WindowState currentWindowFrontRight = getWindowFrontRight();
        BodyPartStatus.WindowState currentWindowRearLeft = getWindowRearLeft();
        BodyPartStatus.WindowState currentWindowRearRight = getWindowRearRight();
        // Front windows must be exactly CLOSED. NOT_SUPPORTED passes only for the rear windows,
        // and the sunroof and top helpers accept it as well. With all defaults this returns false,
        // because the front windows start NOT_SUPPORTED.
        return (currentWindowFrontLeft == BodyPartStatus.WindowState.CLOSED && currentWindowFrontRight == BodyPartStatus.WindowState.CLOSED
                && (currentWindowRearLeft == BodyPartStatus.WindowState.CLOSED || currentWindowRearLeft == BodyPartStatus.WindowState.NOT_SUPPORTED)
                && (currentWindowRearRight == BodyPartStatus.WindowState.CLOSED || currentWindowRearRight == BodyPartStatus.WindowState.NOT_SUPPORTED)
                && isSunroofClosed() && isConvertibleTopClosed());
    }

    /**
     * Computes whether all lights are off (considering supplied functionality).
     * 
     * @return True if all lights are off, otherwise false
     */
    public boolean areLightsOff()
    {
        // A null parking light matches neither value, so this stays false until a state is set.
        return getParkingLight() == BodyPartStatus.LightState.NOT_SUPPORTED || getParkingLight() == BodyPartStatus.LightState.OFF;
    }

    /**
     * Tells if {@link #getSunroof()} is <code>CLOSED</code> OR <code>NOT_SUPPORTED</code>
     * 
     * @return <code>true</code> <code>false</code>
     */
    public boolean isSunroofClosed()
    {
        // NOT_SUPPORTED counts as closed, so a vehicle without a sunroof does not block
        // areAllWindowsClosed().
        return getSunroof() == BodyPartStatus.WindowState.NOT_SUPPORTED || getSunroof() == BodyPartStatus.WindowState.CLOSED;
    }

    /**
     * Tells if {code getConvertibleTop()} is <code>CLOSED</code> OR <code>NOT_SUPPORTED</code>
     * 
     * @return <code>true</code> <code>false</code>
     */
    public boolean isConvertibleTopClosed()
    {
        return getConvertibleTop() == BodyPartStatus.WindowState.NOT_SUPPORTED || getConvertibleTop() == BodyPartStatus.WindowState.CLOSED;
    }

    /*
     * Sets front doors states and safe states
     */

    private void setFrontDoorStates(String pStateString)
    {
        // A string of any other length leaves both front doors unchanged. The check is repeated
        // here as well as in the caller.
        if (pStateString.length() == MAXIMUM_CHARS_OF_DOOR_STRING)
        {
            // split("") breaks the string into single-character strings, which the switches below
            // compare with "0" and "1" by position.
            String[] nPos = pStateString.split("");

            final DoorStatus driverDoor;
            final DoorStatus coDriverDoor;

            // Check which side is the driver's side
            if ("1".equals(nPos[POS_DRIVERSIDE]))
            {
                // A "1" at the driver-side position puts the driver on the right, so the driver's
                // flags go to the front right door. Any other character gives the driver's flags
                // to the front left door.
                driverDoor = getDoorFrontRight();
                coDriverDoor = getDoorFrontLeft();
            }
            else
            {
                driverDoor = getDoorFrontLeft();
                coDriverDoor = getDoorFrontRight();
            }

            // Each flag maps "0" and "1" to the two real states. Any other character sets INVALID
            // rather than keeping the previous value.
            switch (nPos[BODY_DOOR_POS_DRIVERS_FRONT_ASIL_OPEN])
            {
            case "0":
                driverDoor.setOpen(BodyPartStatus.OpenState.CLOSED);
                break;

            case "1":
                driverDoor.setOpen(BodyPartStatus.OpenState.OPEN);
                break;

            default:
                driverDoor.setOpen(BodyPartStatus.OpenState.INVALID);
                break;
            }

            switch (nPos[BODY_DOOR_POS_DRIVERS_FRONT_ASIL_LOCK])
            {
            case "0":
                driverDoor.setLock(BodyPartStatus.LockState.UNLOCKED);
                break;
            case "1":
                driverDoor.setLock(BodyPartStatus.LockState.LOCKED);
                break;
            default:
                driverDoor.setLock(BodyPartStatus.LockState.INVALID);
                break;
            }

            switch (nPos[BODY_DOOR_POS_DRIVERS_FRONT_ASIL_SAFE])
            {
            case "0":
                driverDoor.setSafe(BodyPartStatus.SafeState.UNSAFE);
                break;

            case "1":
                driverDoor.setSafe(BodyPartStatus.SafeState.SAFE);
                break;

            default:
                driverDoor.setSafe(BodyPartStatus.SafeState.INVALID);
                break;
            }

            // The passenger flags go to whichever front door was not chosen as the driver's door.
            switch (nPos[BODY_DOOR_POS_PAS_FRONT_ASIL_OPEN])
            {
            case "0":
                coDriverDoor.setOpen(BodyPartStatus.OpenState.CLOSED);
                break;
            case "1":
                coDriverDoor.setOpen(BodyPartStatus.OpenState.OPEN);
                break;
            default:
                coDriverDoor.setOpen(BodyPartStatus.OpenState.INVALID);
                break;
            }

            switch (nPos[BODY_DOOR_POS_PAS_FRONT_ASIL_LOCK])
            {
            case "0":
                coDriverDoor.setLock(BodyPartStatus.LockState.UNLOCKED);
                break;
            case "1":
                coDriverDoor.setLock(BodyPartStatus.LockState.LOCKED);
                break;
            default:
                coDriverDoor.setLock(BodyPartStatus.LockState.INVALID);
                break;
            }

            switch (nPos[BODY_DOOR_POS_PAS_FRONT_ASIL_SAFE])
            {
            case "0":
                coDriverDoor.setSafe(BodyPartStatus.SafeState.UNSAFE);
                break;

            case "1":
                coDriverDoor.setSafe(BodyPartStatus.SafeState.SAFE);
                break;
            default:
                coDriverDoor.setSafe(BodyPartStatus.SafeState.INVALID);
                break;
            }
        }
    }

    /*
     * Sets rear doors states and safe states
     */

    private void setRearDoorStates(String pStateString)
    {
        if (pStateString.length() == MAXIMUM_CHARS_OF_DOOR_STRING)
        {
            String[] nPos = pStateString.split("");

            // The rear flags are not swapped by the driver side. Driver-rear positions always go
            // to the rear left door, and passenger-rear positions to the rear right door.
            switch (nPos[BODY_DOOR_POS_DRIVERS_REAR_ASIL_OPEN])
            {
            case "0":
                getDoorRearLeft().setOpen(BodyPartStatus.OpenState.CLOSED);
                break;

            case "1":
                getDoorRearLeft().setOpen(BodyPartStatus.OpenState.OPEN);
                break;

            default:
                getDoorRearLeft().setOpen(BodyPartStatus.OpenState.INVALID);
                break;
            }

            switch (nPos[BODY_DOOR_POS_DRIVERS_REAR_ASIL_LOCK])
            {
            case "0":
                getDoorRearLeft().setLock(BodyPartStatus.LockState.UNLOCKED);
                break;

            case "1":
                getDoorRearLeft().setLock(BodyPartStatus.LockState.LOCKED);
                break;

            default:
                getDoorRearLeft().setLock(BodyPartStatus.LockState.INVALID);
                break;
            }

            switch (nPos[BODY_DOOR_POS_DRIVERS_REAR_ASIL_SAFE])
            {
            case "0":
                getDoorRearLeft().setSafe(BodyPartStatus.SafeState.UNSAFE);
                break;

            case "1":
                getDoorRearLeft().setSafe(BodyPartStatus.SafeState.SAFE);
                break;

            default:
                getDoorRearLeft().setSafe(BodyPartStatus.SafeState.INVALID);
                break;
            }

            switch (nPos[BODY_DOOR_POS_PAS_REAR_ASIL_OPEN])
            {
            case "0":
                getDoorRearRight().setOpen(BodyPartStatus.OpenState.CLOSED);
                break;

            case "1":
                getDoorRearRight().setOpen(BodyPartStatus.OpenState.OPEN);
                break;

            default:
                getDoorRearRight().setOpen(BodyPartStatus.OpenState.INVALID);
                break;
            }

            switch (nPos[BODY_DOOR_POS_PAS_REAR_ASIL_LOCK])
            {
            case "0":
                getDoorRearRight().setLock(BodyPartStatus.LockState.UNLOCKED);
                break;

            case "1":
                getDoorRearRight().setLock(BodyPartStatus.LockState.LOCKED);
                break;

            default:
                getDoorRearRight().setLock(BodyPartStatus.LockState.INVALID);
                break;
            }

            switch (nPos[BODY_DOOR_POS_PAS_REAR_ASIL_SAFE])
            {
            case "0":
                getDoorRearRight().setSafe(BodyPartStatus.SafeState.UNSAFE);
                break;

            case "1":
                getDoorRearRight().setSafe(BodyPartStatus.SafeState.SAFE);
                break;
                
            default:
                getDoorRearRight().setSafe(BodyPartStatus.SafeState.INVALID);
                break;
            }
        }
    }

    /*
     * Sets Engine hood states
     */

    private void setEngineHoodState(String pStateString)
    {
        // Only open and lock are read here. The hood's safe state is not touched, so on a fresh
        // object it stays NOT_SUPPORTED and getEngineHood().isSupported() stays false.
        if (pStateString.length() == MAXIMUM_CHARS_OF_DOOR_STRING)
        {
            String[] nPos = pStateString.split("");

            switch (nPos[BODY_DOOR_POS_HOOD_ASIL_OPEN])
            {
            case "0":
                getEngineHood().setOpen(BodyPartStatus.OpenState.CLOSED);
                break;

            case "1":
                getEngineHood().setOpen(BodyPartStatus.OpenState.OPEN);
                break;
                
            default:
                getEngineHood().setOpen(BodyPartStatus.OpenState.INVALID);

            }
            
            switch (nPos[BODY_DOOR_POS_HOOD_ASIL_LOCK])
            {
            case "0":
                getEngineHood().setLock(BodyPartStatus.LockState.UNLOCKED);
                break;

            case "1":
                getEngineHood().setLock(BodyPartStatus.LockState.LOCKED);
                break;

            default:
                getEngineHood().setLock(BodyPartStatus.LockState.INVALID);
                break;
            }

        }
    }

    /*
     * Sets trunk states
     */

    private void setTrunkState(String pStateString)
    {
        // The trunk's safe state is never set here, so on a fresh object trunk.isSupported() stays
        // false after parsing. areAllDoorsClosed() then lets the trunk pass, while isLocked()
        // still checks it through isTrunkClosed().
        if (pStateString.length() == MAXIMUM_CHARS_OF_DOOR_STRING)
        {
            String[] nPos = pStateString.split("");

            switch (nPos[BODY_DOOR_POS_TRUNK_ASIL_OPEN])
            {
            case "0":
                getTrunk().setOpen(BodyPartStatus.OpenState.CLOSED);
                break;

            case "1":
                getTrunk().setOpen(BodyPartStatus.OpenState.OPEN);
                break;
                
            default:
                getTrunk().setOpen(BodyPartStatus.OpenState.INVALID);
                break;
            }
            
            switch (nPos[BODY_DOOR_POS_TRUNK_ASIL_LOCK])
            {
            case "0":
                getTrunk().setLock(BodyPartStatus.LockState.UNLOCKED);
                break;

            case "1":
                getTrunk().setLock(BodyPartStatus.LockState.LOCKED);
                break;
                
            default:
                getTrunk().setLock(BodyPartStatus.LockState.INVALID);
                break;
            }

        }
    }

    /*
     * Sets tank cap states
     */

    private void setTankCapState(String pStateString)
    {
        // The tank cap's open and lock states are stored, but none of the summary checks in this
        // class read them.
        if (pStateString.length() == MAXIMUM_CHARS_OF_DOOR_STRING)
        {
            String[] nPos = pStateString.split("");

            switch (nPos[BODY_DOOR_POS_TANKLID_ASIL_OPEN])
            {
            case "0":
                getTankCap().setOpen(BodyPartStatus.OpenState.CLOSED);
                break;

            case "1":
                getTankCap().setOpen(BodyPartStatus.OpenState.OPEN);
                break;
                
            default:
                getTankCap().setOpen(BodyPartStatus.OpenState.INVALID);
                break;
            }
            
            switch (nPos[BODY_DOOR_POS_TANKLID_ASIL_LOCK])
            {
            case "0":
                getTankCap().setLock(BodyPartStatus.LockState.UNLOCKED);
                break;

            case "1":
                getTankCap().setLock(BodyPartStatus.LockState.LOCKED);
                break;
            
            default:
                getTankCap().setLock(BodyPartStatus.LockState.INVALID);
                break;
            }

        }
    }

    /**
     * This handles a door state string from a push notification. It must be exactly
     * MAXIMUM_CHARS_OF_DOOR_STRING characters long; otherwise only an error is logged and no state
     * changes. A null string throws at length().
     */
    public void interpretPushNotificationVehicleDoorStateString(String pStateString)
    {
        // The raw string is logged before validation so that the error below can point back to it.
        L.v("interpretPushNotificationVehicleDoorStateString(): State = %s", pStateString);
        if (pStateString.length() == MAXIMUM_CHARS_OF_DOOR_STRING)
        {
            String[] nPos = pStateString.split("");
            this.setFrontDoorStates(pStateString);
            // A "1" here marks a vehicle without rear doors. Setting open and lock to
            // NOT_SUPPORTED is enough to make isSupported() false, so the summary checks skip
            // these doors. Their safe state is left as it was.
            if ("1".equals(nPos[POS_NO_REAR_DOORS]))
            {
                // rear doors not available
                getDoorRearLeft().setOpen(BodyPartStatus.OpenState.NOT_SUPPORTED);
                getDoorRearLeft().setLock(BodyPartStatus.LockState.NOT_SUPPORTED);
                getDoorRearRight().setOpen(BodyPartStatus.OpenState.NOT_SUPPORTED);
                getDoorRearRight().setLock(BodyPartStatus.LockState.NOT_SUPPORTED);
            }
            else
            {
                this.setRearDoorStates(pStateString);
            }
            this.setTrunkState(pStateString);
            this.setEngineHoodState(pStateString);
            this.setTankCapState(pStateString);

        }
        else
        {
            L.e("interpretPushNotificationVehicleDoorStateString(): Received string is incorrect! Check the log above.");
        }

    }

    /**
     * These are indices into the array that split("") produces from the door state string. Each
     * flag is "0", "1", or any other character, which is read as INVALID.
     */
    private static final int BODY_DOOR_POS_DRIVERS_FRONT_ASIL_OPEN = 2;
    private static final int BODY_DOOR_POS_DRIVERS_FRONT_ASIL_LOCK = 3;
    private static final int BODY_DOOR_POS_DRIVERS_FRONT_ASIL_SAFE = 4;
    private static final int BODY_DOOR_POS_PAS_FRONT_ASIL_OPEN = 5;
    private static final int BODY_DOOR_POS_PAS_FRONT_ASIL_LOCK = 6;
    private static final int BODY_DOOR_POS_PAS_FRONT_ASIL_SAFE = 7;
    private static final int BODY_DOOR_POS_DRIVERS_REAR_ASIL_OPEN = 8;
    private static final int BODY_DOOR_POS_DRIVERS_REAR_ASIL_LOCK = 9;
    private static final int BODY_DOOR_POS_DRIVERS_REAR_ASIL_SAFE = 10;
    private static final int BODY_DOOR_POS_PAS_REAR_ASIL_OPEN = 11;
    private static final int BODY_DOOR_POS_PAS_REAR_ASIL_LOCK = 12;
    private static final int BODY_DOOR_POS_PAS_REAR_ASIL_SAFE = 13;
    private static final int BODY_DOOR_POS_HOOD_ASIL_OPEN = 14;
    private static final int BODY_DOOR_POS_HOOD_ASIL_LOCK = 15;
    private static final int BODY_DOOR_POS_TRUNK_ASIL_OPEN = 16;
    private static final int BODY_DOOR_POS_TRUNK_ASIL_LOCK = 17;
    private static final int BODY_DOOR_POS_TANKLID_ASIL_OPEN = 18;
    private static final int BODY_DOOR_POS_TANKLID_ASIL_LOCK = 19;

    private static final int POS_DRIVERSIDE = 0;

    // Position whose value "1" marks the rear doors as not available
    private static final int POS_NO_REAR_DOORS = 1;

    /**
     * Despite the name, the string must be exactly this long, not merely at most this long.
     */
    private static final int MAXIMUM_CHARS_OF_DOOR_STRING = 20;

}
