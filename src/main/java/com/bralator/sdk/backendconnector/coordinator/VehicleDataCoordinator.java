/*
 * Keeps the operation list of the selected vehicle and drives ten injected sub-coordinators. The
 * constructor registers with EventManager and starts an update. A VehicleSelectedEvent clears each
 * sub-coordinator's last refresh date and refetches the list, while an event without a vehicle
 * drops the cached list. updateOperationList first copies the vehicle's cached list into
 * mOperationList, then fetches through OperationListConnector; when the fetch ends it reads the
 * vehicle's list again and posts an OperationListUpdatedEvent if the list changed.
 * isServiceIdAvailable and isServiceIdEnabled answer from mOperationList, starting an update first
 * when the list is missing or has a different VIN, and the refresh methods pass work to the
 * sub-coordinators in a fixed order.
 */
package com.bralator.sdk.backendconnector.coordinator;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.OperationListConnector;
import com.bralator.sdk.backendconnector.event.OperationListUpdatedEvent;
import com.bralator.sdk.backendconnector.event.VehicleSelectedEvent;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationId;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationList;
import com.bralator.sdk.backendconnector.vehicle.operation.ServiceId;
import com.bralator.sdk.utility.event.EventManager;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.backendconnector.util.SilentSubscriber;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Central data coordinator which is responsible for the refresh of several {@link AbstractDataCoordinator}s
 */
@Singleton
public class VehicleDataCoordinator extends AbstractDataCoordinator{

    /**
     * Null until a selected vehicle's list is copied in by updateOperationList, and set back to
     * null when a selection event carries no vehicle.
     */
    private OperationList mOperationList;
    private OperationListConnector mOperationListConnector;

    /**
     * The injection adapter sets these fields after the constructor has returned, so the
     * constructor must not use any of them.
     */
    @Inject
    VehicleStatusDataCoordinator mVehicleStatusDataCoordinator;
    @Inject
    CarFinderDataCoordinator mCarFinderDataCoordinator;
    @Inject
    RemoteStandheizungsDataCoordinator mRemoteStandheizungsDataCoordinator;
    @Inject
    RemoteBatteryChargeDataCoordinator mRemoteBatteryChargeDataCoordinator;
    @Inject
    RemotePreTripClimatizationDataCoordinator mPreTripClimatizationDataCoordinator;
    @Inject
    RemoteTripStatisticsDataCoordinator mRemoteTripStatisticsDataCoordinator;
    @Inject
    SpeedAlertDataCoordinator mSpeedAlertDataCoordinator;
    @Inject
    GeofenceDataCoordinator mGeofenceDataCoordinator;
    @Inject
    ValetAlertDataCoordinator mValetAlertDataCoordinator;
    @Inject DiebstahlWarnAnlageDataCoordinator mDiebstahlwarnanlageDataCoordinator;

    /**
     * Filled lazily from the injected fields on first use, because those fields are still null
     * while the constructor runs; its order is the order in which sub-coordinators are cleared and
     * refreshed.
     */
    private ArrayList<AbstractDataCoordinator> mAllCoordinatorsList = new ArrayList<>();

    @Inject
    public VehicleDataCoordinator(AccountManager pAccountManager, OperationListConnector pOperationListConnector) {
        super(pAccountManager);
        // Registering lets the event bus deliver VehicleSelectedEvent to onEvent.
        EventManager.register(this);

        mOperationListConnector = pOperationListConnector;
        mOperationList = null;

        // Does nothing beyond logging when no vehicle is selected yet; it touches no injected
        // field, so it can run before injection.
        updateOperationList();
    }

    /**
     * Ensure that the list of all coordinators {@link #mAllCoordinatorsList} is valid.
     */
    private void getAndSetupCoordinatorsListIfNeeded() {
        // The list is never cleared, so it is filled exactly once; later calls keep the first ten
        // entries instead of adding duplicates.
        if (mAllCoordinatorsList.size() == 0){
            mAllCoordinatorsList.add(mVehicleStatusDataCoordinator);
            mAllCoordinatorsList.add(mCarFinderDataCoordinator);
            mAllCoordinatorsList.add(mRemoteStandheizungsDataCoordinator);
            // Pre-trip climatization is placed before battery charge here, unlike in the field
            // order.
            mAllCoordinatorsList.add(mPreTripClimatizationDataCoordinator);
            mAllCoordinatorsList.add(mRemoteBatteryChargeDataCoordinator);
            mAllCoordinatorsList.add(mRemoteTripStatisticsDataCoordinator);
            mAllCoordinatorsList.add(mSpeedAlertDataCoordinator);
            mAllCoordinatorsList.add(mGeofenceDataCoordinator);
            mAllCoordinatorsList.add(mValetAlertDataCoordinator);
            mAllCoordinatorsList.add(mDiebstahlwarnanlageDataCoordinator);
        }
    }

