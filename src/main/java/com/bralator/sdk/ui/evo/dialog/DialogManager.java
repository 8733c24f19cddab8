/*
 * Builds and shows the app's dialogs from static helpers. These include alert dialogs with one to
 * three buttons, a list dialog, a full-screen progress dialog, a text-input dialog, a bottom sheet
 * that lists items and also accepts a typed new entry, and a date picker. Most helpers configure
 * an AlertDialog.Builder and hand it to the private showDialog, which creates the dialog and shows
 * it only if it is not already showing. Int overloads pass string resource ids straight to the
 * builder or resolve them with getString and delegate to the String version. No state is kept
 * between calls, and each call builds a new dialog.
 */
package com.bralator.sdk.ui.evo.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralator.sdk.utility.util.StringUtil;

import de.evrirel.mmiapp.R;

import java.util.List;

public class DialogManager {
    /**
     * Negative, so passing it as a bound to showDatePickerDialog leaves that bound unset, because
     * only bounds above zero are applied there.
     */
    public static final long NOT_USED_VALUE = -1L;

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private DialogManager() {
    }

    /**
     * The single OK button is the negative button with no listener, so pressing it only closes the
     * dialog.
     */
    public static void showInfoDialog(Context pContext, int pTitle, int pMessage) {
        showDialog(new AlertDialog.Builder(pContext).setTitle(pTitle).setMessage(pMessage).setNegativeButton(R.string.aal_common_ok, null));
    }

    public static void showInfoDialog(Context pContext, String pTitle, String pMessage) {
        showDialog(new AlertDialog.Builder(pContext).setTitle(pTitle).setMessage(pMessage).setNegativeButton(R.string.aal_common_ok, null));
    }

    /**
     * OK is the positive button here, so the caller's listener runs on press and AlertDialog then
     * closes the dialog on its own.
     */
    public static void showActionDialogWithOkButton(Context pContext, int pTitle, int pMessage, DialogInterface.OnClickListener pPositiveButtonOnClickListener) {
        showDialog(new AlertDialog.Builder(pContext).setTitle(pTitle).setMessage(pMessage).setPositiveButton(R.string.aal_common_ok, pPositiveButtonOnClickListener));
    }

    public static void showActionDialogWithOkButton(Context pContext, String pTitle, String pMessage, DialogInterface.OnClickListener pPositiveButtonOnClickListener) {
        showDialog(new AlertDialog.Builder(pContext).setTitle(pTitle).setMessage(pMessage).setPositiveButton(R.string.aal_common_ok, pPositiveButtonOnClickListener));
    }

    /**
     * Same single closing button as showInfoDialog, but the caller chooses its label.
     */
    public static void showInfoDialogWithCustomCancelLabel(Context pContext, int pTitle, int pMessage, int pNegativeButtonLabel) {
        showDialog(new AlertDialog.Builder(pContext).setTitle(pTitle).setMessage(pMessage).setNegativeButton(pNegativeButtonLabel, null));
    }

    public static void showInfoDialogWithCustomCancelLabel(Context pContext, String pTitle, String pMessage, String pNegativeButtonLabel) {
        showDialog(new AlertDialog.Builder(pContext).setTitle(pTitle).setMessage(pMessage).setNegativeButton(pNegativeButtonLabel, null));
    }

    /**
     * The only button is the negative one, carrying the caller's label and listener.
     */
    public static void showActionDialog(Context pContext, int pTitle, int pMessage, int pNegativeButtonLabel, DialogInterface.OnClickListener pNegativeButtonOnClickListener) {
        showDialog(new AlertDialog.Builder(pContext).setTitle(pTitle).setMessage(pMessage).setNegativeButton(pNegativeButtonLabel, pNegativeButtonOnClickListener));
    }

