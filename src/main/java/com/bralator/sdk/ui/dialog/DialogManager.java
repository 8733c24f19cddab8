/*
 * Static helpers that build Android dialog fragments from titles, messages, button labels and tag
 * strings, then show them on an Activity. Most show methods fill an ActionDialogBuilder or
 * InputDialogBuilder; the list and progress methods construct the dialog directly. Each
 * convenience method passes style resource 0 and the BasicTheme_Dialog theme, then ends in
 * showDialog. showDialog opens a new FragmentTransaction on the Activity's FragmentManager and
 * hands it to the dialog. findDialogByTag and dismissDialogByTag search that same FragmentManager
 * by tag string, and no state is kept between calls.
 */
package com.bralator.sdk.ui.dialog;

import android.app.Activity;
import android.app.DialogFragment;

import com.bralator.sdk.ui.R;
import com.bralator.sdk.ui.dialog.fragment.AbstractDialog;
import com.bralator.sdk.ui.dialog.fragment.ItemListDialog;
import com.bralator.sdk.ui.dialog.fragment.ProgressDialog;
import com.bralator.sdk.ui.dialog.fragment.SimpleListDialog;
import com.bralator.sdk.utility.logger.L;

/**
 * The class has no fields and cannot be instantiated, so every member is a static call that
 * depends only on its arguments and the Activity's FragmentManager.
 */
@Deprecated
public class DialogManager {


    // Just a private constructor to prevent that this class will be instantiated.
    private DialogManager() {
    }

    @Deprecated
    public static void showInfoActionDialog(Activity pActivity, int pTitle, int pMessage, int pCancelButtonLabel, String pDialogTag) {
        // Info form: sets title, message and a cancel label but no action label, with one tag in
        // dialogTag1. The int arguments are string resource ids, while the String overload below
        // takes literal text.
        showDialog(pActivity, new ActionDialogBuilder().title(pTitle).message(pMessage)
                .cancelButtonLabel(pCancelButtonLabel).dialogTag1(pDialogTag).styleResourceId(0)
                .themeResourceId(R.style.BasicTheme_Dialog));
    }

    @Deprecated
    public static void showInfoActionDialog(Activity pActivity, String pTitle, String pMessage, String pCancelButtonLabel, String pDialogTag) {
        showDialog(pActivity, new ActionDialogBuilder().title(pTitle).message(pMessage)
                .cancelButtonLabel(pCancelButtonLabel).dialogTag1(pDialogTag).styleResourceId(0)
                .themeResourceId(R.style.BasicTheme_Dialog));
    }

    @Deprecated
    public static void showActionDialogWithoutTitle(Activity pActivity, int pMessage, int pActionButtonLabel, int pCancelButtonLabel, String pDialogTag) {
        // Same as the two-button form, but title() is never called, so the builder keeps whatever
        // title it starts with.
        showDialog(pActivity, new ActionDialogBuilder().message(pMessage).actionButtonLabel1(pActionButtonLabel)
                .cancelButtonLabel(pCancelButtonLabel).dialogTag1(pDialogTag).styleResourceId(0)
                .themeResourceId(R.style.BasicTheme_Dialog));
    }

    @Deprecated
    public static void showActionDialogWithoutTitle(Activity pActivity, String pMessage, String pActionButtonLabel, String pCancelButtonLabel, String pDialogTag) {
        showDialog(pActivity, new ActionDialogBuilder().message(pMessage).actionButtonLabel1(pActionButtonLabel)
                .cancelButtonLabel(pCancelButtonLabel).dialogTag1(pDialogTag).styleResourceId(0)
                .themeResourceId(R.style.BasicTheme_Dialog));
    }

    @Deprecated
    public static void showThreeButtonActionDialog(Activity pActivity, int pTitle, int pMessage, int pActionButtonLabel1,
                                                   int pActionButtonLabel2, int pCancelButtonLabel, String pDialogTag1, String pDialogTag2) {
        // Three-button form: the two action labels each pair with their own tag through dialogTag1
        // and dialogTag2, plus a cancel label.
        showDialog(pActivity, new ActionDialogBuilder().title(pTitle).message(pMessage).actionButtonLabel1(pActionButtonLabel1)
                .actionButtonLabel2(pActionButtonLabel2).cancelButtonLabel(pCancelButtonLabel).dialogTag1(pDialogTag1)
                .dialogTag2(pDialogTag2).styleResourceId(0).themeResourceId(R.style.BasicTheme_Dialog));
    }

