/*
 * Exposes a vehicle's remote battery-charge backend as RxJava observables: it reads the full
 * charge status, sends start or stop charge actions, and polls the state of an action sent
 * earlier. Every call takes the VIN from the vehicle, calls BatteryChargeService, and maps the
 * backend response into model objects. Any error goes to a retry object that can re-issue the same
 * call. Then, on IO threads, the result is written into the given Vehicle. The status and action
 * calls persist the vehicle when the stream completes, while the poll reads the stored action back
 * from the vehicle instead.
 */
package com.bralator.sdk.backendconnector.connector.phev;

import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.connector.AbstractSingleServiceConnector;
import com.bralator.sdk.backendconnector.request.BatteryChargeActionRequest;
import com.bralator.sdk.backendconnector.response.BatteryChargeActionResponse;
import com.bralator.sdk.backendconnector.response.BatteryChargeResponse;
import com.bralator.sdk.backendconnector.service.phev.BatteryChargeService;
import com.bralator.sdk.backendconnector.transform.BaseVehicleFunc1;
import com.bralator.sdk.backendconnector.transform.PersistVehicle;
import com.bralator.sdk.backendconnector.transform.retry.AbstractRetryIfTokenExpired;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.batterycharge.BatteryChargeStatus;
import com.bralator.sdk.backendconnector.vehicle.batterycharge.BatteryStatusData;
import com.bralator.sdk.backendconnector.vehicle.batterycharge.ChargingStatusData;
import com.bralator.sdk.backendconnector.vehicle.batterycharge.CruisingRangeStatusData;
import com.bralator.sdk.backendconnector.vehicle.batterycharge.LedStatusData;
import com.bralator.sdk.backendconnector.vehicle.batterycharge.PlugStatusData;
import com.bralator.sdk.backendconnector.vehicle.request.RequestAction;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.Timestamp;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Connector for querying and triggering the remote electric vehicle battery charge management.
 */
public class RemoteBatteryChargeConnector extends AbstractSingleServiceConnector<BatteryChargeService> {

    /**
     * Called by the generated Dagger adapter, which supplies the BackendManager.
     */
    @Inject
    public RemoteBatteryChargeConnector(BackendManager pBackendManager) {
        super(pBackendManager);
    }

    /**
     * Emits the given vehicle after its battery charge status has been replaced by a freshly
     * fetched one. The mapper sits before onErrorResumeNext, so a parse failure inside it reaches
     * the retry handler just like a failed request. Both observeOn and subscribeOn use the IO
     * scheduler, so the request and the append step run off the caller's thread. PersistVehicle
     * runs on completion only, never on error.
     */
    public Observable<Vehicle> getBatteryChargeStatus(Vehicle pVehicle) {
        final String vin = (pVehicle.getVehicleIdentificationNumber().getIdentifier());
        return getService().getStatus(vin)
                .map(new BatteryChargeStatusMapper())
                .onErrorResumeNext(new RetryBatteryChargeIfTokenExpired(getService(), vin))
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .map(new AppendBatteryCharge(pVehicle))
                .doOnCompleted(new PersistVehicle(pVehicle));
    }

    /**
     * Sends a "start" charge action; the emitted vehicle holds the returned action in its action
     * history.
     */
    public Observable<Vehicle> startChargingNow(Vehicle pVehicle) {
        return doChargeAction(pVehicle, "start");
    }

    /**
     * Same as startChargingNow, but with the action type "stop".
     */
    public Observable<Vehicle> stopChargingNow(Vehicle pVehicle) {
        return doChargeAction(pVehicle, "stop");
    }

