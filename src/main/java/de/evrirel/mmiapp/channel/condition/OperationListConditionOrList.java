package de.evrirel.mmiapp.channel.condition;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationList;
import com.bralator.sdk.backendconnector.vehicle.operation.ServiceId;

/**
 * Condition that can use the OperationList of the currently selected vehicle in order to determine if the condition is satisfied
 */
public class OperationListConditionOrList extends AbstractOperationListCondition {

    /**
     * @param pAccountManager AccountManager to determine the currently selected vehicles
     * @param pServiceIds services that need to be checked
     */
    public OperationListConditionOrList(AccountManager pAccountManager, @ServiceId final String... pServiceIds){
        super(pAccountManager, pServiceIds);
    }

    /**
     * @param pOperationList OperatonList of the currently selected vehicle
     * @return true if the condition is satisfied, otherwise false
     */
    @Override
    public boolean isSatisfied(final OperationList pOperationList){
        // Satisfied when any given service is present. No ids or a null list give false. Only
        // presence counts here, and the enabled state is not checked.
        if(pOperationList != null) {
            for (final String id : mServiceIds) {
                if (pOperationList.hasService(id))
                    return true;
            }
            return false;
        } else{
            return false;
        }
    }
}
