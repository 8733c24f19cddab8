/*
 * Refreshes the selected vehicle's battery charge status and its departure timers, and polls a
 * pending battery charge action until it settles. A forced refresh fetches the charge status,
 * then, if timer programming is allowed, fetches timers and stores them on the vehicle's
 * BatteryChargeStatus before persisting. Each outcome goes to the caller's UpdateCallback or, when
 * that is null, to a posted event. Operation-completed events and a main-looper retry loop both
 * lead into checkActionStatus, whose result is sorted into success, failure or another poll. The
 * requesting flag set by a refresh is cleared by setRequestComplete on each completion or error
 * path; until then, further refreshes are ignored.
 */
package com.bralator.sdk.backendconnector.coordinator;

import android.os.Handler;
import android.os.Looper;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.phev.RemoteBatteryChargeConnector;
import com.bralator.sdk.backendconnector.connector.phev.RemoteDepartureTimeConnector;
import com.bralator.sdk.backendconnector.event.OperationCompletedEvent;
import com.bralator.sdk.backendconnector.event.RemoteBatteryActionCompletedEvent;
import com.bralator.sdk.backendconnector.event.RemoteBatteryChargeUpdatedEvent;
import com.bralator.sdk.backendconnector.event.RemoteDepartureTimeUpdatedEvent;
import com.bralator.sdk.backendconnector.util.AccountUtils;
import com.bralator.sdk.backendconnector.util.TimerUtils;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.batterycharge.BatteryChargeStatus;
import com.bralator.sdk.backendconnector.vehicle.climate.DepartureTimer;
import com.bralator.sdk.backendconnector.vehicle.climate.TimersAndProfilesStatus;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationId;
import com.bralator.sdk.backendconnector.vehicle.operation.ServiceId;
import com.bralator.sdk.backendconnector.vehicle.request.ActionHistory;
import com.bralator.sdk.backendconnector.vehicle.request.RequestAction;
import com.bralator.sdk.utility.event.EventManager;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.reactive.MainThreadSubscriber;
import com.bralator.sdk.backendconnector.util.SilentSubscriber;
import com.bralator.sdk.utility.util.Timestamp;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Subscriber;

@Singleton
public class RemoteBatteryChargeDataCoordinator extends AbstractDataCoordinator
{
    @Inject
    RemoteBatteryChargeConnector mConnector;

    @Inject
    RemoteDepartureTimeConnector mTimerConnector;

    /**
     * Each retry waits 10 seconds, so an action that stays queued or fetched is polled about six
     * times a minute.
     */
    private static final long RETRY_DELAY = 10000L; // delay in ms between 2 retries
    /**
     * This handler only ever posts mTryAgainRunnable, which is why clearing all its callbacks in
     * onEvent cancels exactly the pending poll.
     */
    private Handler          mHandler         = new Handler(Looper.getMainLooper());
    /**
     * One shared instance, so removing the handler's callbacks drops every scheduled retry at
     * once.
     */
    private Runnable         mTryAgainRunnable = new TryAgainRunnable();

    @Inject
    public RemoteBatteryChargeDataCoordinator(final AccountManager pAccountManager)
    {
        super(pAccountManager);
        // Registration lets the event bus deliver OperationCompletedEvent to onEvent.
        EventManager.register(this);
    }

    @Override
    protected void onForceRefresh(final UpdateCallback pCallback)
    {
        final Vehicle vehicle = getVehicleIfSelected();
        // If there is no vehicle or a request is already in flight, only a warning is logged and
        // pCallback is never invoked, so callers get no completion or error for that call.
        if (vehicle != null && !isRequesting())
        {
            setRequesting();
            // The requesting flag stays set until BatteryStatusSubscriber or its nested
            // TimerStatusSubscriber calls setRequestComplete.
            mConnector.getBatteryChargeStatus(vehicle).subscribe(new MainThreadSubscriber<>(new BatteryStatusSubscriber(pCallback)));
        }
        else
        {
            L.w("Ignoring getBatteryStatus call. No selected account and/or vehicle. Or may be already requesting?");
        }
    }

    @Override
    @ServiceId
    protected String getServiceId()
    {
        return "rbatterycharge_v1";
    }

    @Override
    @OperationId
    protected String getRefreshOperationId()
    {
        return "G_STATUS";
    }

    /**
     * Does nothing when no vehicle is selected or the history holds no battery charge action;
     * otherwise the result arrives later through UpdateStatusSubscriber.
     */
    public void checkActionStatus()
    {
        final Vehicle vehicle = AccountUtils.getVehicleIfSelected(mAccountManager);
        if (vehicle != null)
        {
            final ActionHistory actionHistory = vehicle.getActionHistory();
            final RequestAction chargeAction = actionHistory.getBatteryChargeAction();
            if (chargeAction != null)
            {
                // The action type picks the connector: "RBC" goes to the charge connector, and any
                // other type, including null, goes to the timer connector.
                if ("RBC".equals(chargeAction.getType()))
                {
                    mConnector.checkActionStatus(vehicle, chargeAction).subscribe(new MainThreadSubscriber<> (new UpdateStatusSubscriber(vehicle)));
                }
                else
                {
                    // non-RBC actions are checked via the departure timer connector
                    mTimerConnector.checkActionStatus(vehicle, chargeAction).subscribe(new MainThreadSubscriber<> (new UpdateStatusSubscriber(vehicle)));
                }
            }
        }
    }

