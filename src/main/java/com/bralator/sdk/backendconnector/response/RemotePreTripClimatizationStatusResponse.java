/*
 * Holds a pre-trip climatisation status reply. climater splits into settings (heater source,
 * target temperature, climatisation without HV power) and status. Status nests climatisation
 * readings along with temperature and window-heating groups. Each leaf reading is a class with the
 * same two string fields, content and timestamp, so values arrive as text for the caller to parse.
 */
package com.bralator.sdk.backendconnector.response;

public class RemotePreTripClimatizationStatusResponse {

	public Climater climater;

	@SuppressWarnings("UnusedDeclaration") public class Climater {

		public Settings settings;
		public Status status;

	}

	/**
	 * Settings readings; each is null when its key is missing.
	 */
	@SuppressWarnings("UnusedDeclaration") public class Settings {

		public HeaterSource heaterSource;
		public TargetTemperature targetTemperature;
		public ClimatisationWithoutHVpower climatisationWithoutHVpower;
	}

	@SuppressWarnings("UnusedDeclaration") public class Status {

		public ClimatisationStatusData climatisationStatusData;

	}

	/**
	 * Holds four direct readings plus two sub-groups: outdoor temperature and window heating.
	 */
	@SuppressWarnings("UnusedDeclaration") public class ClimatisationStatusData {

		public ClimatisationStateErrorCode climatisationStateErrorCode;
		public ClimatisationReason climatisationReason;
		public ClimatisationState climatisationState;
		public RemainingClimatisationTime remainingClimatisationTime;
		public TemperatureStatusData temperatureStatusData;
		public WindowHeatingStatusData windowHeatingStatusData;
	}

	/**
	 * Wraps the single outdoor temperature reading.
	 */
	public class TemperatureStatusData {

		public OutdoorTemperature outdoorTemperature;
	}

	/**
	 * Window heating group with an error-code reading and separate front and rear state readings.
	 */
	public class WindowHeatingStatusData {

		public WindowHeatingErrorCode windowHeatingErrorCode;
		public WindowHeatingStateFront windowHeatingStateFront;
		public WindowHeatingStateRear windowHeatingStateRear;
	}

	/**
	 * Each leaf class from here on differs only by type name; all carry content and timestamp as
	 * strings.
	 */
	public class OutdoorTemperature {

		public String content;
		public String timestamp;
	}

	public class WindowHeatingErrorCode {

		public String content;
		public String timestamp;
	}

	public class WindowHeatingStateRear {

		public String content;
		public String timestamp;
	}

	public class WindowHeatingStateFront {

		public String content;
		public String timestamp;
	}

	public class ClimatisationStateErrorCode {

		public String content;
		public String timestamp;
	}

	public class ClimatisationReason {

		public String content;
		public String timestamp;
	}

	public class ClimatisationState {

		public String content;
		public String timestamp;
	}

	public class HeaterSource {

		public String content;
		public String timestamp;
	}

	/**
	 * Here, and in the two classes below, timestamp is declared before content; the fields are the
	 * same as in the other leaf classes.
	 */
	public class RemainingClimatisationTime {

		public String timestamp;
		public String content;
	}

	public class TargetTemperature {
		public String timestamp;
		public String content;
	}

	public class ClimatisationWithoutHVpower {
		public String timestamp;
		public String content;
	}
}
