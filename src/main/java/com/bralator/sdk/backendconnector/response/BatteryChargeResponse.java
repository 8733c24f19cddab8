/*
 * Holds a charger status reply as a tree of wrapper classes. chargerStatus splits into five
 * groups: plug, battery, charging, cruising range and LED. Each group holds named readings. Every
 * reading is a small class with the same two string fields, content and timestamp, so values
 * arrive as text and any numeric or enum meaning has to be parsed by the caller.
 */
package com.bralator.sdk.backendconnector.response;

public class BatteryChargeResponse {

	/**
	 * Root of the tree; it stays null when the reply has no chargerStatus object.
	 */
	public ChargerStatus chargerStatus;

	/**
	 * Any of the five groups may be null when its object is missing, so callers check each level
	 * before reading content.
	 */
	@SuppressWarnings("unused") public class ChargerStatus {
		public PlugStatusData plugStatusData;
		public BatteryStatusData batteryStatusData;
		public ChargingStatusData chargingStatusData;
		public CruisingRangeStatusData cruisingRangeStatusData;
		public LedStatusData ledStatusData;
	}

	/**
	 * Plug group with lock and plug readings.
	 */
	@SuppressWarnings("unused") public class PlugStatusData {
		public LockState lockState;
		public PlugState plugState;
	}

	/**
	 * Battery group with state of charge and two remaining-time readings.
	 */
	@SuppressWarnings("unused") public class BatteryStatusData {
		public RemainingChargingTimeTargetSOC remainingChargingTimeTargetSOC;
		public StateOfCharge stateOfCharge;
		public RemainingChargingTime remainingChargingTime;
	}

	/**
	 * Charging group with six readings, including an error-code reading kept as text.
	 */
	@SuppressWarnings("unused") public class ChargingStatusData {
		public ChargingMode chargingMode;
		public ChargingState chargingState;
		public ChargingReason chargingReason;
		public ExternalPowerSupplyState externalPowerSupplyState;
		public EnergyFlow energyFlow;
		public ChargingStateErrorCode chargingStateErrorCode;
	}

	/**
	 * Range group with separate readings for the first engine, second engine and hybrid range,
	 * plus both engine types.
	 */
	@SuppressWarnings("unused") public class CruisingRangeStatusData {
		public PrimaryEngineRange primaryEngineRange;
		public EngineTypeFirstEngine engineTypeFirstEngine;
		public HybridRange hybridRange;
		public SecondaryEngineRange secondaryEngineRange;
		public EngineTypeSecondEngine engineTypeSecondEngine;
	}

	/**
	 * LED group with colour and state readings.
	 */
	@SuppressWarnings("unused") public class LedStatusData {
		public LedColor ledColor;
		public LedState ledState;
	}

	//Plug
	public class LockState {
		/**
		 * This content/timestamp pair repeats unchanged in every reading class below; they differ
		 * only by type name, so the compiler keeps readings from being mixed up.
		 */
		public String content;
		public String timestamp;
	}

	public class PlugState {
		public String content;
		public String timestamp;
	}

	//battery
	public class StateOfCharge {
		public String content;
		public String timestamp;
	}

	public class RemainingChargingTime {
		public String content;
		public String timestamp;
	}

	public class RemainingChargingTimeTargetSOC {
		public String content;
		public String timestamp;
	}

	//charging
	public class ChargingState {
		public String content;
		public String timestamp;
	}

	public class ChargingStateErrorCode {
		public String content;
		public String timestamp;
	}

	public class ExternalPowerSupplyState {
		public String content;
		public String timestamp;
	}

	public class ChargingMode {
		public String content;
		public String timestamp;
	}

	public class ChargingReason {
		public String content;
		public String timestamp;
	}

	public class EnergyFlow {
		public String content;
		public String timestamp;
	}

	//cruising range
	public class PrimaryEngineRange {
		public String content;
		public String timestamp;
	}

	public class SecondaryEngineRange {
		public String content;
		public String timestamp;
	}

	public class HybridRange {
		public String content;
		public String timestamp;
	}

	public class EngineTypeFirstEngine {
		public String content;
		public String timestamp;
	}

	public class EngineTypeSecondEngine {
		public String content;
		public String timestamp;
	}

	//LED
	public class LedState {
		public String content;
		public String timestamp;
	}

	public class LedColor {
		public String content;
		public String timestamp;
	}


}
