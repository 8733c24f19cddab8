package com.bralator.sdk.ui.evo.sections;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The ScrollbarOverlay will draw a overlay on the right edge of the parent view.
 * Inside the ScrollbarOverlay it will show indexing section letters.
 * It is a vertical scrollbar indexer than scrolls the content view when user moves it
 * along the scroll bar.
 * If there are more sections than can be shown, the letters are grouped and every
 * second slot is drawn as a dot.
 */
public class SectionScrollbarOverlay extends View {

    // Paints
    /** The Scroll bar background paint. */
    private Paint mBackgroundPaint;
    /** The text paint. */
    private Paint mTextPaint;

    //Metrics
    /** The screen density. */
    private float mScreenDensity;
    /** The screen scaled density. */
    private float mScaledScreenDensity;

    // Text properties
    /** Horizontal text position inside the scroll bar (half of its width). */
    private float mTextPositionX;
    /** Vertical offset that centers the text inside one section slot. */
    private float mTextPositionY;
    /** The Text height. */
    private float mTextHeight;

    // Scroll bar properties
    /** The Scroll bar canvas. */
    private Canvas mCanvas;
    /** The ScrollbarOverlay rectangle. */
    private RectF mScrollBarRectangle;

    /**
     * This is the parent size passed through onSizeChanged(int, int). The overlay measures itself
     * to it and not to the size the layout offers.
     */
    private int mParentViewWidth;
    private int mParentViewHeight;

    /**
     * Scroll bar drawing corner radius in pixel.
     */
    private float mCornerRadius;
    /**
     * Scroll bar drawing width in pixel.
     */
    private float mWidth;

    /** Scroll list where the scroll bar responds on touch event. */
    private ListView mListView;

    // SectionList
    /** The string array of text to be drawn. */
    private String[] mSections;
    /** The ListView indexer. */
    private IAudiSectionsIndexer mSectionIndexer;

    /** The mMaximumElements Maximum section letters count can be drawn. */
    private int mMaxElements = 1;
    /** The list position last selected via the scroll bar. */
    private int mIndex = -1;
    /** The first letters of the sections. */
    private List<String> mVisibleIndices;

    /** The flag, returns true if the scrollbar is between touch down and touch up. */
    private boolean mIsScrolling = false;
    /** The flag for enabling grouping. */
    private boolean mGroupingEnabled = false;
    /** The flag for enabling scroll bar visibility. */
    private boolean mIsVisible = true;

    /** Minimum sections count to enable scroll bar. */
    private int mMinSections = 2;

    /**
     * Cleared after each selection during a drag and set again by onScroll(), so a drag moves the
     * list at most once per finished list scroll.
     */
    private boolean mParentIsDoneScrolling = true;

    /** The height to draw the text with. */
    private final float mSectionDrawHeight;

