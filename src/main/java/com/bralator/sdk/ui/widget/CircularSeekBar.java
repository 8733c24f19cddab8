package com.bralator.sdk.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bralator.sdk.ui.R;
import com.bralator.sdk.utility.logger.L;

/**
 * Creates a Seek Bar in a circular form that can be used to select numeric values with a wheel-like gesture. The CircularSeekBar is quite
 * flexible, therefore it's style can be highly customized by xml attributes.<br>
 *
 * <h4>Example</h4>
 *
 * <pre>
 * {@code
 * <com.bralator.sdk.ui.widget.CircularSeekBar
 *      android:layout_width="@dimen/circularseekbar_default_diameter"
 *      android:layout_height="@dimen/circularseekbar_default_diameter"
 *      app:numOfSteps="6"
 *      app:thumb="@drawable/aal_seekbar_thumb_normal_black"
 *      app:borderColor="@color/aal_control_bg_color_selector"
 *      app:fillColor="@color/aal_info_text_color"
 *      app:progressColor="@color/aal_body_text_color"
 *      app:stepMarkerColor="@color/aal_header_text_color"
 *      />
 * }
 *</pre>
 *
 */
public class CircularSeekBar extends View {

    // ////////////////////////////////////////////////////////////////////////////////////////////
    // constants
    // ////////////////////////////////////////////////////////////////////////////////////////////

    /** default maximum progress value. */
    private static final int DEFAULT_MAX = 100;

    /** maximum angle difference between touch and DragBall that is accepted while dragging. */
    private static final int ANGLE_DIFF = 50;

    /** default start angle offset in degrees. */
    private static final int ANGLE_OFFSET = 90;

    /** the amount of degrees in a full circle. */
    private static final int DEGREES_360 = 360;

    /** the default amount of steps. */
    private static final int DEFAULT_STEPS = 10;

    /** default width of the step marker. */
    private static final int DEFAULT_MARKER_STROKE_WIDTH = 2;

    /** default size of the main text. */
    private static final int DEFAULT_TEXT_SIZE_PX = 200;

    /** default size of the secondary text. */
    private static final int DEFAULT_SECONDARY_TEXTSIZE_PX = 50;

    // ////////////////////////////////////////////////////////////////////////////////////////////
    // members
    // ////////////////////////////////////////////////////////////////////////////////////////////

    /** the arc's radius. */
    private int mArcRadius;

    /** the arc's ract. */
    private RectF mArcRect;

    /** paint that is used to draw the outer border. */
    private Paint mBorderArcPaint;

    /** the Drawable that is drawn over the SeekArc to select the actual value. */
    private Drawable mDragBall;

    /** reusable bounds of the text that is measured for drawing. */
    private final Rect mTextBounds = new Rect();

    /** the current position of the DragBall. */
    private float mDragBallAngle;

    /** position where the DragBall will end after the animation. */
    private float mLockPosition;

    /** the paint that is used to draw the fill of the full arc. */
    private Paint mFillArcPaint;

    /** paint that is used to draw the progress. */
    private Paint mProgressPaint;

    /** the stroke width of the outer border arc. */
    private int mArcWidth;

    /** the sweep angle of the progress arc. */
    private float mProgressArcAngle;

    /** paint that is used to draw ech step. */
    private Paint mStepMarkerPaint;

    /** paint that's used to draw the main text. */
    private Paint mTextPaint;

    /** paint that's used to draw the secondary text. */
    private Paint mSecondaryTextPaint;

    /** whether the touch gesture has ended and the DragBall should lock to its position. */
    private boolean mSetPosition;

    /** The user defined minimum of the value. */
    private int mMinProgressValue;

    /** The x position of the DragBall on the center of the drawable. */
    private int mDragBallXPos;

    /** The y position of the DragBall on the center of the drawable. */
    private int mDragBallYPos;

    /** listener that will be notified when the progress changes. */
    private OnSeekArcChangeListener mOnSeekArcChangeListener;

    /** whether text is visible or not. */
    private boolean mTextVisible = true;

    /** the value that will be used when animating. */
    private float mAnimationInterval;

    /** the rotation angle used while animating. */
    private float mAnimationAngle;

    /** whether the text contains multiple lines. */
    private boolean mIsMultiline = false;

    /** whether the DragBall is currently being animated. */
    private boolean mIsAnimating;

    /** the secondary text that's drawn on the second row. */
    private String mSecondaryText;

    /** the currently selected value. */
    private int mProgress;

