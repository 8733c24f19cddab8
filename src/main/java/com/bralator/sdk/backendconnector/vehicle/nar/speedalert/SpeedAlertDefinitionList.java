package com.bralator.sdk.backendconnector.vehicle.nar.speedalert;

import com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarDefinitionList;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.Timestamp;

import java.util.ArrayList;

/**
 * A {@link SpeedAlertDefinitionList} represents the speed alert definition list received from the backend
 * containing one or more {@link SpeedAlertDefinition}.
 * <p/>
 * Additional to the {@link AbstractNarDefinitionList} this entity holds the list of speed limit
 * and answers how many of the speed limits are active
 */
public class SpeedAlertDefinitionList extends AbstractNarDefinitionList {

    private static final long serialVersionUID = 1703861155517996206L;

    private ArrayList<SpeedAlertDefinition> mSpeedAlertDefinitions;

    /**
     * Constructor of simple {@link SpeedAlertDefinitionList} value object
     *
     * @param pId                   Identifier of the definition list
     * @param pType                 Type of the definition list
     * @param pStatus               Status of the definition list
     * @param pLastUpdatedTimestamp Timestamp of the last update of the definition list
     * @param pSpeedAlertDefinitionList  The list of {@link SpeedAlertDefinition} contained in this list
     */
    public SpeedAlertDefinitionList(String pId, @AbstractNarDefinitionList.DefinitionListType String pType,
            @AbstractNarDefinitionList.DefinitionListStatus String pStatus,
            Timestamp pLastUpdatedTimestamp,
            ArrayList<SpeedAlertDefinition> pSpeedAlertDefinitionList) {

        super(pId, pType, pStatus, pLastUpdatedTimestamp);
        // Kept by reference, not copied. Every query below needs it to be non-null.
        mSpeedAlertDefinitions = pSpeedAlertDefinitionList;
    }

    /**
     * Creates a {@link SpeedAlertDefinitionList} from an existing one,
     * sharing the list of {@link SpeedAlertDefinition} of the given instance
     *
     * @param pSpeedAlertDefinitionList The list to create the new instance from
     */
    public SpeedAlertDefinitionList(SpeedAlertDefinitionList pSpeedAlertDefinitionList) {
        super(pSpeedAlertDefinitionList);
        // Afterwards the new instance shares the same ArrayList and definitions with the source.
        mSpeedAlertDefinitions = pSpeedAlertDefinitionList.getSpeedAlertDefinitions();
    }


    /**
     * get a list of the speed alert definitions attached to this object {@link SpeedAlertDefinitionList}
     */
    public ArrayList<SpeedAlertDefinition> getSpeedAlertDefinitions() {
        return mSpeedAlertDefinitions;
    }

    /**
     * set list of speed alert definitions
     */
    public void setSpeedAlertDefinitions(ArrayList<SpeedAlertDefinition> pSpeedAlertDefinitions) {
        mSpeedAlertDefinitions = pSpeedAlertDefinitions;
    }

    /**
     * Checks if a single active speed timer is set and returns true if so, false if not
     */
    public boolean hasOneActiveSpeedLimit() {
        boolean hasOneActiveTimer = false;

        // This shortcut covers a single-entry list; the loop below would give the same answer for
        // it.
        if (mSpeedAlertDefinitions.size() == 1 && mSpeedAlertDefinitions.get(0).isActive()) {
            return true;
        }
        // Returns true only when exactly one entry is active, because the second active entry
        // returns false at once. An empty list, or one with no active entry, gives false.
        for (SpeedAlertDefinition someDef : mSpeedAlertDefinitions) {
            if (someDef.isActive() && !hasOneActiveTimer) {
                hasOneActiveTimer = true;
            } else if (someDef.isActive()) {
                L.d("Aborting, multiple active timer… ");
                return false;
            }
        }
        return hasOneActiveTimer;
    }

    /**
     * Returns true if two speed alert profiles are activated. False in other cases
     */
    public boolean hasTwoOrMoreActiveSpeedLimits() {
        int activeTimerCount = 0;
        for (SpeedAlertDefinition someDef : mSpeedAlertDefinitions) {
            if (someDef.isActive()) {
                activeTimerCount++;
                // Stopping at 2 caps the count, so the == 2 below means "at least two". Example:
                // with three active entries, counting stops at 2 and the method returns true.
                if (activeTimerCount >= 2) {
                    break;
                }
            }
        }
        return activeTimerCount == 2;
    }

    /**
     * Returns the number of speed alert profiles that are activated in this definition list
     *
     * @return The number of speed alert profiles activated. 0 if none are activated.
     */
    public int getNumberOfActiveProfiles() {
        int activeTimerCount = 0;

        // An empty list, or one with no active entry, gives 0.
        for (SpeedAlertDefinition someDef : mSpeedAlertDefinitions) {
            if (someDef.isActive()) {
                activeTimerCount++;
            }
        }
        return activeTimerCount;
    }

    /**
     * @return one speed limit that is active (or null if none is active).
     */
    public SpeedAlertDefinition getOneActiveSpeedLimit() {
        SpeedAlertDefinition activeSpeedLimit = null;
        // Returns the first active entry in list order; any further active entries are ignored.
        for (SpeedAlertDefinition someDef : mSpeedAlertDefinitions) {
            if (someDef.isActive()) {
                activeSpeedLimit = someDef;
                break;
            }
        }
        return activeSpeedLimit;
    }

    /**
     * @return two speed limits that are active (or null if they are not active).
     */
    public ArrayList<SpeedAlertDefinition> getTwoActiveSpeedLimits() {
        ArrayList<SpeedAlertDefinition> speedAlertDefinitions = new ArrayList<SpeedAlertDefinition>();
        SpeedAlertDefinition firstSpeedLimit = null;
        SpeedAlertDefinition secondSpeedLimit = null;

        // Picks the first two active entries in list order and ignores any later ones.
        for (SpeedAlertDefinition someDef : mSpeedAlertDefinitions) {
            if (someDef.isActive() && firstSpeedLimit == null) {
                firstSpeedLimit = someDef;
            } else if (someDef.isActive()) {
                secondSpeedLimit = someDef;
                break;
            }
        }
        // The result always has two elements, and a missing first or second active entry is stored
        // as null. With none active it holds [null, null] rather than being null itself.
        speedAlertDefinitions.add(firstSpeedLimit);
        speedAlertDefinitions.add(secondSpeedLimit);
        return speedAlertDefinitions;
    }
}
