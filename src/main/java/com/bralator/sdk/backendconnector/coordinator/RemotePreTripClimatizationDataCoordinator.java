/*
 * Refreshes the selected vehicle's pre-trip climatization status in two chained requests.
 * onForceRefresh loads the status through the climatization connector. If that yields a vehicle
 * and the account may run the timer service's G_STATUS operation, a nested subscriber loads timers
 * and profiles and stores the climatization timers on the vehicle. Both subscribers share the
 * inherited requesting flag: it is set once per refresh and cleared on whichever path ends it.
 * Each reported result goes to the given UpdateCallback, or is posted as a
 * RemotePretripClimatizationUpdatedEvent when the callback is null.
 */
package com.bralator.sdk.backendconnector.coordinator;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.phev.RemoteDepartureTimeConnector;
import com.bralator.sdk.backendconnector.connector.phev.RemotePreTripClimatizationConnector;
import com.bralator.sdk.backendconnector.event.RemoteDepartureTimeUpdatedEvent;
import com.bralator.sdk.backendconnector.event.RemotePretripClimatizationUpdatedEvent;
import com.bralator.sdk.backendconnector.util.TimerUtils;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.climate.DepartureTimer;
import com.bralator.sdk.backendconnector.vehicle.climate.RemotePreTripClimatizationStatus;
import com.bralator.sdk.backendconnector.vehicle.climate.TimersAndProfilesStatus;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationId;
import com.bralator.sdk.backendconnector.vehicle.operation.ServiceId;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.reactive.MainThreadSubscriber;
import com.bralator.sdk.utility.util.Timestamp;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Subscriber;

@Singleton
public class RemotePreTripClimatizationDataCoordinator extends AbstractDataCoordinator {

    @Inject
    RemotePreTripClimatizationConnector mClimateConnector;

    @Inject
    RemoteDepartureTimeConnector mTimerConnector;


    @Inject
    public RemotePreTripClimatizationDataCoordinator(AccountManager pAccountManager) {
        super(pAccountManager);
    }

    @Override
    protected void onForceRefresh(UpdateCallback pCallback) {
        final Vehicle vehicle = getVehicleIfSelected();
        // A refresh is dropped while one is in flight. That case also lands in the else branch, so
        // the warning is logged and pCallback is not invoked.
        if(vehicle != null && !isRequesting()){
            setRequesting();
            // The requesting flag set just above stays set through both requests. The subscriber
            // chain alone clears it.
            mClimateConnector.getPreTripClimatizationStatus(vehicle)
                    .subscribe(new MainThreadSubscriber<Vehicle>(
                            new PreTripClimatizationStatusSubscriber(pCallback)
                    ));
        } else {
            L.w("Ignoring getClimateStatus call. No selected account and/or vehicle");
        }
    }

    @Override
    protected @ServiceId String getServiceId() {
        // The service id this coordinator reports, paired with the operation id below.
        return "rclima_v1";
    }

    @Override
    protected @OperationId String getRefreshOperationId() {
        return "G_STATUS";
    }

    @Override
    protected void clearStatus() {
        // Clears only the climatization status. The timers stored inside it go with it, and
        // nothing happens when no vehicle is selected.
        final Vehicle vehicle = getVehicleIfSelected();
        if(vehicle != null) {
            vehicle.setPreTripClimatizationStatus(null);
        }
    }


    /**
     * A non-static inner class, so it can call the coordinator's setRequestComplete, postEvent and
     * isOperationAllowed. It handles the status request and decides whether the timer request
     * follows.
     */
    private class PreTripClimatizationStatusSubscriber extends Subscriber<Vehicle> {

        private final UpdateCallback mCallback;

        PreTripClimatizationStatusSubscriber(UpdateCallback pCallback){
            mCallback = pCallback;
        }

        @Override
        public void onCompleted() {
            // Completion is signalled from onNext or by TimerStatusSubscriber
        }

        @Override
        public void onError(Throwable pThrowable) {
            // The flag is cleared before reporting, so a callback that starts a new refresh is not
            // rejected by the isRequesting check.
            setRequestComplete();
            if(mCallback != null){
                mCallback.onError(pThrowable);
            } else {
                L.v("callback == null -> post event");
                postEvent(new RemotePretripClimatizationUpdatedEvent(pThrowable));
            }
        }

