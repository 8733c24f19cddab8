/*
 * Extends the action dialog with a text field that has an optional hint, prefilled text and error
 * message, all stored in the arguments Bundle. initDialog first lets ActionDialog set up its
 * views, then replaces the first button's listener. The new listener rejects blank input by
 * showing the error, or posts an InputDialogEvent holding the text and dismisses the dialog.
 * onActivityCreated fetches the InputMethodManager and toggles the soft keyboard once the content
 * exists, and a successful submit toggles it again before dismissing.
 */
package com.bralator.sdk.ui.dialog.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.bralator.sdk.ui.R;
import com.bralator.sdk.ui.dialog.InputDialogBuilder;
import com.bralator.sdk.ui.dialog.event.AbstractDialogEvent;
import com.bralator.sdk.ui.dialog.event.InputDialogEvent;
import com.bralator.sdk.ui.util.ViewUtil;
import com.bralator.sdk.utility.event.EventManager;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.StringUtil;

public class InputDialog extends ActionDialog {

    private static final String ARG_HINT                = "ARG_HINT";
    private static final String ARG_INPUT_MESSAGE       = "ARG_INPUT_MESSAGE";
    private static final String ARG_EMPTY_INPUT_MESSAGE = "ARG_EMPTY_INPUT_MESSAGE";

    /**
     * Null until onActivityCreated runs; showKeyboard logs an error instead of failing while it is
     * null.
     */
    private InputMethodManager mInputMethodManager; // displays a virtual keyboard

    /**
     * Same rule as in ActionDialog: a nonzero resource ID wins over a string, and neither leaves
     * the key absent; ARG_INPUT_MESSAGE becomes the field's initial text.
     */
    public InputDialog(InputDialogBuilder pDialogBuilder) {
        super(pDialogBuilder);

        // Add values to the arguments of this class
        if (pDialogBuilder.getHintAsResourceId() != 0) {
            getArguments().putInt(ARG_HINT, pDialogBuilder.getHintAsResourceId());
        } else if (pDialogBuilder.getHintAsString() != null) {
            getArguments().putString(ARG_HINT, pDialogBuilder.getHintAsString());
        }
        if (pDialogBuilder.getInputMessageAsResourceId() != 0) {
            getArguments().putInt(ARG_INPUT_MESSAGE, pDialogBuilder.getInputMessageAsResourceId());
        } else if (pDialogBuilder.getInputMessageAsString() != null) {
            getArguments().putString(ARG_INPUT_MESSAGE, pDialogBuilder.getInputMessageAsString());
        }
        if (pDialogBuilder.getEmptyInputMessageAsResourceId() != 0) {
            getArguments().putInt(ARG_EMPTY_INPUT_MESSAGE, pDialogBuilder.getEmptyInputMessageAsResourceId());
        } else if (pDialogBuilder.getEmptyInputMessageAsString() != null) {
            getArguments().putString(ARG_EMPTY_INPUT_MESSAGE, pDialogBuilder.getEmptyInputMessageAsString());
        }
    }

    // empty constructor
    public InputDialog() {
    }