    public static void showActionDialog(Context pContext, String pTitle, String pMessage, String pNegativeButtonLabel, DialogInterface.OnClickListener pNegativeButtonOnClickListener) {
        showDialog(new AlertDialog.Builder(pContext).setTitle(pTitle).setMessage(pMessage).setNegativeButton(pNegativeButtonLabel, pNegativeButtonOnClickListener));
    }

    /**
     * Two buttons and no title; each button closes the dialog after running its listener.
     */
    public static void showActionDialogWithoutTitle(Context pContext, int pMessage, int pPositiveButtonLabel, DialogInterface.OnClickListener pPositiveButtonOnClickListener, int pNegativeButtonLabel, DialogInterface.OnClickListener pNegativeButtonOnClickListener) {
        showDialog(new AlertDialog.Builder(pContext).setMessage(pMessage).setPositiveButton(pPositiveButtonLabel, pPositiveButtonOnClickListener).setNegativeButton(pNegativeButtonLabel, pNegativeButtonOnClickListener));
    }

    /**
     * Without a negative listener, the negative button only closes the dialog.
     */
    public static void showActionDialogWithoutTitle(Context pContext, int pMessage, int pPositiveButtonLabel, DialogInterface.OnClickListener pPositiveButtonOnClickListener, int pNegativeButtonLabel) {
        showDialog(new AlertDialog.Builder(pContext).setMessage(pMessage).setPositiveButton(pPositiveButtonLabel, pPositiveButtonOnClickListener).setNegativeButton(pNegativeButtonLabel, null));
    }

    public static void showActionDialogWithoutTitle(Context pContext, String pMessage, String pPositiveButtonLabel, DialogInterface.OnClickListener pPositiveButtonOnClickListener, String pNegativeButtonLabel, DialogInterface.OnClickListener pNegativeButtonOnClickListener) {
        showDialog(new AlertDialog.Builder(pContext).setMessage(pMessage).setPositiveButton(pPositiveButtonLabel, pPositiveButtonOnClickListener).setNegativeButton(pNegativeButtonLabel, pNegativeButtonOnClickListener));
    }

    public static void showActionDialogWithoutTitle(Context pContext, String pMessage, String pPositiveButtonLabel, DialogInterface.OnClickListener pPositiveButtonOnClickListener, String pNegativeButtonLabel) {
        showDialog(new AlertDialog.Builder(pContext).setMessage(pMessage).setPositiveButton(pPositiveButtonLabel, pPositiveButtonOnClickListener).setNegativeButton(pNegativeButtonLabel, null));
    }

    /**
     * The dismiss listener runs on every way the dialog closes: either button, the back key or a
     * touch outside.
     */
    public static void showActionDialogWithoutTitle(Context pContext, String pMessage, String pPositiveButtonLabel, DialogInterface.OnClickListener pPositiveButtonOnClickListener, String pNegativeButtonLabel, DialogInterface.OnDismissListener pOnDismissListener) {
        showDialog(new AlertDialog.Builder(pContext).setMessage(pMessage).setPositiveButton(pPositiveButtonLabel, pPositiveButtonOnClickListener).setNegativeButton(pNegativeButtonLabel, null).setOnDismissListener(pOnDismissListener));
    }

    public static void showActionDialog(Context pContext, int pTitle, int pMessage, int pPositiveButtonLabel, DialogInterface.OnClickListener pPositiveButtonOnClickListener, int pNegativeButtonLabel, DialogInterface.OnClickListener pNegativeButtonOnClickListener) {
        showDialog(new AlertDialog.Builder(pContext).setTitle(pTitle).setMessage(pMessage).setPositiveButton(pPositiveButtonLabel, pPositiveButtonOnClickListener).setNegativeButton(pNegativeButtonLabel, pNegativeButtonOnClickListener));
    }

