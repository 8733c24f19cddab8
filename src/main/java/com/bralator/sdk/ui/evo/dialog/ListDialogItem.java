/*
 * Immutable, serializable entry for the bottom sheet list, holding an id, an image resource id and
 * display text.
 */
package com.bralator.sdk.ui.evo.dialog;

import java.io.Serializable;

public class ListDialogItem implements Serializable {

    public static final int NON_ID = 0;
    /**
     * DialogManager gives this id to entries typed into the bottom sheet.
     */
    public static final int NEW_ITEM = 0;

    private final int mId;
    private final int mImageResId;
    private final String mText;

    public ListDialogItem(int pId, int pImageResId, String pText){
        this.mId = pId;
        this.mImageResId = pImageResId;
        this.mText = pText;
    }

    public int getId() {
        return mId;
    }

    public int getImageResId() {
        return mImageResId;
    }

    public String getText() {
        return mText;
    }
}
