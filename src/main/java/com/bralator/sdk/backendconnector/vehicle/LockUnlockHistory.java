/*
 * Keeps lock/unlock actions for one VIN in insertion order, with a count that reports at most ten.
 */
package com.bralator.sdk.backendconnector.vehicle;

import java.util.ArrayList;
import java.util.List;

public class LockUnlockHistory {

    private static final int MAX_ACTIONS_SIZE = 10;

    private String mVin;
    /**
     * Ten is only the starting capacity; the list still grows past it.
     */
    private List<LockUnlockAction> mActions = new ArrayList<>(MAX_ACTIONS_SIZE);

    public LockUnlockHistory(String pVin) {
        mVin = pVin;
    }

    public void addAction(LockUnlockAction pAction) {
        mActions.add(pAction);
    }

    public LockUnlockAction getAction(int pPosition) {
        return mActions.get(pPosition);
    }

    public void removeAllActions() {
        mActions.clear();
    }

    public int getActionsCount() {
        // The count is capped but the list is not. After twelve adds this returns 10, yet
        // getAction(11) still returns the twelfth action.
        return mActions.size() < MAX_ACTIONS_SIZE ? mActions.size() : MAX_ACTIONS_SIZE;
    }
}
