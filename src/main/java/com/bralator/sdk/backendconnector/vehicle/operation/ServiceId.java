/*
 * Runtime-retained annotation marking strings that hold a service id; it also holds the known id
 * values as constants. Service uses it on its id field, its constructor parameter and getId.
 */
package com.bralator.sdk.backendconnector.vehicle.operation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ServiceId {

    String VEHICLE_STATUS_REPORT = "statusreport_v1";
    String REMOTE_LOCK_UNLOCK = "rlu_v1";
    String REMOTE_HEATING = "rheating_v1";
    String REMOTE_PRETRIP_CLIMATISATION = "rclima_v1";
    String CAR_FINDER = "carfinder_v1";
    String REMOTE_DEPARTURE_TIMER = "timerprogramming_v1";
    String SPEED_ALERT = "speedalert_v1";
    String VALET_ALERT = "valetalert_v1";
    String GEOFENCING = "geofence_v1";
    String PICTURE_NAV1 = "picturenav_v1";
    String PICTURE_NAV3 = "picturenav_v3";
    String APP_MEDIA = "appmedia_v1";
    String TRAVELGUIDE = "travelguide_v1";
    String REMOTE_BATTERY_CHARGE = "rbatterycharge_v1";
    String REMOTE_HONK_AND_FLASH = "rhonk_v1";
    /**
     * Unlike the other constants, this id carries no version suffix.
     */
    String THEFT_ALARM = "dwap";
    String REMOTE_TRIP_STATISTICS = "trip_statistic_v1";
    String CALENDAR = "app_calendar_v1";
    String MOBILE_KEY = "mobilekey_v1";
    String MY_AUDI_DESTINATIONS = "zieleinspeisung_v1";

}
