/*
 * Shows the evo dialogs on a themed AppCompat activity and checks that each one hands its result
 * to the listener the caller passed. The shared mListener records the button identifier of every
 * click in mClicks. Dialogs are fetched with ShadowDialog.getLatestDialog, so each test reads the
 * dialog it has just shown, and showing a second dialog makes that one the latest.
 */
package com.bralator.sdk.ui.evo.dialog;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import de.evrirel.mmiapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The alert, input, bottom-sheet and progress dialogs of evo DialogManager hand their result to the caller's listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogManagerTest {

    private AppCompatActivity mActivity;
    /**
     * Button identifiers in click order; an empty list means no callback happened.
     */
    private final List<Integer> mClicks = new ArrayList<>();
    private final DialogInterface.OnClickListener mListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface pDialog, int pWhich) {
            mClicks.add(pWhich);
        }
    };

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.BasicTheme);
        mActivity = controller.setup().get();
    }

    @Test
    public void actionDialogCallsBackItsPositiveButton() {
        // Only the positive button is given mListener; the cancel label is passed without one.
        DialogManager.showActionDialog(mActivity, "Delete", "Delete the profile?", "Delete", mListener, "Cancel");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so that any work the click posted has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE), mClicks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void inputDialogStaysOpenOnBlankInput() {
        DialogManager.showInputDialogWithMessage(mActivity, "Name", "Profile name", null, "Enter a name", "OK", mListener, "Cancel", null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = (EditText) dialog.findViewById(R.id.aal_input_dialog_textfield);

        field.setText("   ");
        // Whitespace counts as blank: the positive button does not call back, sets the hint as the
        // field's error and keeps the dialog open, unlike the action dialog's button.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(mClicks.isEmpty());
        assertEquals("Enter a name", field.getError().toString());
        assertTrue(dialog.isShowing());

        field.setText("Work");
        // The keyboard's done action on valid text submits like the positive button: the listener
        // gets BUTTON_POSITIVE and the dialog closes, with no idle needed.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE), mClicks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bottomSheetHandsOnAPickedItemOrTypedText() {
        final List<ListDialogItem> picked = new ArrayList<>();
        BottomSheetItemAdapter.ItemListener listener = new BottomSheetItemAdapter.ItemListener() {
            @Override
            public void onItemClick(ListDialogItem pItem) {
                picked.add(pItem);
            }
        };
        // A single item with id 4; its icon resource is only there so the item has a drawable.
        List<ListDialogItem> items = Arrays.asList(new ListDialogItem(4, R.drawable.aal_search_icn_back, "Home"));

        DialogManager.showBottomSheetDialog(mActivity, "Place", "Add place", R.drawable.aal_search_icn_back, "Name", "Enter a name", items, listener, null);
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView list = (RecyclerView) sheet.findViewById(R.id.aal_dialog_sheet_recycler_view);
        // The recycler view creates its rows only during layout, so it is measured and laid out by
        // hand before a row can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Clicking the first row hands that item to the listener and closes the sheet.
        list.getChildAt(0).performClick();
        assertEquals(4, picked.get(0).getId());
        assertFalse(sheet.isShowing());

        DialogManager.showBottomSheetDialog(mActivity, "Place", "Add place", R.drawable.aal_search_icn_back, "Name", "Enter a name", items, listener, null);
        sheet = ShadowDialog.getLatestDialog();
        // The sheet's button is pressed before the text field is used, as a user adding a new
        // entry would do.
        sheet.findViewById(R.id.aal_dialog_sheet_button).performClick();
        EditText field = (EditText) sheet.findViewById(R.id.aal_dialog_sheet_edit_text);
        field.setText("Gym");
        // Done on the field hands on a new item whose id is ListDialogItem.NEW_ITEM and whose text
        // is the typed text. It lands at index 1 because the first pick is still in the list.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(ListDialogItem.NEW_ITEM, picked.get(1).getId());
        assertEquals("Gym", picked.get(1).getText());
    }

    @Test
    public void blockingProgressDialogShowsItsMessageAndCannotBeCancelled() {
        // Unlike the other calls, this one returns the dialog it shows, so no shadow lookup is
        // needed.
        AlertDialog dialog = DialogManager.showProgressDialogBlocking(mActivity, R.string.aal_location_services_deactivated);
        TextView message = (TextView) dialog.findViewById(R.id.sdk_ProgressDialog_Message);
        assertEquals(mActivity.getString(R.string.aal_location_services_deactivated), message.getText().toString());
        // Back does not close the dialog, so it is still showing afterwards.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }
}
