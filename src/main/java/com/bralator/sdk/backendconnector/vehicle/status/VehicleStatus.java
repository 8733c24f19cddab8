package com.bralator.sdk.backendconnector.vehicle.status;

import com.bralator.sdk.utility.util.Timestamp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This class holds a set of information about the vehicles actual status.<br>
 * it always hold the latest information, from {@link Timestamp} information are
 * provided.
 */
public class VehicleStatus {

	/**
	 * default value for unset/not initialized member
	 */
	public static final int NOT_INITIALIZED = -1;

	/**
	 * Timestamp when information was provided from backend.
	 */
	private Timestamp timestamp = new Timestamp();
	/**
	 * Timestamp when information was provided from backend and last valid sync
	 * was found.
	 */
	private Timestamp mLastSyncedTimestamp = new Timestamp();
	/**
	 * Timestamp when warnings where last synced.
	 */
	private Timestamp mLastWarningsSyncedTimestamp = new Timestamp();
	/**
	 * Fuel-Level 0-100.
	 */
	private Integer fuelLevelInPercent;

	/** Total Range in Kilometers. */
	private Integer totalRangeInKilometers;

	/** The total kilometers the car has driven over its lifetime. */
	private Integer totalKilometers;

	/**
	 * Oilinformation container.
	 */
	private OilStatus oilStatus;

	/**
	 * current Bodyinformation.
	 */
	private BodyStatus bodyStatus;

	/**
	 * current Serviceinformation.
	 */
	private ServiceStatus serviceStatus;
	/**
	 * current warnings.
	 */
	private Set<KombiWarning> warningList;

	/**
	 * distance to inspection.
	 */
	private Integer distanceToInspection;

	/**
	 * time until inspection.
	 */
	private Integer timeToInspection;

	/**
	 * primary drive information.
	 */
	private DriveInformation mPrimaryDrive;
	/**
	 * secondary drive information.
	 */
	private DriveInformation mSecondaryDrive;

	/**
	 * the temperature outside in [dKelvin]
	 */
	private int mTemperatureOutsideInDeziKelvin;

	/**
	 * current state of charge for electric/hybrid vehicles.
	 */
	private Integer mStateOfCharge;

	/**
	 * Constructor.
	 */
	public VehicleStatus() {
		// The field initializer already set a Timestamp. The last-synced and warnings-synced
		// timestamps keep their initializer values.
		this.timestamp = new Timestamp();
		// These -1 values equal NOT_INITIALIZED. Distance, time to inspection and state of charge
		// are left null instead, so the two groups need different "unset" checks.
		this.fuelLevelInPercent = -1;
		this.totalRangeInKilometers = -1;
		this.totalKilometers = -1;
		this.oilStatus = new OilStatus();
		this.bodyStatus = new BodyStatus();
		this.serviceStatus = new ServiceStatus();
		// A HashSet drops a warning equal to one already held, as decided by KombiWarning's equals
		// and hashCode. It keeps no insertion order.
		this.warningList = new HashSet<KombiWarning>();

		this.mPrimaryDrive = new DriveInformation();
		this.mSecondaryDrive = new DriveInformation();

		// -1 deci-Kelvin is below absolute zero, so it can never be mistaken for a real reading.
		this.mTemperatureOutsideInDeziKelvin = NOT_INITIALIZED;
	}

	/**
	 * get the backendtimestamp of this vehicleSTatus object
	 * 
	 * @return the backendtimestamp
	 */
	public Timestamp getBackendTimestamp() {
		// The getter and setter names differ. The stored instance is returned as is.
		return this.timestamp;
	}

