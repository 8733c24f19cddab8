/*
 * Static helpers that animate a view's layout height. `expand` measures the view's natural height
 * at its parent's width, starts it visible at 1 px, grows it to that height and finally sets
 * `WRAP_CONTENT`. `collapse` shrinks the view from its current measured height to zero and sets it
 * `GONE` at the end. Both durations equal the height in dp, read as milliseconds.
 */
package com.bralator.sdk.ui.evo.anim;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * This is a short helper class that is used to expand and collapse a view.
 */
public class ExpandViewAnimation {

    private ExpandViewAnimation() {
        /*do not instantiate*/
    }

    public static void expand(View pView) {
        expand(pView, null);
    }

    public static void expand(View pView, final Animation.AnimationListener pListener) {
        //calculate the height the view has at max
        int matchParentMeasureSpec = View.MeasureSpec.makeMeasureSpec(((View) pView.getParent()).getWidth(), View.MeasureSpec.EXACTLY);
        int wrapContentMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        pView.measure(matchParentMeasureSpec, wrapContentMeasureSpec);
        final int targetHeight = pView.getMeasuredHeight();

        // make the view visible with a minimal height and then animate it to target height.
        pView.getLayoutParams().height = 1;
        pView.setVisibility(View.VISIBLE);
        Animation animation = new ExpandAnimation(pView, targetHeight);

        // normalize the extension duration according to target view height and screen density.
        int extensionDuration = (int) (targetHeight / pView.getContext().getResources().getDisplayMetrics().density);

        animation.setDuration(extensionDuration);
        animation.setAnimationListener(pListener);
        pView.startAnimation(animation);
    }

    public static void collapse(View pView) {
        Animation animation = getAnimation(pView);
        pView.startAnimation(animation);
    }

    private static Animation getAnimation(View pView) {
        // Uses the measured height from the last layout pass; a view never measured yields 0 and a
        // zero duration.
        final int initialHeight = pView.getMeasuredHeight();

        Animation animation = new CollapseAnimation(pView, initialHeight);

        // normalize the extension duration according to target view height and screen density.
        int extensionDuration = (int) (initialHeight / pView.getContext().getResources().getDisplayMetrics().density);

        animation.setDuration(extensionDuration);
        return animation;
    }

    public static void collapse(final View pView, final Animation.AnimationListener pListener) {
        Animation animation = getAnimation(pView);
        animation.setAnimationListener(pListener);
        pView.startAnimation(animation);
    }

    private static class ExpandAnimation extends Animation {
        private final View mView;
        private final int  mTargetHeight;

        ExpandAnimation(View pView, int pTargetHeight) {
            mView = pView;
            mTargetHeight = pTargetHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // At the end, `WRAP_CONTENT` replaces the fixed pixel height so the view can later
            // resize with its content.
            mView.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (mTargetHeight * interpolatedTime);
            mView.requestLayout();
        }

        @Override
        public boolean willChangeBounds() {
            // Tells the animation framework that the view's bounds change during the animation.
            return true;
        }
    }

    private static class CollapseAnimation extends Animation {
        private final View mView;
        private final int  mInitialHeight;

        CollapseAnimation(View pView, int pInitialHeight) {
            mView = pView;
            mInitialHeight = pInitialHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // At the end the view is hidden rather than sized to 0; its layout height keeps the
            // last intermediate value, which `expand` resets to 1 before growing.
            if (interpolatedTime == 1) {
                mView.setVisibility(View.GONE);
            } else {
                mView.getLayoutParams().height = mInitialHeight - (int) (mInitialHeight * interpolatedTime);
                mView.requestLayout();
            }
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }
}