    /**
     * Only completions for the battery charge or timer programming services are handled; any other
     * operation is ignored.
     */
    public void onEvent(final OperationCompletedEvent pEvent)
    {
        L.v("onEvent(OperationCompletedEvent): %s", pEvent);

        // get operation:
        if (pEvent.getOperation().equals("rbatterycharge_v1") || pEvent.getOperation().equals("timerprogramming_v1"))
        {
            // Cancelling the pending poll first stops a scheduled retry from running alongside
            // this completion; handleChargeActionOnCompleted may schedule a fresh one.
            mHandler.removeCallbacksAndMessages(null);

            final Vehicle vehicle = AccountUtils.getVehicleIfSelected(mAccountManager);
            if (vehicle != null)
            {
                final ActionHistory actionHistory = vehicle.getActionHistory();
                final RequestAction chargeAction = actionHistory.getBatteryChargeAction();
                if (chargeAction != null)
                {
                    handleChargeActionOnCompleted(chargeAction);
                }
            }
        }
    }

    /**
     * Maps the action's status to an outcome: success posts an event with code 1, failure posts
     * code 3 together with the action, and queued or fetched schedules another poll in RETRY_DELAY
     * ms.
     */
    public void handleChargeActionOnCompleted(final RequestAction pChargeAction)
    {
        if (pChargeAction != null)
        {
            final RequestAction.Status state = pChargeAction.getStatus();
            L.i("Update completed. Action state: %s", state);

            // A null status would throw here, because switching on an enum calls a method on it.
            switch (state)
            {
                case PHEV_SUCCEEDED:
                case PHEV_SUCCEEDED_DELAYED:
                    // success:
                    L.d("request successful - refreshing UI...");
                    EventManager.post(new RemoteBatteryActionCompletedEvent(1));
                    break;
                case PHEV_FAILED:
                case PHEV_FAILED_DELAYED:
                case PHEV_ERROR:
                case PHEV_DELAYED:
                case PHEV_UNFETCHED:
                case UNKNOWN:
                    // failed:
                    L.w("RBC Action failed - show error message");
                    EventManager.post(new RemoteBatteryActionCompletedEvent(3, pChargeAction));
                    break;
                // Not final yet, so another checkActionStatus runs in 10 seconds through
                // TryAgainRunnable; this repeats until the status leaves these two values.
                case PHEV_QUEUED:
                case PHEV_FETCHED:
                    // still in progress:
                    L.d("action still in progress - try again");
                    mHandler.postDelayed(mTryAgainRunnable, RETRY_DELAY);
                    break;
                // Statuses not listed post nothing and schedule no retry, so polling stops
                // silently.
                default:
                    break;
            }

        }
        else
        {
            // With no action there is nothing to pass on, so only the failure code is posted.
            EventManager.post(new RemoteBatteryActionCompletedEvent(3));
        }
    }

    @Override
    protected void clearStatus()
    {
        // Only the cached status is dropped; a vehicle that is not selected is left alone.
        final Vehicle vehicle = getVehicleIfSelected();
        if (vehicle != null)
        {
            vehicle.setBatteryChargeStatus(null);
        }
    }

    /**
     * Runs on the main looper after RETRY_DELAY and starts the next status check, closing the
     * polling loop.
     */
    private class TryAgainRunnable implements Runnable
    {
        @Override
        public void run()
        {
            L.d("Charge action in progress - trying again to get status...");
            checkActionStatus();
        }
    }

    /**
     * First stage of a forced refresh: it receives the vehicle with updated charge status and
     * either chains the timer fetch or finishes the request.
     */
    private class BatteryStatusSubscriber extends Subscriber<Vehicle>
    {
        private final UpdateCallback mCallback;
        /**
         * Set by onNext so that onCompleted can tell an empty stream from a normal one.
         */
        private boolean mReceived;

        BatteryStatusSubscriber(final UpdateCallback pCallback)
        {
            mCallback = pCallback;
        }

        @Override
        public void onCompleted()
        {
            // completion is handled in onNext() or by the timers subscriber; an empty stream is reported as an error
            if (!mReceived)
            {
                onError(new IllegalStateException("No vehicle received"));
            }
        }

        @Override
        public void onError(final Throwable pThrowable)
        {
            setRequestComplete();
            if (mCallback != null)
            {
                mCallback.onError(pThrowable);
            }
            else
            {
                L.v("callback == null -> post event");
                postEvent(new RemoteBatteryChargeUpdatedEvent(pThrowable));
            }
        }

