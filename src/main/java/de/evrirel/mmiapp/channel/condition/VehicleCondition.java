package de.evrirel.mmiapp.channel.condition;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.util.AccountUtils;

import de.evrirel.mmiapp.channel.ICondition;

/**
 * Basic {@link ICondition} implementation that is satisfied when there is a selected vehicle.
 */
public class VehicleCondition implements ICondition {

    protected final AccountManager mAccountManager;

    public VehicleCondition(AccountManager pAccountManager) {
        mAccountManager = pAccountManager;
    }

    @Override
    public boolean isSatisfied() {
        // Ignores the operation list, so a selected vehicle without any services still satisfies
        // this condition.
        return AccountUtils.getVehicleIfSelected(mAccountManager) != null;
    }
}
