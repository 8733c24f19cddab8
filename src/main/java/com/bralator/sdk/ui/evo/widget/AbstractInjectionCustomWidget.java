/*
 * Makes every widget built through any of the three constructors receive dependency injection via
 * DaggerHelper during the base init hook.
 */
package com.bralator.sdk.ui.evo.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.bralator.sdk.utility.injection.DaggerHelper;

/**
 * Provides automatic dependency injection.
 * 
 * @see AbstractCustomWidget
 */
public abstract class AbstractInjectionCustomWidget extends AbstractCustomWidget {

    public AbstractInjectionCustomWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public AbstractInjectionCustomWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public AbstractInjectionCustomWidget(Context context) {
        super(context);
    }


    @Override
    protected void init(Context pContext, AttributeSet pAttrs) {
        // Runs inside the superclass constructor, so subclass field initializers have not run yet.
        // Overriding subclasses must call super.init to keep injection.
        DaggerHelper.inject(this);
    }


}