        @Override
        public void onNext(final Vehicle pVehicle)
        {
            mReceived = true;
            if (pVehicle != null)
            {
                // Timers are loaded only when the timer programming service allows its status
                // operation; otherwise the refresh ends here as a success.
                if (isOperationAllowed("timerprogramming_v1", "G_STATUS"))
                {
                    // setRequestComplete is left to TimerStatusSubscriber, so the requesting flag
                    // stays set across both network calls.
                    mTimerConnector.getTimersAndProfiles(pVehicle, Timestamp.createFromNow()).subscribe(new MainThreadSubscriber<> (new TimerStatusSubscriber(mCallback, pVehicle)));
                }
                else
                {
                    L.v("Not allowed to load timers. -> Set request complete.");
                    setRequestComplete();
                    if (mCallback != null)
                    {
                        mCallback.onCompleted();
                    }
                    else
                    {
                        L.v("callback == null -> post event");
                        postEvent(new RemoteBatteryChargeUpdatedEvent());
                    }
                }
            }
            else
            {
                L.w("Ignoring timer update\u2026 because vehicle is null\u2026");
                onError(new IllegalArgumentException("Vehicle was null"));
            }
        }

        /**
         * Second stage: it writes the parsed timers onto the vehicle and reports overall success
         * or failure of the refresh.
         */
        private class TimerStatusSubscriber extends Subscriber<TimersAndProfilesStatus>
        {
            private final UpdateCallback mCallback;
            private final Vehicle mVehicle;
            /**
             * Set in onNext before the forced error, so a later onCompleted returns early instead
             * of reporting success after the failure.
             */
            private boolean mFailed;

            TimerStatusSubscriber(final UpdateCallback pCallback, final Vehicle pVehicle)
            {
                mCallback = pCallback;
                mVehicle = pVehicle;
            }

            @Override
            public void onCompleted()
            {
                if (mFailed)
                {
                    return;
                }
                setRequestComplete();
                // The departure time event is posted on every successful completion, whether or
                // not a callback is present.
                postEvent(new RemoteDepartureTimeUpdatedEvent());
                if (mCallback != null)
                {
                    mCallback.onCompleted();
                }
                else
                {
                    L.v("callback == null -> post event");
                    postEvent(new RemoteBatteryChargeUpdatedEvent());
                }
            }

            @Override
            public void onError(final Throwable pThrowable)
            {
                setRequestComplete();
                if (mCallback != null)
                {
                    mCallback.onError(pThrowable);
                }
                else
                {
                    L.v("callback == null -> post event");
                    postEvent(new RemoteBatteryChargeUpdatedEvent(pThrowable));
                }
            }

            @Override
            public void onNext(final TimersAndProfilesStatus pTimersAndProfilesStatus)
            {
                // The parsed list decides the outcome: an empty list is treated as a failure even
                // when the stream itself succeeded.
                final List<DepartureTimer> timerList = TimerUtils.parseTimersAndProfiles(pTimersAndProfilesStatus, 1, mVehicle);

                BatteryChargeStatus status = mVehicle.getBatteryChargeStatus();

                if (!timerList.isEmpty())
                {
                    // The status object is created lazily, so the timers can be stored even if the
                    // charge fetch left no status on the vehicle.
                    if (status == null)
                    {
                        status = new BatteryChargeStatus();
                        mVehicle.setBatteryChargeStatus(status);
                    }

                    status.setTimers(timerList);
                    status.setLastSyncedTimestamp(Timestamp.createFromNow());
                    // Persisting after both fields are set keeps the stored timers and their sync
                    // time consistent.
                    mVehicle.persist();
                    // event is posted in onCompleted()
                }
                else
                {
                    mFailed = true;
                    // Because onError here is this subscriber's own method, the failure is
                    // reported without going through the stream.
                    this.onError(new IllegalArgumentException("TimerList was empty"));
                }
            }
        }
    }

    /**
     * The emitted RequestAction is ignored; on completion the action is read again from the
     * vehicle's history and judged there.
     */
    private class UpdateStatusSubscriber extends SilentSubscriber<RequestAction>
    {
        private final Vehicle mVehicle;

        public UpdateStatusSubscriber(final Vehicle pVehicle)
        {
            mVehicle = pVehicle;
        }

        @Override
        public void onCompleted()
        {
            L.d("updateStatus() onCompleted()");

            final RequestAction chargeAction = mVehicle.getActionHistory().getBatteryChargeAction();
            handleChargeActionOnCompleted(chargeAction);
        }

        @Override
        public void onError(final Throwable pThrowable)
        {
            // No retry is scheduled on error, so a failed status check ends the polling loop and
            // only posts the throwable.
            EventManager.post(new RemoteBatteryActionCompletedEvent(pThrowable));
        }
    }
}