    /** the minimum angle. */
    private int mMinAngle;

    /** the amount of steps. */
    private int mNumOfSteps = DEFAULT_STEPS;

    /** the maximum of the progress. */
    private int mMaxValue = DEFAULT_MAX;

    /** whether the animation should be smoothed <br>Slow = 0.1<br>Normal = 0.6<br>Fast = 1. */
    private boolean mSmooth;

    /** whether the CircularSeekBar is touchable. */
    private boolean mTouchable = true;

    /** the x position of the center of the drawable. */
    private int mCenterX;

    /** the y position of the center of the drawable. */
    private int mCenterY;

    /** Defines how fast the DragBall moves when it snaps the position in degrees. */
    public enum Smoothness {

        /** DragBall moves not at all.  */
        NONE(0.0f),
        /** DragBall moves slowly. */
        SLOW(0.1f),
        /** DragBall moves normal. */
        NORMAL(0.6f),
        /** DragBall moves fast. */
        FAST(1.F);

        /** the rotation angle in degrees */
        private float mInterval;

        private Smoothness(final float pInterval) {
            this.mInterval = pInterval;
        }

        /**
         * The ordinal read from XML is an index into declaration order. Reordering the constants
         * changes what stored values mean, and an index outside 0 to 3 throws
         * ArrayIndexOutOfBoundsException.
         */
        public static Smoothness byOrdinal(final int pOrdinal) {
            return Smoothness.values()[pOrdinal];
        }

        /** @return degrees step of an animation */
        public float getInterval() {
            return mInterval;
        }
    }

    /** Listener that will be notified when the user moves the DragBall. */
    public interface OnSeekArcChangeListener {

        /**
         * Notification that the progress level has changed.
         *
         * @param pSeekArc The SeekArc whose progress has changed
         * @param pProgress The current progress level. This will be in the range 0..max where max was set by {@link CircularSeekBar#setMax(int)}. (The
         *            default value for max is 100.)
         */
        void onProgressChanged(CircularSeekBar pSeekArc, int pProgress);
    }

    /** Initialize the CircularSeekBar.
     *
     * @param pContext Context
     */
    public CircularSeekBar(final Context pContext) {
        super(pContext);
        init(pContext, null);
    }

    /** Initialize the CircularSeekBar with any parameters set in an AttributeSet.
     *
     * @param pContext Context
     * @param pAttrs AttributeSet
     */
    public CircularSeekBar(final Context pContext, final AttributeSet pAttrs) {
        super(pContext, pAttrs);
        init(pContext, pAttrs);
    }

    /** Initialize the CircularSeekBar with any parameters set in an AttributeSet.
     *
     * @param pContext Context
     * @param pAttrs AttributeSet
     * @param pDefStyle int
     */
    public CircularSeekBar(final Context pContext, final AttributeSet pAttrs, final int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
        init(pContext, pAttrs);
    }

    /** @return The current progress that this CircularSeekBar represents. */
    public synchronized int getProgress() {
        return mProgress;
    }

    /** Set the visual progress that this CircularSeekBar shows. If progress is less than zero (or bigger than the maximum), the progress will be
     * set to zero/the maximal value. This method also invalidates the whole view, forcing onDraw(Canvas) to be called and the progress arc to be
     * redrawn.
     *
     * @param pProgress int The progress it should represent.
     */
    public synchronized void setProgress(final int pProgress) {

        // The value is clamped but not snapped to a step. The listener is called on every call,
        // even when the value did not change.
        if (pProgress < 0) {
            mProgress = 0;
        } else if (mMaxValue != 0 && pProgress > mMaxValue) {
            mProgress = mMaxValue;
        } else {
            mProgress = pProgress;
        }
        L.v("setting mProgress to %d.", mProgress);

        // The listener runs before the arc angle and the ball position are updated.
        notifyListeners(mProgress);

        mProgressArcAngle = ((float) mProgress / (float) mMaxValue) * DEGREES_360;
        mDragBallAngle = mProgressArcAngle;

        mDragBallXPos = (int) (mArcRadius * Math.cos(Math.toRadians(mDragBallAngle + ANGLE_OFFSET)));
        mDragBallYPos = (int) (mArcRadius * Math.sin(Math.toRadians(mDragBallAngle + ANGLE_OFFSET)));

        invalidate();
    }

