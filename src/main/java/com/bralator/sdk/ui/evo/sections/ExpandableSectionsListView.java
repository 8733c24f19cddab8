package com.bralator.sdk.ui.evo.sections;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bralator.sdk.ui.widget.sections.PinnedHeaderState;

import de.evrirel.mmiapp.R;

/**
 * ExpandableSectionsListView extends {@link android.widget.ExpandableListView} in a way to achieve
 * sectioned ExpandableListView. Its pinned header is filled from the sections of an
 * {@link ExpandableListAdapter} that implements {@link IAudiSectionsIndexer}.
 */
public class ExpandableSectionsListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /** The header view. */
    private View mHeaderView;
    /** The measured width of the header view. */
    private int mHeaderViewWidth;
    /** The measured height of the header view. */
    private int mHeaderViewHeight;
    /** The mHeaderViewTextViewResourceId id from resource file */
    private int mHeaderViewTextViewResourceId;
    /**
     * Pinned header view visibility.
     * This is used to check if pinned header view is visible or not.
     */
    private boolean mIsHeaderViewVisible;
    /** An interface to check if the ExpandableListAdapter is sectioned. */
    private IAudiSectionsIndexer mSectionIndexerAdapter;

    /**
     * Instantiates a new ExpandableSectionsListView.
     *
     * @param pContext the context
     * @param pSectionHeaderResourceId the section header res id
     * @param pSectionHeaderTextViewResourceId the section header text view res id
     */
    public ExpandableSectionsListView(Context pContext, int pSectionHeaderResourceId, int pSectionHeaderTextViewResourceId) {
        super(pContext);
        mHeaderViewTextViewResourceId = pSectionHeaderTextViewResourceId;
        // A section header id of 0 leaves the header view null, which turns off the pinned header.
        init(pContext, pSectionHeaderResourceId);
    }

    /**
     * Instantiates a new ExpandableSectionsListView.
     *
     * @param pContext
     *            the context
     * @param pAttrs
     *            the attribute set
     */
    public ExpandableSectionsListView(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        int lSectionLayout = 0;
        // Only attributes set in XML are visited. The values 3 and 4 are index positions within
        // the SectionListView styleable, so reordering that styleable changes which attribute is
        // read here.
        TypedArray c = pContext.obtainStyledAttributes(pAttrs, R.styleable.SectionListView);
        int count = c.getIndexCount();
        for (int i = 0; i < count; ++i) {
            int attr = c.getIndex(i);
            // Attribute index of the pinned section layout
            if (attr == 3) {
                lSectionLayout = c.getResourceId(attr, 0);
            }
            // Attribute index of the pinned section text view
            if (attr == 4) {
                mHeaderViewTextViewResourceId = c.getResourceId(attr, 0);
            }
        }
        // The typed array goes back to its pool and must not be read after this.
        c.recycle();
        init(pContext, lSectionLayout);
    }

    @Override
    public void setAdapter(ExpandableListAdapter pSectionListAdapter) {
        super.setAdapter(pSectionListAdapter);
        // An adapter that is not an IAudiSectionsIndexer leaves the indexer field as it was. With
        // no indexer at all, configureHeaderView returns early and the header is never shown.
        if (pSectionListAdapter instanceof IAudiSectionsIndexer) {
            mSectionIndexerAdapter = (IAudiSectionsIndexer) pSectionListAdapter;
        }
    }

    @Override
    protected void onMeasure(int pWidthMeasureSpec, int pHeightMeasureSpec) {
        super.onMeasure(pWidthMeasureSpec, pHeightMeasureSpec);
        if (mHeaderView != null) {
            // The header is not a list child, so it is measured here by hand and then laid out and
            // drawn separately in onLayout and dispatchDraw.
            measureChild(mHeaderView, pWidthMeasureSpec, pHeightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean pChanged, int pLeft, int pTop, int pRight, int pBottom) {
        super.onLayout(pChanged, pLeft, pTop, pRight, pBottom);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            // The header is refreshed after every layout so it matches the first visible row even
            // when no scroll event arrives.
            configureHeaderView(getExpandableListPosition(getFirstVisiblePosition()));
        }
    }

    @Override
    protected void dispatchDraw(Canvas pCanvas) {
        super.dispatchDraw(pCanvas);
        if (mIsHeaderViewVisible) {
            // Drawn after the list children so the pinned header covers them.
            drawChild(pCanvas, mHeaderView, getDrawingTime());
        }
    }

    @Override
    public void onScroll(AbsListView pView, int pFirstVisibleItem,int pVisibleItemCount, int pTotalItemCount) {
        // The flat adapter position is converted to a packed group and child position before the
        // state is worked out.
        configureHeaderView(getExpandableListPosition(pFirstVisibleItem));
    }

    /**
     * Only the scroll position drives the header, so scroll state changes are ignored.
     */
    @Override
    public void onScrollStateChanged(AbsListView pView, int pScrollState) {
    }

    /**
     * Method is used to scroll smoothly to top.
     *
     * @param pDuration
     *            the duration
     */
    public void smoothScrollToTopFast(int pDuration) {
        // Integer.MIN_VALUE scrolls upward as far as possible within pDuration. The delayed
        // setSelection(0) then snaps to the top in case the scroll stopped short.
        smoothScrollBy(Integer.MIN_VALUE, pDuration);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelection(0);
            }
        }, pDuration);
    }

    /**
     * Configure pinned header.
     *
     * @param lIndex
     *            the packed position of the first visible item
     */
    public void configureHeaderView(long lIndex) {
        int lSectionPosition = getPackedPositionGroup(lIndex);
        if (mHeaderView == null || mSectionIndexerAdapter == null) {
            return;
        }

        PinnedHeaderState headerState = getPinnedHeaderState(lIndex);
        switch (headerState) {

        case PINNED_HEADER_GONE:
            mIsHeaderViewVisible = false;
            break;

        case PINNED_HEADER_VISIBLE:
            configurePinnedHeader(mHeaderView, lSectionPosition, 1.0f);
            // Re-layout happens only when an earlier push-up moved the header, so a header already
            // at the top is not laid out again.
            if (mHeaderView.getTop() != 0) {
                mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            }
            mIsHeaderViewVisible = true;
            break;

        case PINNED_HEADER_PUSHED_UP:
            View lFirstView = getChildAt(0);

            // With no child there is nothing to push against, and the visibility flag keeps its
            // last value.
            if (lFirstView != null) {
                int lBottom = lFirstView.getBottom();
                int lHeaderHeight = mHeaderView.getHeight();
                int lTop;
                float lAlpha;
                if (lBottom < lHeaderHeight) {
                    // Example: a header 40 px high and a first row ending at 30 px give top -10
                    // and alpha (40 - 10) / 40 = 0.75. The header slides up and fades as the next
                    // section nears.
                    lTop = (lBottom - lHeaderHeight);
                    lAlpha = (float) (lHeaderHeight + lTop) / lHeaderHeight;
                } else {
                    lTop = 0;
                    lAlpha = 1.0f;
                }

                configurePinnedHeader(mHeaderView, lSectionPosition, lAlpha);

                if (mHeaderView.getTop() != lTop) {
                    mHeaderView.layout(0, lTop, mHeaderViewWidth, mHeaderViewHeight + lTop);
                }
                mIsHeaderViewVisible = true;
            }
            break;
        }
    }

    /**
     * Inflates the header view and sets other parameters.
     *
     * @param pContext
     *            the context
     * @param pSectionHeaderResourceId
     *            the section layout id
     */
    protected void init(Context pContext, int pSectionHeaderResourceId) {
        // A resource id of 0 means no pinned header.
        if (pSectionHeaderResourceId != 0) {
            LayoutInflater inflater = (LayoutInflater) pContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The list is passed as parent only for layout params. attachToRoot false keeps the
            // header out of the list's children.
            mHeaderView = inflater.inflate(pSectionHeaderResourceId, this, false);
        }
        setDrawingCacheEnabled(false);
        setChildrenDrawingCacheEnabled(false);
        setGroupIndicator(null);
        setFastScrollEnabled(true);
        // The list listens to its own scrolling to move the header. Setting another scroll
        // listener replaces this one and stops the header updates.
        setOnScrollListener(this);
        setVerticalFadingEdgeEnabled(false);
        setFadingEdgeLength(0);
        // Remove divider and selector
        setDivider(null);
        setSelector(com.bralator.sdk.ui.R.drawable.aal_transparent_drawable);
    }

    /**
     * Get the {@link PinnedHeaderState}. To check if pinned header is gone,
     * visible or is pushed up and decide accordingly.
     *
     * @param pPackedPosition
     *            the packed position
     * @return the pinned header state
     */
    private PinnedHeaderState getPinnedHeaderState(long pPackedPosition) {
        // packedPosition is group position
        int lGroupPosition = getPackedPositionGroup(pPackedPosition);
        PinnedHeaderState lState = null;

        // A negative group means there is no valid position, for example in an empty list, so the
        // header is hidden.
        if (lGroupPosition < 0) {
            lState = PinnedHeaderState.PINNED_HEADER_GONE;
        } else {
            // Section index of the group
            int lSectionIndex = mSectionIndexerAdapter.getSectionForPosition(lGroupPosition);
            // Get the flat list position by packed position
            int lCurrentFlatListPosition = getFlatListPosition(pPackedPosition);

            int lNextGroupSectionPosition = mSectionIndexerAdapter.getPositionForSection(lSectionIndex + 1);

            // This is the flat position of the first group of the next section.
            int lNextNextFlatListPosition = getFlatListPosition(getPackedPositionForGroup(lNextGroupSectionPosition));

            // A -1 from either lookup throws instead of drawing a header for the wrong section.
            if (lNextNextFlatListPosition == -1 || lCurrentFlatListPosition == -1) {
                throw new RuntimeException("A Position is -1! cur: " + lCurrentFlatListPosition + " next: " + lNextNextFlatListPosition);
            }

            // Example: if the next section starts at flat position 12 and the first visible row is
            // 11, that row is the last of the current section, so the header is pushed up.
            if (lCurrentFlatListPosition == lNextNextFlatListPosition - 1) {
                lState = PinnedHeaderState.PINNED_HEADER_PUSHED_UP;
            } else {
                lState = PinnedHeaderState.PINNED_HEADER_VISIBLE;
            }
        }

        return lState;
    }

    /**
     * Sets the data pinned header view. Section item at position.
     *
     * @param pHeaderView
     *            the header view
     * @param pPosition
     *            the position
     * @param pAlpha
     *            the alpha
     */
    private void configurePinnedHeader(View pHeaderView, int pPosition, float pAlpha) {
        pHeaderView.setAlpha(pAlpha);
        // The header layout must contain a TextView with the configured text view id.
        TextView lSectionHeaderTextView = (TextView) pHeaderView.findViewById(mHeaderViewTextViewResourceId);
        // pPosition is a group position. It is mapped to its section index and then to that
        // section's label.
        lSectionHeaderTextView.setText(mSectionIndexerAdapter.getSections()[mSectionIndexerAdapter.getSectionForPosition(pPosition)].toString());
    }
}