    /**
     * Create a new instance of a scroll bar overlay to appear on top of the parent view
     * , in the top area of the parent view.
     *
     * @param pContext
     *            the context
     * @param pListView
     *            the ListView to respond to scroll request on the scroll bar
     */
    public SectionScrollbarOverlay(Context pContext, ListView pListView) {
        super(pContext);

        mVisibleIndices = new ArrayList<String>();
        mCanvas = new Canvas();

        mScreenDensity = pContext.getResources().getDisplayMetrics().density;
        mScaledScreenDensity = getContext().getResources().getDisplayMetrics().scaledDensity;

        // The bar is 15 dp wide in pixels. A corner radius of 0 draws the background as a plain
        // rectangle.
        mWidth = 15 * mScreenDensity;
        mCornerRadius = 0 * mScreenDensity;

        mListView = pListView;
        // Sections come from the list's current adapter. An adapter that is not an
        // IAudiSectionsIndexer leaves the overlay hidden until setSectionIndexer is called again.
        setSectionIndexer((Adapter) mListView.getAdapter());

        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setAlpha(ALPHA_IDLE);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(FONT_SIZE * mScaledScreenDensity);
        // One section slot is as tall as the text size, which is 12 sp in pixels.
        mSectionDrawHeight = mTextPaint.getTextSize();
        // This centers the glyph box in a slot. Example: a 36 px slot with ascent -33 and descent
        // 9 gives (36 - 42) / 2 = -3.
        mTextPositionY = (mSectionDrawHeight - (mTextPaint.descent() - mTextPaint.ascent())) / 2;

        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    @Override
    protected void onDraw(Canvas pCanvas) {
        super.onDraw(pCanvas);
        if (mIsVisible) {
            mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            drawScrollBar(pCanvas);
        }
    }

    /**
     * Draw the scroll bar background and word on scroll.
     *
     * @param pCanvas the canvas
     */
    private void drawScrollBar(Canvas pCanvas) {
        // Draw the background
        pCanvas.drawRoundRect(mScrollBarRectangle, mCornerRadius, mCornerRadius, mBackgroundPaint);
        // Without sections only the background is drawn.
        if (mSections != null && mSections.length > 0) {
            mTextPositionX = mWidth / 2;
            if (!mGroupingEnabled) {
                int lCounter = 0;
                int lIndex = 0;
                while (lIndex < mVisibleIndices.size()) {
                    // All letter slots form one block centered on the bar's vertical middle, and
                    // each letter sits one slot below the previous one. Example: a bar 800 px high
                    // with 10 slots of 36 px starts the block at 400 - 180 = 220.
                    mTextHeight = mSectionDrawHeight * mSections.length;
                    String lIndexLetter = mVisibleIndices.get(lIndex);
                    pCanvas.drawText(lIndexLetter,
                            mScrollBarRectangle.left + mTextPositionX,
                            mScrollBarRectangle.top
                                    + mScrollBarRectangle.height() / 2 - mTextHeight
                                    / 2 + mSectionDrawHeight * lCounter++
                                    + mTextPositionY - mTextPaint.ascent(),
                                    mTextPaint);
                    lIndex = lIndex+1;
                }
            } else {
                for (int lAlphabetIterator = 0; lAlphabetIterator < mMaxElements; lAlphabetIterator++) {
                  mTextHeight = mSectionDrawHeight * mMaxElements;
                  // Slot i shows the section at i * sections / slots, rounded down. Example: 26
                  // sections over 13 slots show sections 0, 2, 4 and so on.
                  int lIndex = getSectionIndex(lAlphabetIterator);
                  String lIndexLetter = mVisibleIndices.get(lIndex);
                  // Odd slots show a dot instead of a letter. Because mMaxElements is kept odd,
                  // the first and last slots always show letters.
                  if (lAlphabetIterator % 2 == 1) {
                      lIndexLetter = "\u25CF";
                  }
                  pCanvas.drawText(lIndexLetter,
                          mScrollBarRectangle.left + mTextPositionX,
                          mScrollBarRectangle.top
                                  + mScrollBarRectangle.height() / 2 - mTextHeight
                                  / 2 + mSectionDrawHeight
                                  * lAlphabetIterator + mTextPositionY  - mTextPaint.ascent(),
                                  mTextPaint);
                }
            }
        }
    }

    /**
     * Get sections position by actual view group position.
     *
     * @param pViewPositionIndex
     *            the view position index
     * @return the int
     */
    private int getSectionIndex(int pViewPositionIndex) {
        // Match the current position of view with total visible indices length
        float lIndexRatio = (float) pViewPositionIndex / (float) mMaxElements;
        float lActualSectionIndex = (lIndexRatio * mSections.length);
        return (int) lActualSectionIndex;
    }

    /**
     * Extract the indexers from ListView whenever the view gets updated by the
     * content within list view.
     */
    private void extractIndexLetters() {
        // Fewer than mMinSections sections hide the bar. Grouping starts once the sections no
        // longer fit into mMaxElements slots.
        if (mSections != null && (mSections.length >= mMinSections)) {
            mIsVisible = true;
            if (mSections.length > mMaxElements) {
                mGroupingEnabled = true;
            } else {
                mGroupingEnabled = false;
            }
            mVisibleIndices.clear();
            for (int i = 0; i < mSections.length; i++) {
                String lIndex = "-";
                // An empty section name is shown as "-" so that every section keeps a slot.
                if (mSections[i].length()  > 0) {
                    lIndex = mSections[i].substring(0, 1);
                }
                mVisibleIndices.add(lIndex);
            }
        } else {
            mIsVisible = false;
        }
    }

    /**
     * Update the scroll bar width, because each SectionListItem can have
     * different size for word on scroll.
     *
     * @param pWidth
     *            the new width
     */
    public void setWidth(int pWidth) {
        mWidth = pWidth;
    }

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        // The size the layout passes in is not used. The slot count and bounds are recomputed from
        // the parent size set last through onSizeChanged(int, int).
        onSizeChanged(mParentViewWidth, mParentViewHeight);
    }

