/*
 * Reads and refreshes a vehicle's status through VehicleStatusReportService and writes the results
 * into the Vehicle passed in. getVehicleStatus fetches stored data. requestStatusUpdate asks for
 * fresh data and records the returned request id as the vehicle's status-update action, and
 * getRequestedStatusUpdate later fetches the data for that id. updateStatus refreshes the state of
 * one request action. Each public method builds one Observable chain: a service call, a mapping, a
 * fallback that repeats the same call on error, then Func1 steps that change the Vehicle in a
 * fixed order, and PersistVehicle on completion.
 */
package com.bralator.sdk.backendconnector.connector;

import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.response.CurrentVehicleDataResponse;
import com.bralator.sdk.backendconnector.response.VehicleStatusResponse;
import com.bralator.sdk.backendconnector.service.VehicleStatusReportService;
import com.bralator.sdk.backendconnector.transform.BaseVehicleFunc1;
import com.bralator.sdk.backendconnector.transform.PersistVehicle;
import com.bralator.sdk.backendconnector.transform.ReturnVehicle;
import com.bralator.sdk.backendconnector.transform.UpdateRequestAction;
import com.bralator.sdk.backendconnector.transform.retry.AbstractRetryIfTokenExpired;
import com.bralator.sdk.backendconnector.util.VehicleStatusId;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.request.ActionHistory;
import com.bralator.sdk.backendconnector.vehicle.request.RequestAction;
import com.bralator.sdk.backendconnector.vehicle.status.BodyPartStatus;
import com.bralator.sdk.backendconnector.vehicle.status.KombiWarning;
import com.bralator.sdk.backendconnector.vehicle.status.StatusItem;
import com.bralator.sdk.backendconnector.vehicle.status.VehicleStatus;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.Timestamp;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class VehicleStatusReportConnector extends AbstractSingleServiceConnector<VehicleStatusReportService> {

    @Inject
    public VehicleStatusReportConnector(BackendManager pBackendManager) {
        super(pBackendManager);
    }

    @Override
    @BackendManager.Service
    protected String getServiceId() {
        return "vehicleStatusReportService";
    }

    /**
     * Gets the stored VehicleStatus of the Vehicle from the backend. If we don't have a status in the
     * Vehicle object, a new "empty" VehicleStatus is initialized and filled.
     * You can refresh the data by performing {@link #requestStatusUpdate(Vehicle)}
     * and wait for the Vehicle via {@link #getRequestedStatusUpdate(Vehicle, String)}.
     *
     * @param pVehicle The vehicle to get the status for.
     * @return the Vehicle with the corresponding status.
     */
    public Observable<Vehicle> getVehicleStatus(Vehicle pVehicle) {
        final String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();
        // The fallback comes after the mapper, so an error thrown while mapping also switches to
        // it, and it repeats both the fetch and the mapping. Subscription and observation are both
        // on the io scheduler, so here the Vehicle is changed and persisted off the main thread.
        // AppendVehicleStatus gets false, so an outstanding status-update action is kept. The
        // timestamp steps must follow it, because SaveTimeStamp reads getStatus().
        return getService().getStoredVehicleData(vin)
                .map(new VehicleStatusMapper(pVehicle))
                .onErrorResumeNext(new RetryStatusIfTokenExpired(getService(), pVehicle, vin))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new AppendVehicleStatus(pVehicle, false))
                .map(new SaveTimeStamp(pVehicle))
                .map(new SaveRluTimeStamp(pVehicle))
                .doOnCompleted(new PersistVehicle(pVehicle));
    }

    /**
     * Records the current time as the vehicle's last RLU sync, working on the vehicle given to the
     * constructor rather than on the argument.
     */
    private class SaveRluTimeStamp extends BaseVehicleFunc1<Vehicle> {

        public SaveRluTimeStamp(Vehicle pVehicle) {
            super(pVehicle);
        }

        @Override
        protected void subCall(Vehicle pVehicle) {
            mVehicle.setLastRluSyncedTimestamp(System.currentTimeMillis());
        }
    }

    /**
     * Writes the sync time onto the status object, so it has to run after AppendVehicleStatus has
     * set a status on the vehicle.
     */
    private class SaveTimeStamp extends BaseVehicleFunc1<Vehicle> {

        public SaveTimeStamp(Vehicle pVehicle) {
            super(pVehicle);
        }

        @Override
        protected void subCall(Vehicle pVehicle) {
            mVehicle.getStatus().setLastSyncedTimestamp(System.currentTimeMillis());
        }
    }

    /**
     * Clears the status's warning list once a status-update action is recorded. In
     * requestStatusUpdate it runs right after AppendStatusAction, so the action it checks is the
     * one just stored. With no action it only logs, and with an action but no status it does
     * nothing.
     */
    private class AddWarningsActionStatus extends BaseVehicleFunc1<Vehicle> {

        public AddWarningsActionStatus(Vehicle pVehicle) {
            super(pVehicle);
        }

        @Override
        protected void subCall(Vehicle pVehicle) {

            RequestAction statusAction = mVehicle.getActionHistory().getVehicleStatusUpdateAction();
            if (statusAction != null) {
                if (mVehicle.getStatus() != null) {
                    mVehicle.getStatus().getWarningList().clear();
                }
            } else {
                L.e("StatusActionRequest ID == null, avoiding NPE, ignoring\u2026");
            }
        }
    }

    private class RequestWarningsFromCarTimeStamp extends BaseVehicleFunc1<Vehicle> {

        public RequestWarningsFromCarTimeStamp(Vehicle pVehicle) {
            super(pVehicle);
        }

        @Override
        protected void subCall(Vehicle pVehicle) {
            // Each of the three timestamps reads the clock separately, so their values may differ
            // by a few milliseconds. This step reads getStatus(), so AppendVehicleStatus must run
            // before it.
            mVehicle.getStatus().setLastWarningsSyncedTimestamp(System.currentTimeMillis());
            mVehicle.getStatus().setLastSyncedTimestamp(System.currentTimeMillis());
            mVehicle.setLastRluSyncedTimestamp(System.currentTimeMillis());
        }
    }

    /**
     * Puts the mapped status on the vehicle and tidies the vehicle's action history in the same
     * step.
     */
    private class AppendVehicleStatus extends BaseVehicleFunc1<VehicleStatus> {

        private final boolean mClearVehicleStatusUpdateAction;

        AppendVehicleStatus(Vehicle pVehicle, boolean pClearVehicleStatusUpdateAction) {
            super(pVehicle);
            mClearVehicleStatusUpdateAction = pClearVehicleStatusUpdateAction;
        }

        @Override
        protected final void subCall(VehicleStatus pVehicleStatus) {
            mVehicle.setStatus(pVehicleStatus);
            final ActionHistory actionHistory = mVehicle.getActionHistory();

            // A lock action that is no longer pending is dropped, so only an in-flight lock action
            // survives a status refresh.
            if (!actionHistory.hasPendingLockAction()) {
                actionHistory.setLockAction(null);
            }

            // True only in getRequestedStatusUpdate, where the awaited data has arrived.
            // getVehicleStatus passes false, so a request that is still outstanding keeps its
            // action.
            if (mClearVehicleStatusUpdateAction) {
                actionHistory.setVehicleStatusUpdateAction(null);
            }
        }
    }

    private class StatusRequestActionMapper implements Func1<CurrentVehicleDataResponse, RequestAction> {

        @Override
        public RequestAction call(CurrentVehicleDataResponse pCurrentVehicleDataResponse) {
            // The request id in this RequestAction is the one the caller later passes to
            // getRequestedStatusUpdate.
            return new RequestAction(pCurrentVehicleDataResponse.currentVehicleDataResponse.requestId);
        }
    }

    /**
     * Fallback for getRequestedStatusUpdate: retry() repeats the fetch by VIN and request id and
     * maps it with a new VehicleStatusMapper, so its output type matches the original chain.
     */
    private class RetryGetRequestedStatusIfTokenExpired extends AbstractRetryIfTokenExpired<VehicleStatus> {

        private final VehicleStatusReportService mVehicleStatusReportService;
        private final String mVin;
        private final String mRequestId;
        private final Vehicle mVehicle;

        RetryGetRequestedStatusIfTokenExpired(VehicleStatusReportService pService, Vehicle pVehicle, String pVin, String pRequestId) {
            mVehicleStatusReportService = pService;
            mVin = pVin;
            mRequestId = pRequestId;
            mVehicle = pVehicle;
        }

        @Override
        public Observable<VehicleStatus> retry() {
            return mVehicleStatusReportService.getRequestedCurrentVehicleData(mVin, mRequestId)
                    .map(new VehicleStatusMapper(mVehicle));
        }

    }

    /**
     * Fallback for requestStatusUpdate: retry() repeats the request and reduces the reply to a
     * RequestAction, as the original chain does.
     */
    private class RetryStatusRequestIfTokenExpired extends AbstractRetryIfTokenExpired<RequestAction> {

        private final VehicleStatusReportService mService;
        private final String mVin;

        RetryStatusRequestIfTokenExpired(VehicleStatusReportService pService, String pVin) {
            mService = pService;
            mVin = pVin;
        }

        @Override
        public Observable<RequestAction> retry() {
            return mService.requestCurrentVehicleData(new Object(), mVin)
                    .map(new StatusRequestActionMapper());
        }

    }

    /**
     * Fallback for getVehicleStatus: retry() repeats the stored-data fetch and the same status
     * mapping.
     */
    private class RetryStatusIfTokenExpired extends AbstractRetryIfTokenExpired<VehicleStatus> {

        private final Vehicle mVehicle;
        private final VehicleStatusReportService mService;
        private final String mVin;

        RetryStatusIfTokenExpired(VehicleStatusReportService pService, Vehicle pVehicle, String pVin) {
            mService = pService;
            mVin = pVin;
            mVehicle = pVehicle;
        }

        @Override
        public Observable<VehicleStatus> retry() {
            return mService.getStoredVehicleData(mVin)
                    .map(new VehicleStatusMapper(mVehicle));
        }
    }

    /**
     * Turns a backend response into a VehicleStatus by walking every field it contains and writing
     * each recognised id into the status.
     */
    private class VehicleStatusMapper implements Func1<VehicleStatusResponse, VehicleStatus> {

        private final Vehicle mVehicle;

        VehicleStatusMapper(Vehicle pVehicle) {
            mVehicle = pVehicle;
        }

        @Override
        public VehicleStatus call(VehicleStatusResponse pVehicleStatusResponse) {
            VehicleStatus status;
            // Reusing the existing object keeps the values of fields the response leaves out; only
            // a vehicle without a status gets a new, empty one.
            if (mVehicle.getStatus() == null) {
                status = new VehicleStatus();
            } else {
                status = mVehicle.getStatus();
            }

            // A null response returns the status untouched, or the new empty one.
            if (pVehicleStatusResponse != null) {
                VehicleStatusResponse.Response response;

                // Current data takes precedence over stored data. When current data is used, the
                // warning list is emptied first so that the warnings in the response replace the
                // old ones. Stored data leaves existing warnings in place.
                if (pVehicleStatusResponse.currentResponse != null) {
                    response = pVehicleStatusResponse.currentResponse;
                    resetLocalStoredWarnings(status);
                } else {
                    response = pVehicleStatusResponse.storedResponse;
                }

                if (response != null) {
                    // Each entry may carry one field, an array of fields, or both, and all are
                    // parsed in order. For the setter cases a later field with the same id
                    // overwrites an earlier one.
                    for (VehicleStatusResponse.Data data : response.vehicleData.data) {
                        if (data.mField != null) {
                            parseField(data.mField, status);
                        }

                        if (data.mFields != null) {
                            for (int i = 0; i < data.mFields.length; i++) {
                                parseField(data.mFields[i], status);
                            }
                        }
                    }
                }
            }

            return status;
        }

        private void parseField(VehicleStatusResponse.Field pField, VehicleStatus pStatus) {
            VehicleStatusId id = VehicleStatusId.fromId(pField.id);
            L.i("%s(%s) value=%s, textId=%s", id, pField.id, pField.value, pField.textId);

            // Instrument-cluster warnings are matched by prefix before the switch, so ids that
            // extend that value are still caught. A warning needs both textId and picId; otherwise
            // it is logged and skipped.
            if (pField.id.startsWith(VehicleStatusId.ACTIVE_INSTRUMENT_CLUSTER_WARNING.getValue())) {
                if (pField.textId == null || pField.picId == null) {
                    L.e("could not parse warning with id '%s'", pField.id);
                } else {
                    L.d("addKombiWarning(%s, %s, %s)", pField.id, pField.textId, pField.picId);
                    pStatus.addKombiWarning(new KombiWarning(pField.id, pField.textId, pField.picId));
                }
            } else {
                switch (id) {
                    case UTC_TIME_AND_KILOMETER_STATUS:
                        // The car's UTC send time becomes the status timestamp, and the value
                        // becomes total kilometers, which is null if it is missing or not numeric.
                        Timestamp timestamp = new Timestamp(pField.tsCarSentUtc);
                        pStatus.setTimestamp(timestamp);
                        pStatus.setTotalKilometers(parseInt(pField, false));
                        break;
                    case MAINTENANCE_INTERVAL_DISTANCE_TO_OIL_CHANGE:
                        // Maintenance intervals are parsed with invert set to true, so the sign is
                        // flipped: "-1500" gives 1500 and "20" gives -20.
                        pStatus.getServiceStatus().setNextOilServiceInKM(parseInt(pField, true));
                        break;
                    case MAINTENANCE_INTERVAL_TIME_TO_OIL_CHANGE:
                        pStatus.getServiceStatus().setNextOilServiceInDays(parseInt(pField, true));
                        break;
                    case MAINTENANCE_INTERVAL_DISTANCE_TO_INSPECTION:
                        pStatus.getServiceStatus().setNextServiceInKM(parseInt(pField, true));
                        break;
                    case MAINTENANCE_INTERVAL_TIME_TO_INSPECTION:
                        pStatus.getServiceStatus().setNextServiceInDays(parseInt(pField, true));
                        break;
                    case ADBLUE_RANGE:
                        pStatus.getServiceStatus().setAdBlueRangeInKilometers(parseInt(pField, false));
                        break;
                    case WARNING_OIL_CHANGE:
                        // Each warning case builds a new StatusItem from textId and value,
                        // replacing any earlier item of that kind.
                        StatusItem oilServiceWarningStatus = new StatusItem();
                        oilServiceWarningStatus.setTextId(pField.textId);
                        oilServiceWarningStatus.setValue(pField.value);
                        pStatus.getServiceStatus().setOilServiceWarning(oilServiceWarningStatus);
                        break;
                    case MAINTENANCE_INTERVAL_ALARM_INSPECTION:
                        StatusItem serviceWarningStatus = new StatusItem();
                        serviceWarningStatus.setTextId(pField.textId);
                        serviceWarningStatus.setValue(pField.value);
                        pStatus.getServiceStatus().setServiceWarning(serviceWarningStatus);
                        break;
                    case MAINTENANCE_INTERVAL_MONTHLY_MILEAGE:
                        pStatus.getServiceStatus().setMonthlyMileage(parseInt(pField, false));
                        break;
                    case OIL_LEVEL_AMOUNT_IN_LITERS:
                        if (pField.value != null) {
                            // Liters are converted to milliliters and rounded: "4.3" gives 4300.
                            // This parse has no catch here, so non-numeric text raises
                            // NumberFormatException out of the mapper.
                            pStatus.getOilStatus().setOilCapacityInMilliliters(Math.round(Float.parseFloat(pField.value) * 1000));
                        }
                        break;
                    case OIL_LEVEL_MINIMUM_WARNING:
                        StatusItem minimumOilWarning = new StatusItem();
                        minimumOilWarning.setValue(pField.value);
                        minimumOilWarning.setTextId(pField.textId);
                        pStatus.getOilStatus().setMinOilWarning(minimumOilWarning);
                        break;
                    case OIL_LEVEL_DIPSTICKS_PERCENTAGE:
                        if (pField.value != null) {
                            // Stored as the parsed float, and it raises the same exception on
                            // non-numeric text.
                            pStatus.getOilStatus().setOilLevelDipsticksPercentage(Float.parseFloat(pField.value));
                        }
                        break;
                    case LIGHT_STATUS:
                        // Light, brake, lock, open, safety and window states all come from the raw
                        // value through the matching enum's fromValue.
                        pStatus.getBodyStatus().setParkingLight(BodyPartStatus.LightState.fromValue(pField.value));
                        break;
                    case BRAKING_STATUS:
                        pStatus.getBodyStatus().setParkingBrake(BodyPartStatus.BrakeState.fromValue(pField.value));
                        break;
                    case TOTAL_RANGE:
                        pStatus.setTotalRangeInKilometers(parseInt(pField, false));
                        break;
                    case TANK_LEVEL_IN_PERCENTAGE:
                        // Fuel level falls back to 0 when the value is missing or cannot be
                        // parsed.
                        pStatus.setFuelLevelInPercent(parseInt(pField, 0));
                        break;
                    case LOCK_STATE_LEFT_FRONT_DOOR:
                        pStatus.getBodyStatus().getDoorFrontLeft().setLock(BodyPartStatus.LockState.fromValue(pField.value));
                        break;
                    case OPEN_STATE_LEFT_FRONT_DOOR:
                        pStatus.getBodyStatus().getDoorFrontLeft().setOpen(BodyPartStatus.OpenState.fromValue(pField.value));
                        break;
                    case SAFETY_STATE_LEFT_FRONT_DOOR:
                        pStatus.getBodyStatus().getDoorFrontLeft().setSafe(BodyPartStatus.SafeState.fromValue(pField.value));
                        break;
                    case LOCK_STATE_LEFT_REAR_DOOR:
                        pStatus.getBodyStatus().getDoorRearLeft().setLock(BodyPartStatus.LockState.fromValue(pField.value));
                        break;
                    case OPEN_STATE_LEFT_REAR_DOOR:
                        pStatus.getBodyStatus().getDoorRearLeft().setOpen(BodyPartStatus.OpenState.fromValue(pField.value));
                        break;
                    case SAFETY_STATE_LEFT_REAR_DOOR:
                        pStatus.getBodyStatus().getDoorRearLeft().setSafe(BodyPartStatus.SafeState.fromValue(pField.value));
                        break;
                    case LOCK_STATE_RIGHT_FRONT_DOOR:
                        pStatus.getBodyStatus().getDoorFrontRight().setLock(BodyPartStatus.LockState.fromValue(pField.value));
                        break;
                    case OPEN_STATE_RIGHT_FRONT_DOOR:
                        pStatus.getBodyStatus().getDoorFrontRight().setOpen(BodyPartStatus.OpenState.fromValue(pField.value));
                        break;
                    case SAFETY_STATE_RIGHT_FRONT_DOOR:
                        pStatus.getBodyStatus().getDoorFrontRight().setSafe(BodyPartStatus.SafeState.fromValue(pField.value));
                        break;
                    case LOCK_STATE_RIGHT_REAR_DOOR:
                        pStatus.getBodyStatus().getDoorRearRight().setLock(BodyPartStatus.LockState.fromValue(pField.value));
                        break;
                    case OPEN_STATE_RIGHT_REAR_DOOR:
                        pStatus.getBodyStatus().getDoorRearRight().setOpen(BodyPartStatus.OpenState.fromValue(pField.value));
                        break;
                    case SAFETY_STATE_RIGHT_REAR_DOOR:
                        pStatus.getBodyStatus().getDoorRearRight().setSafe(BodyPartStatus.SafeState.fromValue(pField.value));
                        break;
                    case LOCK_STATE_TRUNK_LID:
                        pStatus.getBodyStatus().getTrunk().setLock(BodyPartStatus.LockState.fromValue(pField.value));
                        break;
                    case OPEN_STATE_TRUNK_LID:
                        pStatus.getBodyStatus().getTrunk().setOpen(BodyPartStatus.OpenState.fromValue(pField.value));
                        break;
                    case SAFETY_STATE_TRUNK_LID:
                        pStatus.getBodyStatus().getTrunk().setSafe(BodyPartStatus.SafeState.fromValue(pField.value));
                        break;
                    case LOCK_STATE_HOOD:
                        pStatus.getBodyStatus().getEngineHood().setLock(BodyPartStatus.LockState.fromValue(pField.value));
                        break;
                    case OPEN_STATE_HOOD:
                        pStatus.getBodyStatus().getEngineHood().setOpen(BodyPartStatus.OpenState.fromValue(pField.value));
                        break;
                    case SAFETY_STATE_HOOD:
                        pStatus.getBodyStatus().getEngineHood().setSafe(BodyPartStatus.SafeState.fromValue(pField.value));
                        break;
                    case STATE_LEFT_FRONT_WINDOW:
                        pStatus.getBodyStatus().setWindowFrontLeft(BodyPartStatus.WindowState.fromValue(pField.value));
                        break;
                    case STATE_LEFT_REAR_WINDOW:
                        pStatus.getBodyStatus().setWindowRearLeft(BodyPartStatus.WindowState.fromValue(pField.value));
                        break;
                    case STATE_RIGHT_FRONT_WINDOW:
                        pStatus.getBodyStatus().setWindowFrontRight(BodyPartStatus.WindowState.fromValue(pField.value));
                        break;
                    case STATE_RIGHT_REAR_WINDOW:
                        pStatus.getBodyStatus().setWindowRearRight(BodyPartStatus.WindowState.fromValue(pField.value));
                        break;
                    case STATE_DECK:
                        pStatus.getBodyStatus().setConvertibleTop(BodyPartStatus.WindowState.fromValue(pField.value));
                        break;
                    case STATE_SUN_ROOF_MOTOR_COVER:
                        pStatus.getBodyStatus().setSunroof(BodyPartStatus.WindowState.fromValue(pField.value));
                        break;
                    case PRIMARY_RANGE:
                        // Ranges fall back to -1 and engine types to 1 when the value is missing
                        // or cannot be parsed.
                        int primaryRangeInKilometers = parseInt(pField, -1);
                        pStatus.getPrimaryDrive().setRange(primaryRangeInKilometers);
                        break;
                    case PRIMARY_DRIVE: {
                        int primaryEngineType = parseInt(pField, 1);
                        pStatus.getPrimaryDrive().setEngineType(primaryEngineType);
                        break;
                    }
                    case SECONDARY_RANGE:
                        int secondoryRangeInKilometers = parseInt(pField, -1);
                        pStatus.getSecondaryDrive().setRange(secondoryRangeInKilometers);
                        break;
                    case SECONDARY_DRIVE: {
                        int secondaryEngineType = parseInt(pField, 1);
                        pStatus.getSecondaryDrive().setEngineType(secondaryEngineType);
                        break;
                    }
                    case STATE_OF_CHARGE: {
                        // State of charge stays null for a missing value, unlike the
                        // int-defaulting cases next to it.
                        Integer stateOfCharge = parseInt(pField, false);
                        pStatus.setStateOfCharge(stateOfCharge);
                        break;
                    }
                    case TEMPERATURE_OUTSIDE:
                        // Falls back to -1 when the value is missing or cannot be parsed.
                        int temperatureInDeziKelvin = parseInt(pField, -1);
                        pStatus.setTemperatureOutside(temperatureInDeziKelvin);
                        break;
                    // UNKNOWN ids are logged; any other id not listed reaches default and is
                    // ignored without a log.
                    case UNKNOWN:
                        L.w("Unknown/Ignored mField: %s", pField.id);
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Returns null when the value is absent, or when it is not an int, which is logged.
         * Out-of-range text such as "3000000000" counts as not an int. invert negates a parsed
         * value, so "250" gives -250, while -2147483648 overflows and comes back unchanged.
         */
        private Integer parseInt(VehicleStatusResponse.Field pField, boolean invert) {
            Integer integer = null;
            if (pField.value != null) {
                try {
                    integer = Integer.parseInt(pField.value);
                    if (invert) {
                        integer = -integer;
                    }
                } catch (NumberFormatException e) {
                    L.w(e, "parseInt: for field %s", pField);
                }
            }
            return integer;
        }

        /**
         * Same parse, but it returns defaultValue instead of null: "abc" with a default of -1 logs
         * a warning and gives -1.
         */
        private int parseInt(VehicleStatusResponse.Field pField, int defaultValue) {
            int number = defaultValue;
            if (pField.value != null) {
                try {
                    number = Integer.parseInt(pField.value);
                } catch (NumberFormatException e) {
                    L.w(e, "parseInt: for field %s", pField);
                }
            }
            return number;
        }

        /**
         * Runs only for current data, before its fields are parsed, so the warning list holds only
         * what that response contains.
         */
        private void resetLocalStoredWarnings(VehicleStatus pStatus) {
            L.e("resetLocalStoredWarnings manually while backend doesn't work correct!");
            pStatus.clearWarningList();
        }
    }

    /**
     * Sends a request for a status update. This request needs to be waited for via {@link #getRequestedStatusUpdate(Vehicle, String)}
     *
     * @param pVehicle The vehicle to get the status for
     * @return The vehicle with a status-update action assigned to be waited for.
     */
    public Observable<Vehicle> requestStatusUpdate(Vehicle pVehicle) {
        final String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();

        // The reply is reduced to a RequestAction. On the main thread it is stored as the
        // vehicle's status-update action, then the warning list is cleared, and the vehicle is
        // persisted when the chain completes.
        return getService().requestCurrentVehicleData(new Object(), vin)
                .map(new StatusRequestActionMapper())
                .onErrorResumeNext(new RetryStatusRequestIfTokenExpired(getService(), vin))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new AppendStatusAction(pVehicle))
                .map(new AddWarningsActionStatus(pVehicle))
                .doOnCompleted(new PersistVehicle(pVehicle));
    }

    /**
     * Stores the action as the vehicle's status-update action, replacing any earlier one.
     */
    private class AppendStatusAction extends BaseVehicleFunc1<RequestAction> {

        public AppendStatusAction(Vehicle pVehicle) {
            super(pVehicle);
        }

        @Override
        protected void subCall(RequestAction pRequestAction) {
            mVehicle.getActionHistory().setVehicleStatusUpdateAction(pRequestAction);
        }
    }

    /**
     * Returns the status-update requested via {@link #requestStatusUpdate(Vehicle)} for the provided request id.
     *
     * @param pVehicle   The vehicle for which the status-update was requested.
     * @param pRequestId The request id which was returned by {@link #requestStatusUpdate(Vehicle)}.
     * @return The vehicle with the corresponding status-update.
     */
    public Observable<Vehicle> getRequestedStatusUpdate(Vehicle pVehicle, String pRequestId) {
        final String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();

        // Mapping happens on the io scheduler. On the main thread the status is then set and the
        // status-update action cleared (true), all three sync times are stamped, and the vehicle
        // is persisted on completion.
        return getService().getRequestedCurrentVehicleData(vin, pRequestId)
                .map(new VehicleStatusMapper(pVehicle))
                .onErrorResumeNext(new RetryGetRequestedStatusIfTokenExpired(getService(), pVehicle, vin, pRequestId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new AppendVehicleStatus(pVehicle, true))
                .map(new RequestWarningsFromCarTimeStamp(pVehicle))
                .doOnCompleted(new PersistVehicle(pVehicle));
    }

    /**
     * Save updated {@link com.bralator.sdk.backendconnector.vehicle.request.RequestAction}.
     *
     * @param pVehicle       The vehicle to store the request action for
     * @param pRequestAction The request action to store
     * @return An Observable for the vehicle.
     */
    public Observable<Vehicle> updateStatus(Vehicle pVehicle, RequestAction pRequestAction) {
        final String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();
        // The action's own id is used to query its state, and the reply is mapped through
        // UpdateRequestAction built around pRequestAction. ReturnVehicle then emits the vehicle,
        // so callers get the same type as from the other methods.
        return getService().getRequestStatus(vin, pRequestAction.getRequestOrActionId())
                .map(new UpdateRequestAction(pRequestAction))
                .onErrorResumeNext(new RetryUpdateStatusActionIfTokenExpired(getService(), vin, pRequestAction))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new ReturnVehicle<RequestAction>(pVehicle))
                .doOnCompleted(new PersistVehicle(pVehicle));
    }

    /**
     * Fallback for updateStatus: retry() repeats the state query for the same action and applies
     * the same UpdateRequestAction mapping.
     */
    private class RetryUpdateStatusActionIfTokenExpired extends AbstractRetryIfTokenExpired<RequestAction> {

        private final VehicleStatusReportService mService;
        private final String mVin;
        private final RequestAction mRequestAction;

        RetryUpdateStatusActionIfTokenExpired(VehicleStatusReportService pService, String pVin, RequestAction pRequestAction) {
            mService = pService;
            mVin = pVin;
            mRequestAction = pRequestAction;
        }

        @Override
        public Observable<RequestAction> retry() {

            return mService.getRequestStatus(mVin, mRequestAction.getRequestOrActionId())
                    .map(new UpdateRequestAction(mRequestAction));
        }
    }
}
