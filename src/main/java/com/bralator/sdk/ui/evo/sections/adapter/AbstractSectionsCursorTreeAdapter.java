package com.bralator.sdk.ui.evo.sections.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.AlphabetIndexer;
import android.widget.SectionIndexer;
import android.widget.SimpleCursorTreeAdapter;
import android.widget.TextView;

import com.bralator.sdk.ui.evo.sections.IAudiSectionsIndexer;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.ExceptionUtil;

/**
 * Represents a cursor and cursor tree (group set with its elements) where a list adapter is based upon. The main
 * purpose of this adapter is to provide cursor windows for each selected section know from a section related list.
 * Before use it must be ensured, that the given cursor provides a sorted order. Without sorted order the sections would
 * be meaningless. It is assumed that the group cursor (e.g. main header in this case) contain the same data as in the
 * section cursor. The quick access view with which a "fast scrolling" is performed, would operate with the first
 * letter of the given database entry to identify the current mapping to the list adapter in the case an {@link AlphabetIndexer}
 * is used.
 */
public abstract class AbstractSectionsCursorTreeAdapter extends SimpleCursorTreeAdapter implements IAudiSectionsIndexer {
    /** The resource id of the layout which have to have a text view */
    private int mSectionHeaderTextViewResourceId;

    /** The resource id of the layout for a section */
    private int mSectionHeaderLayoutResourceId;

    /** The resource id of the divider */
    private int mCellDividerResourceId;

    /**
     * Initializes all field references to the provided parameters and values.
     * 
     * @param pContext The current context.
     * @param pContactsCursor The cursor from which to get the data.
     * @param pGroupLayout The layout used to create a new view for a group. May be 0 if getGroupView() is overridden.
     * @param pGroupFrom A list of column names representing the data to bind to the UI for a group. Can be null if the
     *            cursor is not available yet.
     * @param pGroupTo The views that should display column in the "groupFrom" parameter. These should all be TextViews.
     *            The first N views in this list are given the values of the first N columns in the from parameter. Can
     *            be null if the cursor is not available yet.
     * @param pChildLayout The layout used to create a new view for a child. May be 0 if getChildView() is overridden.
     * @param pChildrenFrom A list of column names representing the data to bind to the UI for a child. Can be null if
     *            the cursor is not available yet.
     * @param pChildrenTo The views that should display column in the "childFrom" parameter. These should all be
     *            TextViews. The first N views in this list are given the values of the first N columns in the from
     *            parameter. Can be null if the cursor is not available yet.
     * @param pSectionHeaderLayoutResourceId Reference to the layout resource id of the section header
     * @param pSectionHeaderTextViewResourceId The resource id of the section header resource id
     * @param pCellDividerResourceId Reference to the resource id of the cell divider.
     */
    public AbstractSectionsCursorTreeAdapter(Context pContext,
                                             Cursor pContactsCursor,
                                             int pGroupLayout,
                                             String[] pGroupFrom,
                                             int[] pGroupTo,
                                             int pChildLayout,
                                             String[] pChildrenFrom,
                                             int[] pChildrenTo,
                                             int pSectionHeaderLayoutResourceId,
                                             int pSectionHeaderTextViewResourceId,
                                             int pCellDividerResourceId) {
        // Positions passed to the section methods are group positions; children are not counted.
        super(pContext, pContactsCursor, pGroupLayout, pGroupFrom, pGroupTo, pChildLayout, pChildrenFrom, pChildrenTo);

        mCellDividerResourceId = pCellDividerResourceId;
        mSectionHeaderLayoutResourceId = pSectionHeaderLayoutResourceId;
        mSectionHeaderTextViewResourceId = pSectionHeaderTextViewResourceId;
    }

    /**
     * Changes the cursor used by this adapter. The {@link #getChildrenCursor(Cursor)} method will be called
     * for every group and thus may re-create a child cursor for each group.
     * 
     * @param pCursor The new cursor to be used.
     */
    @Override
    public void setGroupCursor(Cursor pCursor) {
        // CursorTreeAdapter re-requests the children cursor for each group after the group cursor
        // changes.
        super.setGroupCursor(pCursor);
    }

    /**
     * Gets the section information from {@link #getSectionIndexer()}
     */
    @Override
    public Object[] getSections() {
        SectionIndexer sectionIndexer = getSectionIndexer();
        // An empty array makes bindSectionHeader hide all section headers.
        return sectionIndexer != null ? sectionIndexer.getSections() : EMPTY_OBJECT_ARRAY;
    }