    /**
     * New WidthHeightMeasureSpec is supplied while sizechange faced by view.
     *
     * @param pWidth
     *            the new w
     * @param pHeight
     *            the new h
     */
    public void onSizeChanged(int pWidth, int pHeight) {
        mParentViewWidth = pWidth;
        mParentViewHeight = pHeight;
        calculateScrollbarDimensions();
        // Example: height 800 px with 36 px slots gives 800 / 36 = 22, minus 2 is 20, made odd is
        // 19. A height under two slots gives a negative count, which turns grouping on and draws
        // no slots.
        mMaxElements = (int) (mParentViewHeight / mSectionDrawHeight) - 2;
        if (mMaxElements % 2 == 0) {
            mMaxElements = mMaxElements - 1;
        }
        // This must run after the slot count is set, since the grouping decision depends on it.
        extractIndexLetters();
    }

    /**
     * Calculate the scroll bar dimensions.
     */
    private void calculateScrollbarDimensions() {
        // Bounds for the scroll bar
        mScrollBarRectangle = new RectF(mParentViewWidth - mWidth, 0, mParentViewWidth, mParentViewHeight);
    }

    /**
     * Set the reference of SectionIndexer to this scrollbar.
     *
     * @param pAdapter
     *            adapter instance for list view under this scroll bar
     */
    public void setSectionIndexer(Adapter pAdapter) {
        // State is reset first, so a null or non-indexer adapter leaves the bar hidden and empty.
        mSections = null;
        mIsVisible = false;
        mVisibleIndices.clear();
        if (pAdapter != null) {
            if (pAdapter instanceof IAudiSectionsIndexer) {
                mIsVisible = true;
                mSectionIndexer = (IAudiSectionsIndexer) pAdapter;
                // getSections() must return a String[] here; any other array type fails the cast.
                mSections = (String[]) mSectionIndexer.getSections();
                extractIndexLetters();
            }
        }
    }

    @Override
    protected void onMeasure(int pWidthMeasureSpec, int pHeightMeasureSpec) {
        super.onMeasure(pWidthMeasureSpec, pHeightMeasureSpec);
        // The view always takes the parent size stored by onSizeChanged(int, int) and ignores the
        // measure specs.
        setMeasuredDimension(mParentViewWidth, mParentViewHeight);
    }