    /**
     * One request object is built per call and shared with the retry handler, so a retry resends
     * exactly the same action type.
     */
    private Observable<Vehicle> doChargeAction(Vehicle pVehicle, String pActionType) {
        BatteryChargeActionRequest chargeRequest = BatteryChargeActionRequest.create(pActionType);
        String vin = (pVehicle.getVehicleIdentificationNumber().getIdentifier());
        return getService().performAction(vin, chargeRequest)
                .map(new BatteryChargeRequestActionMapper())
                .onErrorResumeNext(new RetryBatteryChargeActionIfTokenExpired(getService(), vin, chargeRequest))
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .map(new AppendBatteryChargeAction(pVehicle))
                .doOnCompleted(new PersistVehicle(pVehicle));
    }

    /**
     * Polls the backend for the state of an action that startChargingNow or stopChargingNow
     * returned, using its request-or-action id. The fresh action is stored in the vehicle's action
     * history and then read back by CheckActionStatusMapper, so the caller receives an action
     * rather than the vehicle. No persist step runs in this chain.
     */
    public Observable<RequestAction> checkActionStatus(Vehicle pVehicle, RequestAction pRequestAction) {
        String vin = (pVehicle.getVehicleIdentificationNumber().getIdentifier());
        return getService().getRequestStatus(vin, pRequestAction.getRequestOrActionId())
                .map(new BatteryChargeRequestActionMapper())
                .onErrorResumeNext(new RetryBatteryChargeActionUpdateIfTokenExpired(getService(), vin, pRequestAction))
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .map(new AppendBatteryChargeAction(pVehicle))
                .map(new CheckActionStatusMapper());
    }

    /**
     * Fixed identifier reported to the base connector for the service this connector uses.
     */
    @Override
    @BackendManager.Service
    protected String getServiceId() {
        return "remoteBatteryChargeService";
    }

    /**
     * Turns the raw backend status into a new BatteryChargeStatus stamped with the current time.
     * Each map method fills, in place, one sub-object obtained from that status. A section or
     * field missing from the response leaves that part of the status untouched.
     */
    private class BatteryChargeStatusMapper implements Func1<BatteryChargeResponse, BatteryChargeStatus> {

        @Override
        public BatteryChargeStatus call(BatteryChargeResponse pChargeResponse) {
            BatteryChargeStatus batteryChargeStatus = new BatteryChargeStatus();
            batteryChargeStatus.setLastSyncedTimestamp(Timestamp.createFromNow());
            mapChargingStatusData(batteryChargeStatus.getChargingStatusData(), pChargeResponse);
            mapBatteryStatusData(batteryChargeStatus.getBatteryStatusData(), pChargeResponse);
            mapCruisingRangeStatusData(batteryChargeStatus.getCruisingRangeStatusData(), pChargeResponse);
            mapPlugStatusData(batteryChargeStatus.getPlugStatusData(), pChargeResponse);
            mapLedStatusData(batteryChargeStatus.getLedStatusData(), pChargeResponse);
            return batteryChargeStatus;
        }

        private void mapChargingStatusData(ChargingStatusData pChargingStatusData,
                BatteryChargeResponse pChargeResponse) {
            // The whole charging block is skipped when the response carries none.
            if (pChargeResponse.chargerStatus.chargingStatusData != null) {
                if (pChargeResponse.chargerStatus.chargingStatusData.chargingState != null) {
                    pChargingStatusData.setChargingState(
                            ChargingStatusData.ChargingState.fromValue(pChargeResponse.chargerStatus.chargingStatusData.chargingState.content));
                }
                if (pChargeResponse.chargerStatus.chargingStatusData.chargingStateErrorCode != null) {
                    // The error code arrives as text and is parsed as a decimal int before the
                    // enum lookup. Non-numeric text makes Integer.parseInt throw
                    // NumberFormatException, which fails the mapping and is handed to the calling
                    // chain's error handler.
                    pChargingStatusData.setChargingStateErrorCode(
                            ChargingStatusData.ChargingStateErrorCode.fromValue(Integer.parseInt(pChargeResponse.chargerStatus.chargingStatusData.chargingStateErrorCode.content)));
                }
                if (pChargeResponse.chargerStatus.chargingStatusData.externalPowerSupplyState != null) {
                    pChargingStatusData.setExternalPowerSupplyState(
                            ChargingStatusData.ExternalPowerSupplyState.fromValue(pChargeResponse.chargerStatus.chargingStatusData.externalPowerSupplyState.content));
                }
                if (pChargeResponse.chargerStatus.chargingStatusData.chargingMode != null) {
                    pChargingStatusData.setChargingMode(
                            ChargingStatusData.ChargingMode.fromValue(pChargeResponse.chargerStatus.chargingStatusData.chargingMode.content));
                }
                if (pChargeResponse.chargerStatus.chargingStatusData.chargingReason != null) {
                    pChargingStatusData.setChargingReason(
                            ChargingStatusData.ChargingReason.fromValue(pChargeResponse.chargerStatus.chargingStatusData.chargingReason.content));
                }
                if (pChargeResponse.chargerStatus.chargingStatusData.energyFlow != null) {
                    pChargingStatusData.setEnergyFlow(
                            ChargingStatusData.EnergyFlow.fromValue(pChargeResponse.chargerStatus.chargingStatusData.energyFlow.content));
                }
            }
        }

