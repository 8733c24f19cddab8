package com.bralator.sdk.backendconnector.vehicle.status;

/**
 * Simple holder class for a status value and its text id.
 * 
 */
public class StatusItem {
    /**
     * Both fields stay null until their setters run. There is no default, so callers must handle a
     * null value or text id.
     */
    private String mTextId;
    private String mValue;

    /**
     * set the Statusvalue.
     * 
     * @param pValue the value
     */
    public void setValue(final String pValue) {
        mValue = pValue;
    }

    /**
     * get the value.
     * 
     * @return the value
     */
    public String getValue() {
        return mValue;
    }

    /**
     * set the text Id.
     * 
     * @param pTextId the textId
     */
    public void setTextId(final String pTextId) {
        mTextId = pTextId;
    }

    /**
     * get the textId.
     * 
     * @return the textId
     */
    public String getTextId() {
        return mTextId;
    }

}