    /**
     * setCancelable(false) stops the back key and outside touches from closing the dialog, so only
     * the two buttons end it.
     */
    public static void showActionDialogNotCancelable(Context pContext, int pTitle, int pMessage, int pPositiveButtonLabel, DialogInterface.OnClickListener pPositiveButtonOnClickListener, int pNegativeButtonLabel, DialogInterface.OnClickListener pNegativeButtonOnClickListener) {
        showDialog(new AlertDialog.Builder(pContext).setTitle(pTitle).setMessage(pMessage).setPositiveButton(pPositiveButtonLabel, pPositiveButtonOnClickListener).setNegativeButton(pNegativeButtonLabel, pNegativeButtonOnClickListener).setCancelable(false));
    }

    public static void showActionDialog(Context pContext, int pTitle, int pMessage, int pPositiveButtonLabel, DialogInterface.OnClickListener pPositiveButtonOnClickListener, int pNegativeButtonLabel, DialogInterface.OnClickListener pNegativeButtonOnClickListener, DialogInterface.OnDismissListener pOnDismissListener) {
        showDialog(new AlertDialog.Builder(pContext).setTitle(pTitle).setMessage(pMessage).setPositiveButton(pPositiveButtonLabel, pPositiveButtonOnClickListener).setNegativeButton(pNegativeButtonLabel, pNegativeButtonOnClickListener).setOnDismissListener(pOnDismissListener));
    }

    /**
     * Delegates with a null negative listener, so that button just closes the dialog.
     */
    public static void showActionDialog(Context pContext, int pTitle, int pMessage, int pPositiveButtonLabel, DialogInterface.OnClickListener pPositiveButtonOnClickListener, int pNegativeButtonLabel) {
        showActionDialog(pContext, pTitle, pMessage, pPositiveButtonLabel, pPositiveButtonOnClickListener, pNegativeButtonLabel, null);
    }

    public static void showActionDialog(Context pContext, String pTitle, String pMessage, String pPositiveButtonLabel, DialogInterface.OnClickListener pPositiveButtonOnClickListener, String pNegativeButtonLabel, DialogInterface.OnClickListener pNegativeButtonOnClickListener) {
        showDialog(new AlertDialog.Builder(pContext).setTitle(pTitle).setMessage(pMessage).setPositiveButton(pPositiveButtonLabel, pPositiveButtonOnClickListener).setNegativeButton(pNegativeButtonLabel, pNegativeButtonOnClickListener));
    }

    public static void showActionDialog(Context pContext, String pTitle, String pMessage, String pPositiveButtonLabel, DialogInterface.OnClickListener pPositiveButtonOnClickListener, String pNegativeButtonLabel) {
        showActionDialog(pContext, pTitle, pMessage, pPositiveButtonLabel, pPositiveButtonOnClickListener, pNegativeButtonLabel, null);
    }

    /**
     * Positive, neutral and negative buttons, each with its own listener; any of them closes the
     * dialog after its listener runs.
     */
    public static void showActionDialogWithThreeButtons(Context pContext, int pTitle, int pMessage, int pPositiveButtonLabel, DialogInterface.OnClickListener pPositiveButtonOnClickListener, int pNeutralButtonLabel, DialogInterface.OnClickListener pNeutralButtonOnClickListener, int pNegativeButtonLabel, DialogInterface.OnClickListener pNegativeButtonOnClickListener) {
        showDialog(new AlertDialog.Builder(pContext).setTitle(pTitle).setMessage(pMessage).setPositiveButton(pPositiveButtonLabel, pPositiveButtonOnClickListener).setNeutralButton(pNeutralButtonLabel, pNeutralButtonOnClickListener).setNegativeButton(pNegativeButtonLabel, pNegativeButtonOnClickListener));
    }

    /**
     * Same three-button layout, plus a listener that runs whenever the dialog closes.
     */
    public static void showActionDialogWithThreeButtons(Context context, int title, int message, int positiveButtonLabel, DialogInterface.OnClickListener positiveButtonOnClickListener, int peutralButtonLabel, DialogInterface.OnClickListener neutralButtonOnClickListener, int negativeButtonLabel, DialogInterface.OnClickListener negativeButtonOnClickListener, DialogInterface.OnDismissListener dismissListener) {
        showDialog(new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(positiveButtonLabel, positiveButtonOnClickListener).setNeutralButton(peutralButtonLabel, neutralButtonOnClickListener).setNegativeButton(negativeButtonLabel, negativeButtonOnClickListener).setOnDismissListener(dismissListener));
    }

