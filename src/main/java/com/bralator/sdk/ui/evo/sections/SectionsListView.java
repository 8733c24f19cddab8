package com.bralator.sdk.ui.evo.sections;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralator.sdk.ui.widget.sections.PinnedHeaderState;

import de.evrirel.mmiapp.R;

/**
 * Encapsulates a {@link ListView} with sections, a pinned section header and a section related scrollbar overlay.
 * Section information is taken from list adapters which implement {@link IAudiSectionsIndexer} and are provided to the
 * list view using {@link ListView#setAdapter(android.widget.ListAdapter)}. For other adapters the default
 * {@link ListView} implementation is used.
 */
public class SectionsListView extends ListView implements AbsListView.OnScrollListener {
    /** The pinned section header view. Maybe {@code null} if no header is specified. */
    private View mHeaderView;

    /** The width of the section header. {@code 0} if no header is specified. */
    private int mHeaderViewWidth;

    /** The height of the section header. {@code 0} if no header is specified. */
    private int mHeaderViewHeight;

    /** {@code true} if the header view is visible, {@code false} otherwise. */
    private boolean mIsHeaderViewVisible;

    /** The wrapped section list adapter which implements {@link IAudiSectionsIndexer} */
    private IAudiSectionsIndexer mSectionIndexerAdapter;

    /** The overlay that is responsible for managing the section scrollbar. */
    private SectionScrollbarOverlay mSectionScrollbarOverlay;

    /** Reference to the resource id of the section header's text view. {@code 0} if none is specified. */
    private int mHeaderViewTextViewResourceId;

   /** Enabled if the scrollbar should be visible */
    private boolean mIsSectionScrollbarEnabled = false;

    /** {@code true} if the section scrollbar is visible, {@code false} otherwise. */
    private boolean mIsSectionScrollbarVisible = false;

    /**
     * Creates a new layout
     * 
     * @param pContext The context which has the resource of the section header
     * @param pSectionHeaderResourceId The resource id of the section header view
     * @param pSectionHeaderTextViewResourceId Reference to the resource id of the section header's text view
     */
    public SectionsListView(Context pContext, int pSectionHeaderResourceId, int pSectionHeaderTextViewResourceId) {
        // The text view id is stored before init; init itself only uses the header layout id.
        super(pContext);
        mHeaderViewTextViewResourceId = pSectionHeaderTextViewResourceId;
        init(pContext, pSectionHeaderResourceId);
    }

    /**
     * Initializes the layout
     * 
     * @param pContext The application context
     * @param pAttrs The attribute set from includes point. Can be {@code null}.
     */
    public SectionsListView(Context pContext, AttributeSet pAttrs) {
        // Both resource ids default to 0. If the XML does not set the header layout, init inflates
        // no pinned header and mHeaderView stays null.
        super(pContext, pAttrs);
        int sectionHeaderResourceId = 0;

        // Access to attribute handling to set the resource id's from XML definition.
        TypedArray a = super.getContext().obtainStyledAttributes(pAttrs, R.styleable.SectionListView);
        // getIndexCount covers only the attributes actually set, so unset ids keep their 0
        // default.
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);

            // section header layout id
            if (attr == 3) {
                sectionHeaderResourceId = a.getResourceId(attr, 0);
            }

