package com.bralator.sdk.backendconnector.vehicle.nar.geofence;

import com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarDefinition;
import com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarDefinitionList;
import com.bralator.sdk.utility.util.Timestamp;

import java.util.ArrayList;

/**
 * A {@link GeofenceDefinitionList} represents the GEOFENCE definition list received from the backend
 * containing one or more {@link GeofenceDefinition}.
 */
public class GeofenceDefinitionList extends AbstractNarDefinitionList {

    private static final long serialVersionUID = -7131192188149009728L;

    /**
     * The list of {@link GeofenceDefinition} defined by the list
     */
    private ArrayList<GeofenceDefinition> mGeofenceDefinitionList;


    /**
     * Constructor of simple {@link GeofenceDefinitionList} value object
     *
     * @param pId                   Identifier of the definition list
     * @param pType                 Type of the definition list
     * @param pStatus               Status of the definition list
     * @param pLastUpdatedTimestamp Timestamp of the last update of the definition list
     * @param pGeofenceDefinitionList  The list of {@link GeofenceDefinition} contained in this list
     */
    public GeofenceDefinitionList(String pId, @AbstractNarDefinitionList.DefinitionListType String pType,
                                  @AbstractNarDefinitionList.DefinitionListStatus String pStatus,
                                  Timestamp pLastUpdatedTimestamp,
                                  ArrayList<GeofenceDefinition> pGeofenceDefinitionList) {

        super(pId, pType, pStatus, pLastUpdatedTimestamp);
        // The list is kept by reference, not copied, so later changes by the caller show here. It
        // must be non-null before getNumberOfActiveProfiles is called.
        mGeofenceDefinitionList = pGeofenceDefinitionList;
    }

    /**
     * Creates a {@link GeofenceDefinitionList} from an existing one,
     * sharing the list of {@link GeofenceDefinition} of the given instance
     *
     * @param pGeofenceDefinitionList The list to create the new instance from
     */
    public GeofenceDefinitionList(GeofenceDefinitionList pGeofenceDefinitionList) {
        super(pGeofenceDefinitionList);
        // Afterwards both instances share one ArrayList, so adding or removing a definition
        // through either one is seen by both. The definitions themselves are not copied.
        mGeofenceDefinitionList = pGeofenceDefinitionList.getGeofenceDefinitionList();
    }

    /**
     * Returns list of {@link GeofenceDefinition} stored in the list
     */
    public ArrayList<GeofenceDefinition> getGeofenceDefinitionList() {
        // Returns the live list, not a copy.
        return mGeofenceDefinitionList;
    }

    /**
     * Sets list of Geofence profiles
     */
    public void setGeofenceDefinitionList(ArrayList<GeofenceDefinition> pGeofenceDefinitionList) {
        mGeofenceDefinitionList = pGeofenceDefinitionList;
    }

    /**
     * Returns the number of geofence profiles that are activated in this definition list
     *
     * @return The number of geofence profiles activated. 0 if none are activated.
     */
    public int getNumberOfActiveProfiles() {
        int activeTimerCount = 0;

        // Counts every active entry, and an empty list gives 0. For [active, inactive, active] the
        // result is 2.
        for (AbstractNarDefinition someDef : mGeofenceDefinitionList) {
            if (someDef.isActive()) {
                activeTimerCount++;
            }
        }
        return activeTimerCount;
    }
}
