package com.bralator.sdk.ui.evo.sections.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.AlphabetIndexer;
import android.widget.SectionIndexer;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.bralator.sdk.ui.evo.sections.IAudiSectionsIndexer;
import com.bralator.sdk.utility.util.ExceptionUtil;

/**
 * Abstract cursor representation of sections and their elements where a list adapter is based upon. The main purpose of
 * this adapter is to provide cursor windows for each selected section know from a section related list. Before use it
 * must be ensured, that the given cursor provides a sorted order. Without sorted order the sections would be meaningless.
 * The quick access view with which a "fast scrolling" is possible is directly coupled to the name of the section header.
 * Thus, the {@link #getSectionIndexer()} will determine which character will be used for fast scrolling to a section.
 * Typical scenarios are names from "A" to "Z", however numeric order could also be possible. For example, the sections order would be 1990, 1991, 1992, ... 2011.
 * An example where a {@link SectionIndexer} is realized would be the {@link AlphabetIndexer} which automatically assumes A,B,C,...,Z as alphabet. If it is needed to have
 * an own character set or the assumption of an alphabet indexer would lead to unsatisfied usage results, other indexers should be used.
 */
@Deprecated
public abstract class AbstractSectionsCursorAdapter extends SimpleCursorAdapter implements IAudiSectionsIndexer {
    /** The resource id of the layout which have to have a text view */
    private int mSectionHeaderTextViewResourceId;

    /** The resource id of the layout for a section */
    private int mSectionHeaderLayoutResourceId;

    /**
     * Initializes all field references to the provided parameters and values.
     * 
     * @param pContext The current context.
     * @param pLayout Resource identifier of a layout file that defines the views for this list item. The layout file
     *            should include at least those named views defined in {@code pTo}.
     * @param pCursor The database cursor. Can be null if the cursor is not available yet.
     * @param pFrom A list of column names representing the data to bind to the UI. Can be null if the cursor is not
     *            available yet.
     * @param pTo The views that should display column in the "from" parameter. These should all be TextViews. The
     *            first N views in this list are given the values of the first N columns in the from parameter. Can be
     *            null if the cursor is not available yet.
     * @param pSectionHeaderLayoutResourceId Reference to the layout resource id of the section header
     * @param pSectionHeaderTextViewResourceId The resource id of the section header resource id
     */
    @Deprecated
    public AbstractSectionsCursorAdapter(Context pContext,
                                         int pLayout,
                                         Cursor pCursor,
                                         String[] pFrom,
                                         int[] pTo,
                                         int pSectionHeaderLayoutResourceId,
                                         int pSectionHeaderTextViewResourceId) {
        // All field values are only read later, in bindView, so they can be assigned after the
        // superclass is set up.
        super(pContext, pLayout, pCursor, pFrom, pTo);

        mSectionHeaderTextViewResourceId = pSectionHeaderTextViewResourceId;
        mSectionHeaderLayoutResourceId = pSectionHeaderLayoutResourceId;
    }

    /**
     * Changes the underlying cursor to a new cursor. If there is an existing cursor, it will be closed.
     * 
     * @param pCursor the new cursor to be used
     */
    @Override
    public void changeCursor(Cursor pCursor) {
        // SimpleCursorAdapter closes the previous cursor here, so callers must not keep using it.
        super.changeCursor(pCursor);
    }

    /**
     * Bind an existing view to the data pointed by pCursor and binds the section header.
     * 
     * @param pView A new view to bind the data to.
     * @param pCursor Cursor current cursor which data to bind.
     */
    @Override
    public void bindView(View pView, Context pContext, Cursor pCursor) {
        super.bindView(pView, pContext, pCursor);

        // The cursor has been moved to the row being bound, so its position is the list position
        // used for the section header.
        bindSectionHeader(pView, pCursor.getPosition());
    }

    /**
     * Gets the section information from {@link #getSectionIndexer()}
     */
    @Override
    public Object[] getSections() {
        SectionIndexer sectionIndexer = getSectionIndexer();

        // Without an indexer, the adapter reports no sections. bindSectionHeader then hides every
        // section header.
        return sectionIndexer != null ? sectionIndexer.getSections() : EMPTY_OBJECT_ARRAY;
    }

    /**
     * Gets the section information from {@link #getSectionIndexer()}
     */
    @Override
    public int getPositionForSection(int pSectionIndex) {
        SectionIndexer sectionIndexer = getSectionIndexer();

        // -1 signals "no such section". SectionsListView treats it as "no next section" when
        // deciding whether to push the header up.
        return sectionIndexer != null ? sectionIndexer.getPositionForSection(pSectionIndex) : -1;
    }

    /**
     * Default implementation. Gets the section information from a call to {@link #getSectionIndexer()}. Can be
     * overridden to make real return to the sections
     */
    @Override
    public int getSectionForPosition(int pPosition) {
        // retrieve the section indexer and check if it is not null
        SectionIndexer sectionIndexer = getSectionIndexer();
        // Unlike getSections and getPositionForSection, this method has no fallback for a missing
        // indexer.
        ExceptionUtil.throwExceptionIfNull(sectionIndexer,"sectionIndexer");

        // An AlphabetIndexer may throw a NullPointerException for a position it cannot resolve; section 0 is used then.
        if (sectionIndexer instanceof AlphabetIndexer) {
            try {
                return sectionIndexer.getSectionForPosition(pPosition);
            } catch (NullPointerException ex) {
                return 0;
            }
        } else {
            return sectionIndexer.getSectionForPosition(pPosition);
        }
    }

    /**
     * Binds the section header with the defined section header text view
     * 
     * @param pView The current adapter view which is used for this row
     * @param pPosition The position of the item which is filled by the adapter
     */
    private void bindSectionHeader(View pView, int pPosition) {
        // The layout and text view ids must both exist in every row layout; findViewById results
        // are dereferenced without null checks.
        View sectionLayout = pView.findViewById(mSectionHeaderLayoutResourceId);
        final TextView sectionHeader = (TextView) sectionLayout.findViewById(mSectionHeaderTextViewResourceId);

        // Rows are recycled, so every branch sets the visibility explicitly; otherwise a reused
        // row could keep a stale header.
        if (getSections().length == 0) {
            // hide layout.
            sectionLayout.setVisibility(View.GONE);
        } else {
            // retrieve the current section
            final int section = getSectionForPosition(pPosition);

            // check whether position matches mapping from position to section --> if not this is not the start of the section
            if (getPositionForSection(section) == pPosition) {
                // Example: sections start at 0 and 5. Row 5 maps to section 1, and
                // getPositionForSection(1) is 5, so the header shows. Row 6 maps to section 1 too
                // but is not its first row, so the header is hidden.
                String title = getSections()[section].toString();
                sectionHeader.setText(title);
                sectionLayout.setVisibility(View.VISIBLE);
            } else {
                sectionLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Instantiation of the {@link SectionIndexer} which is used to calculate section mappings
     * 
     * @return The section indexer which must not be null
     */
    protected abstract SectionIndexer getSectionIndexer();
}
