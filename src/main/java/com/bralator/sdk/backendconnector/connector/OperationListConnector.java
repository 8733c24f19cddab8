/*
 * Fetches a vehicle's operation list from the backend service registered as "operationListService"
 * and converts it into the OperationList model. The list is then set on the given Vehicle, which
 * is persisted afterwards. getOperations drives the chain: OperationsMapper parses the response,
 * and RetryOperationListIfTokenExpired sends the request again and parses it again on error.
 * AppendOperationList then writes the result into the vehicle, and PersistVehicle runs once the
 * stream completes.
 */
package com.bralator.sdk.backendconnector.connector;

import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.response.OperationListResponse;
import com.bralator.sdk.backendconnector.service.OperationListService;
import com.bralator.sdk.backendconnector.transform.BaseVehicleFunc1;
import com.bralator.sdk.backendconnector.transform.PersistVehicle;
import com.bralator.sdk.backendconnector.transform.retry.AbstractRetryIfTokenExpired;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.VehicleIdentificationNumber;
import com.bralator.sdk.backendconnector.vehicle.operation.Operation;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationList;
import com.bralator.sdk.backendconnector.vehicle.operation.Parameter;
import com.bralator.sdk.backendconnector.vehicle.operation.Service;
import com.bralator.sdk.backendconnector.vehicle.operation.UserRole;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OperationListConnector extends AbstractSingleServiceConnector<OperationListService> {

    private static final String SERVICE_STATE_ENABLED = "Enabled";
    /**
     * This value is compared exactly and case-sensitively with each operation's permission, so any
     * other value, including null, marks the operation as not allowed.
     */
    private static final String OPERATION_PERMISSION_GRANTED = "granted";

    @Inject
    public OperationListConnector(final BackendManager pBackendManager) {
        super(pBackendManager);
    }

    /**
     * Fetches the operation list, parses and stores it into the given vehicle object and finally
     * persist
     * the vehicle.
     * <br>
     * In case the request fails because the access token has expired, the request is retried.
     * <br>
     *
     * @param pVehicle to store operation list model object and persist vehicle object.
     *                 Appends a new operation list into the given vehicle and returns the new
     *                 vehicle object.
     *
     * @return an Observable containing a vehicle object with the operation list model object.
     *         Will return an observable error, if there was an error getting or persisting the
     *         operation list.
     * @see RetryOperationListIfTokenExpired
     */
    public Observable<Vehicle> getOperations(final Vehicle pVehicle) {
        final VehicleIdentificationNumber vehicleIdentificationNumber = pVehicle.getVehicleIdentificationNumber();
        final String vin = vehicleIdentificationNumber.getIdentifier();

        // The mapper sits before onErrorResumeNext, so an exception thrown while parsing also
        // reaches the retry handler, which repeats the request and parses again. doOnCompleted
        // persists the vehicle only after the list has been appended and the stream has finished
        // without error.
        return getService().getOperations(vin).map(new OperationsMapper(vehicleIdentificationNumber))
                .onErrorResumeNext(new RetryOperationListIfTokenExpired(getService(), vehicleIdentificationNumber))
                .observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).map(new AppendOperationList(pVehicle))
                .doOnCompleted(new PersistVehicle(pVehicle));
    }

    @Override
    @BackendManager.Service
    protected String getServiceId() {
        return "operationListService";
    }

    /**
     * Builds one Service per entry in the response, with its operations keyed by operation id and
     * its parameters keyed by name. A null service array gives an OperationList with no services.
     */
    private class OperationsMapper implements Func1<OperationListResponse, OperationList> {
        private final VehicleIdentificationNumber mVehicleIdentificationNumber;

        OperationsMapper(final VehicleIdentificationNumber pVehicleIdentificationNumber) {
            mVehicleIdentificationNumber = pVehicleIdentificationNumber;
        }

        @Override
        public OperationList call(final OperationListResponse pOperationListResponse) {
            final List<Service> services = new ArrayList<>();

            if (pOperationListResponse.operationList.service != null) {
                //noinspection TypeMayBeWeakened
                for (final OperationListResponse.Service service : pOperationListResponse.operationList.service) {
                    final Map<String, Operation> operations = new HashMap<>();
                    final Map<String, Parameter> serviceParameters = new HashMap<>();

                    if (service.operation != null) {
                        //noinspection TypeMayBeWeakened
                        for (final OperationListResponse.Operation operation : service.operation) {
                            final Map<String, Parameter> operationParameters = new HashMap<>();
                            final boolean operationAllowed = OPERATION_PERMISSION_GRANTED.equals(operation.permission);

                            // Parameters without a name are dropped, and a later parameter with
                            // the same name replaces an earlier one.
                            if (operation.parameters != null && operation.parameters.parameter != null) {
                                for (final OperationListResponse.Parameter parameter : operation.parameters.parameter) {
                                    if (parameter.name != null) {
                                        operationParameters.put(parameter.name, new Parameter(parameter.name, parameter.value));
                                    }
                                }
                            }

                            // Operations are keyed by id, so a repeated id keeps only its last
                            // occurrence, and the raw role string is handed to UserRole.fromString
                            // unchanged.
                            operations.put(operation.id, new Operation(operation.id, UserRole.fromString(operation.requiredUserRole),
                                    operationAllowed, operation.requiresSPIN(), operationParameters));
                        }
                    }

                    if (service.mParameters != null && service.mParameters.parameter != null) {
                        for (final OperationListResponse.Parameter parameter : service.mParameters.parameter) {
                            if (parameter.name != null) {
                                serviceParameters.put(parameter.name, new Parameter(parameter.name, parameter.value));
                            }
                        }
                    }

                    final String serviceStatus;

                    // The status is lower-cased, so "Enabled" becomes "enabled", and a missing
                    // status block or status value is stored as "disabled".
                    if (service.serviceStatus != null && service.serviceStatus.status != null) {
                        serviceStatus = service.serviceStatus.status.toLowerCase();
                    } else {
                        serviceStatus = "disabled";
                    }

                    // Only the first reason is kept, and a null or empty reason array gives a null
                    // reason.
                    final String reason = service.serviceStatus != null && service.serviceStatus.reason != null &&
                          service.serviceStatus.reason.length > 0 ? service.serviceStatus.reason[0] : null;

                    services.add(new Service(service.serviceId, serviceStatus, reason,
                            service.licenseRequired, service.rolesAndRightsRequired, operations, serviceParameters));
                }
            }

            // The user id and role come from the top level of the response, not from any single
            // service, and every list is stamped with the fixed string "v2".
            return new OperationList(mVehicleIdentificationNumber, pOperationListResponse.operationList.userId, UserRole.fromString(pOperationListResponse.operationList.role),
                    services, "v2");
        }
    }

    /**
     * Sends the request again on the service captured when the chain was built and applies a new
     * OperationsMapper, so the retried result has the same OperationList shape as the main path.
     */
    private class RetryOperationListIfTokenExpired extends AbstractRetryIfTokenExpired<OperationList> {
        private final OperationListService mOperationListService;
        private final VehicleIdentificationNumber mVehicleIdentificationNumber;

        RetryOperationListIfTokenExpired(final OperationListService pOperationListService,
                                                final VehicleIdentificationNumber pVehicleIdentificationNumber) {
            mOperationListService = pOperationListService;
            mVehicleIdentificationNumber = pVehicleIdentificationNumber;
        }

        @Override
        public Observable<OperationList> retry() {
            return mOperationListService.getOperations(mVehicleIdentificationNumber.getIdentifier())
                    .map(new OperationsMapper(mVehicleIdentificationNumber));
        }
    }

    /**
     * Writes the parsed list onto the vehicle given to the constructor. Since getOperations
     * returns Observable<Vehicle>, this mapping turns each OperationList into a Vehicle.
     */
    private class AppendOperationList extends BaseVehicleFunc1<OperationList> {
        public AppendOperationList(final Vehicle pVehicle) {
            super(pVehicle);
        }

        @Override
        protected void subCall(final OperationList pOperationList) {
            mVehicle.setOperationList(pOperationList);
        }
    }
}
