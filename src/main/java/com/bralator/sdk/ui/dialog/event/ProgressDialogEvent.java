package com.bralator.sdk.ui.dialog.event;

/**
 * This event is provided when the user dismisses or cancels a {@link ProgressDialog}
 */
public class ProgressDialogEvent extends AbstractDialogEvent {
    
    /**
     * Constructor
     *
     * @param pDialogTag
     *            dialog tag<br>
     *            see {@link AbstractDialog#getDialogTag()}
     * @param pAction
     *            action caused by that dialog see {@link AbstractDialog#onCancel(DialogInterface)} <br>
     *            see {@link AbstractDialog#onDismiss(DialogInterface)} <br>
     */
    public ProgressDialogEvent(String pDialogTag, int pAction) {
        // Carries no extra state; subscribers use the event type to tell progress-dialog events
        // apart from other dialog events.
        super(pDialogTag, pAction);
    }

}
