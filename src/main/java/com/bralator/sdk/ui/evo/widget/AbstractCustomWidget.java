/*
 * A FrameLayout base that calls the abstract init hook from all three constructors and wraps view
 * state in a Bundle. On save, subclasses write their own keys first, then the framework state is
 * stored under a fixed key. On restore, that key is read, handed to the framework and removed, so
 * subclasses see only their own entries.
 */
package com.bralator.sdk.ui.evo.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A widget that provides basic methods for state saving/restoring.
 */
public abstract class AbstractCustomWidget extends FrameLayout {

    /**
     * Bundle key for the framework state. Subclasses must not use it, because it is put after
     * their hook and would overwrite their value.
     */
    private static final String INSTANCE_STATE_KEY_FOR_SUPER_STATE = "superState";


    public AbstractCustomWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    public AbstractCustomWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    public AbstractCustomWidget(Context context) {
        super(context);
        init(context, null);
    }


    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();

        onSaveInstanceStateAsBundle(bundle);
        bundle.putParcelable(INSTANCE_STATE_KEY_FOR_SUPER_STATE, super.onSaveInstanceState());

        return bundle;
    }


    @Override
    protected void onRestoreInstanceState(Parcelable pState) {
        if (pState instanceof Bundle) {
            Bundle bundle = (Bundle) pState;
            super.onRestoreInstanceState(bundle.getParcelable(INSTANCE_STATE_KEY_FOR_SUPER_STATE));
            bundle.remove(INSTANCE_STATE_KEY_FOR_SUPER_STATE);

            onRestoreInstanceStateAsBundle(bundle);

        } else {
            // State that is not a Bundle goes straight to the framework, and the subclass restore
            // hook is skipped.
            super.onRestoreInstanceState(pState);
        }
    }


    protected abstract void onSaveInstanceStateAsBundle(Bundle pBundle);


    protected abstract void onRestoreInstanceStateAsBundle(Bundle pBundle);


    protected abstract void init(Context context, AttributeSet attrs);

}
