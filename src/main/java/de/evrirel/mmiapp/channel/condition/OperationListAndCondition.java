package de.evrirel.mmiapp.channel.condition;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationList;
import com.bralator.sdk.backendconnector.vehicle.operation.ServiceId;

/**
 * Condition that can use the OperationList of the currently selected vehicle in order to determine if the condition is satisfied
 */
public class OperationListAndCondition extends AbstractOperationListCondition {

    /**
     * @param pAccountManager AccountManager to determine the currently selected vehicles
     * @param pServiceIds services that need to be checked
     */
    public OperationListAndCondition(AccountManager pAccountManager, @ServiceId final String... pServiceIds){
        super(pAccountManager, pServiceIds);
    }

    /**
     * @param pOperationList OperatonList of the currently selected vehicle
     * @return true if the condition is satisfied, otherwise false
     */
    @Override
    public boolean isSatisfied(final OperationList pOperationList){
        // Every given service must be present. One missing service or a null list gives false,
        // while empty ids with a list present give true.
        if (pOperationList != null) {
            for (final String serviceId : mServiceIds) {
                if (!pOperationList.hasService(serviceId)) {
                    return false;
                }
            }
            return true;
        } else{
            return false;
        }
    }
}
