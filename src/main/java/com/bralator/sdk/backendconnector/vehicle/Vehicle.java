package com.bralator.sdk.backendconnector.vehicle;

import com.bralator.sdk.backendconnector.vehicle.batterycharge.BatteryChargeStatus;
import com.bralator.sdk.backendconnector.vehicle.climate.ClimateStatus;
import com.bralator.sdk.backendconnector.vehicle.climate.RemotePreTripClimatizationStatus;
import com.bralator.sdk.backendconnector.vehicle.dwa.DiebstahlWarnAnlagePushHistory;
import com.bralator.sdk.backendconnector.vehicle.location.VehicleLocation;
import com.bralator.sdk.backendconnector.vehicle.metadata.AudiConnectInfo;
import com.bralator.sdk.backendconnector.vehicle.metadata.PairingStatus;
import com.bralator.sdk.backendconnector.vehicle.metadata.VehicleMetadata;
import com.bralator.sdk.backendconnector.vehicle.nar.NarAlertHelper;
import com.bralator.sdk.backendconnector.vehicle.nar.geofence.GeofenceAlert;
import com.bralator.sdk.backendconnector.vehicle.nar.geofence.GeofenceDefinitionList;
import com.bralator.sdk.backendconnector.vehicle.nar.speedalert.SpeedAlertAlert;
import com.bralator.sdk.backendconnector.vehicle.nar.speedalert.SpeedAlertDefinitionList;
import com.bralator.sdk.backendconnector.vehicle.nar.valetalert.ValetAlertAlert;
import com.bralator.sdk.backendconnector.vehicle.nar.valetalert.ValetAlertDefinition;
import com.bralator.sdk.backendconnector.vehicle.operation.Operation;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationId;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationList;
import com.bralator.sdk.backendconnector.vehicle.operation.Parameter;
import com.bralator.sdk.backendconnector.vehicle.operation.ParameterId;
import com.bralator.sdk.backendconnector.vehicle.operation.ServiceId;
import com.bralator.sdk.backendconnector.vehicle.request.ActionHistory;
import com.bralator.sdk.backendconnector.vehicle.rhf.RemoteHonkFlashSetting;
import com.bralator.sdk.backendconnector.vehicle.status.VehicleStatus;
import com.bralator.sdk.utility.injection.DaggerHelper;
import com.bralator.sdk.utility.util.StringUtil;
import com.bralator.sdk.utility.util.Timestamp;
import com.bralator.sdk.utility.vehicle.IVehicle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

/**
 * This class acts as dataholder of vehicle relevant data.
 */
public class Vehicle implements IVehicle, Comparable {

    /**
     * Excluded from serialization as transient, so stored copies do not carry the storage; it is
     * set only by the injection in the constructor.
     */
    @Inject
    transient VehicleStorage mVehicleStorage;

    VehicleStatus status;

    private VehicleLocation location;
    private VehicleMetadata metadata;
    private ClimateStatus climate;

    private VehicleIdentificationNumber vehicleIdentificationNumber;
    private String carServiceId;

    private OperationList operationList;
    private AudiConnectInfo isAudiConnect;

    /**
     * Trip data keyed first by trip type, then by trip id, so each type holds at most one entry
     * per id.
     */
    private Map<String, Map<Integer, TripData>> mTripStatistics = new HashMap<>();
    private TripData mAggregatedTripData;
    private Timestamp mTripStatisticsTimestamp;

    private SpeedAlertDefinitionList mSpeedAlertDefinitionList;
    private GeofenceDefinitionList mGeofenceDefinitionList;
    private List<GeofenceAlert> mGeofenceAlerts;
    private List<SpeedAlertAlert> mSpeedAlertAlerts;

    private ValetAlertDefinition mValetAlertDefinition;
    private List<ValetAlertAlert> mValetAlertAlerts;
    private DiebstahlWarnAnlagePushHistory mDiebstahlWarnAnlagePushHistory;
    private PairingStatus mPairingStatus;
    private ActionHistory actionHistory;

    private BatteryChargeStatus mBatteryChargeStatus;

