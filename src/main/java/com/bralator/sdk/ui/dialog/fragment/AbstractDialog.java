package com.bralator.sdk.ui.dialog.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.WindowManager.LayoutParams;

import com.bralator.sdk.ui.dialog.event.AbstractDialogEvent;
import com.bralator.sdk.utility.event.EventManager;

/**
 * Base class for all dialogs.
 */
public abstract class AbstractDialog extends DialogFragment {

    /**
     * action in case of the user cancelled the dialog
     */
    public static final int DIALOG_ACTION_CANCELLED = 0;

    /**
     * action in case the dialog has been dismissed
     */
    public static final int DIALOG_ACTION_DISMISSED = 1;

    /**
     * action in case the user has interacted with the dialog
     */
    public static final int DIALOG_ACTION_INVOKE    = 3;

    /**
     * Tags, style and theme live in the arguments Bundle rather than fields, so they survive the
     * fragment being recreated from saved state.
     */
    private static final String ARG_DIALOG_TAG_1 = "ARG_DIALOG_TAG_1"; // unique dialog tag. (must not be empty)
    private static final String ARG_DIALOG_TAG_2 = "ARG_DIALOG_TAG_2"; // optional unique dialog tag.

    private static final String ARG_STYLE = "ARG_STYLE";
    private static final String ARG_THEME = "ARG_THEME";

    /**
     * The framework needs this public no-argument constructor to re-instantiate the fragment.
     * Arguments must be set before use, because every getter reads getArguments().
     */
    public AbstractDialog() {
    }

    /**
     * Constructor.<br><br>
     *
     * @param pDialogTag1 <br>
     *        the unique dialog tag<br>
     *        see: {@link #getDialogTag()}<br>
     * <br>
     * @param pStyleResourceId <br>
     *        Selects a standard style, as should be applied to dialogs; <br>
     *        must be one of: {@link DialogFragment#STYLE_NORMAL}, {@link DialogFragment#STYLE_NO_TITLE},
     *        {@link DialogFragment#STYLE_NO_FRAME}, {@link DialogFragment#STYLE_NO_INPUT}<br>
     * <br>
     * @param pThemeResourceId <br>
     *        Selects a particular theme used for the dialog;
     *        can be: defined theme | on platform theme | {@link #STYLE_NORMAL}<br>
     */
    public AbstractDialog(String pDialogTag1, int pStyleResourceId, int pThemeResourceId) {
        this(pDialogTag1, null, pStyleResourceId, pThemeResourceId);
    }

    /**
     * Constructor (version with optional dialog tag<br><br>
     *
     * @param pDialogTag1 <br>
     *        the unique dialog tag<br>
     *        see: {@link #getDialogTag()}<br>
     * <br>
     * @param pDialogTag2 <br>
     *        the optional unique dialog tag<br>
     *        see: {@link #getDialogTag2()}<br>
     * <br>
     * <br>
     * @param pStyleResourceId <br>
     *        Selects a standard style, as should be applied to dialogs; <br>
     *        must be one of: {@link DialogFragment#STYLE_NORMAL}, {@link DialogFragment#STYLE_NO_TITLE},
     *        {@link DialogFragment#STYLE_NO_FRAME}, {@link DialogFragment#STYLE_NO_INPUT}<br>
     * <br>
     * @param pThemeResourceId <br>
     *        Selects a particular theme used for the dialog;
     *        can be: defined theme | on platform theme | {@link #STYLE_NORMAL}<br>
     */
    public AbstractDialog(String pDialogTag1, String pDialogTag2, int pStyleResourceId, int pThemeResourceId) {
        Bundle args = new Bundle();
        args.putString(ARG_DIALOG_TAG_1, pDialogTag1);

        // The key is left out when there is no second tag, so getDialogTag2 returns null.
        if (pDialogTag2 != null) {
            args.putString(ARG_DIALOG_TAG_2, pDialogTag2);
        }

        args.putInt(ARG_STYLE, pStyleResourceId);
        args.putInt(ARG_THEME, pThemeResourceId);
        setArguments(args);
    }

    /**
     * Sets layout of the dialog that it matches parent's width and wraps height.
     *
     * @param pDialog pDialog
     *            dialog used in current dialog
     */
    public void setLayout(Dialog pDialog) {
        pDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Get unique dialog identifier
     * 
     * @return identifier
     */
    public String getDialogTag() {
        return getArguments().getString(ARG_DIALOG_TAG_1);
    }

    /**
     * Get optional unique dialog identifier
     * 
     * @return additional identifier
     */
    public String getDialogTag2() {
        return getArguments().getString(ARG_DIALOG_TAG_2);
    }

    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        // setStyle has to run before onCreateDialog for the style to take effect, so it is applied
        // here from the stored arguments.
        setStyle(getArguments().getInt(ARG_STYLE), getArguments().getInt(ARG_THEME));
    }

    @Override
    public Dialog onCreateDialog(Bundle pSavedInstanceState) {
        // The dialog is built directly with the stored theme; a theme of 0 gives the platform
        // default.
        Dialog dialog = new Dialog(getActivity(), getArguments().getInt(ARG_THEME));
        // Stops this window from interacting with the soft keyboard. InputDialog clears the flag
        // again.
        dialog.getWindow().setFlags(LayoutParams.FLAG_ALT_FOCUSABLE_IM, LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle pSavedInstanceState) {
        // The content is added here, after the framework has applied the window features of the
        // style, and before super restores the saved dialog state.
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The content view must be set before setLayout and initDialog, because they size the
            // window and look up views inside it.
            dialog.setContentView(getContentView());
            setLayout(dialog);

            initDialog(dialog);
        }
        super.onActivityCreated(pSavedInstanceState);
    }

    /**
     * This method is called, if user cancelled the dialog.<br>
     * Notifies interested subscribers via the event handling.
     *
     * @param pDialog pDialog
     *            dialog used by current dialog
     */
    @Override
    public void onCancel(DialogInterface pDialog) {
        super.onCancel(pDialog);
        // After a cancel the framework also calls onDismiss, so subscribers receive CANCELLED and
        // then DISMISSED for the same tag.
        EventManager.post(getEventToBePosted(getDialogTag(), AbstractDialog.DIALOG_ACTION_CANCELLED));
    }

    @Override
    public void onDismiss(DialogInterface pDialog) {
        super.onDismiss(pDialog);
        EventManager.post(getEventToBePosted(getDialogTag(), AbstractDialog.DIALOG_ACTION_DISMISSED));
    }

    public void show(FragmentManager pManager) {
        // The dialog tag doubles as the fragment tag, so the shown fragment can be found by it
        // through the FragmentManager.
        super.show(pManager, getDialogTag());
    }

    public int show(FragmentTransaction pTransaction) {
        return super.show(pTransaction, getDialogTag());
    }

    /**
     * A subclass must return the resource ID of the desired dialog layout.
     * 
     * @return dialog layout
     */
    protected abstract int getContentView();

    /**
     * A subclass provides an event class object with the according information if some dialog callback has
     * been invoked
     * (e.g. {@link AbstractDialog#DIALOG_ACTION_CANCELLED} when {@link #onCancel(DialogInterface)} is called).<br>
     * 
     * @param pDialogTag
     *            unique identifier of a dialog.
     * @param pDialogAction
     *            the action to be caused by the dialog
     * @return event to be posted (subclass of {@link AbstractDialogEvent})
     */
    protected abstract AbstractDialogEvent getEventToBePosted(String pDialogTag, int pDialogAction);

    /**
     * Subclass initializes the dialog (setup button actions, set texts or configure layout).<br>
     */
    protected abstract void initDialog(Dialog pDialog);

}
