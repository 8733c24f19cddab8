/*
 * Satisfied when the selected vehicle's operation list reports hasOperationAndIsAllowed for the
 * single service and operation given to the constructor. The base class fetches that list and
 * passes null when no account or vehicle is selected.
 */
package de.evrirel.mmiapp.channel.condition;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationId;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationList;
import com.bralator.sdk.backendconnector.vehicle.operation.ServiceId;

public class OperationIdCondition extends AbstractOperationListCondition {

    @OperationId
    private final String operationId;

    public OperationIdCondition(AccountManager accountManager, @ServiceId String serviceId, @OperationId String operationId) {
        super(accountManager, serviceId);
        this.operationId = operationId;
    }

    @Override
    protected boolean isSatisfied(OperationList pOperationList) {
        if (pOperationList != null) {
            // The constructor passes exactly one serviceId to the base class, so index 0 is that
            // id.
            return pOperationList.hasOperationAndIsAllowed(mServiceIds[0], operationId);
        } else {
            // No selected account or vehicle gives false.
            return false;
        }
    }
}
