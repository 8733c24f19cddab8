package com.bralator.sdk.backendconnector.vehicle.nar;

import com.bralator.sdk.utility.util.Timestamp;

import java.io.Serializable;

/**
 * Represents a list of {@link AbstractNarDefinition}s with a type and a status.
 */
public abstract class AbstractNarDefinitionList implements Serializable {
    /**
     * Type values for a list. They are stored and compared as plain strings.
     */
    public static final String DEFINITION_LIST_TYPE_UNKNOWN = "";
    public static final String DEFINITION_LIST_TYPE_ACTIVATE = "ACTIVATE";
    public static final String DEFINITION_LIST_TYPE_UPDATE = "UPDATE";
    public static final String DEFINITION_LIST_TYPE_DEACTIVATE = "DEACTIVATE";

    /**
     * A marker annotation for type strings. It declares no allowed values itself.
     */
    public @interface DefinitionListType {
    }

    /**
     * Status values reported for a list.
     */
    public static final String DEFINITION_LIST_STATUS_UNKNOWN = "";
    public static final String DEFINITION_LIST_STATUS_PENDING = "PENDING";
    public static final String DEFINITION_LIST_STATUS_ACKNOWLEDGED = "ACKNOWLEDGED";
    public static final String DEFINITION_LIST_STATUS_ERROR = "ERROR";

    public @interface DefinitionListStatus {
    }

    private static final long serialVersionUID = 7947305942844245002L;
    private String mId;

    @DefinitionListType
    private String mType;

    @DefinitionListStatus
    private String mStatus;
    private Timestamp mServerSideLastUpdatedTimestamp;
    /**
     * Set only through its setter. Neither constructor fills it in.
     */
    private Timestamp mLastSyncedTimestamp;

    public AbstractNarDefinitionList(String pId, @DefinitionListType String pType, @DefinitionListStatus String pStatus, Timestamp pServerSideLastUpdatedTimestamp) {
        mId = pId;
        mType = pType;
        mStatus = pStatus;

        mServerSideLastUpdatedTimestamp = pServerSideLastUpdatedTimestamp;
    }

    /**
     * Copies id, type, status and the server timestamp. The last-synced timestamp is not carried
     * over, so it starts as null in the copy.
     */
    public AbstractNarDefinitionList(AbstractNarDefinitionList pAbstractNarDefinitionList) {
        mId = pAbstractNarDefinitionList.getId();
        mType = pAbstractNarDefinitionList.getType();
        mStatus = pAbstractNarDefinitionList.getStatus();
        mServerSideLastUpdatedTimestamp = pAbstractNarDefinitionList.getServerSideLastUpdatedTimestamp();
    }

    /**
     * Gets the ID of this list.
     *
     * @return The ID of this list.
     */
    public String getId() {
        return mId;
    }

    /**
     * Sets the ID of the list.
     *
     * @param pId A unique identifier of this list.
     */
    public void setId(String pId) {
        mId = pId;
    }

    /**
     * Gets the type of this list.
     *
     * @return One of the DEFINITION_LIST_TYPE values.
     */
    @DefinitionListType
    public String getType() {
        return mType;
    }

    /**
     * Sets the type of this list.
     *
     * @param pType One of the DEFINITION_LIST_TYPE values.
     */
    public void setType(@DefinitionListType String pType) {
        mType = pType;
    }

    @DefinitionListStatus
    public String getStatus() {
        return mStatus;
    }

    public void setStatus(@DefinitionListStatus String pStatus) {
        this.mStatus = pStatus;
    }

    /**
     * Get the server time when the definition list was last updated.
     */
    public Timestamp getServerSideLastUpdatedTimestamp() {
        return mServerSideLastUpdatedTimestamp;
    }

    public void setServerSideLastUpdatedTimestamp(Timestamp pServerSideLastUpdatedTimestamp) {
        mServerSideLastUpdatedTimestamp = pServerSideLastUpdatedTimestamp;
    }

    public Timestamp getLastSyncedTimestamp() {
        return mLastSyncedTimestamp;
    }

    public void setLastSyncedTimestamp(Timestamp pLastSyncedTimestamp) {
        mLastSyncedTimestamp = pLastSyncedTimestamp;
    }
}
