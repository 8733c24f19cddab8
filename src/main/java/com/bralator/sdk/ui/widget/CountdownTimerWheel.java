package com.bralator.sdk.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bralator.sdk.ui.R;
import com.bralator.sdk.utility.logger.L;

/**
 * A progress bar wheel for countdowns.
 * <p>
 * As long as no progress is drawn, the widget draws an empty colored arc to indicate the upcoming draws.
 * The widget tries to centre the elements and does its best to use all of the available space that was assigned to it.
 * In other words: It will be positioned in the centre of the view and draw itself with the maximum available diameter.
 * <p>
 * The progress is shown by calculating an angle between 0 and 360 degrees. This angle represents
 * the current progress towards the maximum value.
 * <p>
 * The following elements can be set using xml and the corresponding stylable attributes:
 * <table border="1">
 * <tr><td><b>XML Stylable Attribute Name</b></td><td><b>Java call</b></td><td><b>Description</b></td></tr>
 * <tr><td>ctw_arcColor</td><td>setArcColor(int)</td><td>Sets the color of the background arc</td></tr>
 * <tr><td>ctw_progressColor</td><td>setProgressColor(int)</td><td>Sets the color of the progress arc</td></tr>
 * <tr><td>ctw_secondaryText</td><td>setSecondaryText(String)</td><td>Immediately shows a secondary text in the progress bar's center.</td></tr>
 * <tr><td>ctw_secondaryTextColor</td><td>setSecondaryTextColor(int)</td><td>Sets the color of the secondary text</td></tr>
 * <tr><td>ctw_secondaryTextSize</td><td>setSecondaryTextSize(int)</td><td>Sets the size of the secondary text</td></tr>
 * <tr><td>ctw_textColor</td><td>setTextColor(int)</td><td>Sets the color of the progress text</td></tr>
 * <tr><td>ctw_textSize</td><td>setTextSize(int)</td><td>Sets the size of the progress text</td></tr>
 * <tr><td>ctw_maxValue</td><td>setMax(int)</td><td>The maximum value the progress bar can hold (and reach)</td></tr>
 * <tr><td>ctw_textVisible</td><td>setTextVisible(boolean)</td><td>Whether to display the current progress in the centre or not</td></tr>
 * </table>
 * <p>
 * Note that:
 * <ul>
 * <li>if SecondaryText is displayed, the progress text is shifted up and the secondary text is drawn underneath it</li>
 * </ul>
 * </p>
 */
public class CountdownTimerWheel extends View {

    private static final int DEFAULT_MAX = 100;
    private static final int DEGREES_360 = 360;
    private static final int ANGLE_OFFSET = 90;
    private static final int DEFAULT_TEXT_SIZE_PX = 100;
    private static final int DEFAULT_SECONDARY_TEXTSIZE_PX = 33;
    private RectF mArcRect;
    private Paint mArcPaint; // this draws the full background arc
    private Paint mProgressPaint; // this draws the progress arc
    private Paint mTextPaint;
    // ========================================
    // Fields
    // ========================================
    private boolean mIsMultiline = false;
    private Paint mSecondaryTextPaint;
    private int mProgress;
    private int mMaxValue = DEFAULT_MAX;
    private float mProgressArcAngle;
    private int mCenterX;
    private int mCenterY;
    private final Rect mTextBounds = new Rect();
    private boolean mTextVisible = true;
    private String mSecondaryText = "";