    public void onEvent(VehicleSelectedEvent pVehicleSelectedEvent) {
        // A null vehicle means no vehicle is selected, so nothing can be fetched and only the
        // cache is dropped.
        if (pVehicleSelectedEvent.getVehicle() != null) {

            L.d("Clearing last refresh date…");

            // ensure coordinator list is valid
            getAndSetupCoordinatorsListIfNeeded();
            // clear refresh timer for all coordinators
            for (AbstractDataCoordinator coordinator : mAllCoordinatorsList){
                // The dates are cleared before the list update, so no sub-coordinator keeps a date
                // from the previously selected vehicle.
                coordinator.clearLastRefreshDate();
            }

            L.v("onVehicleSelectedEvent(): Vehicle selected -> Trigger operation list update");
            // update operation list of the selected vehicle
            updateOperationList();

        } else {
            L.v("onVehicleSelectedEvent(): No vehicle selected, set operation list to null");
            // Only the cache is dropped: the sub-coordinators' dates stay as they are and no event
            // is posted.
            mOperationList = null;
        }
    }

    /**
     * Method for other application components to trigger the update of the operation list, if Activity resumes and operation list refresh is necessary.
     */
    public void triggerOperationListUpdateAfterResumeIfNecessary() {
        // shouldRefresh comes from AbstractDataCoordinator; when it returns false, this call does
        // nothing.
        if (shouldRefresh()) {
            updateOperationList();
        }
    }

    /**
     * Updates the operation list first, then forces each sub-coordinator to refresh in list order.
     */
    @Override
    protected void onForceRefresh(UpdateCallback pCallback) {
        // update op list and update each coordinator afterwards
        updateOperationList();

        // ensure coordinator list is valid
        getAndSetupCoordinatorsListIfNeeded();
        for (AbstractDataCoordinator coordinator : mAllCoordinatorsList) {
            coordinator.forceRefresh();
        }
    }

    @Override
    protected void clearStatus() {
        // nothing to do
    }

    // ***************************************************** //
    // **************** Operation list handling **************
    // ***************************************************** //

    @Override
    @ServiceId
    protected String getServiceId() {
        // Returns null because this coordinator has no service of its own; availability is checked
        // per service id in isServiceIdAvailable.
        return null;
    }

    @Override
    @OperationId
    protected String getRefreshOperationId() {
        return null;
    }

    /**
     * Each sub-coordinator decides through refreshIfNecessary whether its data is due; this method
     * only walks the list.
     */
    public void refreshVehicleDataIfNecessary() {
        // ensure coordinator list is valid
        getAndSetupCoordinatorsListIfNeeded();
        for (AbstractDataCoordinator coordinator : mAllCoordinatorsList) {
            coordinator.refreshIfNecessary();
        }
    }

    public boolean isServiceIdAvailable(@ServiceId final String pServiceId) {
        // A null id is never available and does not start an update.
        if (null != pServiceId) {
            L.d("isServiceIdAvailable(%s): Current operation list %s", pServiceId, mOperationList);

            final Vehicle vehicle = getVehicleIfSelected();
            final String carOpListVin = mOperationList != null ? mOperationList.getVehicleIdentificationNumber() : null;
            // && binds tighter than ||, so the VINs are compared only when a vehicle is selected.
            // Example: the list has VIN "A" and the selected vehicle has VIN "B", so an update
            // runs; with no vehicle selected, a list that has a VIN is kept.
            if (mOperationList == null || carOpListVin == null || vehicle != null && !vehicle.getVehicleIdentificationNumber().getIdentifier().equals(
                    carOpListVin)) {
                L.d("isServiceIdAvailable(%s): Operation needs update, because %s", pServiceId, mOperationList == null ?
                             "list was null" :
                             carOpListVin == null ?
                             "vin of list was null" :
                             "vin of list don't matches the selected car");
                // updateOperationList assigns the vehicle's cached list to mOperationList before
                // subscribing to the fetch, so the check below already sees that cached list.
                updateOperationList();
            }

            // Returns false while the list is still null, for example when no vehicle is selected.
            return mOperationList != null && mOperationList.hasServiceAndIsEnabled(pServiceId);
        }

        return false;
    }