    private RemoteHonkFlashSetting mRemoteHonkFlashSetting;
    private RemotePreTripClimatizationStatus mPreTripClimatizationStatus;

    private Timestamp mLastRluSyncedTimestamp;

    /**
     * Injection runs first so that persist() works on any constructed instance. The operation
     * list, action history and AudiConnect info start non-null because equals, hashCode and the
     * service checks dereference them. The VIN must be non-null for the same reason.
     */
    public Vehicle(VehicleIdentificationNumber vehicleIdentificationNumber, String pCarServiceId) {
        DaggerHelper.inject(this);
        this.vehicleIdentificationNumber = vehicleIdentificationNumber;
        carServiceId = pCarServiceId;
        operationList = new OperationList();
        actionHistory = new ActionHistory();
        isAudiConnect = new AudiConnectInfo(AudiConnectInfo.Info.NO_INFO);
    }

    @Override
    public void persist() {
        // Stores this whole object through the injected storage; this needs the injection from the
        // constructor to have run.
        mVehicleStorage.storeVehicle(this);
    }

    /**
     * Gets the vin of this vehicle (used as id)
     *
     * @return vin
     */
    @Override
    public VehicleIdentificationNumber getVehicleIdentificationNumber() {
        return vehicleIdentificationNumber;
    }

    /**
     * returns if this vehicle is Audi Connect
     *
     * @return boolean (if this vehicle supports AudiConnect )
     */
    public boolean isAudiConnect() {
        return isAudiConnect.isAudiConnect();
    }

    /**
     * Returns if the backend has any information on the connectivity mode (e.g., it may not currently have any information due to
     * a backend error)
     * @return boolean (if the backend has any information on the connectivity mode, True: it has information on the connectivity,
     * False: no information has been provided)
     */
    public boolean hasAudiConnectInfo() {
        return isAudiConnect.hasInfo();
    }

    public AudiConnectInfo getAudiConnectInfo() {
        return isAudiConnect;
    }

    public ActionHistory getActionHistory() {
        return actionHistory;
    }

    /**
     * Gets the cached/current status of this vehicle
     *
     * @return current status
     */
    public VehicleStatus getStatus() {
        return status;
    }

    /**
     * Gets the cached/current location of this vehicle
     *
     * @return current location
     */
    public VehicleLocation getLocation() {
        return location;
    }

    /**
     * Gets the metadata of this vehicle
     *
     * @return current metadata
     */
    @Override
    public VehicleMetadata getMetadata() {
        return metadata;
    }

    /**
     * Gets the current climate data of this vehicle
     *
     * @return current climate data
     */
    public ClimateStatus getClimate() {
        return climate;
    }

    /**
     * Gets the current pre-trip climatisation data of this vehicle
     *
     * @return current pre-trip climatisation data
     */
    public RemotePreTripClimatizationStatus getPreTripClimatizationStatus() {
        return mPreTripClimatizationStatus;
    }

    public void setPreTripClimatizationStatus(RemotePreTripClimatizationStatus pPreTripClimatizationStatus) {
        mPreTripClimatizationStatus = pPreTripClimatizationStatus;
    }

    /**
     * Returns the {@link OperationList} of the vehicle.
     *
     * @return the operation list.
     */
    public OperationList getOperationList() {
        return operationList;
    }

    /**
     * Null is replaced by an empty list so the service and parameter checks below never
     * dereference null.
     */
    public void setOperationList(OperationList pOperationList) {
        if (pOperationList != null) {
            operationList = pOperationList;
        } else {
            operationList = new OperationList();
        }
    }

    public void setLocation(VehicleLocation pVehicleLocation) {
        this.location = pVehicleLocation;
    }

    /**
     * Pass a non-null value: isAudiConnect(), hasAudiConnectInfo(), equals and hashCode all
     * dereference this field.
     */
    public void setAudiConnect(AudiConnectInfo pIsAudiConnect) {
        this.isAudiConnect = pIsAudiConnect;
    }

    public void setMetadata(VehicleMetadata pVehicleMetadata) {
        this.metadata = pVehicleMetadata;
    }

    public void setStatus(VehicleStatus pVehicleStatus) {
        this.status = pVehicleStatus;
    }

