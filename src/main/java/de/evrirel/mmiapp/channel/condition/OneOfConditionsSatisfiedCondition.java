/*
 * Logical OR over the given conditions. They are evaluated in the given order, and evaluation
 * stops at the first one that is satisfied.
 */
package de.evrirel.mmiapp.channel.condition;

import de.evrirel.mmiapp.channel.ICondition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OneOfConditionsSatisfiedCondition implements ICondition {

    private List<ICondition> conditions = new ArrayList<>();

    public OneOfConditionsSatisfiedCondition(ICondition... conditions) {
        // A null array leaves the list empty, and then isSatisfied returns false.
        if (conditions != null) {
            this.conditions.addAll(Arrays.asList(conditions));
        }
    }

    @Override
    public boolean isSatisfied() {
        for (ICondition condition : conditions) {
            if (condition.isSatisfied()) {
                return true;
            }
        }
        return false;
    }
}
