/*
 * Refreshes the selected vehicle's trip statistics by requesting short and long term trip data for
 * the last 30 days. The inherited requesting flag blocks overlapping refreshes and is cleared when
 * HandleRequestCompleted sees completion or an error. Results go to the UpdateCallback or, without
 * one, out as a RemoteTripStatisticsUpdatedEvent carrying the vehicle.
 */
package com.bralator.sdk.backendconnector.coordinator;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.phev.RemoteTripStatisticsConnector;
import com.bralator.sdk.backendconnector.event.RemoteTripStatisticsUpdatedEvent;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationId;
import com.bralator.sdk.backendconnector.vehicle.operation.ServiceId;
import com.bralator.sdk.utility.reactive.MainThreadSubscriber;
import com.bralator.sdk.backendconnector.util.SilentSubscriber;
import com.bralator.sdk.utility.util.Timestamp;

import java.util.Calendar;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RemoteTripStatisticsDataCoordinator extends AbstractDataCoordinator {

    @Inject
    RemoteTripStatisticsConnector mConnector;

    @Inject
    public RemoteTripStatisticsDataCoordinator(AccountManager pAccountManager) {
        super(pAccountManager);
    }

    @Override
    protected void onForceRefresh(final UpdateCallback pCallback) {
        final Vehicle vehicle = getVehicleIfSelected();
        // With no vehicle, or a request already running, the call returns silently, and pCallback
        // is not invoked.
        if (vehicle != null && !isRequesting()) {
            setRequesting();
            Calendar calendar = Calendar.getInstance();
            // The window runs from 30 days back to now. Calendar.add rolls the month back when
            // needed, so a refresh early in a month reaches into the previous month.
            calendar.add(Calendar.DAY_OF_MONTH, -30);
            final Timestamp refreshFrom = new Timestamp(calendar.getTimeInMillis());
            final Timestamp refreshTo = Timestamp.createFromNow();
            // The stream carries Void, so only completion or error matters to the subscriber.
            mConnector.getShortAndLongTermTripData(vehicle, refreshFrom, refreshTo)
                    .subscribe(new MainThreadSubscriber<Void>(new HandleRequestCompleted(pCallback, vehicle)));
        }
    }

    @Override
    protected @ServiceId String getServiceId() {
        return "trip_statistic_v1";
    }

    @Override
    protected @OperationId String getRefreshOperationId() {
        return "G_TRIPDATA";
    }

    @Override
    protected void clearStatus() {
        final Vehicle vehicle = getVehicleIfSelected();
        if(vehicle != null) {
            // Clearing deletes all stored trip data of the selected vehicle rather than nulling a
            // status field.
            vehicle.deleteAllTripData();
        }
    }


    /**
     * Overrides only completion and error. onNext is left to SilentSubscriber, since the Void
     * stream has no values to handle.
     */
    private class HandleRequestCompleted extends SilentSubscriber<Void> {

        private final UpdateCallback mCallback;
        private final Vehicle mVehicle;

        public HandleRequestCompleted(UpdateCallback pCallback, Vehicle pVehicle){
            mCallback = pCallback;
            mVehicle = pVehicle;
        }

        @Override
        public void onCompleted() {
            // The flag is cleared before notifying, so a follow-up refresh started by the callback
            // is not dropped.
            setRequestComplete();

            if(mCallback != null) {
                mCallback.onCompleted();
            } else {
                // Without a callback, the outcome is posted as an event carrying the vehicle, plus
                // the throwable in the error case below.
                postEvent(new RemoteTripStatisticsUpdatedEvent(mVehicle));
            }
        }

        @Override
        public void onError(Throwable e) {
            setRequestComplete();

            if(mCallback != null) {
                mCallback.onError(e);
            } else {
                postEvent(new RemoteTripStatisticsUpdatedEvent(mVehicle, e));
            }

        }
    }

}