    /**
     * Gets the section information from {@link #getSectionIndexer()}
     */
    @Override
    public int getPositionForSection(int pSectionIndex) {
        SectionIndexer sectionIndexer = getSectionIndexer();
        // -1 means "no such section". The divider logic below subtracts 1 from it for the section
        // after the last one.
        return sectionIndexer != null ? sectionIndexer.getPositionForSection(pSectionIndex) : -1;
    }

    /**
     * Gets the section information from a call to {@link #getSectionIndexer()}
     */
    @Override
    public int getSectionForPosition(int pPosition) {
        // retrieve the section indexer and check if it is not null
        SectionIndexer sectionIndexer = getSectionIndexer();
        // Unlike getSections and getPositionForSection, this method has no fallback for a missing
        // indexer.
        ExceptionUtil.throwExceptionIfNull(sectionIndexer,"sectionIndexer");

        int result = 0;

        // A position at or past the group count is mapped to the last section instead of being
        // passed to the indexer. With no sections this returns -1.
        if (pPosition >= getGroupCount()) {
            result = sectionIndexer.getSections().length - 1;
            L.v("getSectionForPosition(): position is out of bounds! Return last section");
        } else {
            // An AlphabetIndexer may throw a NullPointerException for a position it cannot resolve; section 0 is used then.
            if (sectionIndexer instanceof AlphabetIndexer) {
                try {
                    result = sectionIndexer.getSectionForPosition(pPosition);
                } catch (NullPointerException ex) {
                    result = 0;
                }
            } else {
                result = sectionIndexer.getSectionForPosition(pPosition);
            }
        }
        // return result
        return result;
    }

    /**
     * Maps a Cursor to a group Views.
     * 
     * @see android.widget.CursorTreeAdapter#bindGroupView(android.view.View,
     *      android.content.Context, android.database.Cursor, boolean)
     */
    @Override
    protected void bindGroupView(View pView, Context pContext, Cursor pCursor, boolean pIsExpanded) {
        super.bindGroupView(pView, pContext, pCursor, pIsExpanded);

        // The group cursor's position is the group index, the same position space used by the
        // section methods.
        bindSectionHeader(pView, pCursor.getPosition());
    }

    /**
     * Binds the section header with the defined section header text view
     * 
     * @param pView The current adapter view which is used for this row
     * @param pPosition The position of the item which is filled by the adapter
     */
    private void bindSectionHeader(View pView, int pPosition) {
        View sectionLayout = pView.findViewById(mSectionHeaderLayoutResourceId);
        final TextView sectionHeader = (TextView) sectionLayout.findViewById(mSectionHeaderTextViewResourceId);
        // All three view ids must exist in every group layout; the results are dereferenced
        // without null checks.
        View divider = pView.findViewById(mCellDividerResourceId);

        if (getSections().length == 0) {
            // hide layout
            sectionLayout.setVisibility(View.GONE);

            // With no sections, the divider depends only on whether the position is valid.
            if (pPosition < 0) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }

        } else {
            final int section = getSectionForPosition(pPosition);

            // set section header key
            if (getPositionForSection(section) == pPosition) {
                // A header is shown only on the first group of a section; recycled views get their
                // visibility reset in both branches.
                String title = getSections()[section].toString();
                sectionHeader.setText(title);
                sectionLayout.setVisibility(View.VISIBLE);
            } else {
                sectionLayout.setVisibility(View.GONE);
            }
            // Example: sections start at 0, 3 and 7, with 10 groups. Group 2 is the last of
            // section 0, so its divider is hidden because the next section header separates the
            // rows. Group 6 is handled the same way.
            boolean isLastElementOfSection = getPositionForSection(section + 1) - 1 == pPosition;
            boolean isLastSection = section + 1 >= getSections().length;
            boolean isLastElement = pPosition == getGroupCount() - 1;

            // && binds tighter than ||. The divider is hidden before a following section header,
            // and always after the last group (group 9 in the example).
            if (isLastElementOfSection && !isLastSection || isLastElement) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Instantiation of the {@link SectionIndexer} which is used to calculate section mappings
     * 
     * @return The section indexer
     */
    protected abstract SectionIndexer getSectionIndexer();
}
