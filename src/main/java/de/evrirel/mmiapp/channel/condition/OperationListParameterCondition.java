package de.evrirel.mmiapp.channel.condition;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationList;
import com.bralator.sdk.backendconnector.vehicle.operation.Parameter;
import com.bralator.sdk.backendconnector.vehicle.operation.ParameterId;
import com.bralator.sdk.backendconnector.vehicle.operation.ServiceId;

/**
 * Condition that can use the OperationList of the currently selected vehicle in order to determine if the condition is satisfied
 */
public class OperationListParameterCondition extends AbstractOperationListCondition {

    @ParameterId
    private final String mParameterId;

    /**
     * @param pAccountManager AccountManager to determine the currently selected vehicles
     * @param pServiceId service that need to be checked
     * @param pParameterId parameter that need {@link de.evrirel.mmiapp.channel.condition.OperationListParameterCondition#isSatisfied(OperationList)}
     */
    public OperationListParameterCondition(AccountManager pAccountManager, @ServiceId String pServiceId, @ParameterId String pParameterId){
        super(pAccountManager, pServiceId);
        mParameterId = pParameterId;
    }

    /**
     * @param pOperationList OperatonList of the currently selected vehicle
     * @return true if the condition is satisfied, otherwise false
     */
    @Override
    protected boolean isSatisfied(final OperationList pOperationList) {
        // Stays false only when there is no list. Once a list exists, the parameter check below is
        // lenient.
        boolean isSatisfied = false;
        if(pOperationList != null){
            Parameter parameter = pOperationList.getParameterIfAvailable(mServiceIds[0], mParameterId);
            // A missing parameter or a null value counts as satisfied, and only a value other than
            // "1" fails. For example, "1" passes, "0" fails and an absent parameter passes.
            isSatisfied = parameter == null || parameter.getValue() == null || parameter.getValue().equals("1");
        }
        return isSatisfied;
    }
}
