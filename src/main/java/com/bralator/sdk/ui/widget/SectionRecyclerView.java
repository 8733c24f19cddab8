/*
 * Adds a pinned section header and a section scrollbar overlay to a RecyclerView with a vertical
 * LinearLayoutManager, active only when the adapter implements SectionIndexer. The header view and
 * the overlay are never added as children: this view measures, lays out and draws both itself, on
 * top of the items. On every scroll, and when an adapter is set, the first visible position goes
 * to configureHeaderView, which asks getPinnedHeaderState where the header belongs, then moves and
 * fades it. A touch inside the visible overlay is intercepted, and the rest of that gesture is
 * sent to the overlay through onTouchEvent.
 */
package com.bralator.sdk.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bralator.sdk.ui.R;
import com.bralator.sdk.ui.widget.autocomplete.SectionScrollbarOverlay;
import com.bralator.sdk.ui.widget.sections.PinnedHeaderState;

/**
 * This is a simple RecyclerView that shows header views for each section of an adapter providing this information through the {@link SectionIndexer} interface.
 * Section headers and the section scrollbar are only shown if the adapter passed to this view is of type {@link SectionIndexer}.
 */
@Deprecated
public class SectionRecyclerView extends RecyclerView {

    /**
     * Inflated in init only when the sectionHeaderLayout attribute is set, and never attached as a
     * child. It is measured in onMeasure, placed by onLayout and configureHeaderView, and drawn in
     * dispatchDraw while mIsHeaderViewVisible is true.
     */
    private View mHeaderView;
    private boolean mIsHeaderViewVisible;
    /**
     * Cached from the last measure and used as the header's layout bounds. Both stay 0 until a
     * measure pass runs with a header and a section indexer.
     */
    private int mHeaderViewWidth;
    private int mHeaderViewHeight;

    /**
     * Id of the TextView inside the header that shows the section name, or 0 when the attribute is
     * absent.
     */
    private int mHeaderViewTextViewResourceId;

    /**
     * Non-null only while the current adapter implements SectionIndexer, and required for any
     * header to show.
     */
    private SectionIndexer mSectionIndexer;

    private SectionScrollbarOverlay mSectionScrollbarOverlay;
    /**
     * Enabled is the caller's choice, while visible follows whether the adapter is a section
     * indexer. The overlay is measured, laid out and drawn only when both are true.
     */
    private boolean mIsSectionScrollbarEnabled = true;
    private boolean mIsSectionScrollbarVisible = false;

    /**
     * This flag is set if the SectionScrollbarOverlay consumed a touch interceptor event to get informed about cancel events in
     * onTouchEvent to reset again.
     */
    private boolean mInterceptForScrollbarOverlay;

    private final OnScrollListener mOnScrollListener = new OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // With no children there is no first item to describe, so the header keeps its last
            // state.
            if (getChildCount() > 0) {
                configureHeaderView(getFirstVisiblePosition());
            }
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    public SectionRecyclerView(Context pContext) {
        this(pContext, null);
    }

    public SectionRecyclerView(Context pContext, AttributeSet pAttributeSet) {
        this(pContext, pAttributeSet, 0);
    }

    public SectionRecyclerView(Context pContext, AttributeSet pAttributeSet, int pDefStyle) {
        super(pContext, pAttributeSet, pDefStyle);

        // The header layout and text id default to 0, meaning none. The two colors are read as
        // color resource ids, not color values, and fall back to the library's default colors.
        TypedArray typedArray = pContext.getTheme().obtainStyledAttributes(pAttributeSet, R.styleable.SectionRecyclerView, 0, 0);
        try {
            int sectionHeaderResourceId = typedArray.getResourceId(R.styleable.SectionRecyclerView_sectionHeaderLayout, 0);
            mHeaderViewTextViewResourceId = typedArray.getResourceId(R.styleable.SectionRecyclerView_sectionHeaderTextId, 0);
            int scrollbarOverlayBackgroundColor = typedArray.getResourceId(R.styleable.SectionRecyclerView_scrollbarOverlayBackgroundColor,
                    R.color.scrollbar_overlay_default_background_color);
            int scrollbarOverlayTextColor = typedArray.getResourceId(R.styleable.SectionRecyclerView_scrollbarOverlayTextColor, R.color.scrollbar_overlay_default_text_color);

            init(pContext, sectionHeaderResourceId, scrollbarOverlayBackgroundColor, scrollbarOverlayTextColor);
        } finally {
            // Recycled in finally so the TypedArray is released even if init throws.
            typedArray.recycle();
        }
    }

