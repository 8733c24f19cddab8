package de.evrirel.mmiapp.channel.condition;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationList;
import com.bralator.sdk.backendconnector.vehicle.operation.ServiceId;

/**
 * Condition that can use the OperationList of the currently selected vehicle in order to determine inverted if the condition is satisfied
 */
public class InvertedOperationListCondition extends AbstractOperationListCondition {

    /**
     * @param pAccountManager AccountManager to determine the currently selected vehicles
     * @param pServiceIds services that need to be checked
     */
    public InvertedOperationListCondition(AccountManager pAccountManager, @ServiceId final String... pServiceIds){
        super(pAccountManager, pServiceIds);
    }

    /**
     * @param pOperationList OperatonList of the currently selected vehicle
     * @return true if the condition is satisfied, otherwise false
     */
    @Override
    public boolean isSatisfied(final OperationList pOperationList){
        // True when there is no list or at least one given service is missing. False only when all
        // services are present, so empty ids with a list give false.
        if (pOperationList != null) {
            for (final String serviceId : mServiceIds) {
                if (!pOperationList.hasService(serviceId)) {
                    return true;
                }
            }
            return false;
        } else{
            return true;
        }
    }
}
