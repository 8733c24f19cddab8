/*
 * A ViewPager with no added behaviour; both constructors pass through, so it can be built in code
 * or inflated from XML.
 */
package de.evrirel.mmiapp;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AllowSwipeOnMapViewPager extends ViewPager {

    public AllowSwipeOnMapViewPager(Context context) {
        super(context);
    }

    public AllowSwipeOnMapViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
