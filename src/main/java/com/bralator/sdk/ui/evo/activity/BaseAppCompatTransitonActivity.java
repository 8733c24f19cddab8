package com.bralator.sdk.ui.evo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.View;

import com.bralator.sdk.ui.activity.BaseAppCompatActivity;
import com.bralator.sdk.ui.events.UpdateUiEvent;
import com.bralator.sdk.ui.evo.util.TransitionActivityHelper;
import com.bralator.sdk.utility.event.EventManager;
import com.bralator.sdk.utility.logger.L;

/**
 * Base class for AppCompat Activities with transition support between Activities.
 */
public abstract class BaseAppCompatTransitonActivity extends BaseAppCompatActivity {

    /**
     * Marks this activity as launched as a sub activity.
     * If set, an UpdateUiEvent is posted on backPress.
     */
    public static final String EXTRA_START_SUB_ACTIVITY = "EXTRA_START_SUB_ACTIVITY";

    private TransitionActivityHelper mHelper = new TransitionActivityHelper();

    private boolean isFirstSubActivity;

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        // Read once in onCreate. The default is false, so only intents that set this extra make
        // back presses post an UpdateUiEvent.
        this.isFirstSubActivity = getIntent().getBooleanExtra(EXTRA_START_SUB_ACTIVITY, false);
        // isTitleBarClickableForNavigatingBack is called during onCreate. Overrides must not
        // depend on state that is set up later.
        mHelper.initActionBar(this, isTitleBarClickableForNavigatingBack());
    }

    /**
     * Titles go through the helper that initActionBar set up, not through the base class.
     */
    @Override
    public void setActionBarTitle(String pTitle) {
        mHelper.setActionBarTitle(pTitle);
    }

    @Override
    public void setActionBarSubTitle(String pTitle) {
        mHelper.setActionBarSubTitle(pTitle);
    }

    @Override
    public void onBackPressed() {
        // The event is posted before super.onBackPressed finishes this activity.
        if (isFirstSubActivity) {
            L.d("Updating all Tiles onBackPressed…");
            EventManager.post(new UpdateUiEvent());
        }
        super.onBackPressed();
    }

    /**
     * Returning null makes the start helpers below fall back to plain starts without a bundle.
     */
    protected ActivityOptionsCompat getAnimationOptions(View pView) {
        return null;
    }

    @SafeVarargs
    protected final ActivityOptionsCompat getAnimationOptions(Pair<View, String>... pPairs) {
        return null;
    }

    @SuppressLint("NewApi")
    protected void startActivityWithOptions(Intent pIntent, ActivityOptionsCompat pOptions) {
        if (pOptions != null) {
            startActivity(pIntent, pOptions.toBundle());
        } else {
            startActivity(pIntent);
        }
    }

    /**
     * If options are not null and system version is JELLY_BEAN or higher,
     * the activity is started with the given options for a result. Otherwise
     * the activity is started for a result without anything else.
     *
     * @param pIntent the intent of the activity to start
     * @param options null or the options for starting this activity
     * @param requestCode The request code for this activity start.
     */
    protected void startActivityWithOptionsForResult(final Intent pIntent, final ActivityOptionsCompat options, final int requestCode) {
        // The startActivityForResult overload that takes a Bundle exists from JELLY_BEAN on. Below
        // that, the options are dropped.
        if (options != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startActivityForResult(pIntent, requestCode, options.toBundle());
        } else {
            startActivityForResult(pIntent, requestCode);
        }
    }

}
