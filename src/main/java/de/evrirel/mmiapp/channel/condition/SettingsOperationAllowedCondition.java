/*
 * Satisfied when the selected vehicle's operation list reports hasOperationAndIsAllowed for the
 * one service and operation passed in. It runs the same check as OperationIdCondition. The base
 * class supplies the list, or null without a selected account or vehicle.
 */
package de.evrirel.mmiapp.channel.condition;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationId;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationList;
import com.bralator.sdk.backendconnector.vehicle.operation.ServiceId;

public class SettingsOperationAllowedCondition extends AbstractOperationListCondition {

    @OperationId
    private final String operationId;

    public SettingsOperationAllowedCondition(AccountManager accountManager, @ServiceId String serviceId, @OperationId String operationId) {
        super(accountManager, serviceId);
        this.operationId = operationId;
    }

    @Override
    protected boolean isSatisfied(OperationList operationList) {
        if (operationList != null) {
            // mServiceIds holds only the single serviceId given to the constructor, so index 0 is
            // it.
            return operationList.hasOperationAndIsAllowed(mServiceIds[0], operationId);
        } else {
            // A null list, meaning no selected account or vehicle, always gives false.
            return false;
        }
    }
}