    @Deprecated
    public static void showThreeButtonActionDialog(Activity pActivity, String pTitle, String pMessage, String pActionButtonLabel1,
                                                   String pActionButtonLabel2, String pCancelButtonLabel, String pDialogTag1, String pDialogTag2) {

        showDialog(pActivity, new ActionDialogBuilder().title(pTitle).message(pMessage).actionButtonLabel1(pActionButtonLabel1)
                .actionButtonLabel2(pActionButtonLabel2).cancelButtonLabel(pCancelButtonLabel).dialogTag1(pDialogTag1)
                .dialogTag2(pDialogTag2).styleResourceId(0).themeResourceId(R.style.BasicTheme_Dialog));
    }

    @Deprecated
    public static void showThreeButtonActionDialog(Activity pActivity, int pTitle, int pMessage, int pActionButtonLabel1,
                                                   int pActionButtonLabel2, String pDialogTag1, String pDialogTag2) {
        // This overload differs from the one above only by omitting cancelButtonLabel, so only the
        // two action labels and both tags are set on the builder.
        showDialog(pActivity, new ActionDialogBuilder().title(pTitle).message(pMessage).actionButtonLabel1(pActionButtonLabel1)
                .actionButtonLabel2(pActionButtonLabel2).dialogTag1(pDialogTag1).dialogTag2(pDialogTag2).styleResourceId(0)
                .themeResourceId(R.style.BasicTheme_Dialog));
    }

    @Deprecated
    public static void showThreeButtonActionDialog(Activity pActivity, String pTitle, String pMessage, String pActionButtonLabel1,
                                                   String pActionButtonLabel2, String pDialogTag1, String pDialogTag2) {

        showDialog(pActivity, new ActionDialogBuilder().title(pTitle).message(pMessage).actionButtonLabel1(pActionButtonLabel1)
                .actionButtonLabel2(pActionButtonLabel2).dialogTag1(pDialogTag1).dialogTag2(pDialogTag2).styleResourceId(0)
                .themeResourceId(R.style.BasicTheme_Dialog));
    }

    @Deprecated
    public static void showTwoButtonActionDialog(Activity pActivity, int pTitle, int pMessage, int pActionButtonLabel,
                                                 int pCancelButtonLabel, String pDialogTag) {

        // Two-button form: title, message, one action label and a cancel label, with a single tag
        // in dialogTag1.
        showDialog(pActivity, new ActionDialogBuilder().title(pTitle).message(pMessage).actionButtonLabel1(pActionButtonLabel)
                .cancelButtonLabel(pCancelButtonLabel).dialogTag1(pDialogTag).styleResourceId(0)
                .themeResourceId(R.style.BasicTheme_Dialog));
    }

    @Deprecated
    public static void showTwoButtonActionDialog(Activity pActivity, String pTitle, String pMessage, String pActionButtonLabel,
                                                 String pCancelButtonLabel, String pDialogTag) {

        showDialog(pActivity, new ActionDialogBuilder().title(pTitle).message(pMessage).actionButtonLabel1(pActionButtonLabel)
                .cancelButtonLabel(pCancelButtonLabel).dialogTag1(pDialogTag).styleResourceId(0)
                .themeResourceId(R.style.BasicTheme_Dialog));
    }

    @Deprecated

    public static void showSimpleListDialog(Activity pActivity, int pTitle, String[] pListItems, String pDialogTag) {
        // SimpleListDialog is built through its constructor instead of a builder. The two trailing
        // arguments are the same style 0 and theme that the builder-based methods set.
        showDialog(pActivity, new SimpleListDialog(pTitle, pListItems, pDialogTag, 0, R.style.BasicTheme_Dialog));
    }

    public static void showErrorActionDialog(Activity pActivity, String pTitle, String pMessage, String pDialogTag){
        // The cancel label is fixed to the aal_common_ok string resource, so callers supply only
        // title, message and tag. Here a resource-id label is mixed with a literal title and
        // message.
        showDialog(pActivity, new ActionDialogBuilder().title(pTitle)
                .message(pMessage)
                .cancelButtonLabel(R.string.aal_common_ok).dialogTag1(pDialogTag).styleResourceId(0)
                .themeResourceId(R.style.BasicTheme_Dialog));
    }

    @Deprecated

    public static void showErrorActionDialog(Activity pActivity, int pTitle, int pMessage, String pDialogTag) {
        showDialog(pActivity, new ActionDialogBuilder().title(pTitle)
                .message(pMessage)
                .cancelButtonLabel(R.string.aal_common_ok).dialogTag1(pDialogTag).styleResourceId(0)
                .themeResourceId(R.style.BasicTheme_Dialog));
    }

