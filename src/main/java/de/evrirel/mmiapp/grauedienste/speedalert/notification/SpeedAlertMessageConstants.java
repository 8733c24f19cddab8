/*
 * Message keys of speed alert pushes, matched case by case in the receiver's switch.
 */
package de.evrirel.mmiapp.grauedienste.speedalert.notification;

public class SpeedAlertMessageConstants {
	/**
	 * The OK and NOK pairs report the result of switching the definition list on or off.
	 */
	public static final String SPEEDALERT_V1_ACTIVATION_OK = "speedalert_v1_activation_ok";
	public static final String SPEEDALERT_V1_ACTIVATION_NOK = "speedalert_v1_activation_nok";
	public static final String SPEEDALERT_V1_DEACTIVATION_OK = "speedalert_v1_deactivation_ok";
	public static final String SPEEDALERT_V1_DEACTIVATION_NOK = "speedalert_v1_deactivation_nok";
	/**
	 * Start and end of speeding are handled alike, by refreshing the alert data.
	 */
	public static final String SPEEDALERT_V1_VEHICLE_START_SPEED_EXEED = "speedalert_v1_vehicle_start_speed_exeed";
	public static final String SPEEDALERT_V1_VEHICLE_END_SPEED_EXEED = "speedalert_v1_vehicle_end_speed_exeed";
}