    @Override
    public void setAdapter(Adapter pAdapter) {
        if (pAdapter instanceof SectionIndexer) {
            mSectionIndexer = (SectionIndexer) pAdapter;
            if (isSectionScrollbarEnabled()) {
                // The overlay receives the indexer only if the scrollbar is enabled at this
                // moment, so setSectionScrollbarEnabled(true) has to be called before setAdapter
                // for the overlay to get it.
                mSectionScrollbarOverlay.setSectionIndexer(pAdapter);
            }
            mIsSectionScrollbarVisible = true;
            // Configures the header right away, so it matches the current first visible position
            // without waiting for a scroll.
            configureHeaderView(getFirstVisiblePosition());
        } else {
            mSectionIndexer = null;
            mIsSectionScrollbarVisible = false;
            if (isSectionScrollbarEnabled()) {
                mSectionScrollbarOverlay.setSectionIndexer(null);
            }
        }
        super.setAdapter(pAdapter);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Ensure SectionScrollbarOverlay is scrollable
        mInterceptForScrollbarOverlay = mSectionScrollbarOverlay.coordinatesAreInScrollbarOverlay(e.getX(), e.getY()) && isSectionScrollbarVisible();
        // Stores the hit test for onTouchEvent. Returning true routes the rest of the gesture to
        // this view's onTouchEvent instead of the item views.
        return mInterceptForScrollbarOverlay || super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // If the SectionScrollbarOverlay used a touch interceptor to get motion events ensure it receives touch event in onTouchEvent to get canceled events.
        if (mInterceptForScrollbarOverlay) {
            // Dispatch touch event if consumed we handled event otherwise fall back to super.
            boolean isMotionEventAlreadyHandled = mSectionScrollbarOverlay.onTouchEvent(e);
            // When the overlay does not consume the event, it falls through to normal RecyclerView
            // scrolling.
            if (isMotionEventAlreadyHandled) {
                return true;
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // measure header view
        if ((mHeaderView != null) && (mSectionIndexer != null)) {
            // The header is measured with the list's own specs, so it can be at most as large as
            // the list.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }

        // measure scroll bar overlay
        if (isSectionScrollbarVisibleAndEnabled()) {
            // Before the first layout, getWidth and getHeight are 0, so these params only take a
            // real size after that.
            LayoutParams params = new LayoutParams(getWidth(), getHeight());
            mSectionScrollbarOverlay.setLayoutParams(params);

            measureChild(mSectionScrollbarOverlay, MeasureSpec.EXACTLY, MeasureSpec.EXACTLY);

            // This second measure, with the list's specs, gives the overlay its final measured
            // size.
            measureChild(mSectionScrollbarOverlay, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (mSectionScrollbarOverlay != null) {
            // Passes the new size on before the RecyclerView handles its own size change.
            mSectionScrollbarOverlay.onSizeChanged(w, h);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /* RecyclerView */

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (mSectionIndexer != null && mHeaderView != null) {
            // Pins the header to the top-left at its measured size. configureHeaderView may later
            // shift it upward.
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
        }

        if (isSectionScrollbarVisibleAndEnabled()) {
            // Ensure WRAP_CONTENT is replaced by MATCH_PARENT
            mSectionScrollbarOverlay.layout(0, 0, getWidth(), getHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The items are drawn first, then the header, then the overlay, so the overlay appears
        // above the header and both appear above the items.
        super.dispatchDraw(canvas);

        if (mIsHeaderViewVisible) {
            drawChild(canvas, mHeaderView, getDrawingTime());
        }

        if (isSectionScrollbarVisibleAndEnabled()) {
            drawChild(canvas, mSectionScrollbarOverlay, getDrawingTime());
        }
    }

    /* Internal */

    protected void init(Context pContext, int pSectionHeaderResourceId, int scrollbarBackgroundColorRes, int scrollbarTextColorRes) {
        // Set layout manager attached to this view
        setLayoutManager(new LinearLayoutManager(pContext));

        // With attachToRoot false, the inflated header gets layout params from this view but is
        // not added to it.
        if (pSectionHeaderResourceId != 0) {
            LayoutInflater inflater = (LayoutInflater) pContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mHeaderView = inflater.inflate(pSectionHeaderResourceId, this, false);
        }

        // The overlay is created even when no header is set, so it is non-null after construction.
        mSectionScrollbarOverlay = new SectionScrollbarOverlay(pContext, this, scrollbarBackgroundColorRes, scrollbarTextColorRes);
        LayoutParams params = new LayoutParams(getWidth(), getHeight());
        mSectionScrollbarOverlay.setLayoutParams(params);

        setDrawingCacheEnabled(true);
        setChildrenDrawingCacheEnabled(true);
        addOnScrollListener(mOnScrollListener);

        setVerticalFadingEdgeEnabled(false);
        setFadingEdgeLength(0);
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Sets if the section scrollbar is enabled.
     * @param pEnabled true to enable the section scrollbar and disable the default scrollbars.
     */
    public void setSectionScrollbarEnabled(boolean pEnabled) {
        // Enabling turns off the default scrollbars, but disabling does not turn them back on.
        mIsSectionScrollbarEnabled = pEnabled;
        // It does not make sense to overrun the default scrollbar and section scroll bar, so allow only one of them
        if (pEnabled) {
            setHorizontalScrollBarEnabled(false);
            setVerticalScrollBarEnabled(false);
        }
    }

    /**
     * Sets the colors used within the section scrollbar
     * @param pBackgroundColorResource Background color used for the section scrollbar indicator.
     * @param pTextColorResource Text (font) color used for the section scrollbar indicator.
     */
    public void setSectionScrollbarColors(@ColorRes int pBackgroundColorResource, @ColorRes int pTextColorResource) {
        mSectionScrollbarOverlay.setBackgroundColorResource(pBackgroundColorResource);
        mSectionScrollbarOverlay.setTextColorResource(pTextColorResource);
    }

    private boolean isSectionScrollbarEnabled() {
        // The three checks below all require the overlay to exist. Enabled and visible are tracked
        // separately, so an adapter change can hide the overlay without losing the caller's
        // setting.
        return mIsSectionScrollbarEnabled && mSectionScrollbarOverlay != null;
    }

    private boolean isSectionScrollbarVisible() {
        return mIsSectionScrollbarVisible && mSectionScrollbarOverlay != null;
    }

    private boolean isSectionScrollbarVisibleAndEnabled() {
        return isSectionScrollbarVisible() && mIsSectionScrollbarEnabled;
    }

    public void smoothScrollToTopFast(int pDuration) {
        // After pDuration milliseconds, jumps to position 0 so the list ends at the first item,
        // however far the smooth scroll got.
        smoothScrollBy(Integer.MIN_VALUE, pDuration);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToPosition(0);
            }
        }, pDuration);
    }

    public void configureHeaderView(int pPosition) {
        // Without a header or an indexer, the header is hidden and no state is computed.
        if ((mHeaderView == null) || (mSectionIndexer == null)) {
            mIsHeaderViewVisible = false;
            return;
        }

        PinnedHeaderState pinnedHeaderState = getPinnedHeaderState(pPosition);
        switch (pinnedHeaderState) {
            case PINNED_HEADER_GONE: {
                mIsHeaderViewVisible = false;
                break;
            }
            case PINNED_HEADER_VISIBLE: {
                configurePinnedHeader(mHeaderView, pPosition, 1.0f);
                // Re-lays out only when the header has moved, avoiding a layout call on every
                // scroll frame.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }

                mIsHeaderViewVisible = true;
                break;
            }
            case PINNED_HEADER_PUSHED_UP: {
                View firstView = getChildAt(0);
                // If there is no first child, the visibility flag keeps its previous value.
                if (firstView != null) {
                    int bottom = firstView.getBottom();
                    int itemHeight = mHeaderView.getHeight();
                    int y;
                    float alpha;
                    // When the first item's bottom is above the header's bottom, the header slides
                    // up and fades in step with it. With a bottom of 30 and a header height of 50,
                    // y is -20 and alpha is 30/50 = 0.6. With a bottom of 50 or more, it stays at
                    // y 0 and alpha 1.
                    if (bottom < itemHeight) {
                        y = (bottom - itemHeight);
                        alpha = ((float) itemHeight + y) / itemHeight;
                    } else {
                        y = 0;
                        alpha = 1f;
                    }

                    configurePinnedHeader(mHeaderView, pPosition, alpha);
                    if (mHeaderView.getTop() != y) {
                        mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
                    }

                    mIsHeaderViewVisible = true;
                }
                break;
            }
        }
    }

    private PinnedHeaderState getPinnedHeaderState(int pPosition) {
        PinnedHeaderState pinnedHeaderState;
        // A negative position (NO_POSITION, when nothing is visible) hides the header. Otherwise
        // it is pushed up only when the position is the last item of its section. For example, if
        // section 1 starts at 5, then position 4 gives PUSHED_UP, and position 3 gives VISIBLE.
        if (pPosition < 0) {
            pinnedHeaderState = PinnedHeaderState.PINNED_HEADER_GONE;
        } else {
            int section = mSectionIndexer.getSectionForPosition(pPosition);
            int nextSectionPosition = mSectionIndexer.getPositionForSection(section + 1);
            // -1 from getPositionForSection is treated as there being no next section, so the
            // header of the last section is never pushed up.
            if (nextSectionPosition != -1 && pPosition == nextSectionPosition - 1) {
                pinnedHeaderState = PinnedHeaderState.PINNED_HEADER_PUSHED_UP;
            } else {
                pinnedHeaderState = PinnedHeaderState.PINNED_HEADER_VISIBLE;
            }
        }
        return pinnedHeaderState;
    }

    /**
     * Configures the pinned header view to match the first visible list item.
     *
     * @param pHeaderView pinned header view.
     * @param pPosition item position for the first visible item in the list.
     * @param pAlpha pinned header transparency.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void configurePinnedHeader(View pHeaderView, int pPosition, float pAlpha) {
        pHeaderView.setAlpha(pAlpha);

        // TODO Provide SectionTextView which supports an alpha property?
        TextView headerTextView = (TextView) pHeaderView.findViewById(mHeaderViewTextViewResourceId);
        // The header layout must contain a TextView with mHeaderViewTextViewResourceId. The text
        // is the toString of the sections-array entry for the section that holds pPosition.
        headerTextView.setText(mSectionIndexer.getSections()[mSectionIndexer.getSectionForPosition(pPosition)].toString());
    }

    private int getFirstVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();

        int firstVisibleItemPosition = NO_POSITION;
        // Returns NO_POSITION when the layout manager is not a LinearLayoutManager, and
        // findFirstVisibleItemPosition also returns it when nothing is laid out. In both cases the
        // header is hidden.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        }
        return firstVisibleItemPosition;
    }
}