    /** Sets the steps at which the CircularSeekBar will snap to a specific value.
     *
     * @param pNumSteps Int defining the number of steps
     */
    public void setNumOfSteps(final int pNumSteps) {
        mNumOfSteps = pNumSteps;
    }

    /** Sets the smoothness for animating.
     *
     * @param pSmoothness Smoothness to be used in animation
     */
    public void setSmoothAnimation(final Smoothness pSmoothness) {
        switch (pSmoothness) {
        case SLOW:
            mSmooth = true;
            mAnimationInterval = Smoothness.SLOW.getInterval();
            break;
        case NORMAL:
            mSmooth = true;
            mAnimationInterval = Smoothness.NORMAL.getInterval();
            break;
        case FAST:
            mSmooth = true;
            mAnimationInterval = Smoothness.FAST.getInterval();
            break;
        default:
            mSmooth = false;
        }
    }

    /** Sets the color for the outer border.
     *
     * @param pBorderColor Int defining the color of the border.
     */
    public void setBorderColor(final int pBorderColor) {
        mBorderArcPaint.setColor(pBorderColor);
    }

    /** Sets the color for the fill arc.
     *
     * @param pFillColor Int defining the color of the fill.
     */
    public void setFillColor(final int pFillColor) {
        mFillArcPaint.setColor(pFillColor);
    }

    /** Sets the color for the progress arc.
     *
     * @param pProgressColor Int defining the color of the progress.
     */
    public void setProgressColor(final int pProgressColor) {
        mProgressPaint.setColor(pProgressColor);
    }

    /** Sets the color for the StepMarker.
     *
     * @param pStepMarkerColor Int defining the color of the step markers.
     */
    public void setStepMarkerColor(final int pStepMarkerColor) {
        mStepMarkerPaint.setColor(pStepMarkerColor);
    }

    /** Sets the color for all the text in this CircularSeekBar.
     *
     * @param pTextColor Int defining the color of the text.
     */
    public void setTextColor(final int pTextColor) {
        mTextPaint.setColor(pTextColor);
        mSecondaryTextPaint.setColor(pTextColor);
    }

    /** Sets the maximum of the progress.
     *
     * @param pProgressMax Int defining the maximum of the progress. Has to be bigger than zero otherwise it will be set to one.
     */
    public void setMax(final int pProgressMax) {
        int progressMax = pProgressMax;
        if (progressMax < 1) {
            progressMax = 1;
        }
        mMaxValue = progressMax;
        // This overrides any earlier setNumOfSteps, so call setNumOfSteps after setMax. Example:
        // max 100 gives 10 steps, and a max below 10 gives 1 step.
        mNumOfSteps = Math.max(1, mMaxValue / DEFAULT_STEPS);
    }

    public void setMinProgressValue(final int pMinProgress) {
        mMinProgressValue = pMinProgress;
        // The raised value is not sent to the listener, and nothing is redrawn here.
        if (mProgress < mMinProgressValue) {
            mProgress = pMinProgress;
        }
    }

    /** Sets the text size of the main text.
     *
     * @param pTextSizePx int
     */
    public void setTextSize(final int pTextSizePx) {
        mTextPaint.setTextSize(pTextSizePx);
    }

    /** Sets the text size of the secondary text.
     *
     * @param pSecondaryTextSize Int defining the size of the text. Usually smaller then the main text.
     */
    public void setSecondaryTextSize(final int pSecondaryTextSize) {
        mSecondaryTextPaint.setTextSize(pSecondaryTextSize);
    }

    /** Sets, whether the text should be visible or not.
     *
     * @param pTextVisible Boolean defining if the text should be visible or not.
     */
    public void setTextVisible(final boolean pTextVisible) {
        mTextVisible = pTextVisible;
    }

    /** Sets text that will be drawn in the CircularSeekBar. Passing null switches back to single line text.
     *
     * @param pSecondaryText String
     */
    public void setSecondaryText(final String pSecondaryText) {
        // Null keeps the previous text but stops it from being drawn.
        if (pSecondaryText == null) {
            mIsMultiline = false;
        } else {
            mIsMultiline = true;
            mSecondaryText = pSecondaryText;
        }
    }

    /**
     * Set the secondary text that will be drawn in the CircularSeekbar. The alignment is positioned automatically in the center of the circle.
     * @param pStringResId id of the string to display as secondary text
     */
    public void setSecondaryText(final int pStringResId) {
        mIsMultiline = true;
        mSecondaryText = getResources().getString(pStringResId);
    }

