package com.bralator.sdk.ui.util;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralator.sdk.ui.R;

/**
 * Utils for view manipulation.
 */
public class ViewUtil {

    /**
     * A color resource id, not a color. It is resolved against the view's context only when
     * disableView(View) runs.
     */
    private static final int DEFAULT_DISABLED_COLOR = R.color.basic_color_disabled;

    /**
     * Static helpers only. The class is not instantiable.
     */
    private ViewUtil() {
    }

    /**
     * Avoids the need of explicit cast after findViewById. Casts automatically to the type of the returned variable (target typing)
     *
     * @param pContainingView The View in which to find a view by given id.
     * @param pId             The id to find the view with.
     * @param <T>             The type to which findViewById should cast, automatically guessed by its target.
     * @return The view casted to <T> type or null
     * @throws ClassCastException If cast was not possible
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewByIdTyped(View pContainingView, int pId) throws ClassCastException {
        // The cast is unchecked because of erasure, so a wrong T fails with ClassCastException at
        // the caller's assignment, not inside this method.
        return (T) pContainingView.findViewById(pId);
    }

    /**
     * Avoids the need of explicit cast after findViewById. Casts automatically to the type of the returned variable (target typing)
     *
     * @param pDialog The Dialog in which to find a view by given id.
     * @param pId     The id to find the view with.
     * @param <T>     The type to which findViewById should cast, automatically guessed by its target.
     * @return The view casted to <T> type or null
     * @throws ClassCastException If cast was not possible
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewByIdTyped(Dialog pDialog, int pId) throws ClassCastException {
        return (T) pDialog.findViewById(pId);
    }

    /**
     * Sets the visibility of a view to {@link View#VISIBLE} or {@link View#GONE}.
     * <br>
     * Note: If the provided view is null this method does nothing.
     *
     * @param pView   the view that should be shown or hidden
     * @param pVisible If true, the view will be set to {@link View#VISIBLE}, otherwise to {@link View#GONE}
     */
    public static void setVisibleOrGone(View pView, boolean pVisible) {
        if (pView != null) {
            pView.setVisibility(pVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Enables the background of a view and rewrites the color filter for the drawables of
     * a view.
     *
     * @param pView the view to enable
     */
    public static void enableView(View pView) {
        if (pView != null) {
            // ViewGroup is checked first. A group is enabled itself and its children are handled
            // recursively, but the group's own background filter is not touched.
            if (pView instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) pView;
                viewGroup.setEnabled(true);
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    enableView(viewGroup.getChildAt(i));
                }
            } else if (pView instanceof TextView) {
                // For a TextView only the enabled state and the compound drawables change. Its
                // background filter is left as it is.
                pView.setEnabled(true);
                // Always four slots (left, top, right, bottom). Unused slots are null, hence the
                // check.
                Drawable[] drawables = ((TextView) pView).getCompoundDrawables();
                for (Drawable drawable : drawables) {
                    if (drawable != null) {
                        drawable.clearColorFilter();
                    }
                }
            } else if (pView instanceof ImageView) {
                ImageView childImageView = (ImageView) pView;
                // For an ImageView only the image color filter is cleared. Its enabled state and
                // background are not changed.
                childImageView.clearColorFilter();
            } else if (pView.getBackground() != null) {
                // Other views only get their background filter cleared, and only if they have a
                // background.
                pView.getBackground().clearColorFilter();
            }
        }
    }

    /**
     * Disables the background of a view and rewrites the color filter for the drawables of
     * a view.<br>
     * Note: Either the color parameter or the default color will be set instead of null as color filter.
     * If you want to just remove the old color filter use {@link #enableView(View)} instead.<br>
     * If the view is an instance of ImageView the background should be cleared using the method
     * {@link ImageView#setImageDrawable(android.graphics.drawable.Drawable) null}.
     * The background color will be applied as a color filter to the remaining image.
     *
     * @param pView  the view to disable
     * @param pColor the color to set to the view
     */
    public static void disableView(View pView, @ColorInt int pColor) {
        if (pView != null) {
            // Mirrors enableView branch by branch, so enableView undoes what this method sets.
            if (pView instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) pView;
                viewGroup.setEnabled(false);
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    disableView(viewGroup.getChildAt(i), pColor);
                }
            } else if (pView instanceof TextView) {
                pView.setEnabled(false);
                Drawable[] drawables = ((TextView) pView).getCompoundDrawables();
                for (Drawable drawable : drawables) {
                    if (drawable != null) {
                        // SRC_IN paints the color over the drawable's non-transparent pixels,
                        // keeping its shape but replacing its own colors.
                        drawable.setColorFilter(pColor, PorterDuff.Mode.SRC_IN);
                    }
                }
            } else if (pView instanceof ImageView) {
                ImageView childImageView = (ImageView) pView;
                childImageView.setColorFilter(pColor, PorterDuff.Mode.SRC_IN);
            } else if (pView.getBackground() != null) {
                pView.getBackground().setColorFilter(pColor, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * Disables the background of a view and rewrites the color filter for the drawables of
     * a view.<br>
     * Note: This always uses a default color.
     * If you want to set a custom color use the {@link #disableView(View, int)} method.<br>
     * If you want to undo the disable color filter of a view use the method
     * {@link #enableView(View)} instead.<br>
     * If you want to remove the color filter instead, you have to use the method
     * {@link #disableView(View, int) here} with a color of {@link android.graphics.Color#TRANSPARENT}.
     *
     * @param pView  the view to disable
     */
    public static void disableView(View pView) {
        if (pView != null) {
            // The null check comes first because the context needed to resolve the default color
            // is taken from the view.
            disableView(pView, ContextCompat.getColor(pView.getContext(), DEFAULT_DISABLED_COLOR));
        }
    }
}
