/*
 * Renders a confirmation-style dialog whose title, message, up to two action buttons and a cancel
 * button are configured from an ActionDialogBuilder and kept in the fragment's arguments Bundle.
 * The constructor copies each builder text into the arguments, and initDialog later reads them
 * back: a missing key hides the matching view, and a present key sets its text and, for buttons,
 * its click listener. Action buttons post an ActionDialogEvent with DIALOG_ACTION_INVOKE through
 * EventManager and then dismiss the dialog. Cancel and dismiss are reported by AbstractDialog
 * through getEventToBePosted.
 */
package com.bralator.sdk.ui.dialog.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bralator.sdk.ui.R;
import com.bralator.sdk.ui.dialog.ActionDialogBuilder;
import com.bralator.sdk.ui.dialog.event.AbstractDialogEvent;
import com.bralator.sdk.ui.dialog.event.ActionDialogEvent;
import com.bralator.sdk.ui.util.ViewUtil;
import com.bralator.sdk.utility.event.EventManager;

public class ActionDialog extends AbstractDialog {
    /**
     * declare private static final values for ActionButtonLabel and ActionDialogMessage in subclasses if want to
     * change the behaviour!
     */
    protected static final String ARG_ACTION_BUTTON_LABEL_1 = "ARG_ACTION_BUTTON_LABEL_1";

    /**
     * These keys live in the arguments Bundle, so the texts are still there when the framework
     * recreates the fragment through the empty constructor.
     */
    private static final String ARG_ACTION_BUTTON_LABEL_2 = "ARG_ACTION_BUTTON_LABEL_2";
    private static final String ARG_TITLE                 = "ARG_TITLE";
    private static final String ARG_MESSAGE               = "ARG_MESSAGE";
    private static final String ARG_CANCEL_BUTTON_LABEL   = "ARG_CANCEL_BUTTON_LABEL";

    /**
     * Each text goes under one key, and a nonzero resource ID wins over a string; for example,
     * title ID 0 with title "Delete?" stores the string, while ID 0 and a null string leave the
     * key absent, which initDialog treats as "hide this view".
     */
    public ActionDialog(ActionDialogBuilder pDialogBuilder) {
        super(pDialogBuilder.getDialogTag1AsString(), pDialogBuilder.getDialogTag2AsString(), pDialogBuilder.getStyleResourceId(), pDialogBuilder.getThemeResourceId());

        // Add values to the arguments of this class
        if (pDialogBuilder.getTitleAsInteger() != 0) {
            getArguments().putInt(ARG_TITLE, pDialogBuilder.getTitleAsInteger());
        } else if (pDialogBuilder.getTitleAsString() != null) {
            getArguments().putString(ARG_TITLE, pDialogBuilder.getTitleAsString());
        }
        if (pDialogBuilder.getMessageAsInteger() != 0) {
            getArguments().putInt(ARG_MESSAGE, pDialogBuilder.getMessageAsInteger());
        } else if (pDialogBuilder.getMessageAsString() != null) {
            getArguments().putString(ARG_MESSAGE, pDialogBuilder.getMessageAsString());
        }
        if (pDialogBuilder.getActionButtonLabel1AsInteger() != 0) {
            getArguments().putInt(ARG_ACTION_BUTTON_LABEL_1, pDialogBuilder.getActionButtonLabel1AsInteger());
        } else if (pDialogBuilder.getActionButtonLabel1AsString() != null) {
            getArguments().putString(ARG_ACTION_BUTTON_LABEL_1, pDialogBuilder.getActionButtonLabel1AsString());
        }
        if (pDialogBuilder.getActionButtonLabel2AsInteger() != 0) {
            getArguments().putInt(ARG_ACTION_BUTTON_LABEL_2, pDialogBuilder.getActionButtonLabel2AsInteger());
        } else if (pDialogBuilder.getActionButtonLabel2AsString() != null) {
            getArguments().putString(ARG_ACTION_BUTTON_LABEL_2, pDialogBuilder.getActionButtonLabel2AsString());
        }
        if (pDialogBuilder.getCancelButtonLabelAsInteger() != 0) {
            getArguments().putInt(ARG_CANCEL_BUTTON_LABEL, pDialogBuilder.getCancelButtonLabelAsInteger());
        } else if (pDialogBuilder.getCancelButtonLabelAsString() != null) {
            getArguments().putString(ARG_CANCEL_BUTTON_LABEL, pDialogBuilder.getCancelButtonLabelAsString());
        }
    }

    // empty constructor
    public ActionDialog() {
    }

    @Override
    protected int getContentView() {
        return R.layout.aal_dialog_action;
    }

    /**
     * AbstractDialog.onCancel and onDismiss call this, so cancel and dismiss arrive as
     * ActionDialogEvent with DIALOG_ACTION_CANCELLED or DIALOG_ACTION_DISMISSED.
     */
    @Override
    protected AbstractDialogEvent getEventToBePosted(String pDialogTag, int pDialogAction) {
        return new ActionDialogEvent(pDialogTag, pDialogAction);
    }

