package com.bralator.sdk.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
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
 * Provides section header.
 */
public class SectionEmptyRecyclerView extends EmptyRecyclerView {
    // Sections support.
    private SectionIndexer mSectionIndexer;
    private View mHeaderView;
    private int mHeaderViewHeight;
    private int mHeaderViewWidth;
    private boolean mIsHeaderViewVisible;
    private int mHeaderViewTextViewResourceId;

    private SectionScrollbarOverlay mSectionScrollbarOverlay;
    private final OnScrollListener mOnScrollListener = new OnScrollListener();
    private boolean mInterceptForScrollbarOverlay;

    private boolean mIsSectionScrollbarEnabled = true;
    private boolean mIsSectionScrollbarVisible = false;
    private boolean mSectionHeaderVisible = true;

    public SectionEmptyRecyclerView(Context context) {
        this(context, null);
    }

    public SectionEmptyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionEmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In the layout editor nothing below runs, so the header and overlay stay null. The later
        // null checks rely on this.
        if (!isInEditMode()) {
            final TypedArray a =
                    context.getTheme().obtainStyledAttributes(
                            attrs,
                            R.styleable.SectionRecyclerView,
                            0,
                            0
                    );
            try {
                int resourceId = a.getResourceId(R.styleable.SectionRecyclerView_sectionHeaderLayout, 0);
                mHeaderViewTextViewResourceId = a.getResourceId(R.styleable.SectionRecyclerView_sectionHeaderTextId, 0);

                int backgroundResourceId = a.getResourceId(R.styleable.SectionRecyclerView_scrollbarOverlayBackgroundColor,
                        R.color.scrollbar_overlay_default_background_color);
                int textColorResId = a.getResourceId(R.styleable.SectionRecyclerView_scrollbarOverlayTextColor,
                        R.color.scrollbar_overlay_default_text_color);

                init(context, resourceId, backgroundResourceId, textColorResId);
            } finally {
                a.recycle();
            }
        }
    }

    /**
     * Replaces the adapter with the new one given in parameter.
     * If the adapter implements SectionIndexer interface then the
     * SectionScrollbarOverlay SectionIndexer is automatically set.
     *
     * @param adapter the new adapter
     */
    @Override
    public void setAdapter(EmptyRecyclerViewAdapter adapter) {
        // Sections, the overlay and the pinned header only work when the adapter itself implements
        // SectionIndexer. Any other adapter clears the indexer and hides the overlay.
        if (adapter instanceof SectionIndexer) {
            mSectionIndexer = (SectionIndexer) adapter;
            if (isSectionScrollbarEnabled()) {
                mSectionScrollbarOverlay.setSectionIndexer(adapter);
                disableScrollbars();
            }
            mIsSectionScrollbarVisible = true;

            // A first visible position of -1 resolves to the GONE state, so an empty or non-linear
            // layout shows no header.
            if (mSectionHeaderVisible) {
                configureHeaderView(getFirstVisiblePosition());
            }
        } else {
            mSectionIndexer = null;
            mIsSectionScrollbarVisible = false;
            if (isSectionScrollbarEnabled()) {
                mSectionScrollbarOverlay.setSectionIndexer(null);
            }
        }

        super.setAdapter(adapter);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // Once this returns true, the framework sends the rest of the gesture to onTouchEvent,
        // which reads this flag to route events to the overlay.
        mInterceptForScrollbarOverlay =
                mSectionScrollbarOverlay.coordinatesAreInScrollbarOverlay(ev.getX(), ev.getY())
                        && isSectionScrollbarVisible();

        return mInterceptForScrollbarOverlay || super.onInterceptTouchEvent(ev);
    }

    /**
     * Hands the {@code MotionEvent} down to the SectionScrollbarOverlay
     * if the motion takes place on it. If the SectionScrollbarOverlay
     * did not use the MotionEvent, we let the event be handled by the
     * super implementation.
     *
     * @param ev the motion event
     * @return boolean indicating if the event was handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Pass the event to the fast scroller first
        if (mInterceptForScrollbarOverlay) {
            boolean isMotionEventAlreadyHandled = mSectionScrollbarOverlay.onTouchEvent(ev);
            if (isMotionEventAlreadyHandled) {
                return true;
            }
        }

        return super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The header is measured only when there is also an indexer. The cached width and height
        // are reused by onLayout and configureHeaderView.
        if (mHeaderView != null && mSectionIndexer != null) {
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }

        if (isSectionScrollbarVisibleAndEnabled()) {
            final LayoutParams layoutParams = new LayoutParams(getWidth(), getHeight());
            mSectionScrollbarOverlay.setLayoutParams(layoutParams);

            // Measure the SectionScrollbarOverlay with exact specs first, then with the given specs.
            measureChild(mSectionScrollbarOverlay, View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY);

            measureChild(mSectionScrollbarOverlay, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, final int h, final int oldw, final int oldh) {
        if (mSectionScrollbarOverlay != null) {
            mSectionScrollbarOverlay.onSizeChanged(w, h);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (mSectionIndexer != null && mHeaderView != null) {
            // This is the resting position. configureHeaderView may shift the header upward while
            // it is being pushed off.
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
        }

        if (isSectionScrollbarVisibleAndEnabled()) {
            mSectionScrollbarOverlay.layout(0, 0, getWidth(), getHeight());
        }
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        // The header and overlay are drawn after the list items so they appear on top. The overlay
        // comes last, above the header.
        super.dispatchDraw(canvas);

        if (mIsHeaderViewVisible && mSectionHeaderVisible) {
            // mIsHeaderViewVisible is only set true after configureHeaderView has checked that
            // mHeaderView is non-null.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }

        if (isSectionScrollbarVisibleAndEnabled()) {
            drawChild(canvas, mSectionScrollbarOverlay, getDrawingTime());
        }
    }

    protected void init(Context context,
                        int sectionHeaderLayoutResourceId,
                        int scrollbarBackgroundColorResourceId,
                        int scrollbarTextColorResourceId) {
        // Use a LinearLayoutManager by default
        setLayoutManager(new LinearLayoutManager(context));

        // Configure the section header view.
        if (sectionHeaderLayoutResourceId != 0) {
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The header is inflated without being attached, so it is never a real child. This
            // class measures, lays out and draws it by hand in onMeasure, onLayout and
            // dispatchDraw.
            mHeaderView = inflater.inflate(sectionHeaderLayoutResourceId, this, false);

            mHeaderView.setVisibility(mSectionHeaderVisible ? View.VISIBLE : View.GONE);
        }

        // Configure section indexer fast scroller
        mSectionScrollbarOverlay = new SectionScrollbarOverlay(
                context, this, scrollbarBackgroundColorResourceId, scrollbarTextColorResourceId);

        final LayoutParams layoutParams = new LayoutParams(getWidth(), getHeight());
        mSectionScrollbarOverlay.setLayoutParams(layoutParams);

        setDrawingCacheEnabled(true);
        setChildrenDrawingCacheEnabled(true);

        // Keeps the pinned header's text, offset and alpha in step with scrolling.
        addOnScrollListener(mOnScrollListener);

        // Disable fading edge as we have our custom header.
        setVerticalFadingEdgeEnabled(false);
        setFadingEdgeLength(0);

        // Transparent background
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * "Enabled" is the caller's setting. "Visible" means the current adapter provides sections.
     * Both checks also cover a missing overlay.
     */
    private boolean isSectionScrollbarEnabled() {
        return mIsSectionScrollbarEnabled && mSectionScrollbarOverlay != null;
    }

    private boolean isSectionScrollbarVisible() {
        return mIsSectionScrollbarVisible && mSectionScrollbarOverlay != null;
    }

    private boolean isSectionScrollbarVisibleAndEnabled() {
        return isSectionScrollbarVisible() && mIsSectionScrollbarEnabled;
    }

    private void disableScrollbars() {
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    /**
     * ***********************
     * PINNED HEADER THINGS
     * ***********************
     */

    /**
     * Updates the pinned header whenever the list is scrolled
     * and has children.
     */
    private class OnScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
            // With no children there is no first row to measure the push-up offset against.
            if (getChildCount() > 0) {
                configureHeaderView(getFirstVisiblePosition());
            }

            super.onScrolled(recyclerView, dx, dy);
        }
    }

    /**
     * Scrolls recyclerview to top as fast as fling. Duration defines how fast it will scroll.
     *
     * @param duration scroll duration, after which the list jumps to the first position
     */
    public void smoothScrollToTopFast(int duration){
        smoothScrollBy(Integer.MIN_VALUE, duration);
        // After the duration, the list jumps to position 0, so it always ends at the top wherever
        // the smooth scroll stopped.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToPosition(0);
            }
        }, duration);
    }

    /**
     * Allows the section scrollbar overlay colors to be changed programatically.
     *
     * @param backgroundColorResourceId scrollbar overlay background color resource
     * @param textColorResourceId scrollbar overlay text color resource
     */
    public void setSectionScrollbarColors(int backgroundColorResourceId, int textColorResourceId) {
        mSectionScrollbarOverlay.setBackgroundColorResource(backgroundColorResourceId);
        mSectionScrollbarOverlay.setTextColorResource(textColorResourceId);
    }

    /**
     * Enabling hides the platform scrollbars. Disabling does not turn them back on.
     */
    public void setSectionScrollbarEnabled(boolean enabled) {
        mIsSectionScrollbarEnabled = enabled;
        if (enabled) {
            disableScrollbars();
        }
    }

    /**
     * This only changes the flag and view visibility. dispatchDraw also checks the flag, so the
     * header stops drawing right away.
     */
    public void setSectionHeaderVisible(boolean visible) {
        mSectionHeaderVisible = visible;
        if (mHeaderView != null) {
            mHeaderView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Refresh the values in the section header text view above the {@link RecyclerView}
     * using the item at the position {@code recyclerViewPosition}.
     *
     * @param recyclerViewPosition the position in the {@link RecyclerView}
     */
    public void configureHeaderView(int recyclerViewPosition) {
        // Without a header view or an indexer there is nothing to pin, and dispatchDraw must not
        // draw.
        if (mHeaderView == null || mSectionIndexer == null) {
            mIsHeaderViewVisible = false;
            return;
        }

        int dataAreaPosition;

        switch (getPinnedHeaderState(recyclerViewPosition)) {
            case PINNED_HEADER_GONE: {
                mIsHeaderViewVisible = false;
                break;
            }

            case PINNED_HEADER_VISIBLE: {
                configurePinnedHeader(mHeaderView, recyclerViewPosition, 1.0F);

                // This snaps back to the top in case an earlier push-up left the header offset.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }

                mIsHeaderViewVisible = true;
                break;
            }

            case PINNED_HEADER_PUSHED_UP: {
                View firstView = getChildAt(0);
                // If there is no first child, visibility and position are left as they were.
                if (firstView != null) {
                    dataAreaPosition = recyclerViewPosition;
                    int bottom = firstView.getBottom();
                    int headerHeight = mHeaderView.getHeight();
                    int y;
                    float alpha;
                    // When the section's last row is shorter than the header, the header slides up
                    // and fades by the same amount. For example, with headerHeight 40 and bottom
                    // 30, y is -10 and alpha is 30/40 = 0.75.
                    if (bottom < headerHeight) {
                        y = (bottom - headerHeight);
                        alpha = (float) (headerHeight + y) / headerHeight;
                    } else {
                        y = 0;
                        alpha = 1.0F;
                    }

                    configurePinnedHeader(mHeaderView, dataAreaPosition, alpha);

                    if (mHeaderView.getTop() != y) {
                        mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
                    }

                    mIsHeaderViewVisible = true;
                }
                break;
            }
        }
    }

    /**
     * Based on the position passed in the method, we determine
     * the state of the pinned header.
     *
     * If the position is negative, we return that we
     * want the header view to become GONE.
     *
     * If the item is the last one of its section and a next section
     * exists, we return that we want the header view to be PUSHED UP.
     *
     * Otherwise we return that we want the header view to be VISIBLE.
     *
     * @param recyclerViewPosition the recyclerViewPosition of the item in the list
     * @return {@link PinnedHeaderState}
     */
    private PinnedHeaderState getPinnedHeaderState(int recyclerViewPosition) {
        if (recyclerViewPosition < 0) {
            return PinnedHeaderState.PINNED_HEADER_GONE;
        }

        // The section where the item at the recyclerViewPosition is located
        int section = mSectionIndexer.getSectionForPosition(recyclerViewPosition);
        // The position of the first item of the next section.
        int nextSectionPosition = mSectionIndexer.getPositionForSection(section + 1);

        // getPositionForSection returns -1 when there is no next section, so the last section is
        // never pushed up.
        if (nextSectionPosition != -1 && recyclerViewPosition == nextSectionPosition - 1) {
            return PinnedHeaderState.PINNED_HEADER_PUSHED_UP;
        }

        return PinnedHeaderState.PINNED_HEADER_VISIBLE;
    }

    @TargetApi(11)
    private void configurePinnedHeader(View header, int position, float alpha) {
        header.setAlpha(alpha);

        // mHeaderViewTextViewResourceId must name a TextView inside the header layout. The label
        // is the section of this position.
        TextView headerTextView = (TextView) header.findViewById(mHeaderViewTextViewResourceId);
        headerTextView.setText(
                mSectionIndexer.getSections()[mSectionIndexer.getSectionForPosition(position)].toString()
        );
    }

    /**
     * Based on the LinearLayoutManager the method will
     * return the first visible position index.
     *
     * @return the first visible position. -1 if not LinearLayoutManager.
     */
    private int getFirstVisiblePosition() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();

        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager =
                    (LinearLayoutManager) layoutManager;

            // This returns -1 when no item is visible, which getPinnedHeaderState maps to GONE.
            return linearLayoutManager.findFirstVisibleItemPosition();
        }

        return -1;
    }

}
