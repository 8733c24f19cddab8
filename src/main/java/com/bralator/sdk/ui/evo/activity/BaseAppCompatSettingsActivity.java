/*
 * onCreate adds no behaviour of its own. Each subclass must supply its title both as a string
 * resource id and as text built from a Context.
 */
package com.bralator.sdk.ui.evo.activity;

import android.content.Context;
import android.os.Bundle;

/**
 * Base class for sub settings activities.
 */
public abstract class BaseAppCompatSettingsActivity extends BaseAppCompatTransitonActivity {

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
    }

    public abstract int getTitleStringId();

    public abstract String getTitleWithContext(Context context);
}