    /** Sets whether or not the seek bar should respond to touch events. This allows you to make a completely passive view for visual effect.
     *
     * @param pTouchable Boolean defining if the view should react to touch events.
     */
    public void setTouchable(final boolean pTouchable) {
        mTouchable = pTouchable;
        // The hidden ball is also skipped in onDraw, and onTouchEvent ignores input while
        // untouchable.
        mDragBall.setVisible(pTouchable, false);
    }

    /** Register a listener that will be notified when the progress level has changed.
     *
     * @param pListener The listener to notify about changed progress levels.
     */
    public void setOnSeekArcChangeListener(final OnSeekArcChangeListener pListener) {
        mOnSeekArcChangeListener = pListener;
    }

    @Override
    protected void onDraw(final Canvas pCanvas) {

        // draw the border of the progress arc
        pCanvas.drawArc(mArcRect, 0, DEGREES_360, false, mBorderArcPaint);

        // draw the fill of the visited arc
        pCanvas.drawArc(mArcRect, 0, DEGREES_360, false, mFillArcPaint);

        // draw the shapes of the progress steps
        drawStepMarkerLines(pCanvas, mNumOfSteps);

        // draw the progress arch
        pCanvas.drawArc(mArcRect, -ANGLE_OFFSET, mProgressArcAngle, false, mProgressPaint);

        // draw the text with one or two lines
        if (mTextVisible) {
            if (mIsMultiline && mSecondaryText != null) {
                drawMultiLineText(pCanvas);
            } else {
                drawSingleLineText(pCanvas);
            }
        }

        // draw the DragBall
        if (mTouchable) {
            // The ball offsets are subtracted, which mirrors the cosine and sine: angle 0 puts the
            // ball at the top and 90 at the right. This matches the progress arc, which starts at
            // -90 and sweeps clockwise. The translation is not undone, so this must stay the last
            // drawing step.
            pCanvas.translate(mCenterX - mDragBallXPos, mCenterY - mDragBallYPos);
            mDragBall.draw(pCanvas);
        }

        L.d("CircularSeekBar.onDraw() - mDragballAngle: %f, mLockPosition: %f, mProgress: %d", mDragBallAngle, mLockPosition, mProgress);
    }

