package de.evrirel.mmiapp.channel.condition;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationList;
import com.bralator.sdk.backendconnector.vehicle.operation.Service;
import com.bralator.sdk.backendconnector.vehicle.operation.ServiceId;

/**
 * Condition that can use the OperationList of the currently selected vehicle in order to determine if the condition is satisfied
 */
public class OperationListOrConditionWithServiceStateCheck extends AbstractOperationListCondition {

    /**
     * @param pAccountManager AccountManager to determine the currently selected vehicles
     * @param pServiceIds     services that need to be checked
     */
    public OperationListOrConditionWithServiceStateCheck(AccountManager pAccountManager, @ServiceId final String... pServiceIds) {
        super(pAccountManager, pServiceIds);
    }

    /**
     * @param pOperationList OperatonList of the currently selected vehicle
     * @return true if the condition is satisfied, otherwise false
     */
    @Override
    protected boolean isSatisfied(final OperationList pOperationList) {
        if(pOperationList != null) {
            // Each service must both exist and be enabled, and the first one that does satisfies
            // the condition. Present but disabled services do not count, and no ids or a null list
            // give false.
            for (final String serviceId : mServiceIds) {
                Service service = pOperationList.getService(serviceId);
                if (service != null && service.isEnabled())
                    return true;
            }
            return false;
        } else{
            return false;
        }
    }

}