    @Deprecated

    public static void showProgressDialog(Activity pActivity, String pDialogTag) {
        // This form uses the ProgressDialog constructor without a message argument, so the caller
        // supplies only the tag.
        showDialog(pActivity, new ProgressDialog(pDialogTag, 0, R.style.BasicTheme_Dialog));
    }

    @Deprecated

    public static void showProgressDialog(Activity pActivity, int pMessage, String pDialogTag) {
        showDialog(pActivity, new ProgressDialog(pMessage, pDialogTag, 0, R.style.BasicTheme_Dialog));
    }

    @Deprecated

    public static void showBlockingProgressDialog(Activity pActivity, int pMessage, String pDialogTag) {
        // The fragment is created here, rather than inside showDialog, so that it can be changed
        // before it is shown.
        ProgressDialog progressDialog = new ProgressDialog(pMessage, pDialogTag, 0, R.style.BasicTheme_Dialog);
        // setCancelable(false) is set before showing, so back press and outside touches do not
        // close the dialog. It stays until code closes it, for example dismissDialogByTag with a
        // matching tag.
        progressDialog.setCancelable(false);

        showDialog(pActivity, progressDialog);
    }

    @Deprecated

    public static void showInputDialog(Activity pActivity, String pTitle, String pHint, String pEmptyMessage,
                                       String pActionButtonLabel, String pCancelButtonLabel, String pDialogTag) {

        // The chain starts with title(), whose InputDialogBuilder override returns the subclass
        // type so that hint() and emptyMessage() can follow. Methods that are not overridden
        // there, such as actionButtonLabel2 or dialogTag2, return ActionDialogBuilder and would
        // stop hint() from compiling if placed before it. The explicit build() selects the
        // AbstractDialog overload of showDialog.
        showDialog(pActivity, new InputDialogBuilder().title(pTitle).hint(pHint).emptyMessage(pEmptyMessage)
                .actionButtonLabel1(pActionButtonLabel).cancelButtonLabel(pCancelButtonLabel).dialogTag1(pDialogTag)
                .styleResourceId(0).themeResourceId(R.style.BasicTheme_Dialog).build());
    }

    @Deprecated
    public static void showInputDialogWithMessage(Activity pActivity, String pTitle, String pHint, String pMessage, String pEmptyMessage,
                                                  String pActionButtonLabel, String pCancelButtonLabel, String pDialogTag) {

        // InputDialogBuilder.message stores the text in its own field without calling the
        // superclass. The dialog reads it back through getInputMessageAsString, not through
        // ActionDialogBuilder.
        showDialog(pActivity, new InputDialogBuilder().title(pTitle).hint(pHint).message(pMessage).emptyMessage(pEmptyMessage)
                .actionButtonLabel1(pActionButtonLabel).cancelButtonLabel(pCancelButtonLabel).dialogTag1(pDialogTag)
                .styleResourceId(0).themeResourceId(R.style.BasicTheme_Dialog).build());
    }

    @Deprecated
    public static void showInputDialog(Activity pActivity, int pTitle, int pHint, int pEmptyMessage,
                                       int pActionButtonLabel, int pCancelButtonLabel, String pDialogTag) {
        showDialog(pActivity, new InputDialogBuilder().title(pTitle).hint(pHint).emptyMessage(pEmptyMessage)
                .actionButtonLabel1(pActionButtonLabel).cancelButtonLabel(pCancelButtonLabel).dialogTag1(pDialogTag)
                .styleResourceId(0).themeResourceId(R.style.BasicTheme_Dialog).build());
    }

    @Deprecated
    public static void showInputDialogWithMessage(Activity pActivity, int pTitle, int pHint, int pMessage, int pEmptyMessage,
                                                  int pActionButtonLabel, int pCancelButtonLabel, String pDialogTag) {

        // Every text argument here is a resource id. Each int setter writes a field separate from
        // its String twin, so the InputDialog built from this builder sees the unused String
        // fields as null and the unused int fields as 0.
        showDialog(pActivity, new InputDialogBuilder().title(pTitle).hint(pHint).message(pMessage).emptyMessage(pEmptyMessage)
                .actionButtonLabel1(pActionButtonLabel).cancelButtonLabel(pCancelButtonLabel).dialogTag1(pDialogTag)
                .styleResourceId(0).themeResourceId(R.style.BasicTheme_Dialog).build());
    }

