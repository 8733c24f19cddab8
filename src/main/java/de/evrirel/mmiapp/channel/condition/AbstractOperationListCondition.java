package de.evrirel.mmiapp.channel.condition;

import com.bralator.sdk.backendconnector.account.Account;
import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.util.AccountUtils;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationList;
import com.bralator.sdk.backendconnector.vehicle.operation.ServiceId;
import com.bralator.sdk.utility.logger.L;

import de.evrirel.mmiapp.channel.ICondition;

/**
 * Condition that can use the OperationList of the currently selected vehicle in order to determine if the condition is satisfied
 */
public abstract class AbstractOperationListCondition implements ICondition {

    protected final AccountManager mAccountManager;

    @ServiceId
    protected final String[] mServiceIds;

    /**
     * @param pAccountManager AccountManager to determine the currently selected vehicles
     * @param pServiceIds services that need to be checked
     */
    public AbstractOperationListCondition(final AccountManager pAccountManager, @ServiceId final String... pServiceIds) {
        mAccountManager = pAccountManager;
        // The varargs array is stored as given and may be empty. Subclasses that read
        // mServiceIds[0] need at least one id.
        mServiceIds = pServiceIds;
    }

    @Override
    public boolean isSatisfied() {
        final OperationList operationList = getOperationsList();
        return isSatisfied(operationList);
    }

    /**
     * Returns null when no account or no vehicle is selected. Each subclass decides what a null
     * list means.
     */
    private OperationList getOperationsList() {
        final Account selectedAccount = mAccountManager.getSelectedAccount();
        if (selectedAccount == null) {
            L.e("No Selected Account");
            return null;
        }

        // The vehicle is looked up through AccountUtils, not read from selectedAccount. The
        // account check above only guards and logs.
        final Vehicle vehicleIfSelected = AccountUtils.getVehicleIfSelected(mAccountManager);
        if (vehicleIfSelected == null) {
            L.e("no selected vehicle");
            return null;
        }

        final OperationList operationList = vehicleIfSelected.getOperationList();
        return operationList;
    }


    /**
     * @param pOperationList OperatonList of the currently selected vehicle
     * @return true if the condition is satisfied, otherwise false
     */
    protected abstract boolean isSatisfied(OperationList pOperationList);
}