            // section header text view id
            if (attr == 4) {
                mHeaderViewTextViewResourceId = a.getResourceId(attr, 0);
            }
        }
        // A TypedArray must be recycled once read and must not be accessed after this call.
        a.recycle();

        init(pContext, sectionHeaderResourceId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setAdapter(ListAdapter pSectionListAdapter) {
        // If the new adapter provides section information ...
        if (pSectionListAdapter instanceof IAudiSectionsIndexer) {
            // Only the pinned header reads this reference. configureHeaderView and
            // configurePinnedHeader return early or use it only while it is non-null.
            mSectionIndexerAdapter = (IAudiSectionsIndexer) pSectionListAdapter;

            // set the adapter as section adapter (needed for header text setting), if the scrollbar overlay has already been initialized and is enabled
            if (mSectionScrollbarOverlay != null && mIsSectionScrollbarEnabled) {
                mSectionScrollbarOverlay.setSectionIndexer(pSectionListAdapter);
            }

            // Visibility follows the adapter type alone, independent of
            // mIsSectionScrollbarEnabled. Touch forwarding in onTouchEvent checks this flag, the
            // enabled flag and the overlay.
            mIsSectionScrollbarVisible = true;
        } else {
            mSectionIndexerAdapter = null;
            mIsSectionScrollbarVisible = false;

            // If no section information is provided, remove the section scrollbar handling by setting the adapter to null. Also, only if it has been initialized
            // before.
            if (mSectionScrollbarOverlay != null && mIsSectionScrollbarEnabled) {
                mSectionScrollbarOverlay.setSectionIndexer(null);
            }
        }

        // Flags and indexer are updated before the adapter is handed to ListView, so the next draw
        // and layout pass sees a consistent state.
        invalidate();

        super.setAdapter(pSectionListAdapter);
    }

    /**
     * {@inheritDoc}
     * <p>
     * Important note: If the section scrollbar is visible, the touch event is first passed to the scrollbar overlay. If it is handled there, it will NOT be
     * handled by the default {@link ListView}.
     */
    @Override
    public boolean onTouchEvent(MotionEvent pMotionEvent) {
        // The overlay gets the event first. If it consumes the event, ListView never sees it, so a
        // drag on the scrollbar does not also scroll the list.
        if (mIsSectionScrollbarVisible && mSectionScrollbarOverlay != null && mIsSectionScrollbarEnabled) {
            boolean isMotionEventAlreadyHandled = mSectionScrollbarOverlay.onTouchEvent(pMotionEvent);
            if (isMotionEventAlreadyHandled) {
                return true;
            }
        }

        return super.onTouchEvent(pMotionEvent);
    }

    /**
     * Calculate the child view sizes
     * 
     * @param pWidthMeasureSpec Width measure including padding and margin.
     * @param pHeightMeasureSpec Height measure including padding and margin.
     * @see ListView#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int pWidthMeasureSpec, int pHeightMeasureSpec) {
        // Before the section scrollbar is positioned, the super class position must be set
        super.onMeasure(pWidthMeasureSpec, pHeightMeasureSpec);

        // Measure header sizes
        if (mHeaderView != null) {
            // The header is not an added child, so ListView never measures it. It is measured here
            // with the list's own specs, and its size is cached for layout.
            measureChild(mHeaderView, pWidthMeasureSpec, pHeightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }

        // Measure scrollbar sizes (only if enabled, visible and initialized)
        if (mIsSectionScrollbarVisible && mSectionScrollbarOverlay != null && mIsSectionScrollbarEnabled) {
            // getWidth and getHeight are the size from the last layout pass, which is 0 x 0 before
            // the first one. The overlay is always sized to the whole list.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(getWidth(), getHeight());
            mSectionScrollbarOverlay.setLayoutParams(params);
            measureChild(mSectionScrollbarOverlay,
                         MeasureSpec.EXACTLY,
                         MeasureSpec.EXACTLY);
            // This second measure uses the list's real specs, and its result is the one that
            // remains.
            measureChild(mSectionScrollbarOverlay, pWidthMeasureSpec, pHeightMeasureSpec);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onSizeChanged(int pWidth, int pHeight, int pOldWidth, int pOldHeight) {
        // The overlay recomputes its geometry from the new list size.
        if (mSectionScrollbarOverlay != null) {
            mSectionScrollbarOverlay.onSizeChanged(pWidth, pHeight);
            super.onSizeChanged(pWidth, pHeight, pOldWidth, pOldHeight);
        }
    }

    /**
     * Layouts the section scrollbar within the list
     * 
     * @param pChanged If the frame has changed during the last layout
     * @param pLeft X position, relative to parent
     * @param pTop Y position, relative to parent
     * @param pRight X position, relative to parent
     * @param pBottom Y position, relative to parent
     */
    @Override
    protected void onLayout(boolean pChanged, int pLeft, int pTop, int pRight, int pBottom) {
        // As the section scrollbar is only a overlay, it does not changes the default list view
        super.onLayout(pChanged, pLeft, pTop, pRight, pBottom);

        // If a pinned header is active, update its configuration
        if (mHeaderView != null && getCount() > 0) {
            // The pinned header view is always positioned at the top
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);

            // configure its text view and visibility
            configureHeaderView(getFirstVisiblePosition());
        }

        // Layout the section scrollbar over the whole list, if it is enabled and visible
        if (mIsSectionScrollbarVisible && mSectionScrollbarOverlay != null && mIsSectionScrollbarEnabled) {
            // The overlay is not an added child, so it is laid out by hand over the list's full
            // bounds on every layout pass.
            mSectionScrollbarOverlay.layout(0, 0, getWidth(), getHeight());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first; the header and scrollbar drawn below end up on top of
        // them.
        super.dispatchDraw(canvas);

        // Draw the header last so that it is on top of all other views.
        if (mIsHeaderViewVisible) {
            // mIsHeaderViewVisible becomes true only after configureHeaderView has checked
            // mHeaderView for null, so a null header is never drawn here.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }

        // If available, the SectionScrollbarOverlay is drawn after all other children.
        if (mIsSectionScrollbarVisible && mSectionScrollbarOverlay != null && mIsSectionScrollbarEnabled) {
            // Drawn last, so the scrollbar overlays both the rows and the pinned header.
            drawChild(canvas, mSectionScrollbarOverlay, getDrawingTime());
        }
    }

    /**
     * For now do nothing
     */
    @Override
    public void onScrollStateChanged(AbsListView pView, int pScrollState) {
        // Not used
    }

    /**
     * Handle pinning for section header
     */
    @Override
    public void onScroll(AbsListView pView, int pFirstVisibleItem, int pVisibleItemCount, int pTotalItemCount) {
        // Only configure the header view if the list has items.
        if (pTotalItemCount > 0) {
            // pFirstVisibleItem counts list header views; configureHeaderView subtracts them.
            configureHeaderView(pFirstVisibleItem);
        }

        // Update the scrollbar overlay
        mSectionScrollbarOverlay.onScroll();
    }

    /**
     * Initialize the section related scrollbar
     * 
     * @param pContext The application context
     * @param pSectionHeaderResourceId The resource id of the section header resource id
     */
    protected void init(Context pContext, int pSectionHeaderResourceId) {
        // Initialize the section header view
        if (pSectionHeaderResourceId != 0) {
            // The header is inflated with this list as parent only to resolve its layout params.
            // With attachToRoot false it is not added as a child, so it gets no touch events and
            // is drawn manually in dispatchDraw.
            LayoutInflater inflater = (LayoutInflater) pContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mHeaderView = inflater.inflate(pSectionHeaderResourceId, this, false);
        }

        // Create the scrollbar overlay. However, do not set the adapter here
        mSectionScrollbarOverlay = new SectionScrollbarOverlay(getContext(), this);

        // At construction time the view has not been laid out, so these params are 0 x 0 until
        // onMeasure replaces them.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(getWidth(), getHeight());
        mSectionScrollbarOverlay.setLayoutParams(params);

        // Enable drawing cache scrolling for the list
        setDrawingCacheEnabled(true);

        // Enable draw cache scrolling for the children
        setChildrenDrawingCacheEnabled(true);

        // Enable Android fast scrolling
        setFastScrollEnabled(true);

        // Add this ScrollListener after initiating to receive scrolling callbacks
        setOnScrollListener(this);

        // Disable vertical fading edge
        setVerticalFadingEdgeEnabled(false);
        // A fading edge would be drawn below the manually drawn header, so it is disabled.
        setFadingEdgeLength(0);

        setDivider(null);

        // A transparent selector keeps the pressed or selected highlight from showing behind rows.
        setSelector(com.bralator.sdk.ui.R.drawable.aal_transparent_drawable);
    }

    /**
     * Smooth scrolls to the top of the Sections List View
     * <p>
     * 
     * The list is scrolled fast towards the top, and after the given duration the first item is selected.
     * 
     * @param pDuration Duration of the slide in milliseconds.
     */
    public void smoothScrollToTopFast(int pDuration) {
        // scroll fast towards the top
        smoothScrollBy(Integer.MIN_VALUE, pDuration);
        // and then jump to the first item
        postDelayed(new Runnable() {
            // Integer.MIN_VALUE is the largest upward distance, so the scroll runs toward the top
            // for the whole duration. It does not necessarily stop exactly at item 0.
            @Override
            public void run() {
                // After the duration, jumping to item 0 ends exactly at the top, whatever distance
                // the smooth scroll covered.
                setSelection(0);
            }
        }, pDuration);
    }

    /**
     * Manages the configuration of the section header view
     * 
     * @param pPosition The current position of the visible list
     */
    public void configureHeaderView(int pPosition) {
        // The position becomes an adapter position. A negative value means one of the list's own
        // header views is still first visible.
        int newPostion = pPosition - getHeaderViewsCount();

        // If there is no header, then it is gone
        if (mHeaderView == null || mSectionIndexerAdapter == null) {
            mIsHeaderViewVisible = false;
            return;
        }

        // Get the current pinned header state
        PinnedHeaderState pinnedHeaderState = getPinnedHeaderState(newPostion);

        // Update header based on its current state
        switch (pinnedHeaderState) {
        // Example: a list header view is first visible, so getPinnedHeaderState returns this state
        // and no section header is shown above it.
        case PINNED_HEADER_GONE:
            mIsHeaderViewVisible = false;
            break;

        case PINNED_HEADER_VISIBLE:
            configurePinnedHeader(mHeaderView, newPostion, 1.0F);

            // Move the header back to the top if it was pushed up before
            if (mHeaderView.getTop() != 0) {
                // Resets an offset left over from the pushed-up state, when the header was laid
                // out with a negative top.
                mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            }

            // As the current pinned state is visible, it needs also to be visible. Otherwise the initial header view remains gone.
            mIsHeaderViewVisible = true;
            break;

        case PINNED_HEADER_PUSHED_UP:
            // The first visible child determines how far the header is pushed up
            View firstView = getChildAt(0);
            if (firstView != null) {
                // Example: headerHeight 40 and first row bottom 30 give y = -10 and alpha = 30 /
                // 40 = 0.75. At bottom 0 the header is fully above the list and fully transparent.
                int bottom = firstView.getBottom();
                int headerHeight = mHeaderView.getHeight();
                int y;
                float alpha;

                // Push the header up and fade it out while the first child leaves the header area
                if (bottom < headerHeight) {
                    y = (bottom - headerHeight);
                    alpha = ((float) headerHeight + y) / headerHeight;
                } else {
                    y = 0;
                    alpha = 1.0F;
                }

                configurePinnedHeader(mHeaderView, newPostion, alpha);

                // The header is re-laid out only when the offset changes, which avoids a layout
                // call on every scroll event.
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
                }

                // As the current pinned state is visible, it needs also to be visible. Otherwise the initial header view remains gone.
                mIsHeaderViewVisible = true;
            }

            // If the list has no child yet, the header keeps its previous visibility and position.
            break;
        }
    }

    /**
     * Get the valid pinned header state to use
     * 
     * @param pPosition The position of the pinned header
     * @return the {@link PinnedHeaderState} value to use
     */
    private PinnedHeaderState getPinnedHeaderState(int pPosition) {
        PinnedHeaderState state;

        // A negative position means a list header view is first visible, not an adapter row.
        if (pPosition < 0) {
            state = PinnedHeaderState.PINNED_HEADER_GONE;
        } else {
            // Get the current section
            int section = mSectionIndexerAdapter.getSectionForPosition(pPosition);

            // Get the next section position
            int nextSectionPosition = mSectionIndexerAdapter.getPositionForSection(section + 1);

            // If a next section exists and the current position is the last one before it, the header is pushed up. Otherwise it is visible.
            state = (nextSectionPosition != -1 && pPosition == nextSectionPosition - 1) ? PinnedHeaderState.PINNED_HEADER_PUSHED_UP
                : PinnedHeaderState.PINNED_HEADER_VISIBLE;
        }

        // Example: the next section starts at position 10. Position 9 is pushed up and every other
        // position shows the header normally. A return of -1 from getPositionForSection means no
        // next section exists, so the last section is never pushed up.
        return state;
    }

    /**
     * Configures the pinned header view to match the first visible list item.
     * 
     * @param pHeaderView Pinned header view.
     * @param pPosition The position of the header view to configure.
     * @param pAlpha Pinned header view's new alpha value
     */
    private void configurePinnedHeader(View pHeaderView, int pPosition, float pAlpha) {
        // Apply the alpha to the whole header view
        pHeaderView.setAlpha(pAlpha);

        // Get handle to the header text view
        TextView headerTextView = (TextView) pHeaderView.findViewById(mHeaderViewTextViewResourceId);

        // Set the text of the header based on the current section
        int section = mSectionIndexerAdapter.getSectionForPosition(pPosition);

        // safety check for header text: an invalid section index results in an empty text
        Object[] sectionStrings = mSectionIndexerAdapter.getSections();

        // The section index comes from the adapter and may fall outside the section array, for
        // example -1 or an index past an empty array. Such an index yields an empty title instead
        // of an ArrayIndexOutOfBoundsException.
        if (section < 0 || section >= sectionStrings.length) {
            headerTextView.setText("");
        } else {
            headerTextView.setText(sectionStrings[section].toString());
        }
    }
}