    public boolean isServiceIdEnabled(@ServiceId final String pServiceId) {
        // Because of short-circuit evaluation, getService is called only after
        // isServiceIdAvailable has confirmed that mOperationList is non-null and holds the
        // service.
        return isServiceIdAvailable(pServiceId) && mOperationList.getService(pServiceId).isEnabled();
    }

    /**
     * synchronized makes the cache copy and the isRequesting check followed by setRequesting
     * atomic, so two callers cannot both see isRequesting as false and both start a fetch.
     */
    public synchronized void updateOperationList() {
        final Vehicle vehicle = getVehicleIfSelected();
        if (vehicle != null) {
            final OperationList carOpList = vehicle.getOperationList();
            // The subscriber below captures this flag, so if the vehicle's cached list already
            // differed from mOperationList, an event is posted after the fetch even when the fetch
            // itself changes nothing.
            boolean wasCachedOperationsListChanged = (mOperationList == null || ! carOpList.equals(mOperationList));

            L.d("updateOperationList() - Current OL differs from previously cached OL: %b", wasCachedOperationsListChanged);
            if (wasCachedOperationsListChanged) {
                L.d("updateOperationList() - Cached car operation list: %s", carOpList );
            }

            mOperationList = carOpList;

            // While a fetch is running, later calls still copy the cached list above but start no
            // second fetch.
            if (!isRequesting()) {
                L.d("updateOperationList() - Updating operation list");
                setRequesting();

                // The items the fetch emits are not used; both completion and error read the list
                // back from the vehicle object.
                mOperationListConnector.getOperations(vehicle).subscribe(new SilentSubscriber<Vehicle>() {
                    @Override
                    public void onCompleted() {
                        postEventIfOperationListOrCachedOperationListChanged();
                    }

                    @Override
                    public void onError(final Throwable pThrowable) {
                        L.v(pThrowable, "updateOperationList() - Error while fetching operation list");
                        postEventIfOperationListOrCachedOperationListChanged();
                    }

                    private void postEventIfOperationListOrCachedOperationListChanged() {
                        // The selection may have changed while this fetch ran; its result then
                        // belongs to the previous vehicle, so fetch for the current one instead.
                        final Vehicle selectedVehicle = getVehicleIfSelected();
                        // If no vehicle is selected anymore, the recursive call only logs and
                        // returns, leaving mOperationList as it was.
                        if (selectedVehicle == null || !selectedVehicle.getVehicleIdentificationNumber().getIdentifier().equals(
                                vehicle.getVehicleIdentificationNumber().getIdentifier())) {
                            // Must come before the recursive call, or isRequesting would still be
                            // true and the new update would skip its fetch.
                            setRequestComplete();
                            updateOperationList();
                            return;
                        }

                        // Only retrieve the operation list from the cached vehicle no matter if the operation list was fetched from the backend successfully or not
                        final OperationList newOperationList = vehicle.getOperationList();
                        // Compares against mOperationList as it is now, which calls made while the
                        // fetch ran may have replaced with the cached list.
                        boolean operationListChanged = !newOperationList.equals(mOperationList);

                        if (operationListChanged) {
                            L.d("updateOperationList() - The selected vehicle's OL has changed");
                        }

                        mOperationList = newOperationList;

                        // Cleared before the event is posted, so an update that a listener
                        // triggers is not skipped as already requesting.
                        setRequestComplete();

                        // Example: on the first selection the cache is null, so
                        // wasCachedOperationsListChanged is true and the event is posted even if
                        // the fetch failed or left the list unchanged.
                        if (operationListChanged || wasCachedOperationsListChanged) {
                            L.d("updateOperationList() - Operation list has changed - Post OperationListUpdatedEvent");
                            postEvent(new OperationListUpdatedEvent(mOperationList));
                        }
                    }
                });
            } else {
                L.v("updateOperationList() - Operation list update not necessary!");
            }
        } else {
            L.v("updateOperationList() - Ignoring update of operation list because selected vehicle is null.");
        }
    }
}
