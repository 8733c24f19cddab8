package com.bralator.sdk.ui.dialog.event;

/**
 * This event is used to react on user interaction with <code>InputDialogs</code> (e.g. by clicking on a button).
 * It contains user input as well.
 * 
 */
public class InputDialogEvent extends ActionDialogEvent {

    /**
     * Null for cancel and dismiss events, which InputDialog creates without input. For the invoke
     * action it is the field text as typed, posted only when StringUtil.isBlank returned false.
     */
    private final String mInput;

    /**
     * Constructor.
     *
     * @param pDialogTag
     *            dialog tag <br>
     *            see {@link AbstractDialog#getDialogTag()}
     * @param pAction
     *            action caused by that dialog see {@link AbstractDialog#onCancel(DialogInterface)} <br>
     *            see {@link AbstractDialog#onDismiss(DialogInterface)} <br>
     *            see {@link ActionDialog#DIALOG_ACTION_INVOKE}
     * @param pInput
     *            the input from the user
     */
    public InputDialogEvent(String pDialogTag, int pAction, String pInput) {
        super(pDialogTag, pAction);
        mInput = pInput;
    }

    /**
     * Get the input entered by the user (even if empty)
     * 
     * @return input
     */
    public String getInput() {
        return mInput;
    }
}
