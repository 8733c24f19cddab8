package com.bralator.sdk.ui.evo.anim;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

@SuppressLint("NewApi")
public class SendAnimation extends Animation {

    private final View  mView;
    private final int   mDegrees;
    private final int   mDistance;
    private final float mScaling;
    /**
     * When this is false and progress is exactly 1, transform applies nothing.
     */
    private       boolean mIsAnimating = false;

    public SendAnimation(final View pView, final int pDistance, final int pDegrees, final float pScaling) {
        mView = pView;
        mDegrees = pDegrees;
        mDistance = pDistance;
        mScaling = pScaling;
    }

    /**
     * Plateau function
     * @param progress x
     * @param pScaling min
     * @return y
     */
    public static float getScalingFactor(final float progress, final float pScaling) {
        // Example with pScaling 0.5: progress 0.4 gives -0.2 + 1 + 0.042 = 0.842. Progress 0.8
        // gives 0.614. Above 0.8 the result is exactly 0.5.
        final float zoomFact = ((1.f - progress) * 0.07f);
        // use 'else' instead of '* zoomFact' to reach final scaling (progress = 1)
        return progress <= 0.8f ? (pScaling - 1.f) * progress + 1.f + zoomFact : pScaling;
    }

    public void setAnimating(boolean animating) {
        mIsAnimating = animating;
    }

    @Override
    protected void applyTransformation(final float interpolatedTime, final Transformation t) {
        // Squaring gives an ease-in curve: time 0.5 becomes progress 0.25.
        final float progress = interpolatedTime * interpolatedTime;
        transform(progress);
    }

    public void transform(final float progress) {
        final float zoomFact = ((1.f - progress) * .06f);
        if (mIsAnimating || progress != 1.f) {

            // fully opaque up to progress 0.5, then fading out until 0.8
            if (progress <= .8) {
                // Examples: progress 0.7 gives alpha 0.5, and progress 0.8 gives alpha 0.
                mView.setAlpha(progress < 0.5f ? 1.0f : (1.0f - progress) / 0.2f - 1.0f);

                // Playing animation while accelerating in the beginning
                // and decelerating in the second half of it.
                // The factor bases on a half sine period and is amplified by 1/0.8 multiplication.
                final float rotProg = progress * 1.25f;

                // amplify rotation progress
                float altProgress = 0.f;
                // delay start of 2nd half
                if (rotProg >= .09) {
                    // Maps rotProg 1 to 1, so the sine ends at 0 and the rotation is back to zero
                    // at progress 0.8. At rotProg 0.09 the result is about 0, so the start has no
                    // jump.
                    altProgress = (1.f + .1f) * rotProg - .1f;
                }

                // The peak tilt of mDegrees is at altProgress 0.5, which is rotProg of about
                // 0.545.
                final float siny = (float) (Math.sin((float) (altProgress * Math.PI)) * mDegrees);
                mView.setTranslationY(-rotProg * mDistance);
                mView.setRotationX(siny);

                // zoomFact adds up to 6% extra scale early on and shrinks to 0.012 by progress
                // 0.8.
                mView.setScaleX((mScaling - 1.f) * rotProg + 1.f + zoomFact);
                mView.setScaleY((mScaling - 1.f) * rotProg + 1.f + zoomFact);
            } else {
                // translation
                mView.setTranslationY(-mDistance);

                // rotation
                mView.setRotationX(0.f);

                // scaling
                mView.setScaleX(mScaling);
                // Alpha is not set in this branch, so it keeps the value from the last frame at or
                // below 0.8.
                mView.setScaleY(mScaling);
            }
        }
    }

    /**
     * Resets translation, rotation and scale. Alpha is left unchanged.
     */
    public void undoTransform() {
        mView.setTranslationY(0);
        // rotation
        mView.setRotationX(0.f);
        // scaling
        mView.setScaleX(1.f);
        mView.setScaleY(1.f);
    }
}
