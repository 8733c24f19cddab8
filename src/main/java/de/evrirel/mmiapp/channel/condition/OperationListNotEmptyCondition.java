package de.evrirel.mmiapp.channel.condition;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationList;

/**
 * Condition that is satisfied when the vehicle is part of the account and backend have any supported service
 */
public class OperationListNotEmptyCondition extends AbstractOperationListCondition {

    /**
     *  @param pAccountManager AccountManager to determine the currently selected vehicles
     */
    public OperationListNotEmptyCondition(AccountManager pAccountManager){
        // Passes no service ids, so mServiceIds is empty and only the list itself matters.
        super(pAccountManager);
    }


    /**
     * @param pOperationList OperatonList of the currently selected vehicle
     * @return true if the condition is satisfied, otherwise false
     */
    @Override
    protected boolean isSatisfied(OperationList pOperationList) {
        // A null list, meaning no selected account or vehicle, fails. An existing but service-less
        // list fails too.
        return pOperationList != null && pOperationList.hasServices();
    }
}
