package com.bralator.sdk.ui.dialog.event;

/**
 * This event is used to react on user interaction with <code>ActionDialogs</code> (e.g. by clicking on a button).
 * 
 */
public class ActionDialogEvent extends AbstractDialogEvent {

    /**
     * Constructor.
     *
     * @param pDialogTag
     *            dialog tag to identify the dialog that caused this event <br>
     *            see {@link AbstractDialog#getDialogTag()}
     * @param pAction
     *            action caused by that dialog see {@link AbstractDialog#onCancel(DialogInterface)} <br>
     *            see {@link AbstractDialog#onDismiss(DialogInterface)} <br>
     *            see {@link ActionDialog#DIALOG_ACTION_INVOKE}
     */
    public ActionDialogEvent(String pDialogTag, int pAction) {
        // Adds no state; the type alone lets subscribers tell action-dialog events from others.
        // Events from action button 2 carry the second dialog tag.
        super(pDialogTag, pAction);
    }

}
