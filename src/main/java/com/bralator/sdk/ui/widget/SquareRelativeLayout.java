package com.bralator.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A square {@link RelativeLayout}: it is measured with its width spec used for both width and height.
 */
public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context pContext) {
        super(pContext);
    }

    public SquareRelativeLayout(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }

    public SquareRelativeLayout(Context pContext, AttributeSet pAttrs, int pDefStyleAttr) {
        super(pContext, pAttrs, pDefStyleAttr);
    }

    @Override
    protected void onMeasure(int pWidthMeasureSpec, int pHeightMeasureSpec) {
        // Passing the width spec as the height spec gives the height the same constraint as the
        // width, so an exact width yields a square.
        super.onMeasure(pWidthMeasureSpec, pWidthMeasureSpec);
    }
}