    @Override
    protected void initDialog(final Dialog pDialog) {
        // Must run first so the title, message and buttons are set up; the code below then
        // overrides only button 1.
        super.initDialog(pDialog);

        final EditText inputField = ViewUtil.findViewByIdTyped(pDialog, R.id.sdk_InputDialog_Input);
        Button actionButton1 = ViewUtil.findViewByIdTyped(pDialog, R.id.sdk_ActionDialog_InvokeAction_1);

        if (getArguments().containsKey(ARG_HINT)) {
            if (getArguments().get(ARG_HINT).getClass().equals(Integer.class)) {
                inputField.setHint(getArguments().getInt(ARG_HINT));
            } else if (getArguments().get(ARG_HINT).getClass().equals(String.class)) {
                inputField.setHint(getArguments().getString(ARG_HINT));
            }
        }

        if (getArguments().containsKey(ARG_INPUT_MESSAGE)) {
            if (getArguments().get(ARG_INPUT_MESSAGE).getClass().equals(Integer.class)) {
                inputField.setText(getArguments().getInt(ARG_INPUT_MESSAGE));
            } else if (getArguments().get(ARG_INPUT_MESSAGE).getClass().equals(String.class)) {
                inputField.setText(getArguments().getString(ARG_INPUT_MESSAGE));
            }
        }

        if (getArguments().containsKey(ARG_ACTION_BUTTON_LABEL_1)) {
            if (getArguments().get(ARG_ACTION_BUTTON_LABEL_1).getClass().equals(Integer.class)) {
                actionButton1.setText(getArguments().getInt(ARG_ACTION_BUTTON_LABEL_1));
            } else if (getArguments().get(ARG_ACTION_BUTTON_LABEL_1).getClass().equals(String.class)) {
                actionButton1.setText(getArguments().getString(ARG_ACTION_BUTTON_LABEL_1));
            }
            // setOnClickListener replaces the listener ActionDialog installed, so button 1 posts
            // an InputDialogEvent instead of an ActionDialogEvent.
            actionButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View pView) {
                    final String inputString = inputField.getText().toString();

                    // Blank input such as "   " keeps the dialog open and shows the configured
                    // error; if no empty-input message was given, the click has no visible effect.
                    if (!StringUtil.isBlank(inputString)) {
                        //clear potential previous error message
                        inputField.setError(null);

                        EventManager.post(new InputDialogEvent(getDialogTag(), DIALOG_ACTION_INVOKE, inputString));

                        // Toggles the keyboard a second time, after the toggle made in
                        // onActivityCreated, before the dialog goes away.
                        showKeyboard();
                        dismiss();

                    } else {
                        if (getArguments().containsKey(ARG_EMPTY_INPUT_MESSAGE)) {
                            if (getArguments().get(ARG_EMPTY_INPUT_MESSAGE).getClass().equals(Integer.class)) {
                                inputField.setError(getActivity().getString(getArguments().getInt(ARG_EMPTY_INPUT_MESSAGE)));
                            } else if (getArguments().get(ARG_EMPTY_INPUT_MESSAGE).getClass().equals(String.class)) {
                                inputField.setError(getArguments().getString(ARG_EMPTY_INPUT_MESSAGE));
                            }
                        }
                    }
                }
            });

        } else {
            actionButton1.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.aal_dialog_input;
    }

    @Override
    protected AbstractDialogEvent getEventToBePosted(String pDialogTag, int pDialogAction) {
        // Cancel and dismiss events carry a null input, so getInput is only filled for invoke
        // events from button 1.
        return new InputDialogEvent(pDialogTag, pDialogAction, null);
    }

    @Override
    public int show(FragmentTransaction pTransaction) {
        return super.show(pTransaction);
    }

    @Override
    public Dialog onCreateDialog(Bundle pSavedInstanceState) {
        Dialog dialog = super.onCreateDialog(pSavedInstanceState);
        // The parent sets FLAG_ALT_FOCUSABLE_IM, which stops the window from working with the
        // input method; clearing it lets the text field receive the soft keyboard.
        dialog.getWindow().clearFlags(LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        return dialog;
    }

    /**
     * toggleSoftInput flips the keyboard's state, so each call alternates between showing and
     * hiding.
     */
    private void showKeyboard() {
        if (mInputMethodManager != null) {
            mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        } else {
            L.e("InputMethod not found");
        }
    }

    @Override
    public void onActivityCreated(Bundle pSavedInstanceState) {
        // The super call comes first so the content view and initDialog are in place before the
        // keyboard is toggled.
        super.onActivityCreated(pSavedInstanceState);
        final Activity activity = getActivity();
        if (activity != null) {
            mInputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            showKeyboard();
        } else {
            //should never happen
            L.e("OMG! InputDialog does not have any Activity!");
        }
    }

}
