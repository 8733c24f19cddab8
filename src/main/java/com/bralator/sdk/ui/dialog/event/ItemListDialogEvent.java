package com.bralator.sdk.ui.dialog.event;

import com.bralator.sdk.ui.dialog.fragment.ItemListDialog;

/**
 * This event is used to react on user interaction with <code>ItemListDialogs</code> (e.g. by clicking on buttons).
 * It additionally contains information about selected items.
 * 
 */
public class ItemListDialogEvent extends AbstractDialogEvent {

    /**
     * constant index value, indicating that no item has been selected in the list
     */
    public static int SELECTED_INDEX_NULL     = -1;

    /**
     * constant index value, indicating that a new item will be added to the list.<br>
     * see {@link #getSelectedItemIndex()}
     */
    public static int SELECTED_INDEX_NEW_ITEM = -2;

    /**
     * Either a list position, which starts at 0, or one of the negative values above, so the two
     * can't be confused. With SELECTED_INDEX_NEW_ITEM the text of the new item is in mNewItemText.
     */
    private final int mSelectedItemIndex;
    private final String         mNewItemText;
    private final ItemListDialog.Item mSelectedItem;

    /**
     * Constructor.
     *
     * @param pDialogTag pDialogTag
     *            dialog tag <br>
     *            see {@link AbstractDialog#getDialogTag()}
     * @param pAction pAction
     *            action caused by that dialog <br>
     *            see {@link AbstractDialog#onCancel(DialogInterface)} <br>
     *            see {@link AbstractDialog#onDismiss(DialogInterface)} <br>
     *            see {@link ActionDialog#DIALOG_ACTION_INVOKE}
     * @param pSelectedItemIndex pSelectedItemIndex index of the selected item
     * @param pNewItemText pNewItemText newly added item's text
     * @param pSelectedItem pSelectedItem the selected item
     */
    public ItemListDialogEvent(String pDialogTag, int pAction,
                               int pSelectedItemIndex, String pNewItemText, ItemListDialog.Item pSelectedItem) {
        super(pDialogTag, pAction);
        // Index, text and item are stored as given, with no check that they agree with each other.
        mSelectedItemIndex = pSelectedItemIndex;
        mNewItemText = pNewItemText;
        mSelectedItem = pSelectedItem;
    }

    /**
     * Get index of selected item
     * 
     * @return index
     */
    public int getSelectedItemIndex() {
        return mSelectedItemIndex;
    }

    /**
     * Get text of newly added item
     * 
     * @return newly added item's text
     */
    public String getNewItemText() {
        return mNewItemText;
    }

    /**
     * Get selected item
     * 
     * @return {@link ItemListDialog.Item}
     */
    public ItemListDialog.Item getSelectedItem() {
        return mSelectedItem;
    }
}