    public static void showActionDialogWithThreeButtons(Context pContext, String pTitle, String pMessage, String pPositiveButtonLabel, DialogInterface.OnClickListener pPositiveButtonOnClickListener, String pNeutralButtonLabel, DialogInterface.OnClickListener pNeutralButtonOnClickListener2, String pNegativeButtonLabel, DialogInterface.OnClickListener pNegativeButtonOnClickListener) {
        showDialog(new AlertDialog.Builder(pContext).setTitle(pTitle).setMessage(pMessage).setPositiveButton(pPositiveButtonLabel, pPositiveButtonOnClickListener).setNeutralButton(pNeutralButtonLabel, pNeutralButtonOnClickListener2).setNegativeButton(pNegativeButtonLabel, pNegativeButtonOnClickListener));
    }

    /**
     * Tapping an item calls pItemOnClickListener with the tapped position as the which argument,
     * and the dialog then closes.
     */
    public static void showListDialog(Context pContext, int pTitle, ListAdapter pListAdapter, DialogInterface.OnClickListener pItemOnClickListener) {
        AlertDialog alertDialog = new AlertDialog.Builder(pContext)
                .setTitle(pTitle)
                .setAdapter(pListAdapter, pItemOnClickListener)
                .create();
        showDialog(alertDialog);
        // The list view is reached only after showDialog, because the AlertDialog builds its
        // content when it is first shown and getListView can be null before that.
        alertDialog.getListView().setDivider(new ColorDrawable(ContextCompat.getColor(pContext, R.color.audi_View_Divider_Grey_Light)));
        // The height is in pixels, so the divider is three pixels thick at every screen density.
        alertDialog.getListView().setDividerHeight(3);
    }