        @Override
        public void onNext(Vehicle pVehicle) {
            // Climatization status loaded; also load timers and profiles if allowed.
            if(pVehicle != null){
                // Without permission for the timer service, the refresh ends here with success.
                // Any timers already on the vehicle are left as they are.
                if(isOperationAllowed("timerprogramming_v1", "G_STATUS")) {
                    // The same callback is handed on, so the caller hears a single result only
                    // after both requests finish. The requesting flag is left set for
                    // TimerStatusSubscriber to clear.
                    mTimerConnector.getTimersAndProfiles(pVehicle, Timestamp.createFromNow())
                            .subscribe(new MainThreadSubscriber<TimersAndProfilesStatus>(
                                    new TimerStatusSubscriber(mCallback, pVehicle)
                            ));
                } else {
                    L.v("Not allowed to load timers. -> Set request complete.");
                    setRequestComplete();
                    if (mCallback != null) {
                        mCallback.onCompleted();
                    } else {
                        L.v("callback == null -> post event");
                        postEvent(new RemotePretripClimatizationUpdatedEvent());
                    }
                }
            } else {
                L.w("Ignoring timer update… because vehicle is null…");
                // A null vehicle is routed through onError, so it clears the flag and is reported
                // like any load failure.
                onError(new IllegalArgumentException("Vehicle was null"));
            }
        }

        /**
         * Its own mCallback shadows the outer field but holds the same callback, passed on at
         * construction.
         */
        private class TimerStatusSubscriber extends Subscriber<TimersAndProfilesStatus> {

            private final UpdateCallback mCallback;
            private final Vehicle mVehicle;
            /**
             * Set when onNext has already reported an empty timer list, so that the onCompleted
             * that follows neither clears the request a second time nor reports success after the
             * error.
             */
            private boolean mErrorReported;

            TimerStatusSubscriber(UpdateCallback pCallback, Vehicle pVehicle){
                mCallback = pCallback;
                mVehicle = pVehicle;
            }

            @Override
            public void onCompleted() {
                // Example: a timer stream that emits one empty result and then completes yields
                // exactly one onError at the callback and no onCompleted.
                if(mErrorReported) {
                    return;
                }
                setRequestComplete();

                // Departure timers were updated as well
                postEvent(new RemoteDepartureTimeUpdatedEvent());

                // The departure-time event above is posted whether or not a callback exists. Only
                // the climatization result switches between the callback and an event.
                if(mCallback != null){
                    mCallback.onCompleted();
                } else {
                    L.v("callback == null -> post event");
                    postEvent(new RemotePretripClimatizationUpdatedEvent());
                }
            }

            @Override
            public void onError(Throwable pThrowable) {
                // A timer failure fails the whole refresh, even though the climatization status
                // itself loaded, and no departure-time event is posted.
                setRequestComplete();
                if(mCallback != null){
                    mCallback.onError(pThrowable);
                } else {
                    L.v("callback == null -> post event");
                    postEvent(new RemotePretripClimatizationUpdatedEvent(pThrowable));
                }
            }

            @Override
            public void onNext(TimersAndProfilesStatus pTimersAndProfilesStatus) {
                // 2 selects the climatization timers
                final List<DepartureTimer> timerList = TimerUtils.parseTimersAndProfiles(pTimersAndProfilesStatus, 2, mVehicle);
                // An empty parse result counts as a failure rather than as a vehicle with no
                // timers.
                if(!timerList.isEmpty()) {
                    RemotePreTripClimatizationStatus status = mVehicle.getPreTripClimatizationStatus();
                    // A status object is created and attached if the vehicle has none, so the
                    // timers always have somewhere to be stored.
                    if(status == null) {
                        status = new RemotePreTripClimatizationStatus();
                        mVehicle.setPreTripClimatizationStatus(status);
                    }
                    status.setTimers(timerList);
                    // Persisting here saves the timers with the vehicle before onCompleted reports
                    // success.
                    mVehicle.persist();
                } else {
                    // The flag must be set before onError so that the later onCompleted is
                    // ignored.
                    mErrorReported = true;
                    onError(new IllegalArgumentException("TimerList was empty"));
                }
            }
        }
    }
}