    public void setClimate(ClimateStatus pClimateStatus) {
        this.climate = pClimateStatus;
    }

    public String getCarServiceId() {
        return carServiceId;
    }

    /**
     * Gets the battery charge data of this vehicle
     *
     * @return current BatteryCharge status
     */
    public BatteryChargeStatus getBatteryChargeStatus() {
        return mBatteryChargeStatus;
    }

    /**
     * Setting the batterychargestatus
     *
     * @param pBatteryChargeStatus Current battery charge status
     */
    public void setBatteryChargeStatus(BatteryChargeStatus pBatteryChargeStatus) {
        mBatteryChargeStatus = pBatteryChargeStatus;
    }


    @Override
    public int compareTo(Object pAnother) {
        // Only other Vehicle instances can be compared; any other type throws ClassCastException.
        // The order is the case-sensitive string order of the VIN identifiers.
        Vehicle anotherVehicle = (Vehicle) pAnother;
        return getVehicleIdentificationNumber().getIdentifier().compareTo(anotherVehicle.getVehicleIdentificationNumber().getIdentifier());
    }

    /**
     * Sets the list of {@link TripData} entries for a given trip type.
     *
     * @param pTripType       {@link TripData.Type}
     * @param pTripStatistics list of {@link TripData} entries
     */
    public void setTripStatistics(@TripData.Type String pTripType, List<TripData> pTripStatistics) {
        if (pTripStatistics != null) {
            // Replaces every entry of this type with a map keyed by trip id. With duplicate ids
            // the later entry wins, so ids [3, 5, 3] leave two entries, holding the second trip 3.
            // An empty list stores an empty map; null drops the type entirely.
            mTripStatistics.put(pTripType, Observable.from(pTripStatistics).toMap(new TripStatisticsKeySelector()).toBlocking().single());
        } else {
            mTripStatistics.remove(pTripType);
        }
    }

    /**
     * Gets the list of {@link TripData} entries for a given trip type.
     * If there are no {@link TripData} entries available an empty list is returned.
     *
     * @param pTripType {@link TripData.Type}
     */
    public List<TripData> getTripStatistics(@TripData.Type String pTripType) {
        Map<Integer, TripData> tripStatisticsForType = mTripStatistics.get(pTripType);
        // Builds a new list on every call, in the HashMap's unspecified order. A type with no
        // entries yields an empty list, never null.
        return (tripStatisticsForType != null) ? Observable.from(tripStatisticsForType.values()).toList().toBlocking().single() : new ArrayList<TripData>();
    }

    /**
     * Stores the given {@link TripData} entry if no entries are cached for its trip type yet.
     *
     * @param pNewestTripData the newest {@link TripData}
     */
    public void setNewestTripData(TripData pNewestTripData) {
        if (pNewestTripData != null) {
            // Only seeds a type that has no map yet. If entries already exist for the type, the
            // given trip is ignored, even when it is newer.
            Map<Integer, TripData> tripStatisticsForType = mTripStatistics.get(pNewestTripData.getType());

            if (tripStatisticsForType == null) {
                Map<Integer, TripData> newTripStatistics = new HashMap<>();
                newTripStatistics.put(pNewestTripData.getId(), pNewestTripData);
                mTripStatistics.put(pNewestTripData.getType(), newTripStatistics);
            }
        }
    }

    /**
     * Gets the last {@link TripData} entry in sort order for a given trip type, or null if there is none.
     *
     * @param pTripType {@link TripData.Type}
     */
    public TripData getNewestTripData(@TripData.Type String pTripType) {
        Map<Integer, TripData> tripStatisticsForType = mTripStatistics.get(pTripType);

        // Sorts by TripData's natural order and takes the last element, so with 3 entries this is
        // index 2. An absent or empty map gives null instead of an index of -1.
        return (tripStatisticsForType != null && !tripStatisticsForType.isEmpty()) ? Observable.from(tripStatisticsForType.values()).toSortedList().toBlocking().single().get(tripStatisticsForType.size() - 1) : null;
    }

