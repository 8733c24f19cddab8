package com.bralator.sdk.backendconnector.vehicle.location;

import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.geoutility.util.LocationUtil;
import com.bralator.sdk.utility.util.Timestamp;

public class VehicleLocation extends AALLocation
{
    /**
     * No real latitude or longitude reaches 360 degrees, so this value in both coordinates marks
     * "no location available".
     */
    public static final int NO_LOCATION_AVAILABLE_VALUE = LocationUtil.convertDegreesToE6Value(360.0);
    private static final long serialVersionUID = -160941114837499697L;

    /**
     * Not final, because setSyncTimeStamp replaces it after construction.
     */
    private Timestamp syncTimeStamp;
    private final Timestamp parkingTimeStamp;

    /**
     * Creates a new VehicleLocation object with lat & lon values indicating that no vehicle location is available.
     */
    public VehicleLocation()
    {
        super(NO_LOCATION_AVAILABLE_VALUE, NO_LOCATION_AVAILABLE_VALUE);
        syncTimeStamp = new Timestamp();
        parkingTimeStamp = new Timestamp();
    }

    public VehicleLocation(double latitudeAsDegrees, double longitudeAsDegrees, Timestamp parkingTimeUtc)
    {
        super(latitudeAsDegrees, longitudeAsDegrees);
        // The sync time never comes from the caller here; it starts as a new Timestamp and is
        // replaced through setSyncTimeStamp.
        syncTimeStamp = new Timestamp();
        parkingTimeStamp = parkingTimeUtc;
    }

    /**
     * Integer coordinates go to AALLocation unchanged, in the same E6 form as
     * NO_LOCATION_AVAILABLE_VALUE.
     */
    public VehicleLocation(int latitude, int longitude, Timestamp parkingTimeUtc)
    {
        super(latitude, longitude);
        syncTimeStamp = new Timestamp();
        parkingTimeStamp = parkingTimeUtc;
    }

    /**
     * @return the time, when the parking happened in UTC
     */
    public Timestamp getParkingTimeStamp()
    {
        return parkingTimeStamp;
    }

    /**
     * @return the time, when the location was synced with the network (UTC)
     */
    public Timestamp getSyncTimeStamp()
    {
        return syncTimeStamp;
    }

    public void setSyncTimeStamp(Timestamp pSyncTimeStamp)
    {
        syncTimeStamp = pSyncTimeStamp;
    }
}