    @Override
    protected void onMeasure(final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
        final int paddingLeft = getPaddingLeft();

        final int measuredHeight = getDefaultSize(getSuggestedMinimumHeight(), pHeightMeasureSpec);
        final int measuredWidth = getDefaultSize(getSuggestedMinimumWidth(), pWidthMeasureSpec);
        final int minimumDimension = Math.min(measuredWidth, measuredHeight);

        mCenterX = (int) (measuredWidth * 0.5f);
        mCenterY = (int) (measuredHeight * 0.5f);
        // Only the left padding reduces the diameter. Example: 400 by 300 with 20 padding gives a
        // diameter of 280, a radius of 140, top 10 and left 60.
        final int arcDiameter = minimumDimension - paddingLeft;
        mArcRadius = arcDiameter / 2;
        final float top = measuredHeight / 2 - arcDiameter / 2;
        final float left = measuredWidth / 2 - arcDiameter / 2;
        mArcRect.set(left, top, left + arcDiameter, top + arcDiameter);

        // The minimum angle is only derived here, so setMinProgressValue affects snapping only
        // after the next measure. Example: a minimum of 20 out of 100 gives 72 degrees.
        mMinAngle = (int) ((float) mMinProgressValue / (float) mMaxValue * DEGREES_360);
        if (mTouchable) {

            // A touchable bar snaps the stored progress to the nearest step on every measure,
            // without notifying the listener. Example: with max 100 and 10 steps, progress 33 is
            // 118.8 degrees, which locks to 108 and becomes 30.
            final float angle = ((float) mProgress / (float) mMaxValue) * DEGREES_360;
            mLockPosition = getDragBallLockAngle(angle);
            mProgressArcAngle = mDragBallAngle = mLockPosition;
            mProgress = getCurrentValue(mLockPosition);
        } else {
            mProgressArcAngle = mDragBallAngle = ((float) mProgress / (float) mMaxValue) * DEGREES_360;
        }
        // The angle is cut to whole degrees before the position is computed.
        mDragBallXPos = (int) (mArcRadius * Math.cos(Math.toRadians((int) mDragBallAngle + ANGLE_OFFSET)));
        mDragBallYPos = (int) (mArcRadius * Math.sin(Math.toRadians((int) mDragBallAngle + ANGLE_OFFSET)));

        super.onMeasure(pWidthMeasureSpec, pHeightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent pEvent) {
        // Events are consumed even when ignored, so an untouchable or animating bar still takes
        // touches that would otherwise reach views behind it.
        if (mIsAnimating != false || !mTouchable) {
            return true;
        }
        final float x = pEvent.getX();
        final float y = pEvent.getY();

        switch (pEvent.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mSetPosition = false;
            updateOnTouch(x, y);
            break;
        case MotionEvent.ACTION_MOVE:
            mSetPosition = false;
            updateOnTouch(x, y);
            break;
        case MotionEvent.ACTION_UP:
            mSetPosition = true;
            updateOnTouch(x, y);
            break;
        default:
            break;
        }

        return true;
    }

    /** Initialize the control.
     *
     * @param pContext Context
     * @param pAttrs AttributeSet
     */
    private void init(final Context pContext, final AttributeSet pAttrs) {

        mArcRect = new RectF();

        int borderColor = Color.GRAY;
        int fillColor = Color.BLACK;
        int progressColor = Color.RED;
        int stepMarkerColor = Color.GRAY;
        int textColor = Color.WHITE;
        int textSize = DEFAULT_TEXT_SIZE_PX;
        int secondaryTextSize = DEFAULT_SECONDARY_TEXTSIZE_PX;

        if (pAttrs != null) {

            final TypedArray a = pContext.obtainStyledAttributes(pAttrs, R.styleable.CircularSeekBar);
            Drawable thumb = a.getDrawable(R.styleable.CircularSeekBar_thumb);
            if (thumb != null) {
                mDragBall = thumb;
            }
            mMaxValue = a.getInteger(R.styleable.CircularSeekBar_maxValue, DEFAULT_MAX);
            mNumOfSteps = a.getInteger(R.styleable.CircularSeekBar_numOfSteps, DEFAULT_STEPS);
            mMinProgressValue = a.getInteger(R.styleable.CircularSeekBar_minProgress, 0);
            mTouchable = a.getBoolean(R.styleable.CircularSeekBar_touchable, true);
            mTextVisible = a.getBoolean(R.styleable.CircularSeekBar_textVisible, true);
            borderColor = a.getColor(R.styleable.CircularSeekBar_borderColor, borderColor);
            fillColor = a.getColor(R.styleable.CircularSeekBar_fillColor, fillColor);
            progressColor = a.getColor(R.styleable.CircularSeekBar_progressColor, progressColor);
            stepMarkerColor = a.getColor(R.styleable.CircularSeekBar_stepMarkerColor, stepMarkerColor);
            textColor = a.getColor(R.styleable.CircularSeekBar_textColor, textColor);
            mSecondaryText = a.getString(R.styleable.CircularSeekBar_secondaryText);
            if (mSecondaryText != null) {
                mIsMultiline = true;
            }

            textSize = a.getDimensionPixelSize(R.styleable.CircularSeekBar_textSize, DEFAULT_TEXT_SIZE_PX);
            secondaryTextSize =
                    a.getDimensionPixelSize(R.styleable.CircularSeekBar_secondaryTextSize, DEFAULT_SECONDARY_TEXTSIZE_PX);
            Smoothness smoothness =
                    Smoothness.byOrdinal(a.getInteger(R.styleable.CircularSeekBar_smoothAnimation, Smoothness.NONE.ordinal()));

            setSmoothAnimation(smoothness);

            a.recycle();
        }

        final Resources resources = getResources();
        if (mDragBall == null) {
            mDragBall = resources.getDrawable(R.drawable.aal_seekbar_thumb_normal_white);
        }
        // The bounds span twice the intrinsic size and are centred on the origin, so after the
        // translation in onDraw the ball is centred on its arc position.
        mDragBall.setBounds(-mDragBall.getIntrinsicWidth(), -mDragBall.getIntrinsicHeight(), mDragBall.getIntrinsicWidth(),
                mDragBall.getIntrinsicHeight());

        mBorderArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderArcPaint.setColor(borderColor);
        mBorderArcPaint.setStyle(Paint.Style.STROKE);
        mArcWidth = (int) resources.getDimension(R.dimen.circularseekbar_default_arc_width_outer);
        mBorderArcPaint.setStrokeWidth(mArcWidth);

        mFillArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFillArcPaint.setColor(fillColor);
        mFillArcPaint.setStyle(Paint.Style.STROKE);
        mFillArcPaint.setStrokeWidth(resources.getDimension(R.dimen.circularseekbar_default_arc_width_fill));

        mStepMarkerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStepMarkerPaint.setStrokeWidth(DEFAULT_MARKER_STROKE_WIDTH);
        mStepMarkerPaint.setColor(stepMarkerColor);
        mStepMarkerPaint.setStyle(Paint.Style.STROKE);

        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setColor(progressColor);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(resources.getDimension(R.dimen.circularseekbar_default_arch_width_progress));

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(textColor);
        mTextPaint.setTextSize(textSize);

        mSecondaryTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSecondaryTextPaint.setColor(Color.WHITE);
        mSecondaryTextPaint.setTextAlign(Paint.Align.CENTER);
        mSecondaryTextPaint.setTextSize(secondaryTextSize);
    }

    /** Draws the progress in the center of the CircularSeekBar in one line.
     *
     * @param pCanvas Canvas on which the text will be drawn
     */
    private void drawSingleLineText(final Canvas pCanvas) {
        final String text = String.valueOf(mProgress);
        mTextPaint.getTextBounds(text, 0, text.length(), mTextBounds);
        // Subtracting the exact centre of the glyph bounds centres the digits on both axes,
        // independent of the baseline.
        pCanvas.drawText(text, mCenterX - mTextBounds.exactCenterX(), mCenterY - mTextBounds.exactCenterY(), mTextPaint);
    }

    /** Draws the progress and a secondary text in the center of the CircularSeekBar in multiple lines. The positioning is a little tricky, since
     * it tries to consider the size of both lines of text.
     *
     * @param pCanvas Canvas
     */
    private void drawMultiLineText(final Canvas pCanvas) {

        final String text = String.valueOf(mProgress);
        mTextPaint.getTextBounds(text, 0, text.length(), mTextBounds);
        // centering the whole text is not perfect -> use increased padding instead
        final float textYCoord = (mCenterY - mTextBounds.exactCenterY()) - mTextBounds.height() / 4;
        // The main line is raised by a quarter of its own height, for example 35 px for digits 140
        // px tall.
        pCanvas.drawText(text, mCenterX - mTextBounds.exactCenterX(), textYCoord, mTextPaint);

        // the descent is included in the output of getTextBounds!
        // the secondary text is positioned in the center
        mSecondaryTextPaint.getTextBounds(mSecondaryText, 0, mSecondaryText.length(), mTextBounds);
        // The secondary baseline sits two secondary-text heights below the main baseline. Its
        // paint aligns to the centre, so mCenterX needs no offset.
        pCanvas.drawText(mSecondaryText, mCenterX, textYCoord + 2 * mTextBounds.height(), mSecondaryTextPaint);
    }

    /** Draws the progress steps on the arc as little lines based on the setting of numOfSteps.
     *
     * @param pCanvas Canvas on which the step markers are drawn
     * @param pNumLines int
     */
    private void drawStepMarkerLines(final Canvas pCanvas, final int pNumLines) {

        // Zero steps draws nothing, and this also keeps the division below from running with zero.
        if (pNumLines == 0) {
            return;
        }

        // Markers start at four fifths of the radius and run outward by a sixth of the radius less
        // half the border width. Example: a radius of 140 gives a start at 112 and a length of 23
        // minus half the arc width.
        int markerHeght = mArcRadius / 6;
        markerHeght -= mArcWidth / 2;
        // Spacing uses whole degrees only, so with 7 steps the markers sit 51 degrees apart.
        final int angle = (360 / pNumLines);

        // With sin for x and cos for y, 180 points straight up, and decreasing the angle moves the
        // markers clockwise.
        int progressAngle = 180;

        for (int i = 0; i < pNumLines; i++) {
            float x = mCenterX + (4 * (mArcRadius / 5)) * (float) Math.sin(Math.toRadians(progressAngle));
            float y = mCenterY + (4 * (mArcRadius / 5)) * (float) Math.cos(Math.toRadians(progressAngle));
            float x2 = x + markerHeght * (float) Math.sin(Math.toRadians(progressAngle));
            float y2 = y + markerHeght * (float) Math.cos(Math.toRadians(progressAngle));

            pCanvas.drawLine(x, y, x2, y2, mStepMarkerPaint);
            progressAngle -= angle;
        }
    }

    /** Updates the DragBall and the progress according to the touched position.
     *
     * @param pX X Position
     * @param pY Y Position
     */
    private void updateOnTouch(final float pX, final float pY) {
        final float angle = getTouchDegrees(pX, pY);

        // While the finger is down, a touch more than 50 degrees away from the current ball
        // position is ignored. This stops the ball from leaping across the circle, for example
        // from 350 to 10 past the top. On ACTION_UP this check is skipped, so a release always
        // locks.
        if ((Math.max(angle, mDragBallAngle) - Math.min(angle, mDragBallAngle)) > ANGLE_DIFF && mSetPosition != true) {
            int stepAngle = DEGREES_360 / mNumOfSteps;

            // If the ball is within half a step of the end, it is pinned to a full 360 instead of
            // wrapping. With 12 steps the step is 30, so any position above 345 becomes 360.
            if ((mDragBallAngle) > (360f - stepAngle / 2) && mDragBallAngle != 360f) {
                mDragBallAngle = 360f;
                mProgressArcAngle = 360f;
                mDragBallXPos = (int) (mArcRadius * Math.cos(Math.toRadians(mDragBallAngle + ANGLE_OFFSET)));
                mDragBallYPos = (int) (mArcRadius * Math.sin(Math.toRadians(mDragBallAngle + ANGLE_OFFSET)));
                invalidate();
            }

            return;
        }

        // The lock is computed from the ball position before this touch is applied, so the
        // reported progress lags the finger by one event.
        mLockPosition = getDragBallLockAngle(mDragBallAngle);
        mProgress = getCurrentValue(mLockPosition);
        notifyListeners(mProgress);

        // On release the ball is set to the lock angle at once. mAnimationAngle keeps the previous
        // angle as the starting point of the animated sweep.
        if (mSetPosition) {
            final float interval = mLockPosition;
            mAnimationAngle = mDragBallAngle;
            mDragBallAngle = interval;

            // mSmooth is false for NONE, so animateToLock only runs with a non-zero interval. With
            // an interval of zero its loops would never reach the lock.
            if (mSmooth) {
                animateToLock();
                return;
            }
        } else {
            mDragBallAngle = angle;
        }

        mProgressArcAngle = mDragBallAngle;
        mDragBallXPos = (int) (mArcRadius * Math.cos(Math.toRadians(mDragBallAngle + ANGLE_OFFSET)));
        mDragBallYPos = (int) (mArcRadius * Math.sin(Math.toRadians(mDragBallAngle + ANGLE_OFFSET)));
        invalidate();
    }

    /** Animates the progress to the lock angle.<br>
     * <br>
     * There is no special calculation for the angle, it simply rotates clock-/counterclockwise based on the current position of the drag ball by a
     * constant interval. */
    private void animateToLock() {
        mIsAnimating = true;
        // This runs on a plain thread, hence postInvalidate instead of invalidate. Each pass moves
        // mAnimationInterval degrees and sleeps 2 ms, so a 15 degree snap takes 150 passes at
        // SLOW, 25 at NORMAL and 15 at FAST.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean clockwise = false;

                if (mAnimationAngle < mLockPosition) {
                    clockwise = true;
                }

                // The loop stops only after passing the lock by up to one interval. The lines
                // after the loops put the ball exactly on the lock.
                if (clockwise) {
                    while (mAnimationAngle <= mLockPosition) {
                        mAnimationAngle += mAnimationInterval;
                        mProgressArcAngle = mAnimationAngle;

                        final float degrees = mAnimationAngle + ANGLE_OFFSET;
                        mDragBallXPos = (int) (mArcRadius * Math.cos(Math.toRadians(degrees)));
                        mDragBallYPos = (int) (mArcRadius * Math.sin(Math.toRadians(degrees)));

                        try {
                            Thread.sleep(2);
                        } catch (final InterruptedException e) {
                            L.i(e, "interrupted while animating clockwise");
                        }

                        postInvalidate();

                    }
                } else {
                    while (mAnimationAngle >= mLockPosition) {
                        mAnimationAngle -= mAnimationInterval;
                        mProgressArcAngle = mAnimationAngle;

                        final float degrees = mAnimationAngle + ANGLE_OFFSET;

                        mDragBallXPos = (int) (mArcRadius * Math.cos(Math.toRadians(degrees)));
                        mDragBallYPos = (int) (mArcRadius * Math.sin(Math.toRadians(degrees)));

                        try {
                            Thread.sleep(2);
                        } catch (final InterruptedException e) {
                            L.i(e, "interrupted while animating counterclockwise");
                        }

                        postInvalidate();

                    }
                }

                final float degrees = mLockPosition + ANGLE_OFFSET;

                mDragBallXPos = (int) (mArcRadius * Math.cos(Math.toRadians(degrees)));
                mDragBallYPos = (int) (mArcRadius * Math.sin(Math.toRadians(degrees)));
                mAnimationAngle = mProgressArcAngle = mLockPosition;

                postInvalidate();

                // finished the animation
                post(new Runnable() {

                    @Override
                    public void run() {
                        mIsAnimating = false;
                    }
                });
            }
        }).start();
    }

    /** Calculates the nearest lock position of the DragBall and returns it. Any position within half an interval around a StepMarker is
     * converted to the lock position of that StepMarker; the result is never below the minimum angle.<br>
     * <br>
     * Example:<br>
     * On 12 steps, each 30 degrees, the DragBall snaps to these degrees: 30, 60, 90, 120, 150
     *
     * @param pDragBallAngle Position of the DragBall that should be converted to a lock position
     * @return float position in degrees that can be used to lock the DragBall to a position
     */
    private float getDragBallLockAngle(final float pDragBallAngle) {
        float lockPosition = 0;
        // This is integer division: with 7 steps the interval is 51, and half an interval is 25.
        final int interval = DEGREES_360 / mNumOfSteps;

        // Angles up to half an interval, including 0 and below, lock to the minimum angle. Example
        // with 12 steps and an interval of 30: 10 locks to mMinAngle, 44 to 30, 100 to 90, and
        // anything above 345 up to 360 locks to 360.
        if (pDragBallAngle <= 0 || pDragBallAngle > interval / 2) {

            if (pDragBallAngle > DEGREES_360 || pDragBallAngle <= DEGREES_360 - interval / 2) {

                for (int i = 0; i < mNumOfSteps; i++) {
                    // Each marker owns the range from half an interval before it to half an
                    // interval after it, exclusive below and inclusive above. The result is raised
                    // to mMinAngle if it lies below.
                    if (pDragBallAngle > ((i + 0.5f) * interval) && pDragBallAngle <= ((i + 1.5f) * interval)) {
                        lockPosition = Math.max(mMinAngle, (i + 1) * interval);
                    } else if (lockPosition == 0) {
                        lockPosition = mMinAngle;
                    }
                }
            } else {
                // any angle within the last half interval is 360, because 360 is the max angle
                lockPosition = DEGREES_360;
            }

        } else {
            lockPosition = mMinAngle;
        }

        L.d("returning lock angle %f", lockPosition);
        return lockPosition;
    }

    /** Notifies the registered listener about the current progress.
     *
     * @param pProgressMax int the current progress
     */
    private void notifyListeners(final int pProgressMax) {
        if (mOnSeekArcChangeListener != null) {
            mOnSeekArcChangeListener.onProgressChanged(this, pProgressMax);
        }
    }

    /** Returns the progress that this CircularSeekBar represents given a dragball angle.
     *
     * @param pLockPosition The dragball angle in degrees
     * @return current progress in its scale
     */
    private int getCurrentValue(final float pLockPosition) {
        // The value is rounded up. With max 100, a lock of 90 gives 25, and a lock of 30 gives
        // 8.33, reported as 9.
        return (int) Math.ceil((pLockPosition * mMaxValue) / DEGREES_360);
    }

    /** Returns the degree of a position on the circumference of the DragBall.
     *
     * @param pX float of the x position
     * @param pY float of the y position
     * @return float degree
     */
    private float getTouchDegrees(final float pX, final float pY) {
        // Offsets are taken from the view centre. Screen y grows downward, so atan2 runs clockwise
        // from three o'clock, and adding a quarter turn moves zero to twelve o'clock. Examples:
        // straight above gives -90 + 90 = 0, right gives 90, below gives 180, and left gives 180 +
        // 90 = 270.
        float x = pX - mCenterX;
        float y = pY - mCenterY;

        // Angle in degrees
        float angle = (float) Math.toDegrees(Math.atan2(y, x) + (Math.PI / 2));

        // Keep positive when
        // - dragging over 360° arc position to beginning again
        // - dragging to the left below 180 °
        if (angle < 0) {
            // Only the upper-left quadrant comes out negative. For example, atan2 of (-1, -1) is
            // -135, plus 90 is -45, which becomes 315. The result is kept in the range 0 to 360.
            angle += 360;
        }

        return angle;
    }
}
