package com.bralator.sdk.ui.evo.activity;

import android.os.Bundle;

import com.bralator.sdk.ui.evo.util.TransitionActivityHelper;

/**
 * Location-enabled version of {@link com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity} for the Evo package. This class
 * exists to augment BaseAppCompatActivity (through {@link com.bralator.sdk.ui.evo.activity.BaseLocationActivity}) with a
 * {@link TransitionActivityHelper} object.
 * Components derived from this class may choose to override {@link #setActionBarTitle(String)} and
 * {@link #setActionBarSubTitle(String)} to force custom titles.
 */
public abstract class BaseAppCompatTransitonLocationActivity extends BaseLocationActivity {
    /**
     * Mirrors BaseAppCompatTransitonActivity for activities that must extend BaseLocationActivity.
     * Each instance owns its own helper.
     */
    private TransitionActivityHelper mHelper = new TransitionActivityHelper();

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        // The action bar is set up after the location base has run its onCreate.
        mHelper.initActionBar(this, isTitleBarClickableForNavigatingBack());
    }

    /**
     * Subclasses may override this to force a custom title instead of the helper's.
     */
    @Override
    public void setActionBarTitle(String pTitle) {
        mHelper.setActionBarTitle(pTitle);
    }

    @Override
    public void setActionBarSubTitle(String pTitle) {
        mHelper.setActionBarSubTitle(pTitle);
    }
}
