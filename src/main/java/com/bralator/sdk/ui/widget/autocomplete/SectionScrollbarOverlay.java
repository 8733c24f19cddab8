package com.bralator.sdk.ui.widget.autocomplete;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a strip of section initials along the right edge of a RecyclerView, or the left edge in
 * RTL layouts. The adapter must implement SectionIndexer. Touching or dragging on the strip
 * scrolls to the first item of the touched section.
 */
public class SectionScrollbarOverlay extends View {

    /**
     * Paint alpha runs from 0 to 255, so the idle bar is about 12% opaque and a touched bar about
     * 31%.
     */
    private final int mAlphaIdle = 32;
    private final int mAlphaTouched = 80;

    private Canvas mCanvas;
    private float mCornerRadius;
    private final int mFontSize = 12;
    private final float mSectionDrawHeight;

    private int mIndex = -1;
    private Context mContext;
    private float mWidth;
    private Paint mBackgroundPaint;
    private Paint mTextPaint;
    private List<String> mVisibleIndices;
    private float mTextPositionX, mTextPositionY;
    private float mTextHeight;
    private RecyclerView mRecyclerView;
    private SectionIndexer mSectionIndexer;
    private String[] mSections;
    private float mScreenDensity, mScaledScreenDensity;
    private int mParentViewWidth, mParentViewHeight;
    private boolean mScrolling;
    private boolean mGroupingEnabled = false;
    private RectF mScrollBarRectangle;
    private int mMaxElements = 1;
    private boolean mVisible = true;
    private int mMinSections = 2;
    private int mBackgroundColorResource;
    private int mTextColorResource;

    /**
     * Only the four-argument constructor sets up the paints, lists, context and RecyclerView. The
     * other constructors only assign the final row height.
     */
    public SectionScrollbarOverlay(Context context) {
        super(context);
        mSectionDrawHeight = 0;
    }