    /**
     * Sets the {@link TripData} entry which contains aggregated values.
     *
     * @param pAggregatedTripData {@link TripData} entry
     */
    public void setAggregatedTripData(TripData pAggregatedTripData) {
        mAggregatedTripData = pAggregatedTripData;
    }

    /**
     * Gets the {@link TripData} entry which contains aggregated values.
     */
    public TripData getAggregatedTripData() {
        return mAggregatedTripData;
    }

    /**
     * Deletes a {@link TripData} entry by its start mileage.
     *
     * @param pTripType     {@link TripData.Type}
     * @param pStartMileage start mileage of trip data that should be deleted
     */
    public void deleteTripDataForStartMileage(@TripData.Type String pTripType, final String pStartMileage) {
        Map<Integer, TripData> tripStatisticsForType = mTripStatistics.get(pTripType);

        if (tripStatisticsForType != null) {
            // The type's map is rebuilt from the filtered values rather than edited in place. If
            // nothing matches, an equal map is stored.
            mTripStatistics.put(pTripType,
                    Observable.from(tripStatisticsForType.values()).filter(new Func1<TripData, Boolean>() {
                        @Override
                        public Boolean call(TripData pTripData) {
                            // The match is made on the decimal string of the start mileage. "100"
                            // deletes a trip at mileage 100, but "0100" or "100.0" deletes
                            // nothing. A null pStartMileage throws.
                            return !pStartMileage.equals(String.valueOf(pTripData.getStartMileage()));
                        }
                    }).toMap(new TripStatisticsKeySelector()).toBlocking().single()
            );
        }
    }

    /**
     * Deletes a {@link TripData} entry by its trip id.
     *
     * @param pTripType {@link TripData.Type}
     * @param pTripId   trip id of trip data that should be deleted
     */
    public void deleteTripDataForTripId(@TripData.Type String pTripType, final int pTripId) {
        Map<Integer, TripData> tripStatisticsForType = mTripStatistics.get(pTripType);

        if (tripStatisticsForType != null) {
            mTripStatistics.put(pTripType,
                    Observable.from(tripStatisticsForType.values()).filter(new Func1<TripData, Boolean>() {
                        @Override
                        public Boolean call(TripData pTripData) {
                            // Ids are map keys, so at most one entry is removed.
                            return pTripId != pTripData.getId();
                        }
                    }).toMap(new TripStatisticsKeySelector()).toBlocking().single()
            );
        }
    }

    /**
     * Deletes all cached {@link TripData} entries.
     */
    public void deleteAllTripData() {
        mTripStatistics.clear();
    }

    /**
     * Deletes all cached {@link TripData} entries by a time interval.
     *
     * @param pTripType {@link TripData.Type}
     * @param pFrom     from date
     * @param pTo       to date
     */
    public void deleteAllTripDataForTimeInterval(@TripData.Type String pTripType, final Timestamp pFrom, final Timestamp pTo) {
        Map<Integer, TripData> tripStatisticsForType = mTripStatistics.get(pTripType);

        if (tripStatisticsForType != null) {
            mTripStatistics.put(pTripType,
                    Observable.from(tripStatisticsForType.values()).filter(new Func1<TripData, Boolean>() {
                        @Override
                        public Boolean call(TripData pTripData) {
                            // Keeps trips strictly before pFrom or strictly after pTo, so both
                            // bounds are deleted inclusively. If pFrom is after pTo, every trip is
                            // kept: with from 10 and to 5, both 7 and 12 survive.
                            return pTripData.getTimestamp().compareTo(pFrom) < 0 || (pTripData.getTimestamp().compareTo(pTo) > 0);
                        }
                    }).toMap(new TripStatisticsKeySelector()).toBlocking().single()
            );
        }
    }

    /**
     * Update the {@link Timestamp} for all trip statistics stored for this vehicle.
     */
    public void updateTripStatisticsTimestamp() {
        // Null until this is first called; it is not changed by the trip data setters or deletes.
        mTripStatisticsTimestamp = Timestamp.createFromNow();
    }

    /**
     * Gets the {@link Timestamp}.
     */
    public Timestamp getTripStatisticsTimestamp() {
        return mTripStatisticsTimestamp;
    }

