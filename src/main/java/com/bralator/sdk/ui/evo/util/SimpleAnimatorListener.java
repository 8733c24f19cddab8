package com.bralator.sdk.ui.evo.util;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener whose callbacks all do nothing, so that callers override only the ones they
 * need (mostly onAnimationEnd).
 */
public class SimpleAnimatorListener extends AnimatorListenerAdapter {
}