    /**
     * Returns the shown dialog so the caller can dismiss it when the work ends; pIsCancelable
     * decides whether the back key can close it.
     */
    public static AlertDialog showProgressDialog(Context pContext, String pMessage, boolean pIsCancelable) {
        AlertDialog alertDialog = new AlertDialog.Builder(pContext, R.style.BasicTheme_Dialog)
                .setCancelable(pIsCancelable)
                .create();

        // The dialog is shown first, and its content is then replaced by the inflated progress
        // layout.
        showDialog(alertDialog);
        LayoutInflater layoutInflater = (LayoutInflater) pContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.aal_dialog_progress, null);
        TextView message = (TextView) view.findViewById(R.id.sdk_ProgressDialog_Message);
        // A null message, as passed by the one-argument overload, leaves the text view empty.
        message.setText(pMessage);
        // Stretches the window to the full screen and centres it, so the progress layout covers
        // the whole screen.
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        // setContentView replaces everything the builder would have shown, so only the progress
        // layout is visible.
        alertDialog.setContentView(view);
        return alertDialog;
    }

    /**
     * No message text, and the user can close it with the back key.
     */
    public static AlertDialog showProgressDialog(Context pContext) {
        return showProgressDialog(pContext, null, true);
    }

    public static AlertDialog showProgressDialog(Context pContext, int pMessage) {
        return showProgressDialog(pContext, pContext.getString(pMessage), true);
    }

    /**
     * Not cancelable, so it stays up until the caller dismisses the returned dialog.
     */
    public static AlertDialog showProgressDialogBlocking(Context pContext, int pMessage) {
        return showProgressDialog(pContext, pContext.getString(pMessage), false);
    }

    /**
     * Text-entry dialog: an empty or all-space entry shows pEmptyMessage on the field and keeps
     * the dialog open; otherwise the positive listener runs and the dialog closes.
     */
    public static void showInputDialogWithMessage(Context pContext, String pTitle, String pHint, String pMessage, String pEmptyMessage,
                                                  String pPositiveButtonLabel, final DialogInterface.OnClickListener pPositiveButtonOnClickListener, String pNegativeButtonLabel,
                                                  DialogInterface.OnDismissListener pOnDismissListener) {
        final AlertDialog alertDialog;

        LayoutInflater layoutInflater = (LayoutInflater) pContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.aal_input_dialog, null);
        // Match-parent params so the inflated input layout fills the dialog's custom view area.
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        final EditText editText = (EditText) view.findViewById(R.id.aal_input_dialog_textfield);
        editText.setHint(pHint);
        // Pre-fills the field; showInputDialog passes null here so the field starts empty.
        editText.setText(pMessage);

        // The positive listener given to the builder is replaced after showing, so the builder's
        // automatic close never runs for that button.
        AlertDialog.Builder inputDialogBuilder = new AlertDialog.Builder(pContext)
                .setTitle(pTitle)
                .setView(view)
                .setPositiveButton(pPositiveButtonLabel, pPositiveButtonOnClickListener)
                .setNegativeButton(pNegativeButtonLabel, null)
                .setOnDismissListener(pOnDismissListener);

        alertDialog = inputDialogBuilder.create();
        // Must run before getButton, which returns a button only once the dialog has been shown.
        DialogManager.showDialog(alertDialog);
        // Replace the default positive handler so the dialog stays open on empty input
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkInputAndPerformOk(editText, pEmptyMessage, pPositiveButtonOnClickListener, alertDialog);
            }
        });

        // Lets the keyboard's Done action or a hardware Enter submit through the same check as the
        // positive button.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView pTextView, int pActionId, KeyEvent pKeyEvent) {
                boolean handled = false;
                // The key event is null for plain IME actions, hence the null check; only
                // ACTION_DOWN counts, so one Enter press submits once.
                if (pActionId == EditorInfo.IME_ACTION_DONE || (pKeyEvent != null && pKeyEvent.getAction() == KeyEvent.ACTION_DOWN && pKeyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    checkInputAndPerformOk(editText, pEmptyMessage, pPositiveButtonOnClickListener, alertDialog);
                    // Returning true consumes the action, so the keyboard does nothing more with
                    // it.
                    handled = true;
                }
                return handled;
            }

        });
    }

    /**
     * Shared submit path for the positive button and the keyboard action, so both reject empty
     * input in the same way.
     */
    private static void checkInputAndPerformOk(EditText pInputText, String pEmptyMessage, DialogInterface.OnClickListener pListener, AlertDialog pDialog) {
        // Trimming first means an entry of only spaces reaches the blank check as an empty string;
        // for example, "  Bob " becomes "Bob".
        String inputString = pInputText.getText().toString().trim();
        if (!StringUtil.isBlank(inputString)) {
            if (pListener != null) {
                // The listener gets the dialog and BUTTON_POSITIVE, the same arguments a builder
                // button passes, and runs before dismiss, so it can still read the field.
                pListener.onClick(pDialog, DialogInterface.BUTTON_POSITIVE);
            }
            pDialog.dismiss();
        } else {
            // The dialog stays open and the error shows on the field until the user enters text or
            // cancels.
            pInputText.setError(pEmptyMessage);
        }
    }

    /**
     * Resolves every resource id to text and passes a null pre-fill, so the field starts empty.
     */
    public static void showInputDialog(Context pContext, int pTitle, int pHint, int pEmptyMessage, int pPositiveButtonLabel, DialogInterface.OnClickListener pPositiveButtonOnClickListener, int pNegativeButtonLabel, DialogInterface.OnDismissListener pOnDismissListener) {
        showInputDialogWithMessage(pContext, pContext.getString(pTitle), pContext.getString(pHint), null, pContext.getString(pEmptyMessage), pContext.getString(pPositiveButtonLabel), pPositiveButtonOnClickListener, pContext.getString(pNegativeButtonLabel), pOnDismissListener);
    }

    /**
     * Bottom sheet that lists pItems and offers an add button which turns into a text field;
     * picking an item or submitting text reports a ListDialogItem to pOnItemClickListener and
     * closes the sheet.
     */
    public static void showBottomSheetDialog(final Context pContext, String pTitle, String pButtonTitle,
                                             final int pInputItemImageResId, String pInputItemHint, final String pEmptyMessage, List<ListDialogItem> pItems,
                                             final BottomSheetItemAdapter.ItemListener pOnItemClickListener, DialogInterface.OnDismissListener pOnDismissListener) {
        final InputMethodManager mInputMethodManager = (InputMethodManager) pContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(pContext);
        // The dismiss listener is attached only when one is given; it then runs however the sheet
        // closes.
        if (pOnDismissListener != null) {
            bottomSheetDialog.setOnDismissListener(pOnDismissListener);
        }
        View view = View.inflate(pContext, R.layout.aal_dialog_sheet, null);

        TextView dialogTitle = (TextView) view.findViewById(R.id.aal_dialog_sheet_title);
        dialogTitle.setText(pTitle);

        final LinearLayout buttonContainer = (LinearLayout) view.findViewById(R.id.aal_dialog_sheet_button_text_container);
        TextView buttonTitle = (TextView) view.findViewById(R.id.aal_dialog_sheet_button_title);
        buttonTitle.setText(pButtonTitle);
        ImageView buttonIcon = (ImageView) view.findViewById(R.id.aal_dialog_sheet_button_icon);
        buttonIcon.setImageResource(pInputItemImageResId);
        // Starts hidden behind the add button and is revealed by the button's click handler.
        final BottomSheetEditText editText = (BottomSheetEditText) view.findViewById(R.id.aal_dialog_sheet_edit_text);
        editText.setHint(pInputItemHint);
        LinearLayout button = (LinearLayout) view.findViewById(R.id.aal_dialog_sheet_button);

        // Swap the "add" button for the text field and open the keyboard
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonContainer.setVisibility(View.GONE);
                editText.setVisibility(View.VISIBLE);
                editText.requestFocus();
                // toggleSoftInput flips the keyboard's state; here it opens it for the newly
                // focused field.
                mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });

        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.aal_dialog_sheet_recycler_view);
        // Fixed size tells the RecyclerView that its own size does not change with the item
        // contents.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(pContext));
        // Wraps the caller's listener so that each item tap also closes the sheet.
        recyclerView.setAdapter(new BottomSheetItemAdapter(pItems, new BottomSheetItemAdapter.ItemListener() {
            @Override
            public void onItemClick(ListDialogItem pListDialogItem) {
                // The caller's listener may be null; the tap then only closes the sheet.
                if (pOnItemClickListener != null)
                    pOnItemClickListener.onItemClick(pListDialogItem);
                bottomSheetDialog.dismiss();
            }
        }));

        // Back key while typing restores the button and clears the input
        editText.setKeyImeChange(new BottomSheetEditText.KeyImeChange() {
            @Override
            public void onKeyIme(int keyCode, KeyEvent event) {
                // Only the back key is handled; other keys from the field are ignored here.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    buttonContainer.setVisibility(View.VISIBLE);
                    editText.setVisibility(View.GONE);
                    if (mInputMethodManager != null) {
                        // A second toggle closes the keyboard that the add button opened.
                        mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    }
                    // Clearing the text means the next use of the add button starts with an empty
                    // field.
                    editText.setText(null);
                }
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView pTextView, int pActionId, KeyEvent pKeyEvent) {
                boolean handled = false;
                if (pActionId == EditorInfo.IME_ACTION_DONE || (pKeyEvent != null && pKeyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && pKeyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    // The text is not trimmed here, so any non-empty entry, including spaces
                    // alone, becomes a new item.
                    if (!editText.getText().toString().isEmpty()) {
                        if (pOnItemClickListener != null) {
                            // The typed entry is reported with the NEW_ITEM id, the add button's
                            // icon and the text exactly as entered.
                            pOnItemClickListener.onItemClick(new ListDialogItem(ListDialogItem.NEW_ITEM, pInputItemImageResId, editText.getText().toString()));
                        }
                        bottomSheetDialog.dismiss();
                        if (mInputMethodManager != null) {
                            // Toggles the keyboard again so that it closes together with the
                            // sheet.
                            mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                        }
                    } else {
                        // Empty input shows the error, and the sheet and field stay open.
                        editText.setError(pEmptyMessage);
                    }
                    // The action is consumed whether or not the input was accepted.
                    handled = true;
                }
                return handled;
            }

        });

        // The content must be set before show so the sheet opens with the inflated layout.
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }

    /**
     * Resolves the resource ids and delegates to the String version.
     */
    public static void showBottomSheetDialog(Context pContext, int pTitle, int pButtonTitle,
                                             final int pInputItemImageResId, int pInputItemHint, int pEmptyMessage, List<ListDialogItem> pItems, BottomSheetItemAdapter.ItemListener pOnItemClickListener, DialogInterface.OnDismissListener pOnDismissListener) {
        showBottomSheetDialog(pContext, pContext.getString(pTitle), pContext.getString(pButtonTitle), pInputItemImageResId, pContext.getString(pInputItemHint), pContext.getString(pEmptyMessage), pItems, pOnItemClickListener, pOnDismissListener);
    }


    /**
     * Same as the overload above, without a dismiss listener.
     */
    public static void showBottomSheetDialog(Context pContext, int pTitle, int pButtonTitle,
                                             final int pInputItemImageResId, int pInputItemHint, int pEmptyMessage, List<ListDialogItem> pItems, BottomSheetItemAdapter.ItemListener pOnItemClickListener) {
        showBottomSheetDialog(pContext, pTitle, pButtonTitle, pInputItemImageResId, pInputItemHint, pEmptyMessage, pItems, pOnItemClickListener, null);
    }

    /**
     * Creates the dialog from the builder and passes it to the guarded show.
     */
    private static void showDialog(AlertDialog.Builder pBuilder) {
        showDialog(pBuilder.create());
    }

    /**
     * Shows the dialog only when it is not already on screen, so a repeated call does not show it
     * twice.
     */
    private static void showDialog(AlertDialog pAlertDialog) {
        if (!pAlertDialog.isShowing()) {
            pAlertDialog.show();
        }
    }

    /**
     * Day, month and year come in that order, but the constructor takes year, month, day; month is
     * zero-based, as in DatePicker, so January is 0.
     */
    public static void showDatePickerDialog(Context pContext, DatePickerDialog.OnDateSetListener pOnDateSetListener, long pMinDateInMillis, long pMaxDateInMillis, int pDay, int pMonth, int pYear) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(pContext, pOnDateSetListener, pYear, pMonth, pDay);
        datePickerDialog.show();
        // Hides the calendar view part of the picker.
        datePickerDialog.getDatePicker().setCalendarViewShown(false);
        // Sets the picker to the given date again after the dialog is shown, using the same values
        // as the constructor.
        datePickerDialog.getDatePicker().updateDate(pYear, pMonth, pDay);
        // A bound applies only when it is above zero; for example, 0 or NOT_USED_VALUE as
        // pMinDateInMillis leaves the earliest date open.
        if (pMinDateInMillis > 0L) {
            datePickerDialog.getDatePicker().setMinDate(pMinDateInMillis);
        }
        if (pMaxDateInMillis > 0L) {
            datePickerDialog.getDatePicker().setMaxDate(pMaxDateInMillis);
        }
    }
}
