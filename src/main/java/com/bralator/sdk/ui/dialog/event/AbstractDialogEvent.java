package com.bralator.sdk.ui.dialog.event;

/**
 * Base class for all dialog events
 */
public abstract class AbstractDialogEvent {

    /**
     * Both values are fixed at construction. The tag may be null, and hasTag then matches nothing.
     */
    private final String mDialogTag;
    private final int   mAction;

    /**
     * Constructor
     * 
     * @param pDialogTag
     *            tag of the dialog to which this event belongs
     * @param pAction
     *            action which happened on the dialog
     */
    public AbstractDialogEvent(String pDialogTag, int pAction) {
        mDialogTag = pDialogTag;
        mAction = pAction;
    }

    /**
     * Get action which happened on the dialog
     * 
     * @return an {@link AbstractDialog} static integer
     */
    public int getAction() {
        return mAction;
    }

    /**
     * Get tag of the dialog to which this event belongs
     * 
     * @return dialog tag
     */
    public String getDialogTag() {
        return mDialogTag;
    }

    @Override
    public String toString() {
        return String.format("{DialogTag: '%s', Action: %d}", mDialogTag, mAction);
    }

    /**
     * Check if a certain {@link AbstractDialog} has triggered this event
     * 
     * @param pTag
     *            dialog tag to check
     * @return true, if event was caused by the dialog with the given tag
     */
    public boolean hasTag(String pTag) {
        // A null dialog tag never matches, not even when pTag is null as well.
        return getDialogTag() != null && getDialogTag().equals(pTag);
    }

    /**
     * Check on received action
     * 
     * @param pActionIds
     *            actions which should be checked on
     * @return true, if any of the given actions has been invoked on the dialog
     */
    public boolean hasAction(int... pActionIds) {
        // With no arguments the loop never runs and the result is false. For example,
        // hasAction(DIALOG_ACTION_CANCELLED, DIALOG_ACTION_DISMISSED) is true for either way of
        // closing.
        boolean isAction = false;
        for (int i = 0; i < pActionIds.length; i++) {
            if (pActionIds[i] == getAction()) {
                isAction = true;
                break;
            }
        }
        return isAction;
    }
}
