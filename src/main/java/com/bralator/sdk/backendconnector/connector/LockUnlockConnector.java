/*
 * Wraps the backend service with the id "lockUnlockService" for remote locking. lock and unlock
 * send a command with the vehicle's VIN and a security token value, and turn the reply into a
 * RequestAction holding the request id. They then store it as the vehicle's lock action and
 * persist the vehicle. updateStatus later polls the status of that stored action. getActions
 * fetches the lock and unlock history and converts it into a LockUnlockHistory. Each call pairs
 * its request with an inner retry handler that repeats the same request on error, and runs on the
 * io scheduler.
 */
package com.bralator.sdk.backendconnector.connector;

import android.annotation.SuppressLint;

import com.bralator.sdk.backendconnector.auth.SecurityToken;
import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.response.LockUnlockActionListResponse;
import com.bralator.sdk.backendconnector.response.LockUnlockActionResponse;
import com.bralator.sdk.backendconnector.service.LockUnlockService;
import com.bralator.sdk.backendconnector.transform.BaseVehicleFunc1;
import com.bralator.sdk.backendconnector.transform.PersistVehicle;
import com.bralator.sdk.backendconnector.transform.ReturnVehicle;
import com.bralator.sdk.backendconnector.transform.UpdateRequestAction;
import com.bralator.sdk.backendconnector.transform.retry.AbstractRetryIfTokenExpired;
import com.bralator.sdk.backendconnector.vehicle.LockUnlockAction;
import com.bralator.sdk.backendconnector.vehicle.LockUnlockHistory;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.request.RequestAction;
import com.bralator.sdk.utility.logger.L;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LockUnlockConnector extends AbstractSingleServiceConnector<LockUnlockService> {

    /**
     * bsError value meaning no backend error; any other value makes an action nok regardless of
     * rluResult.
     */
    private static final int RLU_ACTION_BS_DEFAULT_VALUE = 0;
    /**
     * rluResult value counted as success, but only when bsError holds the default value.
     */
    private static final int RLU_ACTION_RESPONSE_CODE_SUCCESS = 1;


    @Inject
    public LockUnlockConnector(BackendManager backendManager) {
        super(backendManager);
    }

    public Observable<Vehicle> lock(final Vehicle vehicle, final SecurityToken securityToken) {
        final String vin = vehicle.getVehicleIdentificationNumber().getIdentifier();
        // Mapping happens before onErrorResumeNext, and the retry maps its reply the same way, so
        // AppendLockAction always receives a RequestAction. The token value is read once here and
        // reused unchanged by the retry.
        return getService().lock(new Object(), vin, securityToken.getValue())
                .map(new LockUnLockRequestActionMapper())
                .onErrorResumeNext(new RetryLockIfTokenExpired(getService(), vin, securityToken.getValue()))
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .map(new AppendLockAction(vehicle))
                .doOnCompleted(new PersistVehicle(vehicle));
    }

    public Observable<Vehicle> unlock(final Vehicle vehicle, final SecurityToken securityToken) {
        final String vin = vehicle.getVehicleIdentificationNumber().getIdentifier();
        // Mirrors lock with the unlock call. The result goes into the same lock-action slot,
        // replacing whatever the last lock or unlock stored.
        return getService().unlock(new Object(), vin, securityToken.getValue())
                .map(new LockUnLockRequestActionMapper())
                .onErrorResumeNext(new RetryUnlockIfTokenExpired(getService(), vin, securityToken.getValue()))
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .map(new AppendLockAction(vehicle))
                .doOnCompleted(new PersistVehicle(vehicle));
    }

    public Observable<Vehicle> updateStatus(Vehicle vehicle) {
        final String vin = vehicle.getVehicleIdentificationNumber().getIdentifier();
        // Precondition: a lock or unlock must already have stored an action on this vehicle
        // through AppendLockAction. A null here makes the call below throw before any stream is
        // built.
        final RequestAction action = vehicle.getActionHistory().getLockAction();
        // UpdateRequestAction here and in the retry are both built on this same action instance.
        // ReturnVehicle then swaps the emitted action for the vehicle, which is persisted on
        // completion.
        return getService().getRequestStatus(vin, action.getRequestOrActionId())
                .map(new UpdateRequestAction(action))
                .onErrorResumeNext(new RetryLockActionUpdateIfTokenExpired(getService(), vin, action))
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .map(new ReturnVehicle<RequestAction>(vehicle))
                .doOnCompleted(new PersistVehicle(vehicle));
    }

    public Observable<LockUnlockHistory> getActions(Vehicle vehicle) {
        final String vin = vehicle.getVehicleIdentificationNumber().getIdentifier();
        // Here the retry handler sits before the mapper, because it works on the raw response
        // type. The mapped history is only emitted; it is neither stored on the vehicle nor
        // persisted.
        return getService().getActions(vin)
                .onErrorResumeNext(new RetryGetActionsIfTokenExpired(getService(), vin))
                .map(new LockUnlockActionListMapper())
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    @BackendManager.Service
    @Override
    protected String getServiceId() {
        return "lockUnlockService";
    }

    /**
     * Keeps only the request id from the reply; updateStatus later polls with it.
     */
    private class LockUnLockRequestActionMapper implements Func1<LockUnlockActionResponse, RequestAction> {
        @Override
        public RequestAction call(LockUnlockActionResponse pLockUnlockActionResponse) {
            return new RequestAction(pLockUnlockActionResponse.rluActionResponse.requestId);
        }
    }

    private class LockUnlockActionListMapper implements Func1<LockUnlockActionListResponse, LockUnlockHistory> {

        /**
         * T and Z are quoted literals, so the zone comes only from the UTC setting in the
         * constructor; a value reading 08:30:00 with a trailing Z is parsed as 08:30 UTC. Each
         * getActions call builds a new mapper, so each stream gets its own formatter.
         */
        private final DateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

        @SuppressLint("SimpleDateFormat")
        LockUnlockActionListMapper() {
            mFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override
        public LockUnlockHistory call(LockUnlockActionListResponse pLockUnlockActionListResponse) {
            // Emits null rather than an error when the response, its wrapper or its VIN is
            // missing. A valid response without an actions list yields a history with no actions
            // added.
            LockUnlockHistory lockUnlockHistory = null;
            if (isValidResponse(pLockUnlockActionListResponse)) {
                lockUnlockHistory = new LockUnlockHistory(pLockUnlockActionListResponse.actionsResponse.vin);
                if (pLockUnlockActionListResponse.actionsResponse.actions != null
                        && pLockUnlockActionListResponse.actionsResponse.actions.actions != null) {
                    addActionsToActionHistory(lockUnlockHistory, pLockUnlockActionListResponse);
                }
            }
            return lockUnlockHistory;
        }

        private boolean isValidResponse(final LockUnlockActionListResponse pLockUnlockActionListResponse) {
            return (pLockUnlockActionListResponse != null
                    && pLockUnlockActionListResponse.actionsResponse != null
                    && pLockUnlockActionListResponse.actionsResponse.vin != null);
        }

        private void addActionsToActionHistory(final LockUnlockHistory pLockUnlockHistory,
                                               final LockUnlockActionListResponse pLockUnlockActionListResponse) {
            // Each action is converted on its own. A bad timestamp, or an unknown operation or
            // channel name, logs and skips only that entry, and the rest are still added.
            for (LockUnlockActionListResponse.Action entry : pLockUnlockActionListResponse.actionsResponse.actions.actions) {
                // Worked cases for the result below: bsError 0 with rluResult 1 gives ok; bsError
                // 0 with rluResult 2 gives nok; bsError 3 gives nok whatever rluResult holds.
                try {
                    // Only a success code without a backend error counts as ok
                    final LockUnlockAction.RluResult result = (entry.bsError == RLU_ACTION_BS_DEFAULT_VALUE)
                            ? ((entry.rluResult == RLU_ACTION_RESPONSE_CODE_SUCCESS)
                            ? LockUnlockAction.RluResult.ok
                            : LockUnlockAction.RluResult.nok)
                            : LockUnlockAction.RluResult.nok;
                    // Enum valueOf needs the exact constant name, so a mismatched name throws
                    // IllegalArgumentException and the entry is dropped.
                    final LockUnlockAction.Builder builder = new LockUnlockAction.Builder(
                            mFormat.parse(entry.timestamp),
                            LockUnlockAction.Operation.valueOf(entry.operation),
                            result,
                            LockUnlockAction.Channel.valueOf(entry.channel));

                    // Lock status is optional. Each door is checked again for null in
                    // parseDoorLockStatus, so a door absent from the response gets no lock status
                    // on the builder.
                    if (entry.lockStatus != null) {
                        parseDoorLockStatus(builder, entry.lockStatus.driverDoor, LockUnlockAction.Door.driverDoor);
                        parseDoorLockStatus(builder, entry.lockStatus.driverRearDoor, LockUnlockAction.Door.driverRearDoor);
                        parseDoorLockStatus(builder, entry.lockStatus.coDriverDoor, LockUnlockAction.Door.coDriverDoor);
                        parseDoorLockStatus(builder, entry.lockStatus.coDriverRearDoor, LockUnlockAction.Door.coDriverRearDoor);
                        parseDoorLockStatus(builder, entry.lockStatus.boot, LockUnlockAction.Door.boot);
                        parseDoorLockStatus(builder, entry.lockStatus.frontLid, LockUnlockAction.Door.frontLid);
                        parseDoorLockStatus(builder, entry.lockStatus.flap, LockUnlockAction.Door.flap);
                    }

                    pLockUnlockHistory.addAction(builder.build());
                } catch (ParseException e) {
                    L.e(e, "Error parsing timestamp");
                } catch (IllegalArgumentException e) {
                    L.e(e, "Error parsing value");
                }
            }
        }

        private void parseDoorLockStatus(final LockUnlockAction.Builder pBuilder,
                                         final LockUnlockActionListResponse.DoorStatus pDoorStatus,
                                         final LockUnlockAction.Door pDoor) {
            // Four flags per door, passed in the order safe, valid, closed, locked.
            if (pDoorStatus != null) {
                pBuilder.lockStatus(
                        pDoor,
                        parseLockStatusValue(pDoorStatus.safe),
                        parseLockStatusValue(pDoorStatus.valid),
                        parseLockStatusValue(pDoorStatus.closed),
                        parseLockStatusValue(pDoorStatus.locked));
            }
        }


        private boolean parseLockStatusValue(final String pValue) {
            // Only the exact lowercase string "yes" counts as true; null, "no" or "YES" give
            // false.
            return (pValue != null && pValue.equals("yes"));
        }

    }

    /**
     * Holds the service, VIN and token value captured when unlock was called, so retry repeats the
     * identical unlock and maps it as the first attempt was mapped.
     */
    private class RetryUnlockIfTokenExpired extends AbstractRetryIfTokenExpired<RequestAction> {

        private final LockUnlockService mService;
        private final String mVin;
        private final String mSecurityToken;

        RetryUnlockIfTokenExpired(LockUnlockService pService, final String pVin, final String pSecurityToken) {
            mService = pService;
            mVin = pVin;
            mSecurityToken = pSecurityToken;
        }

        @Override
        public Observable<RequestAction> retry() {
            return mService.unlock(new Object(), mVin, mSecurityToken)
                    .map(new LockUnLockRequestActionMapper());
        }
    }

    /**
     * Same as the unlock retry, but it repeats the lock call with the captured VIN and token
     * value.
     */
    private class RetryLockIfTokenExpired extends AbstractRetryIfTokenExpired<RequestAction> {

        private final LockUnlockService mService;
        private final String mVin;
        private final String mSecurityToken;

        RetryLockIfTokenExpired(LockUnlockService pService, final String pVin, final String pSecurityToken) {
            mService = pService;
            mVin = pVin;
            mSecurityToken = pSecurityToken;
        }

        @Override
        public Observable<RequestAction> retry() {
            return mService.lock(new Object(), mVin, mSecurityToken)
                    .map(new LockUnLockRequestActionMapper());
        }
    }

    /**
     * Uses the RequestAction held in the vehicle's action history, so a retried status poll goes
     * through an UpdateRequestAction built on that same object.
     */
    private class RetryLockActionUpdateIfTokenExpired extends AbstractRetryIfTokenExpired<RequestAction> {

        private final LockUnlockService mLockUnlockService;
        private final String mVin;
        private final RequestAction mLockAction;

        RetryLockActionUpdateIfTokenExpired(LockUnlockService pLockUnlockService, final String pVin, final RequestAction pLockAction) {
            mLockUnlockService = pLockUnlockService;
            mVin = pVin;
            mLockAction = pLockAction;
        }

        @Override
        public Observable<RequestAction> retry() {
            return mLockUnlockService.getRequestStatus(mVin, mLockAction.getRequestOrActionId())
                    .map(new UpdateRequestAction(mLockAction));
        }
    }

    /**
     * Repeats getActions for the VIN and returns the raw response, so the outer mapper converts
     * both first and retried replies.
     */
    private class RetryGetActionsIfTokenExpired extends AbstractRetryIfTokenExpired<LockUnlockActionListResponse> {

        private final LockUnlockService mService;
        private final String mVin;

        RetryGetActionsIfTokenExpired(LockUnlockService pService, final String pVin) {
            mService = pService;
            mVin = pVin;
        }

        @Override
        public Observable<LockUnlockActionListResponse> retry() {
            return mService.getActions(mVin);
        }
    }

    /**
     * Stores the new RequestAction as the vehicle's lock action, overwriting any earlier one;
     * updateStatus reads it from there.
     */
    private class AppendLockAction extends BaseVehicleFunc1<RequestAction> {

        public AppendLockAction(Vehicle vehicle) {
            super(vehicle);
        }

        @Override
        protected void subCall(RequestAction requestAction) {
            mVehicle.getActionHistory().setLockAction(requestAction);
        }
    }
}