    /**
     * Gets the {@link SpeedAlertDefinitionList}
     *
     * @return the {@link SpeedAlertDefinitionList}, or null if none is set.
     */
    public SpeedAlertDefinitionList getSpeedAlertDefinitionList() {
        return mSpeedAlertDefinitionList;
    }

    /**
     * Sets the {@link SpeedAlertDefinitionList}.
     *
     * @param pSpeedAlertDefinitionList the {@link SpeedAlertDefinitionList}.
     */
    public void setSpeedAlertDefinitionList(SpeedAlertDefinitionList pSpeedAlertDefinitionList) {
        this.mSpeedAlertDefinitionList = pSpeedAlertDefinitionList;
    }

    /**
     * Gets the {@link GeofenceDefinitionList}
     *
     * @return the {@link GeofenceDefinitionList}, or null if none is set.
     */
    public GeofenceDefinitionList getGeofenceDefinitionList() {
        return mGeofenceDefinitionList;
    }

    /**
     * Sets the {@link GeofenceDefinitionList}.
     *
     * @param pGeofenceDefinitionList the {@link GeofenceDefinitionList}.
     */
    public void setGeofenceDefinitionList(GeofenceDefinitionList pGeofenceDefinitionList) {
        this.mGeofenceDefinitionList = pGeofenceDefinitionList;
    }

    /**
     * Gets a list of {@link SpeedAlertAlert}.
     *
     * @return list of {@link SpeedAlertAlert}
     */
    public List<SpeedAlertAlert> getSpeedAlertAlerts() {
        return mSpeedAlertAlerts;
    }

    /**
     * Sets or syncs a list of {@link SpeedAlertAlert}.
     *
     * @param pNewSpeedAlertAlerts A list of {@link com.bralator.sdk.backendconnector.vehicle.nar.speedalert.SpeedAlertAlert}.
     */
    public void setOrUpdateSpeedAlertAlerts(List<SpeedAlertAlert> pNewSpeedAlertAlerts) {
        // The first non-null list is stored by reference, so the caller's list itself is sorted
        // below and held from then on. Later lists are synced into the stored one. A null input
        // with alerts already stored syncs against an empty list. If both are null, the field
        // stays null.
        if (mSpeedAlertAlerts == null && pNewSpeedAlertAlerts != null) {
            mSpeedAlertAlerts = pNewSpeedAlertAlerts;
        } else if (pNewSpeedAlertAlerts != null) {
            NarAlertHelper.syncNewAlertsWithOldAlerts(mSpeedAlertAlerts, pNewSpeedAlertAlerts);
        } else if (mSpeedAlertAlerts != null) {
            NarAlertHelper.syncNewAlertsWithOldAlerts(mSpeedAlertAlerts, new ArrayList<SpeedAlertAlert>());
        }
        if (mSpeedAlertAlerts != null) {
            // Sorts in place by the alerts' natural order after every set or sync.
            Collections.sort(mSpeedAlertAlerts);
        }
    }

    /**
     * Gets the list of {@link GeofenceAlert}.
     *
     * @return list of {@link GeofenceAlert}
     */
    public List<GeofenceAlert> getGeofenceAlerts() {
        return mGeofenceAlerts;
    }

    /**
     * Sets or syncs a list of {@link GeofenceAlert}.
     *
     * @param pNewGeofenceAlerts A list of {@link com.bralator.sdk.backendconnector.vehicle.nar.geofence.GeofenceAlert}.
     */
    public void setOrUpdateGeofenceAlerts(List<GeofenceAlert> pNewGeofenceAlerts) {
        // Same rules as the speed alerts: adopt the first list, sync later ones, treat null as an
        // empty list once alerts exist, then sort in place.
        if (mGeofenceAlerts == null && pNewGeofenceAlerts != null) {
            mGeofenceAlerts = pNewGeofenceAlerts;
        } else if (pNewGeofenceAlerts != null) {
            NarAlertHelper.syncNewAlertsWithOldAlerts(mGeofenceAlerts, pNewGeofenceAlerts);
        } else if (mGeofenceAlerts != null) {
            NarAlertHelper.syncNewAlertsWithOldAlerts(mGeofenceAlerts, new ArrayList<GeofenceAlert>());
        }
        if (mGeofenceAlerts != null) {
            Collections.sort(mGeofenceAlerts);
        }
    }

