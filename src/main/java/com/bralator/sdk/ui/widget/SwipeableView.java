/*
 * Common contract of the swipeable layouts: swipe on/off, a dismiss listener with a canDismiss
 * check, click listeners, and touch handling that implementations pass to their swipe helper.
 */
package com.bralator.sdk.ui.widget;

import android.view.MotionEvent;
import android.view.View;

public interface SwipeableView {

    void setOnDismissListener(OnDismissListener pOnDismissListener);

    void setSwipeable(boolean pSwipeable);

    void setOnClickListener(View.OnClickListener pOnClickListener);

    void setOnLongClickListener(View.OnLongClickListener pOnLongClickListener);

    boolean onTouchEvent(MotionEvent event);

    boolean isSwipeable();

    interface OnDismissListener {

        boolean canDismiss();

        void onDismiss();
    }

}
