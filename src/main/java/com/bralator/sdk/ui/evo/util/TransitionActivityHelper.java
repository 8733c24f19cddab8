/*
 * Replaces an activity's support action bar content with a custom toolbar layout holding a title
 * TextView and a subtitle TextView. It keeps references to both so the title and subtitle can be
 * changed later. initActionBar must run first: until then both setters do nothing, because the
 * view fields are still null.
 */
package com.bralator.sdk.ui.evo.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralator.sdk.ui.activity.BaseAppCompatActivity;

import de.evrirel.mmiapp.R;

public class TransitionActivityHelper {
    private TextView mTxtTitle;
    private TextView mTxtSubtitle;

    public TransitionActivityHelper() {
    }

    /**
     * Initializes the ActionBar.
     *
     * @param pActivity                            The activity the action bar is initialised for.
     * @param pIsTitleBarClickableForNavigatingUp  Whether a click on the title bar navigates back.
     */
    public void initActionBar(BaseAppCompatActivity pActivity, boolean pIsTitleBarClickableForNavigatingUp) {
        // Nothing happens when the activity has no support action bar.
        if (pActivity.getSupportActionBar() != null) {
            initToolBar(pActivity, pIsTitleBarClickableForNavigatingUp);

            // Turns off the built-in title and icon so only the custom view shows, while keeping
            // the up affordance enabled.
            pActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
            pActivity.getSupportActionBar().setDisplayShowHomeEnabled(false);
            pActivity.getSupportActionBar().setDisplayShowCustomEnabled(true);
            pActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initToolBar(BaseAppCompatActivity pActivity, boolean pIsTitleBarClickableForNavigatingUp) {
        LayoutInflater inflator = (LayoutInflater) pActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; its layout parameters are supplied at setCustomView, where it
        // fills the action bar.
        View vg = inflator.inflate(R.layout.aal_toolbar_layout, null);

        if(pIsTitleBarClickableForNavigatingUp) {
            // When enabled, a tap anywhere on the custom view calls the activity's onBackPressed.
            vg.setOnClickListener(new OnTitleBarClickListener(pActivity));
        }

        mTxtTitle = (TextView) vg.findViewById(R.id.txtToolbarTitle);
        mTxtSubtitle = (TextView) vg.findViewById(R.id.txtToolbarSubTitle);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The transition name lets the title take part in shared-element transitions, which
            // exist only from Lollipop on.
            mTxtTitle.setTransitionName("ANIMATION_TOOLBAR_TITLE");
        }

        ActionBar.LayoutParams wapLayout = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pActivity.getSupportActionBar().setCustomView(vg, wapLayout);

        // The initial title comes from the activity, and this call also hides the subtitle.
        setActionBarTitle(pActivity.getActionBarTitleText());
    }

    /**
     * Sets the title of the ActionBar. If the ActionBar Title is changing you call this method to update the ActionBar immediately.
     */
    public void setActionBarTitle(String pTitle) {
        // Setting a title hides the subtitle, so a subtitle must be set after the title to stay
        // visible. Nothing is updated unless both views were found.
        if (mTxtTitle != null && mTxtSubtitle != null) {
            mTxtTitle.setText(pTitle);
            mTxtSubtitle.setVisibility(View.GONE);
        }
    }

    public void setActionBarSubTitle(String pTitle) {
        if (mTxtSubtitle != null) {
            // A null subtitle hides the view instead of showing empty text.
            if (pTitle != null) {
                mTxtSubtitle.setText(pTitle);
                mTxtSubtitle.setVisibility(View.VISIBLE);
            } else {
                mTxtSubtitle.setVisibility(View.GONE);
            }
        }
    }

    private class OnTitleBarClickListener implements View.OnClickListener {

        private final Activity mActivity;

        private OnTitleBarClickListener(Activity pActivity) {
            mActivity = pActivity;
        }

        @Override
        public void onClick(View pView) {
            mActivity.onBackPressed();
        }
    }

}