    /**
     * Gets the corresponding valet alert definition.
     *
     * @return the valet alert definition for this vehicle.
     */
    public ValetAlertDefinition getValetAlertDefinition() {
        return mValetAlertDefinition;
    }

    /**
     * Adds a valet alert definition for this vehicle.
     *
     * @param pValetAlertDefinition the valet alert definition
     */
    public void setValetAlertDefinition(ValetAlertDefinition pValetAlertDefinition) {
        this.mValetAlertDefinition = pValetAlertDefinition;
    }

    /**
     * Gets the list of {@link ValetAlertAlert}.
     *
     * @return list of {@link ValetAlertAlert}
     */
    public List<ValetAlertAlert> getValetAlertAlerts() {
        return mValetAlertAlerts;
    }

    /**
     * Sets or syncs a list of {@link ValetAlertAlert}.
     *
     * @param pNewValetAlertAlerts A list of {@link com.bralator.sdk.backendconnector.vehicle.nar.valetalert.ValetAlertAlert}.
     */
    public void setOrUpdateValetAlertAlerts(List<ValetAlertAlert> pNewValetAlertAlerts) {
        // Same rules as the speed alerts: adopt the first list, sync later ones, treat null as an
        // empty list once alerts exist, then sort in place.
        if (mValetAlertAlerts == null && pNewValetAlertAlerts != null) {
            mValetAlertAlerts = pNewValetAlertAlerts;
        } else if (pNewValetAlertAlerts != null) {
            NarAlertHelper.syncNewAlertsWithOldAlerts(mValetAlertAlerts, pNewValetAlertAlerts);
        } else if (mValetAlertAlerts != null) {
            NarAlertHelper.syncNewAlertsWithOldAlerts(mValetAlertAlerts, new ArrayList<ValetAlertAlert>());
        }
        if (mValetAlertAlerts != null) {
            Collections.sort(mValetAlertAlerts);
        }
    }

    /**
     * Gets the anti-theft alarm push history for this vehicle.
     *
     * @return the anti-theft alarm push history for this vehicle.
     */
    public DiebstahlWarnAnlagePushHistory getDiebstahlWarnAnlagePushHistory() {
        return mDiebstahlWarnAnlagePushHistory;
    }

    /**
     * Sets the anti-theft alarm push history for this vehicle.
     *
     * @param pDiebstahlWarnAnlagePushHistory the anti-theft alarm push history for this vehicle.
     */
    public void setDiebstahlWarnAnlagePushHistory(DiebstahlWarnAnlagePushHistory pDiebstahlWarnAnlagePushHistory) {
        mDiebstahlWarnAnlagePushHistory = pDiebstahlWarnAnlagePushHistory;
    }

    /**
     * Gets the pairing status for this vehicle.
     *
     * @return the pairing status for this vehicle.
     */
    public PairingStatus getPairingStatus() {
        return mPairingStatus;
    }

    /**
     * Adds the pairing status to this vehicle.
     *
     * @param pPairingStatus the pairing status for this vehicle.
     */
    public void setPairingStatus(PairingStatus pPairingStatus) {
        this.mPairingStatus = pPairingStatus;
    }

    /**
     * Gets the remote honk and flash setting for this vehicle.
     *
     * @return the remote honk and flash setting for this vehicle.
     */
    public RemoteHonkFlashSetting getRemoteHonkFlashSetting() {
        return mRemoteHonkFlashSetting;
    }

    /**
     * Adds the remote honk and flash setting for this vehicle.
     *
     * @param pRemoteHonkFlashSetting the remote honk and flash setting for this vehicle.
     */
    public void setRemoteHonkFlashSetting(RemoteHonkFlashSetting pRemoteHonkFlashSetting) {
        this.mRemoteHonkFlashSetting = pRemoteHonkFlashSetting;
    }


