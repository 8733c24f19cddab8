/*
 * Arranges the child views in a fan around a center point and animates them between a collapsed
 * and an expanded state. Behind them it can draw a circle bitmap that grows and fades along with
 * the children. The center point is fixed during layout, and expand or collapse requests made
 * before the first layout are saved in flags and replayed in onLayout. Expand, collapse and fade
 * each build one quadratic Path per child and pass them to animateChildrenAlongPaths. That method
 * runs each child's position, alpha and scale animators, plus one circle animator, together in a
 * single AnimatorSet. Children are drawn only while expanded or animating, and touches reach them
 * only when expanded and idle.
 */
package com.bralator.sdk.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class FanView extends FrameLayout {

    private static final boolean DEBUG = false;

    /**
     * Radius in canvas pixels of the circle the children sit on; it is used until setRadius or
     * setCircleDrawable replaces it.
     */
    private static final int DEFAULT_RADIUS = 150;
    /**
     * Durations are in milliseconds, as passed to Animator.setDuration.
     */
    private static final int EXPAND_ANIMATION_DURATION = 250;
    private static final int COLLAPSE_ANIMATION_DURATION = 250;
    private static final int FADE_ANIMATION_DURATION = 250;

    private enum State {
        COLLAPSED, EXPANDED
    }

    /**
     * Starts as COLLAPSED in init and changes only in the AnimatorSet end callback, so it stays at
     * the old value while a transition runs.
     */
    private State mCurrentState;
    private float mRadius;
    /**
     * Scale and opacity factor for the circle bitmap, driven by the circle animator. It starts at
     * 0, so the bitmap is invisible until the first expand.
     */
    private float mAnimationFraction;
    
    /**
     * Vertical shift of the center from the middle of the view; negative values move it up. It is
     * read only in onLayout.
     */
    private int mCenterOffsetY = -15;
    /**
     * Stays null until the first layout; expand() and collapse() use this to decide whether to
     * defer.
     */
    private PointF mCenterPoint;
    /**
     * Pending request flags; setting one clears the other, so only the latest deferred request is
     * replayed.
     */
    private boolean mShouldExpand;
    private boolean mShouldCollapse;
    /**
     * Set in the AnimatorSet start callback and cleared in its end callback. While true, it blocks
     * new transitions and touches and keeps children drawn.
     */
    private boolean mIsAnimating;

    private Bitmap mCircleBitmap;
    private RectF mDestinationRect;
    private Paint mPaint;

    public FanView(Context context) {
        super(context);
        init();
    }

    public FanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FanView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setRadius(float radius) {
        mRadius = radius;
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputed on every layout using integer halving; for example, width 301, height 400 and
        // offset -15 give center (150, 185).
        mCenterPoint = new PointF(getWidth() / 2, getHeight() / 2 + mCenterOffsetY);

        // The center exists now, so expand() goes straight to expand(null). Clearing the flag
        // keeps later layouts from replaying the request.
        if (mShouldExpand) {
            expand();
            mShouldExpand = false;
        } else if (mShouldCollapse) {
            collapse();
            mShouldCollapse = false;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Scales the bitmap about the center; for example, a 200×200 bitmap at fraction 0.5 is
        // drawn as a 100×100 rectangle centered on the point, with alpha 127.
        if (mCircleBitmap != null) {
            float width = mCircleBitmap.getWidth() * mAnimationFraction;
            float height = mCircleBitmap.getHeight() * mAnimationFraction;

            mDestinationRect.left = mCenterPoint.x - width / 2;
            mDestinationRect.top = mCenterPoint.y - height / 2;
            mDestinationRect.right = mDestinationRect.left + width;
            mDestinationRect.bottom = mDestinationRect.top + height;

            mPaint.setAlpha((int) (255 * mAnimationFraction));
            canvas.drawBitmap(mCircleBitmap, null, mDestinationRect, mPaint);
        }
        
        // Skipping the child pass hides the collapsed children without removing them from the
        // layout.
        if (isExpanded() || mIsAnimating) {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent pEv) {
        // Outside the expanded idle state, the event is reported as unhandled and never reaches
        // any child.
        return (isExpanded() && !mIsAnimating)
                ? super.dispatchTouchEvent(pEv)
                : false;
    }

    /**
     * Draws guide circles at the radius and at double the radius, plus every expand, collapse and
     * fade path with its ends marked. It leaves the shared paint in gray stroke style.
     */
    private void drawDebugPaths(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.LTGRAY);

        // Draw circles showing radius
        canvas.drawCircle(mCenterPoint.x, mCenterPoint.y, mRadius, mPaint);
        canvas.drawCircle(mCenterPoint.x, mCenterPoint.y, mRadius * 2, mPaint);

        for (Path path : calculateExpandPaths()) {
            canvas.drawPath(path, mPaint);
            drawDebugPoints(canvas, path);
        }

        for (Path path : calculateCollapsePaths()) {
            canvas.drawPath(path, mPaint);
            drawDebugPoints(canvas, path);
        }

        for (Path path : calculateFadePaths()) {
            canvas.drawPath(path, mPaint);
            drawDebugPoints(canvas, path);
        }
    }

    private void drawDebugPoints(Canvas pCanvas, Path pPath) {
        PathMeasure measure = new PathMeasure(pPath, false);
        float[] pos = new float[2];
        // Samples the positions at distance 0 and at the full path length, which are the two ends
        // of the path.
        measure.getPosTan(0, pos, null);
        pCanvas.drawCircle(pos[0], pos[1], 5, mPaint);
        measure.getPosTan(measure.getLength(), pos, null);
        pCanvas.drawCircle(pos[0], pos[1], 5, mPaint);
    }

    /**
     * Each path leads from the center to child i's slot on the circle. Its control point is
     * halfway to the circle point half a slot ahead, so the curve bends toward the next slot.
     */
    private Path[] calculateExpandPaths() {
        int childCount = Math.max(0, getChildCount());
        Path[] paths = new Path[childCount];

        for (int i = 0; i < childCount; i++) {
            // The angle π/n·(2i+1) equals 2π(i+½)/n. For n = 4 and i = 0, this is 45°, while the
            // end point lies at 0°, which is (cx + r, cy). The sine is negated because screen y
            // grows downward.
            PointF basePoint = new PointF((float) Math.cos(Math.PI / childCount * (i * 2 + 1)),
                    (float) -Math.sin(Math.PI / childCount * (i * 2 + 1)));
            PointF pointOnCircle = pointOnCircle(basePoint, mCenterPoint, mRadius);
            PointF controlPoint = midPoint(mCenterPoint, pointOnCircle);
            PointF endPoint = centerForButtonAtIndex(i, childCount);

            Path expandPath = new Path();
            expandPath.moveTo(mCenterPoint.x, mCenterPoint.y);
            expandPath.quadTo(controlPoint.x, controlPoint.y, endPoint.x, endPoint.y);

            paths[i] = expandPath;
        }

        return paths;
    }

    private Path[] calculateCollapsePaths() {
        int childCount = getChildCount();
        Path[] paths = new Path[childCount];

        for (int i = 0; i < childCount; i++) {
            // Uses the angle π/n·(2i−1), half a slot behind slot i, so the collapse curve bends
            // the other way; for n = 4 and i = 0, this is −45°.
            PointF sc = new PointF((float) Math.cos(Math.PI / childCount * (((i - 1) * 2) + 1)),
                    (float) -Math.sin(Math.PI / childCount * (((i - 1) * 2) + 1)));
            PointF msc = pointOnCircle(sc, mCenterPoint, mRadius);
            PointF controlPoint = midPoint(mCenterPoint, msc);
            PointF startPoint = centerForButtonAtIndex(i, childCount);

            Path collapsePath = new Path();
            collapsePath.moveTo(startPoint.x, startPoint.y);
            collapsePath.quadTo(controlPoint.x, controlPoint.y, mCenterPoint.x, mCenterPoint.y);

            paths[i] = collapsePath;
        }

        return paths;
    }

    /**
     * Each path starts at child i's slot and ends at the previous child's slot, pushed out to
     * twice the radius. The control point also sits at twice the radius, half a slot behind slot
     * i.
     */
    private Path[] calculateFadePaths() {
        int childCount = getChildCount();
        Path[] paths = new Path[childCount];
        for (int i = 0; i < childCount; i++) {
            // Wraps child 0 to the last child; for example, mod(−1, 4) is 3.
            int prevIndex = mod(i - 1, childCount);
            PointF unitdb = pointOnUnitCircle(prevIndex, childCount);
            // Doubling the unit point places the end point at twice the radius; for n = 4 and i =
            // 1, the end is (cx + 2r, cy) while the start is (cx, cy − r).
            unitdb.x *= 2;
            unitdb.y *= 2;

            PointF endPoint = pointOnCircle(unitdb, mCenterPoint, mRadius);

            int doubleN = 2 * childCount;
            // In units of 2π/(2n), index 2i−1 is the half-slot before slot i; for n = 4 and i = 1,
            // mod(1, 8) gives index 1, which is 45°.
            int segmentOfInterest = mod(i * 2 - 1, doubleN);
            float sbx = (float) Math.cos((2 * Math.PI / doubleN) * segmentOfInterest);
            float sby = (float) -Math.sin((2 * Math.PI / doubleN) * segmentOfInterest);

            PointF controlPoint = new PointF(mCenterPoint.x + mRadius * sbx * 2,
                    mCenterPoint.y + mRadius * sby * 2);

            PointF startPoint = centerForButtonAtIndex(i, childCount);

            Path fadePath = new Path();

            fadePath.moveTo(startPoint.x, startPoint.y);
            fadePath.quadTo(controlPoint.x, controlPoint.y, endPoint.x, endPoint.y);

            paths[i] = fadePath;
        }

        return paths;

    }

    /*
     * Utility functions
     */

    private void init() {
        mRadius = DEFAULT_RADIUS;
        mCurrentState = State.COLLAPSED;
        mDestinationRect = new RectF();
        // A single Paint serves the bitmap alpha and the debug strokes.
        mPaint = new Paint();
        mPaint.setStrokeWidth(3);
        mPaint.setAntiAlias(true);
    }

    private PointF pointOnCircle(PointF pUnitPoint, PointF pCenterPoint, float radius) {
        return new PointF(pUnitPoint.x * radius + pCenterPoint.x, pUnitPoint.y * radius
                + pCenterPoint.y);
    }

    /**
     * Rounds each coordinate to −1, 0 or 1. For n = 4 the slots are exact axis points, while other
     * counts snap to square corners; for example, n = 8 and i = 1 give (1, −1), at distance √2.
     */
    private PointF pointOnUnitCircle(int i, int n) {
        float x = (float) Math.cos((2 * Math.PI / n) * i);
        float y = (float) -Math.sin((2 * Math.PI / n) * i);
        return new PointF(Math.round(x), Math.round(y));
    }

    private PointF midPoint(PointF a, PointF b) {
        return new PointF((a.x + b.x) / 2, (a.y + b.y) / 2);
    }

    private PointF centerForButtonAtIndex(int i, int n) {
        PointF point = pointOnUnitCircle(i, n);
        return pointOnCircle(point, mCenterPoint, mRadius);
    }

    private int mod(int a, int b) {
        // Adds b only when a is negative; for example, −1 % 4 is −1, which becomes 3.
        return (a < 0) ? a%b +b : a % b;
    }

    /*
     * Utility classes
     */
    private static class MovableView {

        private View view;
        private PointF position;

        public MovableView(View info) {
            view = info;
        }

        public void setPosition(PointF position) {
            // Subtracting half the child's size puts the child's center at the given point, offset
            // by the child's own layout left and top. The halving uses integer division.
            float width = position.x - (view.getWidth() / 2);
            float height = position.y - (view.getHeight() / 2);
            view.setTranslationX(width);
            view.setTranslationY(height);
            this.position = position;
        }

        public void setScale(float scale) {
            view.setScaleX(scale);
            view.setScaleY(scale);
        }

        public PointF getPosition() {
            return position;
        }
    }

    /**
     * Ignores the animator's start and end values and returns the point lying at the given
     * fraction of the path length.
     */
    private static class PointFEvaluator implements TypeEvaluator<PointF> {

        private float[] pos;
        private PathMeasure measure;

        public PointFEvaluator(Path path) {
            measure = new PathMeasure(path, false);
            pos = new float[2];
        }

        @Override
        public PointF evaluate(float pFraction, PointF pStartValue, PointF pEndValue) {
            // For example, with a path length of 200 and a fraction of 0.25, the point sampled is
            // 50 along the path.
            float distance = pFraction * measure.getLength();
            measure.getPosTan(distance, pos, null);
            // The pos buffer is reused, but every call returns a new PointF, because setPosition
            // stores the object it receives.
            return new PointF(pos[0], pos[1]);
        }
    }

    /*
     * Public API
     */
    
    public void setAnimationFraction(float pAnimationFraction) {
        // Called through reflection by the circle animator; the invalidate call redraws the bitmap
        // at the new fraction.
        mAnimationFraction = pAnimationFraction;
        invalidate();
    }

    /**
     * Expands this FanView.
     */
    public void expand() {
        // Before the first layout there is no center to build paths from, so the request is only
        // recorded.
        if (mCenterPoint != null) {
            expand(null);
        } else {
            mShouldExpand = true;
            mShouldCollapse = false;
        }
    }

    /**
     * Interface definition that is triggered when an animation has finished.
     */
    public static interface AnimationFinishedListener {
        /**
         * Triggered when an animation is finished.
         * @param pAnimation The finished animation.
         */
        void onAnimationEnd(Animator pAnimation);
    }
    
    /**
     * Expands this FanView.
     * 
     * @param pListener the listener to be triggered when the expand animation is finished.
     */
    public void expand(final AnimationFinishedListener pListener) {
        // A call made while already expanded or mid-animation is dropped and not queued.
        if (isCollapsed() && !mIsAnimating) {
            animateChildrenAlongPaths(calculateExpandPaths(), EXPAND_ANIMATION_DURATION, 0, 1,
                    State.EXPANDED, pListener);
        }
    }

    /**
     * Fades this FanView.
     */
    public void fade() {
        fade(null);
    }
    
    /**
     * Fades this FanView.
     * 
     * @param pListener the listener to be triggered when the fade animation is finished.
     */
    public void fade(final AnimationFinishedListener pListener) {
        // From the expanded state, the children move outward past their neighbors to twice the
        // radius while fading and shrinking, and the state ends as COLLAPSED.
        if (isExpanded() && !mIsAnimating) {
            animateChildrenAlongPaths(calculateFadePaths(), FADE_ANIMATION_DURATION, 1, 0,
                    State.COLLAPSED, pListener);
        }
    }

    /**
     * Collapses this FanView.
     */
    public void collapse() {
        if (mCenterPoint != null) {
            collapse(null);
        } else {
            mShouldCollapse = true;
            mShouldExpand = false;
        }
    }

    /**
     * Collapses this FanView.
     * 
     * @param pListener the listener to be triggered when the collapse animation is finished.
     */
    public void collapse(final AnimationFinishedListener pListener) {
        if (isExpanded() && !mIsAnimating) {
            animateChildrenAlongPaths(calculateCollapsePaths(), COLLAPSE_ANIMATION_DURATION, 1, 0,
                    State.COLLAPSED, pListener);
        }
    }

    /**
     * Toggles this FanView between collapsed and expanded state.
     * If the FanView is expanded, it will be collapsed, otherwise expanded.
     */
    public void toggle() {
        // Uses the no-argument variants so that a toggle made before layout is deferred the same
        // way.
        if (isExpanded()) {
            collapse();
        } else {
            expand();
        }
    }

    /**
     * The paths array must hold one path per child in child order, built from the same child
     * count. The start and end values drive alpha, scale and the circle fraction all at once.
     */
    private void animateChildrenAlongPaths(Path[] pPaths, int pAnimationDuration,
            float pStartAlpha, float pEndAlpha, final State newState,
            final AnimationFinishedListener pListener) {
        int childCount = getChildCount();

        // Each child gets three slots, 3i for position, 3i+1 for alpha and 3i+2 for scale, and the
        // last slot holds the circle animator.
        Animator[] animatorGroup = new Animator[childCount * 3 + 1];

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            MovableView item = new MovableView(child);

            Path path = pPaths[i];
            PointFEvaluator evaluator = new PointFEvaluator(path);
            // The placeholder PointF only fixes the value type, because the evaluator ignores the
            // start and end values.
            ObjectAnimator pathAnimator = ObjectAnimator.ofObject(item, "position", evaluator,
                    new PointF());
            pathAnimator.setDuration(pAnimationDuration);
            animatorGroup[i * 3] = pathAnimator;

            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(child, "alpha", pStartAlpha,
                    pEndAlpha);
            alphaAnimator.setDuration(pAnimationDuration);
            animatorGroup[i * 3 + 1] = alphaAnimator;

            // Reusing the alpha range makes an expanding child grow from scale 0 to 1 as it fades
            // in.
            ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(item, "scale", pStartAlpha,
                    pEndAlpha);
            scaleAnimator.setDuration(pAnimationDuration);
            animatorGroup[i * 3 + 2] = scaleAnimator;
        }

        // Also animate the circle drawing.
        ObjectAnimator circleAnimator = ObjectAnimator.ofFloat(this, "animationFraction",
                pStartAlpha, pEndAlpha);
        circleAnimator.setDuration(pAnimationDuration);
        animatorGroup[animatorGroup.length - 1] = circleAnimator;

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorGroup);
        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator pAnimation) {
                // The redraw runs after this callback, when mIsAnimating is already true, so the
                // children appear from the first frame.
                invalidate();
                mIsAnimating = true;
            }

            @Override
            public void onAnimationRepeat(Animator pAnimation) {
            }

            @Override
            public void onAnimationEnd(Animator pAnimation) {
                mIsAnimating = false;
                // The state is committed only here, so isExpanded() stays false for the whole
                // expand animation.
                mCurrentState = newState;
                invalidate();

                if (pListener != null) {
                    pListener.onAnimationEnd(pAnimation);
                }
            }

            @Override
            public void onAnimationCancel(Animator pAnimation) {
            }
        });
        animatorSet.start();
    }

    public void setCircleDrawable(int pResId) {
        // Sets the radius to half the bitmap width, rounded down, so the children sit on the
        // bitmap's edge. This replaces any earlier setRadius value, but a later setRadius call
        // overrides it.
        mCircleBitmap = BitmapFactory.decodeResource(getResources(), pResId);
        mRadius = mCircleBitmap.getWidth() / 2;
    }

    /**
     * Sets the y offset of the center point of this FanView, from the center of the layout.
     *
     * @param pCenterOffsetY the offset.
     */
    public void setCenterPointOffset(int pCenterOffsetY) {
        // The stored center changes only at the next onLayout, because the offset is applied
        // there.
        mCenterOffsetY = pCenterOffsetY;
    }

    /**
     * Checks if the FanView is animating an animation.
     *
     * @return true if the FanView is animating, false otherwise.
     */
    public boolean isAnimating() {
        return mIsAnimating;
    }

    /**
     * Checks if the FanView is collapsed.
     *
     * @return true if the FanView is collapsed, false if it's not.
     */
    public boolean isCollapsed() {
        // During a collapse or fade, this returns false until the animation ends.
        return (mCurrentState == State.COLLAPSED);
    }

    /**
     * Checks if the FanView is expanded.
     *
     * @return true if the FanView is expanded, false if it's not.
     */
    public boolean isExpanded() {
        return (mCurrentState == State.EXPANDED);
    }
    
}