        private void mapBatteryStatusData(BatteryStatusData pBatteryStatusData,
                BatteryChargeResponse pChargeResponse) {
            if (pChargeResponse.chargerStatus.batteryStatusData != null) {
                // Numeric fields need two checks, because the wrapper may be absent and a present
                // wrapper may still carry null content. For example, content "80" sets the state
                // of charge to 80.
                if (pChargeResponse.chargerStatus.batteryStatusData.stateOfCharge != null) {
                    String content = pChargeResponse.chargerStatus.batteryStatusData.stateOfCharge.content;
                    if (content != null) {
                        pBatteryStatusData.setStateOfCharge(Integer.parseInt(content));
                    }
                }
                if (pChargeResponse.chargerStatus.batteryStatusData.remainingChargingTime != null) {
                    String content = pChargeResponse.chargerStatus.batteryStatusData.remainingChargingTime.content;
                    if (content != null) {
                        pBatteryStatusData.setRemainingChargingTime(Integer.parseInt(content));
                    }
                }
                // Enum-valued fields go to fromValue without a separate null check on their
                // content.
                if (pChargeResponse.chargerStatus.batteryStatusData.remainingChargingTimeTargetSOC != null) {
                    pBatteryStatusData.setRemainingChargingTimeTargetSOC(
                            BatteryStatusData.RemainingChargingTimeTargetSOC.fromValue(pChargeResponse.chargerStatus.batteryStatusData.remainingChargingTimeTargetSOC.content));
                }
            }
        }

        private void mapCruisingRangeStatusData(CruisingRangeStatusData pCruisingRangeStatusData,
                BatteryChargeResponse pChargeResponse) {
            if (pChargeResponse.chargerStatus.cruisingRangeStatusData != null) {
                // The three ranges are parsed like the battery numbers; for example, content "350"
                // sets a range of 350.
                if (pChargeResponse.chargerStatus.cruisingRangeStatusData.primaryEngineRange != null) {
                    String content = pChargeResponse.chargerStatus.cruisingRangeStatusData.primaryEngineRange.content;
                    if (content != null) {
                        pCruisingRangeStatusData.setPrimaryEngineRange(Integer.parseInt(content));
                    }
                }
                if (pChargeResponse.chargerStatus.cruisingRangeStatusData.secondaryEngineRange != null) {
                    String content = pChargeResponse.chargerStatus.cruisingRangeStatusData.secondaryEngineRange.content;
                    if (content != null) {
                        pCruisingRangeStatusData.setSecondaryEngineRange(Integer.parseInt(content));
                    }
                }
                if (pChargeResponse.chargerStatus.cruisingRangeStatusData.hybridRange != null) {
                    String content = pChargeResponse.chargerStatus.cruisingRangeStatusData.hybridRange.content;
                    if (content != null) {
                        pCruisingRangeStatusData.setHybridRange(Integer.parseInt(content));
                    }
                }
                if (pChargeResponse.chargerStatus.cruisingRangeStatusData.engineTypeFirstEngine != null) {
                    pCruisingRangeStatusData.setEngineTypeFirstEngine(
                            CruisingRangeStatusData.EngineTypeFirstEngine.fromValue(pChargeResponse.chargerStatus.cruisingRangeStatusData.engineTypeFirstEngine.content));
                }
                if (pChargeResponse.chargerStatus.cruisingRangeStatusData.engineTypeSecondEngine != null) {
                    pCruisingRangeStatusData.setEngineTypeSecondEngine(
                            CruisingRangeStatusData.EngineTypeSecondEngine.fromValue(pChargeResponse.chargerStatus.cruisingRangeStatusData.engineTypeSecondEngine.content));
                }
            }
        }