    /**
     * For every text, the key's presence decides shown or hidden, and the stored value's class
     * picks the setText overload.
     */
    @Override
    protected void initDialog(final Dialog pDialog) {
        // Views are looked up inside the dialog, so setContentView must already have run;
        // AbstractDialog.onActivityCreated does this before calling initDialog.
        Button actionButton1 = ViewUtil.findViewByIdTyped(pDialog, R.id.sdk_ActionDialog_InvokeAction_1);
        Button actionButton2 = ViewUtil.findViewByIdTyped(pDialog, R.id.sdk_ActionDialog_InvokeAction_2);
        Button cancelButton = ViewUtil.findViewByIdTyped(pDialog, R.id.sdk_ActionDialog_Cancel);
        TextView title = ViewUtil.findViewByIdTyped(pDialog, R.id.sdk_ActionDialog_Title);
        TextView message = ViewUtil.findViewByIdTyped(pDialog, R.id.sdk_ActionDialog_Message);

        if (getArguments().containsKey(ARG_TITLE)) {
            // An Integer is passed to setText(int), which loads a string resource; a String is
            // shown as it is.
            if (getArguments().get(ARG_TITLE).getClass().equals(Integer.class)) {
                title.setText(getArguments().getInt(ARG_TITLE));
            } else if (getArguments().get(ARG_TITLE).getClass().equals(String.class)) {
                title.setText(getArguments().getString(ARG_TITLE));
            }
        } else {
            // Without a title the whole topPanel container is hidden too, so no empty header space
            // is left.
            title.setVisibility(View.GONE);
            title.setHeight(0);
            ViewUtil.findViewByIdTyped(pDialog, R.id.topPanel).setVisibility(View.GONE);
        }

        // Unlike the other views, the message view is null-checked, so a layout without it still
        // works.
        if (message != null) {
            if (getArguments() != null && getArguments().containsKey(ARG_MESSAGE)) {
                if (getArguments().get(ARG_MESSAGE).getClass().equals(Integer.class)) {
                    message.setText(getArguments().getInt(ARG_MESSAGE));
                } else if (getArguments().get(ARG_MESSAGE).getClass().equals(String.class)) {
                    message.setText(getArguments().getString(ARG_MESSAGE));
                }
            } else {
                message.setVisibility(View.GONE);
            }
        }

        if (getArguments().containsKey(ARG_ACTION_BUTTON_LABEL_1)) {
            if (getArguments().get(ARG_ACTION_BUTTON_LABEL_1).getClass().equals(Integer.class)) {
                actionButton1.setText(getArguments().getInt(ARG_ACTION_BUTTON_LABEL_1));
            } else if (getArguments().get(ARG_ACTION_BUTTON_LABEL_1).getClass().equals(String.class)){
                actionButton1.setText(getArguments().getString(ARG_ACTION_BUTTON_LABEL_1));
            }
            // dismiss() leads to onDismiss, so a subscriber receives DIALOG_ACTION_INVOKE and then
            // a DIALOG_ACTION_DISMISSED event for the same tag.
            actionButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View pV) {
                    //trigger action event
                    EventManager.post(new ActionDialogEvent(getDialogTag(), DIALOG_ACTION_INVOKE));
                    dismiss();
                }
            });
        } else {
            actionButton1.setVisibility(View.GONE);
        }

        if (getArguments().containsKey(ARG_ACTION_BUTTON_LABEL_2)) {
            // Made visible explicitly, so the button shows whatever visibility the layout gives
            // it.
            actionButton2.setVisibility(View.VISIBLE);
            if (getArguments().get(ARG_ACTION_BUTTON_LABEL_2).getClass().equals(Integer.class)) {
                actionButton2.setText(getArguments().getInt(ARG_ACTION_BUTTON_LABEL_2));
            } else if (getArguments().get(ARG_ACTION_BUTTON_LABEL_2).getClass().equals(String.class)) {
                actionButton2.setText(getArguments().getString(ARG_ACTION_BUTTON_LABEL_2));
            }
            // This event carries the second tag, which is how subscribers tell the second button
            // from the first; with no second tag the event's tag is null, and hasTag returns false
            // for it.
            actionButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View pV) {
                    //trigger action event
                    EventManager.post(new ActionDialogEvent(getDialogTag2(), DIALOG_ACTION_INVOKE));
                    dismiss();
                }
            });
        } else if(actionButton2 != null) {
            actionButton2.setVisibility(View.GONE);
        }

        if (getArguments().containsKey(ARG_CANCEL_BUTTON_LABEL)) {
            if (getArguments().get(ARG_CANCEL_BUTTON_LABEL).getClass().equals(Integer.class)) {
                cancelButton.setText(getArguments().getInt(ARG_CANCEL_BUTTON_LABEL));
            } else if (getArguments().get(ARG_CANCEL_BUTTON_LABEL).getClass().equals(String.class)) {
                cancelButton.setText(getArguments().getString(ARG_CANCEL_BUTTON_LABEL));
            }
            cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View pV) {
                    // Going through Dialog.cancel makes the framework call onCancel, which posts
                    // DIALOG_ACTION_CANCELLED, and then onDismiss, which posts
                    // DIALOG_ACTION_DISMISSED.
                    pDialog.cancel();
                }
            });
        } else {
            cancelButton.setVisibility(View.GONE);
        }
    }

}
