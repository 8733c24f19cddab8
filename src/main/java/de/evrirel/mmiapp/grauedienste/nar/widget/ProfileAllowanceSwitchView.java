/*
 * Two-button allow/restrict toggle inflated from a layout into this FrameLayout. mAllowed holds
 * the state, and both setAllowed and clicks go through updateViewStates, which activates exactly
 * one button and swaps the background. Only a click that changes the state tells the listener;
 * setAllowed updates silently.
 */
package de.evrirel.mmiapp.grauedienste.nar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.evrirel.mmiapp.R;

public class ProfileAllowanceSwitchView
        extends FrameLayout
        implements View.OnClickListener {

    private TextView mAllowView;
    private TextView mRestrictView;
    private ViewGroup mLayout;
    /**
     * Starts false, so the view shows restricted until setAllowed is called.
     */
    private boolean mAllowed = false;
    private OnProfileAllowanceChangedListener mListener;

    /**
     * Only the constructors that layout inflation uses are provided.
     */
    public ProfileAllowanceSwitchView(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        init(pContext);
    }

    public ProfileAllowanceSwitchView(Context pContext, AttributeSet pAttrs, int pDefStyleAttr) {
        super(pContext, pAttrs, pDefStyleAttr);
        init(pContext);
    }

    private void init(Context pContext) {

        LayoutInflater li = (LayoutInflater) pContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the children here, so the lookups below must follow
        // it.
        li.inflate(R.layout.nar_profile_allowance_switch_view, this);

        mAllowView = (TextView) findViewById(R.id.nar_profile_allowance_view_allow_button);
        mRestrictView = (TextView) findViewById(R.id.nar_profile_allowance_view_restrict_button);
        mLayout = (ViewGroup) findViewById(R.id.nar_profile_allowance_view_layout);

        mAllowView.setOnClickListener(this);
        mRestrictView.setOnClickListener(this);

        // initially set the correct states
        updateViewStates(mAllowed);
    }

    public interface OnProfileAllowanceChangedListener {
        void onProfileAllowanceChanged(boolean pAllowed);
    }

    public void setOnProfileAllowanceChangedListener(OnProfileAllowanceChangedListener pListener) {
        mListener = pListener;
    }

    public void setAllowed(boolean pAllowed) {
        mAllowed = pAllowed;
        updateViewStates(mAllowed);
    }

    public void onClick(View pView) {

        // Only the two buttons register this listener, so any click not on the allow button means
        // restrict.
        boolean allowed = pView.getId() == mAllowView.getId();

        // only handle events if this is a new status (old stati are allowed|restricted)
        // this prevents the listener to get informed when same button was pressed
        if (allowed != mAllowed) {
            mAllowed = allowed;
            updateViewStates(mAllowed);
            if (mListener != null) {
                mListener.onProfileAllowanceChanged(mAllowed);
            }
        }
    }

    /**
     * The two buttons always get opposite activated states, and the background matches the allowed
     * flag.
     */
    private void updateViewStates(boolean pAllowed) {

        mAllowView.setActivated(pAllowed);
        mRestrictView.setActivated(!pAllowed);

        mLayout.setBackgroundResource(
                pAllowed
                        ? R.drawable.nar_profile_allowance_switch_view_allowed_background
                        : R.drawable.nar_profile_allowance_switch_view_restricted_background
        );
    }

}