        /**
         * Plug state and lock state are mapped independently, so either can be set without the
         * other.
         */
        private void mapPlugStatusData(PlugStatusData pPlugStatusData, BatteryChargeResponse pChargeResponse) {
            if (pChargeResponse.chargerStatus.plugStatusData != null) {
                if (pChargeResponse.chargerStatus.plugStatusData.plugState != null) {
                    pPlugStatusData.
                            setPlugState(PlugStatusData.PlugState.fromValue(pChargeResponse.chargerStatus.plugStatusData.plugState.content));
                }
                if (pChargeResponse.chargerStatus.plugStatusData.lockState != null) {
                    pPlugStatusData.
                            setLockState(PlugStatusData.LockState.fromValue(pChargeResponse.chargerStatus.plugStatusData.lockState.content));
                }
            }
        }

        /**
         * LED colour and state follow the same pattern, and an absent LED block changes nothing.
         */
        private void mapLedStatusData(LedStatusData pLedStatusData, BatteryChargeResponse pChargeResponse) {
            if (pChargeResponse.chargerStatus.ledStatusData != null) {
                if (pChargeResponse.chargerStatus.ledStatusData.ledColor != null) {
                    pLedStatusData.
                            setLedColor(LedStatusData.LedColor.fromValue(pChargeResponse.chargerStatus.ledStatusData.ledColor.content));
                }
                if (pChargeResponse.chargerStatus.ledStatusData.ledState != null) {
                    pLedStatusData.
                            setLedState(LedStatusData.LedState.fromValue(pChargeResponse.chargerStatus.ledStatusData.ledState.content));
                }
            }
        }
    }

    /**
     * Converts an action response into a RequestAction carrying the backend's action id and
     * status. It serves new start or stop actions as well as status polls.
     */
    private class BatteryChargeRequestActionMapper implements Func1<BatteryChargeActionResponse, RequestAction> {

        @Override
        public RequestAction call(BatteryChargeActionResponse pResponse) {
            // The raw values are logged before conversion, so they stay in the log even if the
            // conversion below fails.
            L.d("action ID: %s", pResponse.action.actionId);
            L.d("actionState: %s", pResponse.action.actionState);
            L.d("errorCode: %s", pResponse.action.errorCode);
            RequestAction requestAction = new RequestAction(pResponse.action.actionId,
                    RequestAction.Status.fromValue(pResponse.action.actionState));
            // The error code is optional; when it is absent, the RequestAction keeps whatever it
            // was constructed with.
            if (pResponse.action.errorCode != null) {
                requestAction.setErrorCode(pResponse.action.errorCode);
            }
            return requestAction;
        }
    }

    /**
     * Retry for the status read. It captures the service and VIN so that retry() can repeat
     * getStatus with the same mapping, producing the same element type as the original chain so
     * the stream can resume with it.
     */
    private class RetryBatteryChargeIfTokenExpired
            extends AbstractRetryIfTokenExpired<BatteryChargeStatus> {

        private final BatteryChargeService mBatteryChargeService;
        private final String mVin;

        RetryBatteryChargeIfTokenExpired(BatteryChargeService pBatteryChargeService, String pVin) {
            mBatteryChargeService = pBatteryChargeService;
            mVin = pVin;
        }

        @Override
        public Observable<BatteryChargeStatus> retry() {
            return mBatteryChargeService.getStatus(mVin).map(new BatteryChargeStatusMapper());
        }

    }

