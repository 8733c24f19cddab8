/*
 * Shows each dialog through DialogManager inside a Robolectric AppCompatActivity and checks the
 * events it posts. setUp registers the test with EventManager, so onEvent collects the dialog
 * events that arrive into mEvents until tearDown unregisters it. Dialogs are created through the
 * main looper, so shown idles it before looking the fragment up by tag. Most clicks are also
 * followed by an idle before mEvents is read, and tests that open a second dialog clear mEvents
 * first, because events are checked by their position.
 */
package com.bralator.sdk.ui.dialog;

import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bralator.sdk.ui.R;
import com.bralator.sdk.ui.dialog.event.AbstractDialogEvent;
import com.bralator.sdk.ui.dialog.event.InputDialogEvent;
import com.bralator.sdk.ui.dialog.event.ItemListDialogEvent;
import com.bralator.sdk.ui.dialog.event.ProgressDialogEvent;
import com.bralator.sdk.ui.dialog.event.SimpleListDialogEvent;
import com.bralator.sdk.ui.dialog.fragment.AbstractDialog;
import com.bralator.sdk.ui.dialog.fragment.ItemListDialog;
import com.bralator.sdk.utility.event.EventManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dialog fragments of dialog.*: each shows through DialogManager and posts its outcome. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogFragmentsTest {

    /**
     * Events are kept in the order they arrive, which assertEvent checks by index.
     */
    private final List<AbstractDialogEvent> mEvents = new ArrayList<>();
    private AppCompatActivity mActivity;

    public void onEvent(AbstractDialogEvent pEvent) {
        mEvents.add(pEvent);
    }

    @Before
    public void setUp() {
        EventManager.register(this);
        // The theme is set before setup() creates the activity, so the activity and its dialogs
        // use BasicTheme.
        org.robolectric.android.controller.ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.BasicTheme);
        mActivity = controller.setup().get();
    }

    @After
    public void tearDown() {
        EventManager.unregister(this);
    }

    /**
     * Idling lets pending fragment transactions run; if no dialog has the tag, findDialogByTag
     * returns null and getDialog throws.
     */
    private Dialog shown(String pTag) {
        shadowOf(Looper.getMainLooper()).idle();
        return DialogManager.findDialogByTag(mActivity, pTag).getDialog();
    }

    /**
     * The class is compared exactly, so a subclass of pType would not match.
     */
    private void assertEvent(int pIndex, Class<?> pType, String pTag, int pAction) {
        AbstractDialogEvent event = mEvents.get(pIndex);
        assertEquals(pType, event.getClass());
        assertTrue(event + " has tag " + pTag, event.hasTag(pTag));
        assertEquals(pAction, event.getAction());
    }

    @Test
    public void actionDialogReportsEachButtonUnderItsOwnTag() {
        // The first action is tagged save and the second send.
        DialogManager.showThreeButtonActionDialog(mActivity, "Timer", "Save the timer?", "Save", "Send", "Cancel", "save", "send");
        Dialog dialog = shown("save");
        assertEquals("Save the timer?", ((TextView) dialog.findViewById(R.id.sdk_ActionDialog_Message)).getText().toString());

        // One click on the second button posts INVOKE under send, then DISMISSED under save, the
        // dialog's first tag.
        dialog.findViewById(R.id.sdk_ActionDialog_InvokeAction_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEvent(0, com.bralator.sdk.ui.dialog.event.ActionDialogEvent.class, "send", AbstractDialog.DIALOG_ACTION_INVOKE);
        assertEvent(1, com.bralator.sdk.ui.dialog.event.ActionDialogEvent.class, "save", AbstractDialog.DIALOG_ACTION_DISMISSED);

        mEvents.clear();
        DialogManager.showInfoActionDialog(mActivity, "Timer", "Saved", "OK", "info");
        // The info dialog's cancel button posts CANCELLED, then DISMISSED.
        shown("info").findViewById(R.id.sdk_ActionDialog_Cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AbstractDialog.DIALOG_ACTION_CANCELLED, mEvents.get(0).getAction());
        assertEquals(AbstractDialog.DIALOG_ACTION_DISMISSED, mEvents.get(1).getAction());
    }

    @Test
    public void aDialogInTheNoTitleStyleShowsItsMessage() {
        // The builder's dialog uses STYLE_NO_TITLE with a dialog theme and must still show the
        // message.
        DialogManager.showDialog(mActivity, new ActionDialogBuilder().message("Saved").cancelButtonLabel("OK")
                .dialogTag1("saved").styleResourceId(DialogFragment.STYLE_NO_TITLE).themeResourceId(R.style.BasicTheme_Dialog));
        Dialog dialog = shown("saved");
        assertEquals("Saved", ((TextView) dialog.findViewById(R.id.sdk_ActionDialog_Message)).getText().toString());
    }

    @Test
    public void inputDialogKeepsBlankInputAndHandsOnText() {
        DialogManager.showInputDialog(mActivity, "Name", "Profile name", "Enter a name", "OK", "Cancel", "name");
        Dialog dialog = shown("name");
        EditText input = (EditText) dialog.findViewById(R.id.sdk_InputDialog_Input);

        // Text of only spaces is rejected: no event, the field shows the hint as its error, and
        // the dialog stays open.
        input.setText("  ");
        dialog.findViewById(R.id.sdk_ActionDialog_InvokeAction_1).performClick();
        assertTrue(mEvents.isEmpty());
        assertEquals("Enter a name", input.getError().toString());
        assertTrue(dialog.isShowing());

        // Valid text closes the dialog with INVOKE, and the event carries the text.
        input.setText("Work");
        dialog.findViewById(R.id.sdk_ActionDialog_InvokeAction_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEvent(0, InputDialogEvent.class, "name", AbstractDialog.DIALOG_ACTION_INVOKE);
        assertEquals("Work", ((InputDialogEvent) mEvents.get(0)).getInput());
    }

    @Test
    public void inputDialogComesBackWhenTheActivityIsRecreated() {
        // A new controller is made here because recreate() must be called on the controller that
        // owns this activity.
        org.robolectric.android.controller.ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.BasicTheme);
        mActivity = controller.setup().get();
        DialogManager.showInputDialog(mActivity, "Name", "Profile name", "Enter a name", "OK", "Cancel", "name");
        shown("name");

        // recreate() returns a new activity; mActivity must point to it because shown looks the
        // dialog up there.
        mActivity = controller.recreate().get();
        assertTrue(shown("name").isShowing());
    }

    @Test
    public void itemListDialogHandsOnTheChosenItemOrANewOne() {
        // Items with ids 7 and 8.
        ItemListDialog.Item[] items = { new ItemListDialog.Item(7, 0, "Home"), new ItemListDialog.Item(8, 0, "Office") };
        DialogManager.showItemListDialog(mActivity, "Place", items, 0, "New place", "Enter a place", "OK", "Cancel", "place");
        Dialog dialog = shown("place");
        ListView list = (ListView) dialog.findViewById(R.id.sdk_ItemListDialog_List);

        // getView(1) builds the row of the second item, and clicking it selects that item; the
        // confirm click posts its event right away, without idling.
        list.getAdapter().getView(1, null, list).performClick();
        dialog.findViewById(R.id.sdk_ItemListDialog_InvokeAction).performClick();
        ItemListDialogEvent chosen = (ItemListDialogEvent) mEvents.get(0);
        assertEquals(1, chosen.getSelectedItemIndex());
        assertEquals(8, chosen.getSelectedItem().getId());

        // The first dialog is settled and its events cleared before the second one, with its own
        // tag, is shown.
        shadowOf(Looper.getMainLooper()).idle();
        mEvents.clear();
        DialogManager.showItemListDialog(mActivity, "Place", items, 0, "New place", "Enter a place", "OK", "Cancel", "place2");
        dialog = shown("place2");
        list = (ListView) dialog.findViewById(R.id.sdk_ItemListDialog_List);
        // Position items.length, one past the last item, is the row for a new item, which holds
        // the text field.
        EditText input = (EditText) list.getAdapter().getView(items.length, null, list).findViewById(R.id.sdk_ItemListDialog_List_Item_Text);
        shadowOf(Looper.getMainLooper()).idle();
        // The field gets focus before the text is typed; confirming then reports
        // SELECTED_INDEX_NEW_ITEM with the typed text.
        input.requestFocus();
        input.setText("Gym");
        dialog.findViewById(R.id.sdk_ItemListDialog_InvokeAction).performClick();
        ItemListDialogEvent created = (ItemListDialogEvent) mEvents.get(0);
        assertEquals(ItemListDialogEvent.SELECTED_INDEX_NEW_ITEM, created.getSelectedItemIndex());
        assertEquals("Gym", created.getNewItemText());
    }

    @Test
    public void itemListDialogTakesTheKeyboardsNextActionOnTheNewItem() {
        ItemListDialog.Item[] items = { new ItemListDialog.Item(7, 0, "Home") };
        DialogManager.showItemListDialog(mActivity, "Place", items, 0, "New place", "Enter a place", "OK", "Cancel", "place");
        Dialog dialog = shown("place");
        ListView list = (ListView) dialog.findViewById(R.id.sdk_ItemListDialog_List);
        EditText input = (EditText) list.getAdapter().getView(items.length, null, list).findViewById(R.id.sdk_ItemListDialog_List_Item_Text);

        input.setText("Gym");
        // The keyboard's Next action on the new-item field neither posts an event nor closes the
        // dialog.
        input.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertTrue(dialog.isShowing());
        assertTrue(mEvents.isEmpty());
    }

    @Test
    public void simpleListDialogReportsTheTappedRow() {
        DialogManager.showSimpleListDialog(mActivity, R.string.aal_dialog_info_label, new String[] { "km", "miles" }, "units");
        ListView list = (ListView) shown("units").findViewById(R.id.sdk_SimpleListDialog_List);
        // Row 1 with id 1 is miles, so the event reports index 1.
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEvent(0, SimpleListDialogEvent.class, "units", com.bralator.sdk.ui.dialog.fragment.SimpleListDialog.DIALOG_ACTION_ITEM_SELECTED);
        assertEquals(1, ((SimpleListDialogEvent) mEvents.get(0)).getIndexOfSelectedItem());
    }

    @Test
    public void progressDialogShowsItsMessageUntilDismissedByTag() {
        DialogManager.showProgressDialog(mActivity, R.string.aal_location_services_deactivated, "wait");
        TextView message = (TextView) shown("wait").findViewById(R.id.sdk_ProgressDialog_Message);
        assertEquals(mActivity.getString(R.string.aal_location_services_deactivated), message.getText().toString());

        // Dismissing by tag posts DISMISSED and removes the fragment, so the lookup then returns
        // null.
        DialogManager.dismissDialogByTag(mActivity, "wait");
        shadowOf(Looper.getMainLooper()).idle();
        assertEvent(0, ProgressDialogEvent.class, "wait", AbstractDialog.DIALOG_ACTION_DISMISSED);
        assertNull(DialogManager.findDialogByTag(mActivity, "wait"));
    }
}
