package com.bralator.sdk.ui.evo.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.TextView;

/**
 * Utility class for animations.
 */
public class AnimationUtil {
    public static final int ANIMATION_DURATION = 150;
    public static final float ALPHA_SOLID = 1f;
    public static final float ALPHA_TRANSPARENT = 0f;

    private AnimationUtil() {
    }

    /**
     * Update text of a TextView with a fade out/in animation.
     *
     * @param pTextView the TextView to animate
     * @param pNewTextId The ID of the new String to display.
     */
    public static void updateTextAnimated(final TextView pTextView, final int pNewTextId) {
        // Fades out first and swaps the text only in onAnimationEnd, so the change happens while
        // the view is invisible. Each phase lasts ANIMATION_DURATION ms, 300 ms in total.
        pTextView.animate().alpha(ALPHA_TRANSPARENT).setDuration(ANIMATION_DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator pAnimation) {
                pTextView.setText(pNewTextId);
                pTextView.animate().alpha(ALPHA_SOLID).setDuration(ANIMATION_DURATION).setListener(null).start();
            }
        }).start();
    }
}
