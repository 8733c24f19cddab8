/*
 * Immutable suggestion entry that pairs a Type with an optional place id and a description. It
 * holds no logic beyond its getters.
 */
package com.bralator.sdk.ui.evo.suggestions;

/**
 * One entry of the search suggestions list: a term (a place when it has an id) or a remembered
 * search.
 */
public class Prediction {

    /** The kinds of suggestion the list shows. */
    public enum Type {
        /** A term that the search proposes; with an id it names a place. */
        TERM,
        /** A term that the user searched for before. */
        LAST_SEARCH
    }

    private final Type mType;
    private final String mId;
    private final String mDescription;

    /**
     * No argument is checked, so the type, id and description may each be null.
     */
    public Prediction(final Type pType, final String pId, final String pDescription) {
        mType = pType;
        mId = pId;
        mDescription = pDescription;
    }

    public Type getType() {
        return mType;
    }

    /**
     * @return the place id, or null for a plain term
     */
    public String getId() {
        return mId;
    }

    public String getDescription() {
        return mDescription;
    }
}