	/**
	 * set the backendtimestamp of the vehicleStatus
	 * 
	 * @param timestamp
	 *            the timestamp to set
	 */
	public void setTimestamp(final Timestamp timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * set the totalKilometers.
	 * 
	 * @param totalKilometers
	 *            the totalKilometers to set
	 */
	public void setTotalKilometers(final Integer totalKilometers) {
		this.totalKilometers = totalKilometers;
	}

	/**
	 * set the current fuelLevelInPercent, or -1 for not known/found.
	 * 
	 * @param fuelLevelInPercent
	 *            the fuelLevelInPercent to set
	 */
	public void setFuelLevelInPercent(final Integer fuelLevelInPercent) {
		this.fuelLevelInPercent = fuelLevelInPercent;
	}

	/**
	 * Sets the total range in kilometers.
	 * 
	 * @param pTotalRangeInKilometers
	 *            the new total range in kilometers
	 */
	public void setTotalRangeInKilometers(final Integer pTotalRangeInKilometers) {
		this.totalRangeInKilometers = pTotalRangeInKilometers;
	}

	/**
	 * Gets the fuel level in percent.
	 * 
	 * @return a value between 0 and 100 or {@link #NOT_INITIALIZED} for not
	 *         found/initialized.
	 */
	public Integer getFuelLevelInPercent() {
		return this.fuelLevelInPercent;
	}

	/**
	 * Gets the total range in kilometers.
	 * 
	 * @return the total range in kilometers
	 */
	public Integer getTotalRangeInKilometers() {
		return this.totalRangeInKilometers;
	}

	/**
	 * get total Kilometers.
	 * 
	 * @return the totalKilometers
	 */
	public Integer getTotalKilometers() {
		return this.totalKilometers;
	}

	/**
	 * get Oilstatus Information.
	 * 
	 * @return the oilInformation
	 */
	public OilStatus getOilStatus() {
		return this.oilStatus;
	}

	/**
	 * get Bodystatus Information.
	 * 
	 * @return the bodyStatus
	 */
	public BodyStatus getBodyStatus() {
		return this.bodyStatus;
	}

	/**
	 * get Servicestatus Information.
	 * 
	 * @return the serviceStatus
	 */
	public ServiceStatus getServiceStatus() {
		return this.serviceStatus;
	}

	/**
	 * Add warning.
	 * 
	 * @param kombiWarning
	 *            the kombi warning
	 */
	public void addKombiWarning(final KombiWarning kombiWarning) {
		// Adding an equal warning again leaves the set unchanged.
		this.warningList.add(kombiWarning);
	}

	/**
	 * Get warningList.
	 * 
	 * @return the list
	 */
	public List<KombiWarning> getWarningList() {
		// A new list is built on each call, so editing it does not touch the stored warnings. The
		// order follows the HashSet and may differ between calls.
		return new ArrayList<KombiWarning>(this.warningList);
	}

	/**
	 * Clears the warning list of existing warnings.
	 */
	public void clearWarningList() {
		this.warningList.clear();
	}

	/**
	 * Gets the distanceToInspection, iff found in status update.
	 * 
	 * @return the distanceToInspection or null if not found.
	 */
	public Integer getDistanceToInspection() {
		return this.distanceToInspection;
	}

	/**
	 * Sets the distanceToInspection, found in a status update.
	 * 
	 * @param pDistanceToInspection
	 *            the distanceToInspection to set
	 */
	public void setDistanceToInspection(final int pDistanceToInspection) {
		// The int parameter is boxed, so this setter can never put back the null meaning "not
		// found".
		this.distanceToInspection = pDistanceToInspection;
	}

	/**
	 * Gets the timeToInspection, iff found in status update.
	 * 
	 * @return the timeToInspection or null if not found
	 */
	public Integer getTimeToInspection() {
		return this.timeToInspection;
	}

	/**
	 * Sets the timeToInspection, found in status update.
	 * 
	 * @param pTimeToInspection
	 *            the timeToInspection to set
	 */
	public void setTimeToInspection(final Integer pTimeToInspection) {
		this.timeToInspection = pTimeToInspection;
	}

	/**
	 * Sets the last synced timestamp.
	 * 
	 * @param pLastSyncedInMillis
	 *            the new last synced timestamp
	 */
	public void setLastSyncedTimestamp(final long pLastSyncedInMillis) {
		// The millisecond value is wrapped in a new Timestamp. The previous object is replaced,
		// not modified.
		this.mLastSyncedTimestamp = new Timestamp(pLastSyncedInMillis);
	}

	/**
	 * Gets the last synced timestamp.
	 * 
	 * @return the last synced
	 */
	public Timestamp getLastSyncedTimestamp() {
		return this.mLastSyncedTimestamp;
	}

	/**
	 * Sets the last warnings synced timestamp.
	 * 
	 * @param pCurrentTimeMillis
	 *            the new last warnings synced timestamp
	 */
	public void setLastWarningsSyncedTimestamp(final long pCurrentTimeMillis) {
		this.mLastWarningsSyncedTimestamp = new Timestamp(pCurrentTimeMillis);
	}

	/**
	 * Gets the last warnings synced timestamp.
	 * 
	 * @return the last warnings synced timestamp
	 */
	public Timestamp getLastWarningsSyncedTimestamp() {
		return this.mLastWarningsSyncedTimestamp;
	}

	/**
	 * Gets the primary drive.
	 * 
	 * @return the primary drive information object.
	 */
	public DriveInformation getPrimaryDrive() {
		return this.mPrimaryDrive;
	}

	/**
	 * Gets the {@link DriveInformation} with type. primary and secondary are
	 * scanned.
	 * 
	 * @param pEngineType
	 *            an engine type on {@link DriveInformation}
	 * @return a {@link DriveInformation} object otherwise null
	 */
	public DriveInformation getDrive(final int pEngineType) {
		DriveInformation drive = null;
		// Primary is checked first, so it wins when both drives have the requested type. The
		// result is null when neither matches.
		if (getPrimaryDrive().getEngineType() == pEngineType)
			drive = getPrimaryDrive();
		else if (getSecondaryDrive().getEngineType() == pEngineType)
			drive = getSecondaryDrive();
		return drive;
	}

	/**
	 * Gets the {@link DriveInformation} differs to parameter. primary and
	 * secondary are scanned.
	 * 
	 * @param pNotEngineType
	 *            an engine type on {@link DriveInformation}
	 * @return a {@link DriveInformation} object otherwise null
	 */
	public DriveInformation getDriveNotEngineType(final int pNotEngineType) {
		DriveInformation drive = null;
		// Primary is returned whenever its type differs, even if secondary also differs. The
		// result is null only when both drives have the excluded type.
		if (getPrimaryDrive().getEngineType() != pNotEngineType) {
			drive = getPrimaryDrive();
		} else if (getSecondaryDrive().getEngineType() != pNotEngineType) {
			drive = getSecondaryDrive();
		}
		return drive;
	}

	/**
	 * Gets the secondary drive.
	 * 
	 * @return the secondary drive information object.
	 */
	public DriveInformation getSecondaryDrive() {
		return this.mSecondaryDrive;
	}

	/**
	 * get the current state of charge in percent.
	 * 
	 * @return the stateOfCharge or null if nothing was found.
	 */
	public Integer getStateOfCharge() {
		return this.mStateOfCharge;
	}

	/**
	 * set the StateOfCharge on updates from backend.
	 * 
	 * @param pStateOfCharge
	 *            the stateOfCharge to set
	 */
	public void setStateOfCharge(final Integer pStateOfCharge) {
		this.mStateOfCharge = pStateOfCharge;
	}

	/**
	 * get the Temperature outside in Dezi Kelvin.
	 * 
	 * @return the temperature outside in deciKelvin
	 */
	public int getTemperatureOutside() {
		// The value is in deci-Kelvin: 2931 means 293.1 K, about 20 °C. NOT_INITIALIZED (-1) means
		// no value was set.
		return this.mTemperatureOutsideInDeziKelvin;
	}

	/**
	 * Sets the temperature outside.
	 * 
	 * @param pTemperatureOutside
	 *            the new temperature outside
	 */
	public void setTemperatureOutside(final int pTemperatureOutside) {
		this.mTemperatureOutsideInDeziKelvin = pTemperatureOutside;
	}

}
