package com.bralator.sdk.ui.dialog.event;

/**
 * This event provides information about user interaction with <code>SimpleListDialogs</code> (e.g. by clicking on a button). If a user
 * selects an item from the {@link ListView} this event contains additional information about the index of this item.
 * 
 */
public class SimpleListDialogEvent extends AbstractDialogEvent {

    /**
     * -1 means nothing is selected, like ListView.INVALID_POSITION. The two-argument constructor
     * keeps it, and the three-argument one overwrites it.
     */
    private int mIndexOfSelectedItem = -1;

    /**
     * Constructor. Uses {@link #mIndexOfSelectedItem} = -1 to indicate non selected item (like {@link ListView#INVALID_POSITION}).<br>
     * 
     * @param pDialogTag
     *            dialog tag
     * @param pAction
     *            action caused by that dialog see {@link AbstractDialog#onCancel(DialogInterface)} <br>
     *            see {@link AbstractDialog#onDismiss(DialogInterface)} <br>
     *            see {@link SimpleListDialog#DIALOG_ACTION_ITEM_SELECTED}
     */
    public SimpleListDialogEvent(String pDialogTag, int pAction) {
        super(pDialogTag, pAction);
    }

    /**
     * Alternative Constructor which stores the index of the selected item in an event using {@link #getIndexOfSelectedItem()}.
     * 
     * @param pDialogTag
     *            dialog tag
     * @param pAction
     *            action caused by that dialog see {@link AbstractDialog#onCancel(DialogInterface)} <br>
     *            see {@link AbstractDialog#onDismiss(DialogInterface)} <br>
     *            see {@link SimpleListDialog#DIALOG_ACTION_ITEM_SELECTED}
     * @param pIndexOfSelectedItem
     *            position of the item selected by the user
     */
    public SimpleListDialogEvent(String pDialogTag, int pAction, int pIndexOfSelectedItem) {
        super(pDialogTag, pAction);
        // Any int is stored without a range check; passing -1 here has the same meaning as using
        // the shorter constructor.
        mIndexOfSelectedItem = pIndexOfSelectedItem;
    }

    /**
     * Get index of selected item
     * 
     * @return index of item selected by user
     */
    public int getIndexOfSelectedItem() {
        return mIndexOfSelectedItem;
    }
}