    /**
     * Default constructor
     *
     * @param context the Context of the application.
     */
    public CountdownTimerWheel(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Readable xml constructor
     *
     * @param context the Context of the applications
     * @param attrs   XML stylable Attributes
     */
    public CountdownTimerWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Constructor with stylable attirbutes.
     *
     * @param context   the Context of the current Application.
     * @param attrs     Attributes of the stylable resources.
     * @param nDefStyle The default style attribute.
     */
    public CountdownTimerWheel(Context context, AttributeSet attrs, int nDefStyle) {
        super(context, attrs, nDefStyle);
        init(context, attrs);
    }

    /**
     * Set the progress ring to a new level.
     * <p>
     * Negative values are treated as 0, values above the maximum value are treated as maximum value.
     * </p>
     *
     * @param iProgress the new assigned progress value.
     */
    public synchronized void setProgress(int iProgress) {
        if (iProgress < 0) {
            this.mProgress = 0;
        } else if ((this.mMaxValue != 0) && (iProgress > this.mMaxValue)) {
            this.mProgress = this.mMaxValue;
        } else {
            this.mProgress = iProgress;
        }
        // An angle of 0 to 360 is derived from the clamped value. Example: 25 of 100 gives 0.25 *
        // 360 = 90 degrees.
        L.v("CountdownTimerWheel: setting mProgress to %d.", this.mProgress);
        this.mProgressArcAngle = calculateProgressArcAngle();

        invalidate();
    }

    private float calculateProgressArcAngle() {
        // The float cast avoids integer division, which would give 0 for any progress below the
        // maximum.
        float percent = this.mProgress / (float) this.mMaxValue;
        return percent * 360f;
    }

    /**
     * Get the current progress.
     *
     * @return the current mProgress value.
     */
    public synchronized int getProgress() {
        return this.mProgress;
    }

    public void setArcColor(int iColor) {
        // Paint setters do not invalidate. The new value shows on the next draw.
        this.mArcPaint.setColor(iColor);
    }

    /**
     * Set the color to be used for the current progress.
     *
     * @param iColor the color to be used.
     */
    public void setProgressColor(int iColor) {
        this.mProgressPaint.setColor(iColor);
    }

    /**
     * Set the color to be applied to the current progress text.
     *
     * @param iColor the color to be samples.
     */
    public void setTextColor(int iColor) {
        this.mTextPaint.setColor(iColor);
    }

    /**
     * Set the color to be applied to the secondary text.
     *
     * @param iColor the color to be sampled.
     */
    public void setSecondaryTextColor(int iColor) {
        this.mSecondaryTextPaint.setColor(iColor);
    }

    /**
     * Set the maximum value. To be used with setProgress(). Values below 1 are treated as 1.
     *
     * @param iMax the maximum value.
     */
    public void setMax(int iMax) {
        // The angle is not recomputed here. It changes on the next setProgress or measure pass.
        this.mMaxValue = iMax < 1 ? 1 : iMax;
    }

    /**
     * Set the size of the progress text.
     *
     * @param iSizePx the size in pixels.
     */
    public void setTextSize(int iSizePx) {
        this.mTextPaint.setTextSize(iSizePx);
    }

    /**
     * Set the size of the secondary text.
     *
     * @param iSecTextSizePx the size of the second text.
     */
    public void setSecondaryTextSize(int iSecTextSizePx) {
        this.mSecondaryTextPaint.setTextSize(iSecTextSizePx);
    }

    /**
     * Toggle the view of the progress text.
     *
     * @param bVisible To state whether the progress text shall be visible or not.
     */
    public void setTextVisible(boolean bVisible) {
        this.mTextVisible = bVisible;
    }

    /**
     * Display a secondary information text underneath the progress. Passing null hides it.
     *
     * @param szSecondaryText the text to show underneath the progress.
     */
    public void setSecondaryText(String szSecondaryText) {
        // With null, only the multi-line flag is cleared. The old text is kept but is no longer
        // drawn.
        if (szSecondaryText == null) {
            this.mIsMultiline = false;
        } else {
            this.mIsMultiline = true;
            this.mSecondaryText = szSecondaryText;
        }
    }

    /**
     * Display a secondary information text underneath the progress.
     *
     * @param iSecondaryTextRsc the resource reference to the read-only string to display.
     */
    public void setSecondaryText(int iSecondaryTextRsc) {
        this.mIsMultiline = true;
        this.mSecondaryText = getResources().getString(iSecondaryTextRsc);
    }

    @Override
    protected void onDraw(Canvas pCanvas) {
        // The full background ring is drawn first, so the progress arc paints over it.
        pCanvas.drawArc(mArcRect, 0, DEGREES_360, false, mArcPaint);
        // Canvas angles start at 3 o'clock and run clockwise. Offsetting by -90 starts the
        // progress at 12 o'clock.
        pCanvas.drawArc(mArcRect, -ANGLE_OFFSET, mProgressArcAngle, false, mProgressPaint);

        if (this.mTextVisible) {
            if (this.mIsMultiline) {
                drawMultiLineText(pCanvas);
            } else {
                drawSingleLineText(pCanvas);
            }
        }
        L.d("CountdownTimerWheel.onDraw() - mProgress: %d", this.mProgress);
    }

    @Override
    protected void onMeasure(int pWidthMeasureSpec, int pHeightMeasureSpec) {
        int thickness;

        // Left padding alone is taken as the inset for the ring.
        thickness = getPaddingLeft();

        final int h = this.getDefaultSize(this.getSuggestedMinimumHeight(), pHeightMeasureSpec);
        final int w = this.getDefaultSize(this.getSuggestedMinimumWidth(), pWidthMeasureSpec);

        final int chosenDimension = Math.min(w, h);

        this.mCenterX = (int) (w * 0.5f);
        this.mCenterY = (int) (h * 0.5f);

        // Despite its name, this is the side of the square arc rectangle, i.e. the diameter.
        // Example: w 400, h 300, padding left 20 gives 280, so top = 150 - 140 = 10, left = 200 -
        // 140 = 60, and the rect is (60, 10, 340, 290).
        final int radius = chosenDimension - thickness;
        // Integer division: odd sizes round down before the float conversion.
        float top = (h / 2 - (radius / 2));
        float left = (w / 2 - radius / 2);

        this.mArcRect.set(left, top, left + radius, top + radius);

        // Refreshes the angle in case the maximum changed after the last setProgress.
        this.mProgressArcAngle = calculateProgressArcAngle();

        super.onMeasure(pWidthMeasureSpec, pHeightMeasureSpec);
    }

    private void init(Context pContext, AttributeSet attrs) {
        mArcRect = new RectF();

        int arcColor = Color.GRAY;
        int progressColor = Color.RED;
        int textColor = Color.WHITE;
        int secondaryTextColor = Color.GRAY;
        int textSize = DEFAULT_TEXT_SIZE_PX;
        int secondaryTextSize = DEFAULT_SECONDARY_TEXTSIZE_PX;

        if (attrs != null) {
            final TypedArray a = pContext.obtainStyledAttributes(attrs, R.styleable.CountdownTimerWheel);
            this.mMaxValue = a.getInteger(R.styleable.CountdownTimerWheel_ctw_maxValue, DEFAULT_MAX);
            this.mTextVisible = a.getBoolean(R.styleable.CountdownTimerWheel_ctw_textVisible, true);

            arcColor = a.getColor(R.styleable.CountdownTimerWheel_ctw_arcColor, arcColor);
            progressColor = a.getColor(R.styleable.CountdownTimerWheel_ctw_progressColor, progressColor);
            textColor = a.getColor(R.styleable.CountdownTimerWheel_ctw_textColor, textColor);
            secondaryTextColor = a.getColor(R.styleable.CountdownTimerWheel_ctw_secondaryTextColor, secondaryTextColor);
            textSize = a.getDimensionPixelSize(R.styleable.CountdownTimerWheel_ctw_textSize, textSize);
            secondaryTextSize = a.getDimensionPixelSize(R.styleable.CountdownTimerWheel_ctw_secondaryTextSize, secondaryTextSize);

            this.mSecondaryText = a.getString(R.styleable.CountdownTimerWheel_ctw_secondaryText);
            // A missing attribute gives null, which keeps single-line mode.
            if (this.mSecondaryText != null) {
                this.mIsMultiline = true;
            }
            a.recycle();
        }

        Resources res = getResources();

        // prepare the background arc
        this.mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mArcPaint.setStyle(Paint.Style.STROKE);
        this.mArcPaint.setColor(arcColor);
        this.mArcPaint.setStrokeWidth(res.getDimension(R.dimen.countdowntimerwheel_fillwidth));

        // prepare the progress arc
        this.mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mProgressPaint.setColor(progressColor);
        this.mProgressPaint.setStyle(Paint.Style.STROKE);
        this.mProgressPaint.setStrokeWidth(res.getDimension(R.dimen.countdowntimerwheel_progresswidth));


        this.mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mTextPaint.setColor(textColor);
        this.mTextPaint.setTextSize(textSize);

        this.mSecondaryTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mSecondaryTextPaint.setColor(secondaryTextColor);
        // The secondary text is center-aligned, so it is drawn at mCenterX directly. The progress
        // text uses left alignment and is offset by its bounds instead.
        this.mSecondaryTextPaint.setTextAlign(Paint.Align.CENTER);
        this.mSecondaryTextPaint.setTextSize(secondaryTextSize);
    }


    private void drawSingleLineText(Canvas pCanvas) {
        String szDisplay = String.valueOf(this.mProgress);

        this.mTextPaint.getTextBounds(szDisplay, 0, szDisplay.length(), this.mTextBounds);

        // The bounds are baseline-relative with a negative top. Subtracting exactCenterY lowers
        // the baseline so the glyphs' visual center lands on mCenterY.
        pCanvas.drawText(szDisplay, this.mCenterX - this.mTextBounds.exactCenterX(), this.mCenterY - this.mTextBounds.exactCenterY(), this.mTextPaint);
    }

    private void drawMultiLineText(Canvas pCanvas) {
        String szDisplay = String.valueOf(this.mProgress);

        this.mTextPaint.getTextBounds(szDisplay, 0, szDisplay.length(), this.mTextBounds);

        // The progress text is lifted by a quarter of its height to make room below it.
        float posY = this.mCenterY - this.mTextBounds.exactCenterY() - this.mTextBounds.height() / 4;
        pCanvas.drawText(szDisplay, this.mCenterX - this.mTextBounds.exactCenterX(), posY, this.mTextPaint);

        // mTextBounds is reused and now holds the secondary text's bounds. Each draw method
        // measures again before using it.
        this.mSecondaryTextPaint.getTextBounds(this.mSecondaryText, 0, this.mSecondaryText.length(), this.mTextBounds);
        // The secondary baseline sits 1.6 times its own glyph height below the progress baseline.
        posY = (float) (posY + (this.mTextBounds.height() * 1.6f));

        pCanvas.drawText(this.mSecondaryText, this.mCenterX, posY, this.mSecondaryTextPaint);
    }

}