    public SectionScrollbarOverlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mSectionDrawHeight = 0;
    }

    public SectionScrollbarOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSectionDrawHeight = 0;
    }

    public SectionScrollbarOverlay(Context context, RecyclerView recyclerView, int pBackgroundColorResourceId, int pTextColorResourceId) {
        super(context);
        if (!isInEditMode()) {
            mBackgroundColorResource = pBackgroundColorResourceId;
            mTextColorResource = pTextColorResourceId;
            mVisibleIndices = new ArrayList<String>();
            mCanvas = new Canvas();
            mContext = context;
            mScreenDensity = mContext.getResources().getDisplayMetrics().density;
            mScaledScreenDensity = mContext.getResources().getDisplayMetrics().scaledDensity;
            // The width is 15 dp converted to pixels, so a density of 2.0 gives 30 px.
            mWidth = 15 * mScreenDensity;
            mCornerRadius = 0 * mScreenDensity;
            mRecyclerView = recyclerView;
            // This must run after mVisibleIndices exists, because setSectionIndexer clears that
            // list. At this point mMaxElements is still 1, so any adapter with two or more
            // sections starts in grouping mode until the next size change.
            setSectionIndexer(mRecyclerView.getAdapter());
            /** Initialize Paints */
            mBackgroundPaint = new Paint();
            mBackgroundPaint.setAntiAlias(true);
            mBackgroundPaint.setColor(mContext.getResources().getColor(mBackgroundColorResource));
            mBackgroundPaint.setAlpha(mAlphaIdle);

            mTextPaint = new Paint();
            mTextPaint.setAntiAlias(true);
            mTextPaint.setColor(mContext.getResources().getColor(mTextColorResource));
            mTextPaint.setTextAlign(Align.CENTER);
            // The text size is 12 sp, so a scaled density of 3.0 gives 36 px.
            mTextPaint.setTextSize(mFontSize * mScaledScreenDensity);

            // Each index row is exactly one text-size tall.
            mSectionDrawHeight = mTextPaint.getTextSize();
            // This is the offset that centres the glyph box (descent minus ascent) inside a row.
            // It is negative when the glyph box is taller than the text size.
            mTextPositionY = (mSectionDrawHeight - ((mTextPaint.descent() - mTextPaint.ascent()))) / 2;

            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            mSectionDrawHeight = 0;
        }

    }

    public int getTextColorResource() {
        return mTextColorResource;
    }

    /**
     * Before calling either colour setter, the four-argument constructor must have created the
     * paints.
     */
    public void setTextColorResource(int pTextColorResourceId) {
        this.mTextColorResource = pTextColorResourceId;
        this.mTextPaint.setColor(mContext.getResources().getColor(mTextColorResource));

    }

    public int getBackgroundColorResource() {
        return mBackgroundColorResource;
    }

    public void setBackgroundColorResource(int pBackgroundColorResourceId) {
        this.mBackgroundColorResource = pBackgroundColorResourceId;
        this.mBackgroundPaint.setColor(mContext.getResources().getColor(mBackgroundColorResource));
        this.mBackgroundPaint.setAlpha(mAlphaIdle);

    }

    /**
     * @return the mMinSections
     */
    public int getMinSections() {
        return mMinSections;
    }

    /**
     * @param pMinSections the minimum number of sections needed for the scrollbar to be visible
     */
    public void setMinSections(int pMinSections) {
        this.mMinSections = pMinSections;
    }

    /**
     * Clears the internal canvas and draws the scrollbar onto it.
     */
    private void preRenderCanvas() {
        if (!((mWidth == 0) || (mParentViewHeight == 0)) & mVisible) {
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            drawScrollBar(mCanvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn while there are too few sections or no SectionIndexer adapter.
        if (mVisible) {
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            drawScrollBar(canvas);

        }
    }

    /**
     * Draws the scrollbar-rectangle and its section-indices (if applicable) to the given canvas.
     *
     * @param canvas The {@link Canvas} object on which to draw the scrollbar handle.
     */
    private void drawScrollBar(Canvas canvas) {
        canvas.drawRoundRect(mScrollBarRectangle, mCornerRadius, mCornerRadius, mBackgroundPaint);

        if ((mSections != null) && (mSections.length > 0)) {

            // The x position is the horizontal centre of the bar, because the text paint uses
            // centre alignment.
            mTextPositionX = mWidth / 2;

            if (!mGroupingEnabled) {

                int sectionCounter = 0;

                for (int viewPositionIndex = 0; viewPositionIndex < mVisibleIndices.size(); ++viewPositionIndex) {

                    // This is the total height of the letter block. It is used both to centre the
                    // block and to map touches back to sections.
                    mTextHeight = mSectionDrawHeight * mSections.length;

                    String sectionLetter = mVisibleIndices.get(viewPositionIndex);

                    // The baseline is the top of the centred block, plus one row per earlier
                    // letter, plus the centring offset, minus ascent. Ascent is negative, so
                    // subtracting it moves the baseline down.
                    canvas.drawText(sectionLetter, mScrollBarRectangle.left + mTextPositionX, mScrollBarRectangle.top + (mScrollBarRectangle.height() / 2) - (mTextHeight / 2) + (mSectionDrawHeight * sectionCounter) + mTextPositionY - mTextPaint.ascent(), mTextPaint);
                    ++sectionCounter;
                }

            } else {

                for (int viewPositionIndex = 0; viewPositionIndex < mMaxElements; ++viewPositionIndex) {

                    mTextHeight = mSectionDrawHeight * mMaxElements;
                    int sectionIndex = getSectionIndex(viewPositionIndex);
                    String sectionLetter = mVisibleIndices.get(sectionIndex);
                    // Odd slots show a bullet instead of a letter. Because mMaxElements is kept
                    // odd, the first and last slots are always letters.
                    if (viewPositionIndex % 2 == 1) {
                        sectionLetter = "\u25CF";
                    }

                    canvas.drawText(sectionLetter, mScrollBarRectangle.left + mTextPositionX, mScrollBarRectangle.top + (mScrollBarRectangle.height() / 2) - (mTextHeight / 2) + (mSectionDrawHeight * viewPositionIndex) + mTextPositionY - mTextPaint.ascent(), mTextPaint);

                }
            }
        }
    }

    private int getSectionIndex(int pViewPositionIndex) {
        int sectionIndex;
        // This scales a slot to a section proportionally. For example, with 19 slots and 26
        // sections, slot 3 maps to (3 / 19) * 26 = 4.1, which becomes 4. Because the slot index is
        // below mMaxElements, the result stays below mSections.length.
        sectionIndex = (int) (((float) pViewPositionIndex / (float) mMaxElements) * (float) mSections.length);
        return sectionIndex;
    }

    /**
     * Builds up a {@link List} with the letter at each section-index
     */
    private void extractIndexLetters() {

        // With the default minimum of 2, a list with a single section shows no bar.
        if ((mSections == null) || (mSections.length < mMinSections)) {
            mVisible = false;
            return;
        } else {
            mVisible = true;

        }

        // Grouping starts once there are more sections than rows that fit.
        mGroupingEnabled = mSections.length > mMaxElements;

        mVisibleIndices.clear();

        for (int i = 0; i < mSections.length; ++i) {
            // get first letter
            String letter = "-";

            // An empty section title is shown as "-".
            if (mSections[i].length() > 0) {
                letter = mSections[i].substring(0, 1);
            }

            mVisibleIndices.add(letter);
        }
    }

    /**
     * Sets the width of the scroll-bar to the given value in pixels.
     *
     * @param width The width to set for the scrollbar in pixels.
     */
    public void setWidth(int width) {
        // The bar rectangle is only rebuilt in calculateScrollbarDimensions, so a new width takes
        // effect after the next onSizeChanged(w, h).
        this.mWidth = width;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The view's own size is ignored here. Geometry always comes from the parent size last
        // passed to onSizeChanged(w, h), which stays 0 until that call is made.
        onSizeChanged(mParentViewWidth, mParentViewHeight);
    }

    /**
     * Calculates the scrollbar's dimensions and places it on the screen. This method must be called each time the size of the parent-view changes.
     *
     * @param w The current width of the parent-view.
     * @param h The current height of the parent-view.
     */
    public void onSizeChanged(int w, int h) {
        mParentViewWidth = w;
        mParentViewHeight = h;

        calculateScrollbarDimensions();

        // Two rows are left free and the count is forced odd. For example, an 800 px height with
        // 36 px rows gives (int) 22.2 - 2 = 20, which becomes 19. A height under two rows gives a
        // negative count, and then no grouped slots are drawn.
        mMaxElements = (int) (mParentViewHeight / mSectionDrawHeight) - 2;
        if ((mMaxElements % 2) == 0) {
            mMaxElements -= 1;
        }
        extractIndexLetters();
    }

    private void calculateScrollbarDimensions() {
        Configuration config = getResources().getConfiguration();
        // In RTL layouts the bar sits on the left edge instead of the right.
        if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            mScrollBarRectangle = new RectF(0, 0, mWidth, mParentViewHeight);
        } else {
            mScrollBarRectangle = new RectF(mParentViewWidth - mWidth, 0, mParentViewWidth, mParentViewHeight);
        }

    }

    /**
     * Sets the {@link SectionIndexer}-instance for this to use in order to determine the current section and its name.
     *
     * @param adapter The {@link SectionIndexer}-instance.
     */
    public void setSectionIndexer(RecyclerView.Adapter adapter) {

        mSections = null;
        mVisible = false;
        // State is reset before the type check, so an adapter that is not a SectionIndexer, or a
        // null adapter, leaves the bar hidden.
        mVisibleIndices.clear();

        if ((adapter != null) && (adapter instanceof SectionIndexer)) {
            mVisible = true;
            mSectionIndexer = (SectionIndexer) adapter;
            // getSections() must return a String[] here; any other array type throws
            // ClassCastException.
            mSections = (String[]) mSectionIndexer.getSections();
            extractIndexLetters();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // In case the parent-view didn't change its bounds, use the dimensions that were already stored.
        // Otherwise we wouldn't know our dimensions, unless onSizeChanged() gets called.
        setMeasuredDimension(mParentViewWidth, mParentViewHeight);
    }

    /**
     * Checks whether the given coordinates lie within the scrollbar area.
     *
     * @param xCoordinate the x-coordinate to check
     * @param yCoordinate the y-coordinate to check
     * @return true if the coordinates are inside the scrollbar
     */
    public boolean coordinatesAreInScrollbarOverlay(float xCoordinate, float yCoordinate) {
        boolean result;
        Configuration config = getResources().getConfiguration();
        if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            // Only the x position and the bar's vertical extent are tested.
            result = xCoordinate <= mWidth
                    && yCoordinate >= mScrollBarRectangle.top
                    && yCoordinate <= mScrollBarRectangle.top + mScrollBarRectangle.height();
        } else {
            result = xCoordinate >= (mParentViewWidth - mWidth)
                    && yCoordinate >= mScrollBarRectangle.top
                    && yCoordinate <= mScrollBarRectangle.top + mScrollBarRectangle.height();
        }

        return result;
    }

    /**
     * Returns the adapter-position which would be scrolled to when the user presses on the given screen-coordinates.
     *
     * @param ypos The y-coordinate of the {@link MotionEvent}.
     * @return The index of the adapter which should be scrolled to (-1 if there are no sections).
     */
    private int getSectionIndexFromScreenCoordinate(float ypos) {
        if (mSections == null || mSections.length == 0) {
            return -1;
        }

        if (!mGroupingEnabled) {
            // mTextHeight is set only in drawScrollBar, so this mapping depends on at least one
            // draw having happened.
            float scrollBarUpperBoundary = mScrollBarRectangle.top + (mScrollBarRectangle.height() / 2) - (mTextHeight / 2);
            // A touch above the letter block maps to adapter position 0 directly, without asking
            // the indexer.
            if (ypos < scrollBarUpperBoundary) {
                return 0;
            }

            float scrollBarLowerBoundary = mScrollBarRectangle.top + (mScrollBarRectangle.height() / 2) + (mTextHeight / 2);
            if (ypos > scrollBarLowerBoundary) {
                return mSectionIndexer.getPositionForSection(mSections.length - 1);
            }

            // the actual index of the section within the text index letter list
            int offSetIndex = (int) ((ypos - scrollBarUpperBoundary) / mSectionDrawHeight);
            // the first item of the section
            return mSectionIndexer.getPositionForSection(offSetIndex);
        } else {
            // In grouping mode the clamping bounds are the whole bar, not the letter block.
            float scrollBarUpperBoundary = mScrollBarRectangle.top;
            if (ypos < scrollBarUpperBoundary) {
                return 0;
            }

            float scrollBarLowerBoundary = mScrollBarRectangle.top + mScrollBarRectangle.height();
            if (ypos > scrollBarLowerBoundary) {
                return mSectionIndexer.getPositionForSection(mSections.length - 1);
            }

            // offset is measured from the top of the centered index text block
            float textUpperBoundary = mScrollBarRectangle.top + (mScrollBarRectangle.height() / 2) - (mTextHeight / 2);
            // the actual index of the section within the text index letter list
            int offSetIndex = (int) ((ypos - textUpperBoundary) / (mTextHeight / mSections.length));
            offSetIndex = Math.max(0, Math.min(offSetIndex, mSections.length - 1));
            // the first item of the section
            return mSectionIndexer.getPositionForSection(offSetIndex);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;

        if (mVisible) {

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:

                    // A down event outside the bar returns false, so the touch passes through to
                    // views below.
                    if (coordinatesAreInScrollbarOverlay(event.getX(), event.getY())) {
                        mBackgroundPaint.setAlpha(mAlphaTouched);
                        // find the position at which the user have "pushed" the scroll-bar
                        mIndex = getSectionIndexFromScreenCoordinate(event.getY());
                        //scroll to the desired item
                        mRecyclerView.scrollToPosition(mIndex);
                        mScrolling = true;
                        result = true;
                    }

                    break;

                case MotionEvent.ACTION_UP:

                    // Up and move events are only consumed after a down event started inside the
                    // bar.
                    if (mScrolling) {
                        mBackgroundPaint.setAlpha(mAlphaIdle);
                        // The RecyclerView is invalidated so the redraw picks up the restored idle
                        // alpha.
                        mRecyclerView.invalidate();

                        mScrolling = false;
                        result = true;
                    }

                    break;

                case MotionEvent.ACTION_MOVE:

                    if (mScrolling) {
                        mBackgroundPaint.setAlpha(mAlphaTouched);
                        // find the position at which the user have "pushed" the scroll-bar
                        mIndex = getSectionIndexFromScreenCoordinate(event.getY());
                        //scroll to the desired item
                        mRecyclerView.scrollToPosition(mIndex);
                        result = true;
                    }
                    break;

                default:
                    break;
            }
        }

        return result;
    }
}