    /**
     * Checks if is coordinates are within scroll bar area.
     *
     * @param pXCoordinate
     *            the x coordinate
     * @param pYCoordinate
     *            the y coordinate
     * @return true, if successful
     */
    private boolean coordinatesAreInScrollbarOverlay(float pXCoordinate, float pYCoordinate) {
        // Only the x test uses mWidth; the y range is the full bar height.
        if (pXCoordinate >= mParentViewWidth - mWidth && pYCoordinate >= mScrollBarRectangle.top
                && pYCoordinate <= mScrollBarRectangle.top + mScrollBarRectangle.height()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Get the section index from screen coordinate. Matches the screen position
     * with sectionlist item postion for scroll to postion.
     *
     * @param pYCoordinate the y coordinate
     * @return the int
     */
    private int getSectionIndexFromScreenCoordinate(float pYCoordinate) {
        // Return -1 if there are no sections to retrieve
        if (mSections == null || mSections.length == 0) {
            return -1;
        }

        int lSectionIndex = 0;
        if (!mGroupingEnabled) {
            // Touches above or below the letter block clamp to the first or last section. Inside
            // the block, the slot under the finger picks the section. The value returned is a list
            // position from getPositionForSection and goes straight to setSelection.
            if (pYCoordinate < mScrollBarRectangle.top + mScrollBarRectangle.height() / 2 - mTextHeight / 2) {
                lSectionIndex = 0;
            } else if (pYCoordinate > mScrollBarRectangle.top + mScrollBarRectangle.height() / 2 + mTextHeight / 2) {
                lSectionIndex = mSectionIndexer.getPositionForSection(mSections.length - 1);
            } else {
                lSectionIndex = mSectionIndexer
                        .getPositionForSection((int) ((pYCoordinate - (mScrollBarRectangle.top
                                + mScrollBarRectangle.height() / 2 - mTextHeight / 2)) / mSectionDrawHeight));
            }
        } else {
            if (pYCoordinate < mScrollBarRectangle.top + mScrollBarRectangle.height() / 2 - mTextHeight / 2) {
                lSectionIndex = 0;
            } else if (pYCoordinate > mScrollBarRectangle.top + mScrollBarRectangle.height() / 2 + mTextHeight / 2) {
                lSectionIndex = mSectionIndexer.getPositionForSection(mSections.length - 1);
            } else {
                // In grouped mode the slot under the finger, measured from the top of the
                // centered slot block, picks the section drawn in that slot.
                lSectionIndex = mSectionIndexer
                        .getPositionForSection(Math.min(getSectionIndex((int) ((pYCoordinate - (mScrollBarRectangle.top
                                + mScrollBarRectangle.height() / 2 - mTextHeight / 2)) / mSectionDrawHeight)), mSections.length - 1));
            }
        }
        return lSectionIndex;
    }

    /**
     * Signals that the list has finished scrolling, so the next drag on the
     * scroll bar may select a position again.
     */
    public void onScroll() {
        mParentIsDoneScrolling = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent pMotionEvent) {
        if (mIsVisible) {
            switch (pMotionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN motion is only valid if it is in the scroll bar
                // range
                if (coordinatesAreInScrollbarOverlay(pMotionEvent.getX(), pMotionEvent.getY())) {
                    mBackgroundPaint.setAlpha(ALPHA_TOUCHED);
                    mIndex = getSectionIndexFromScreenCoordinate(pMotionEvent.getY());
                    mListView.setSelection(mIndex);
                    mIsScrolling = true;
                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (mIsScrolling) {
                    mBackgroundPaint.setAlpha(ALPHA_TOUCHED);
                    mIndex = getSectionIndexFromScreenCoordinate(pMotionEvent.getY());

                    // During a drag the selection changes only after onScroll() reports that the
                    // previous scroll has finished.
                    if (mParentIsDoneScrolling) {
                        mListView.setSelection(mIndex);
                        mParentIsDoneScrolling = false;
                    }
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
                if (mIsScrolling) {
                    mBackgroundPaint.setAlpha(ALPHA_IDLE);
                    mIsScrolling = false;
                    mListView.invalidate();
                    return true;
                }
                break;
            }
        }
        // Unhandled events return false so touches outside the bar reach the views underneath.
        return false;
    }
    
    /** Alpha of the scroll bar background while finger dragging */
    private static final int ALPHA_TOUCHED = 80;

    /** Alpha of the scroll bar background idle */
    private static final int ALPHA_IDLE = 32;

    private static final int FONT_SIZE = 12;
}