    /**
     * Sets the timestamp of the last RLU sync.
     *
     * @param pCurrentTimeMillis time of the sync in milliseconds
     */
    public void setLastRluSyncedTimestamp(long pCurrentTimeMillis) {
        // Milliseconds are wrapped in a new Timestamp each call. The field is null until the first
        // sync is recorded.
        mLastRluSyncedTimestamp = new Timestamp(pCurrentTimeMillis);
    }

    /**
     * Returns the timestamp of the last RLU sync.
     */
    public Timestamp getLastRluSyncedTimestamp() {
        return mLastRluSyncedTimestamp;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // Lists only the VIN, carServiceId, AudiConnect info and location. The last three follow
        // each other with no separator.
        sb.append("Vehicle (VIN : ").append(vehicleIdentificationNumber).append("): ");
        sb.append("\n");
        sb.append("carServiceId='").append(carServiceId).append('\'');
        sb.append("isAudiConnect=").append(isAudiConnect);
        sb.append("location=").append(location);
        return sb.toString();
    }

    /**
     * Checks if vehicle is plug-in vehicle: RESERVED for A3 Phev.
     *
     * @return true if is A3 Phev, false otherwise.
     */
    public boolean isA3Phev() {
        return metadata != null && metadata.isA3Phev();
    }

    /**
     * Checks if vehicle is oil info service supported.
     */
    public boolean isOilInfoSupported() {
        // The "WithDefaultTrue" checks give true when the service is present but the parameter is
        // absent. They give false when the service itself is absent.
        return checkServiceParameterEnabledWithDefaultTrue("statusreport_v1", "oilInfoSupported");
    }

    /**
     * Checks if vehicle is warnings messages service supported.
     */
    public boolean areWarningMessagesSupported() {
        return checkServiceParameterEnabledWithDefaultTrue("statusreport_v1", "warningMessagesSupported");
    }

    /**
     * Checks if rpc disclaimer is required
     */
    public boolean isRPCDisclaimerRequired(@ServiceId String servieId, @OperationId String operationId) {
        return checkDisclaimerRequiredWithDefaultFalse(servieId, operationId);
    }

    /**
     * Checks if vehicle has allowed heater source selection for timers.
     */
    public boolean isHeaterSourceSelectionForTimerAllowed() {
        return checkServiceParameterEnabledWithDefaultTrue("timerprogramming_v1", "heaterSourceSelectionAllowed");
    }


    /**
     * Checks if vehicle has allowed selection of heater source for quick starts.
     */
    public boolean isHeaterSourceSelectionForQuickStartAllowed() {
        return checkServiceParameterEnabledWithDefaultTrue("rclima_v1", "heaterSourceSelectionAllowed");
    }

    /**
     * Checks if the vehicle supports the remaining climate time.
     */
    public boolean isRPCRemainingClimateTimeSupported() {
        return checkServiceParameterEnabledWithDefaultTrue("rclima_v1", "remainingClimateTimeSupported");
    }

    /**
     * Checks if electric range is supported for remote battery charge.
     */
    public boolean isRBCElectricRangeSupported() {
        return checkServiceParameterEnabledWithDefaultTrue("rbatterycharge_v1", "electricRangeSupportedRBC");
    }

    /**
     * Checks if the vehicle has electric range supported in its engines with default true.
     */
    public boolean isVSRElectricRangeSupportedWithDefaultTrue() {
        return checkServiceParameterEnabledWithDefaultTrue("statusreport_v1", "electricRangeSupportedVSR");
    }

    /**
     * Checks if the vehicle has electric range supported in its engines with default false.
     */
    public boolean isVSRElectricRangeSupportedWithDefaultFalse() {
        // Differs from the default-true variant only when the service exists but the parameter or
        // its value is missing: that case is false here, true there.
        return checkServiceParameterEnabledWithDefaultFalse("statusreport_v1", "electricRangeSupportedVSR");
    }

    /**
     * Gets the count of the supported charging timers.
     */
    public int getChargeTimerCount() {
        // Falls back to 2 when the parameter is absent or not numeric.
        return checkServiceParameterCountWithDefaultTwo("timerprogramming_v1", "chargeTimerCount");
    }