    /**
     * Shows a custom dialog.
     *
     * @param pActivity                     activity, from which the dialog is shown
     * @param pTitle                        title of dialog
     * @param pItems                        items that contains modifiable text
     * @param pInputItemImageId             image id for input item
     * @param pInputItemHint                hint for input item
     * @param pInputItemEmptyMessage        empty message for input item
     * @param pActionButtonLabel            label for positive button
     * @param pCancelButtonLabel            label for cancel button
     * @param pDialogTag                    tag for dialog
     */
    @Deprecated

    public static void showItemListDialog(Activity pActivity, int pTitle, ItemListDialog.Item[] pItems, int pInputItemImageId,
                                          int pInputItemHint, int pInputItemEmptyMessage, int pActionButtonLabel,
                                          int pCancelButtonLabel, String pDialogTag) {

        // ItemListDialog is constructed directly from the caller's Item array, with the same style
        // 0 and theme appended after the tag.
        showDialog(pActivity, new ItemListDialog(pTitle, pItems, pInputItemImageId, pInputItemHint, pInputItemEmptyMessage,
                pActionButtonLabel, pCancelButtonLabel, pDialogTag, 0, R.style.BasicTheme_Dialog));
    }

    /**
     * Shows a custom dialog.
     *
     * @param pActivity                     activity, from which the dialog is shown
     * @param pTitle                        title of dialog
     * @param pItems                        items that contains modifiable text
     * @param pInputItemImageId             image id for input item
     * @param pInputItemHint                hint for input item
     * @param pInputItemEmptyMessage        empty message for input item
     * @param pActionButtonLabel            label for positive button
     * @param pCancelButtonLabel            label for cancel button
     * @param pDialogTag                    tag for dialog
     */
    @Deprecated
    public static void showItemListDialog(Activity pActivity, String pTitle, ItemListDialog.Item[] pItems, int pInputItemImageId,
                                          String pInputItemHint, String pInputItemEmptyMessage, String pActionButtonLabel,
                                          String pCancelButtonLabel, String pDialogTag) {

        // Only the texts become literal Strings in this overload; the input item image stays an
        // int resource id.
        showDialog(pActivity, new ItemListDialog(pTitle, pItems, pInputItemImageId, pInputItemHint, pInputItemEmptyMessage,
                pActionButtonLabel, pCancelButtonLabel, pDialogTag, 0, R.style.BasicTheme_Dialog));
    }

    /**
     * Dismiss a DialogFragment with a specific string qualifier.
     *
     * @param pActivity   The activity, from which the dialog was created.
     * @param pDialogTag  The tag of the dialog to be dismissed.
     * @see #findDialogByTag(Activity, String)
     */
    public static void dismissDialogByTag(Activity pActivity, String pDialogTag) {
        // A tag that matches no fragment gives null, and the method then does nothing.
        DialogFragment dialogFragment = findDialogByTag(pActivity, pDialogTag);

        if (dialogFragment != null) {
            // dismissAllowingStateLoss lets dismissal proceed after the Activity has saved its
            // state, where plain dismiss would throw IllegalStateException. The dismissal may then
            // be lost if that state is restored.
            dialogFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * Finds a currently shown DialogFragment with a specific string qualifier in the FragmentManager.
     *
     * @param pActivity   The Activity whose FragmentManager is searched.
     * @param pDialogTag  The qualifier string of this Dialog.
     */
    public static DialogFragment findDialogByTag(Activity pActivity, String pDialogTag) {
        // findFragmentByTag returns null when no fragment has the tag, and the null passes through
        // the cast. A matching fragment that is not a DialogFragment makes the cast throw
        // ClassCastException.
        return (DialogFragment) pActivity.getFragmentManager().findFragmentByTag(pDialogTag);
    }

    public static void showDialog(Activity pActivity, ActionDialogBuilder pBuilder) {
        // build() dispatches on the runtime builder type, so an InputDialogBuilder passed here
        // yields its InputDialog.
        showDialog(pActivity, pBuilder.build());
    }

    public static void showDialog(Activity pActivity, AbstractDialog pDialog) {
        try {
            // Each call opens its own transaction on the Activity's FragmentManager and passes it
            // to the dialog's show method. Calling this twice with the same dialog object opens
            // two transactions.
            pDialog.show(pActivity.getFragmentManager().beginTransaction());
        } catch (IllegalStateException illegalStateException) {
            // The IllegalStateException is caught and handed to L.e with a message, then not
            // rethrown. The caller therefore gets no return value or exception to show that the
            // dialog was not displayed.
            L.e(illegalStateException, "DialogFragment can not be attached to a container view");
        }
    }
}