    /**
     * Retry for an action poll: it repeats getRequestStatus with the id of the action being
     * checked.
     */
    private class RetryBatteryChargeActionUpdateIfTokenExpired
            extends AbstractRetryIfTokenExpired<RequestAction> {

        private final BatteryChargeService mChargeService;
        private final String mVin;
        private final RequestAction mChargeAction;

        RetryBatteryChargeActionUpdateIfTokenExpired(BatteryChargeService pChargeService, String pVin,
                RequestAction pChargeAction) {
            mChargeService = pChargeService;
            mVin = pVin;
            mChargeAction = pChargeAction;
        }


        @Override
        public Observable<RequestAction> retry() {
            return mChargeService.getRequestStatus(mVin, mChargeAction.getRequestOrActionId())
                    .map(new BatteryChargeRequestActionMapper());
        }

    }

    /**
     * Retry for a start or stop action: it repeats performAction with the same request object, so
     * the same action is sent again.
     */
    private class RetryBatteryChargeActionIfTokenExpired
            extends AbstractRetryIfTokenExpired<RequestAction> {

        private BatteryChargeService mService;
        private String mVin;
        private BatteryChargeActionRequest mRequest;

        RetryBatteryChargeActionIfTokenExpired(BatteryChargeService pService, String pVin,
                BatteryChargeActionRequest pRequest) {
            mService = pService;
            mVin = pVin;
            mRequest = pRequest;
        }

        @Override
        public Observable<RequestAction> retry() {
            return mService.performAction(mVin, mRequest).map(new BatteryChargeRequestActionMapper());
        }
    }

    /**
     * Reads the battery charge action back from the vehicle after AppendBatteryChargeAction has
     * stored it, turning the vehicle stream into an action stream.
     */
    private class CheckActionStatusMapper implements Func1<Vehicle, RequestAction> {

        @Override
        public RequestAction call(Vehicle pVehicle) {
            return pVehicle.getActionHistory().getBatteryChargeAction();
        }
    }

    /**
     * Stores each received action in the vehicle's action history; mVehicle is the vehicle handed
     * to BaseVehicleFunc1, and the map emits a Vehicle.
     */
    private class AppendBatteryChargeAction extends BaseVehicleFunc1<RequestAction> {

        public AppendBatteryChargeAction(Vehicle pVehicle) {
            super(pVehicle);
        }

        @Override
        protected void subCall(RequestAction pRequestAction) {
            L.d("AppendBatteryChargeAction - subCall()");
            // The tag is set on every action that passes through here, whether it comes from a new
            // request or from a poll.
            pRequestAction.setType("RBC");
            mVehicle.getActionHistory().setBatteryChargeAction(pRequestAction);
        }
    }

    /**
     * Writes the freshly mapped status into the vehicle and clears the stored charge action when
     * it is no longer pending.
     */
    private class AppendBatteryCharge extends BaseVehicleFunc1<BatteryChargeStatus> {

        public AppendBatteryCharge(Vehicle pVehicle) {
            super(pVehicle);
        }

        @Override
        protected void subCall(BatteryChargeStatus pBatteryChargeStatus) {
            L.d("AppendBatteryCharge - subCall()");
            mVehicle.setBatteryChargeStatus(pBatteryChargeStatus);
            // A charge action that is no longer pending is dropped, because the new status already
            // reflects it. A pending one is kept for checkActionStatus.
            if (!mVehicle.getActionHistory().hasPendingChargeAction()) {
                mVehicle.getActionHistory().setBatteryChargeAction(null);
            }
        }
    }

}