    /**
     * Gets the count of the supported climate timers.
     */
    public int getClimateTimerCount() {
        return checkServiceParameterCountWithDefaultTwo("timerprogramming_v1", "climateTimerCount");
    }

    /**
     * Defines if the calendar supports text to speech
     *
     * @return true if supported
     */
    public boolean isCalenderTTSSupported() {
        return checkServiceParameterEnabledWithDefaultTrue("app_calendar_v1", "ttsSupported");
    }

    /**
     * Returns false if the service is not available.
     * Otherwise returns true if the parameter value is "1" or the parameter or its value is missing.
     */
    private boolean checkServiceParameterEnabledWithDefaultTrue(@ServiceId String pServiceId, @ParameterId String pParameterId) {
        boolean result;
        if (operationList.hasService(pServiceId)) {
            Parameter parameter = operationList.getParameterIfAvailable(pServiceId, pParameterId);
            // Only the exact string "1" counts as enabled once a value is present; "0", "true" or
            // " 1" give false.
            result = parameter == null || parameter.getValue() == null || parameter.getValue().equals("1");
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Returns true if the service is available and the parameter value is "1", false otherwise.
     */
    private boolean checkServiceParameterEnabledWithDefaultFalse(@ServiceId String pServiceId, @ParameterId String pParameterId) {
        boolean result;
        if (operationList.hasService(pServiceId)) {
            Parameter parameter = operationList.getParameterIfAvailable(pServiceId, pParameterId);
            result = parameter != null && parameter.getValue() != null && parameter.getValue().equals("1");
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Returns the numeric value of the parameter.
     * If the parameter is missing or its value is not numeric, two is returned.
     */
    private int checkServiceParameterCountWithDefaultTwo(@ServiceId String pServiceId, @ParameterId String pParameterId) {
        Parameter parameter = operationList.getParameterIfAvailable(pServiceId, pParameterId);
        // Unlike the boolean checks, the service's presence is not tested; a missing service also
        // yields 2. For example, "4" gives 4 and "abc" gives 2.
        return parameter != null && parameter.getValue() != null && StringUtil.isNumeric(parameter.getValue()) ? Integer.valueOf(parameter.getValue()) : 2;
    }

    /**
     * Returns true if disclaimer is required for the selected operation.
     *
     * @return true if disclaimer is required, false otherwise.
     */
    private boolean checkDisclaimerRequiredWithDefaultFalse(@ServiceId String serviceId, @OperationId String operationId) {
        Operation operation = operationList.getOperation(serviceId, operationId);
        // An operation that is not listed counts as not requiring a disclaimer.
        return operation != null && operation.isDisclaimerRequired();
    }

    @Override
    public boolean equals(Object pO) {
        if (this == pO) {
            return true;
        }
        if (pO == null || getClass() != pO.getClass()) {
            return false;
        }

        Vehicle vehicle = (Vehicle) pO;

        // Equality uses only the VIN, AudiConnect info, metadata (two nulls are equal) and
        // operation list. Status, location, alerts and trip data are ignored. Keep this in step
        // with hashCode.
        return vehicleIdentificationNumber.equals(vehicle.vehicleIdentificationNumber)
                && isAudiConnect.equals(vehicle.isAudiConnect)
                && !(metadata != null ? !metadata.equals(vehicle.metadata) : vehicle.metadata != null) && operationList.equals(vehicle.operationList);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the four fields compared in equals, so equal vehicles get equal hashes.
        // Null metadata contributes 0.
        int result = vehicleIdentificationNumber.hashCode();
        result = 31 * result + isAudiConnect.hashCode();
        result = 31 * result + (metadata != null ? metadata.hashCode() : 0);
        result = 31 * result + operationList.hashCode();
        return result;
    }

    /**
     * Keys trip data by trip id for every toMap call above, which is why a repeated id overwrites
     * the earlier entry.
     */
    private class TripStatisticsKeySelector implements Func1<TripData, Integer> {
        @Override
        public Integer call(TripData pTripData) {
            return pTripData.getId();
        }
    }
}
