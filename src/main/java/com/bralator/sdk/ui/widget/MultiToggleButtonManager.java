/*
 * Keeps a group of SwitchCompat toggles and reports their checked-state changes to one
 * OnCheckedStateChangedListener. Each switch passed to setSwitchesList gets its own
 * CustomCheckedListener, stored in a map keyed by the switch, and all of these listeners share the
 * manager's last-enabled switch and exclusive flag. In exclusive mode, checking a switch unchecks
 * the one checked before it, and that programmatic uncheck is not reported. Both constructors
 * start in non-exclusive mode.
 */
package com.bralator.sdk.ui.widget;

import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiToggleButtonManager {
    private OnCheckedStateChangedListener mListener;

    private final Map<SwitchCompat, CustomCheckedListener> mSwitches = new HashMap<SwitchCompat, CustomCheckedListener>();
    /**
     * After setSwitchesList this is the last checked switch in list order; if none is checked it
     * keeps its earlier value.
     */
    private SwitchCompat mLastEnabledSwitch;
    private boolean mExclusiveSwitchAtMostOne;

    public MultiToggleButtonManager() {
        mExclusiveSwitchAtMostOne = false;
    }

    public MultiToggleButtonManager(final List<SwitchCompat> pSwitches) {
        mExclusiveSwitchAtMostOne = false;
        setSwitchesList(pSwitches);
    }

    public void setSwitchesList(final List<SwitchCompat> pSwitches) {
        mSwitches.clear();

        for (final SwitchCompat lSwitch : pSwitches) {
            if (lSwitch.isChecked()) {
                mLastEnabledSwitch = lSwitch;
            }
            addSwitch(lSwitch);
        }
    }

    public void setListener(final OnCheckedStateChangedListener pListener) {
        mListener = pListener;
    }

    public void setExclusiveSwitchAtMostOne(final boolean pExclusiveSwitchAtMostOne) {
        mExclusiveSwitchAtMostOne = pExclusiveSwitchAtMostOne;
    }

    private void addSwitch(final SwitchCompat pSwitch) {
        final CustomCheckedListener listener = new CustomCheckedListener();
        pSwitch.setOnCheckedChangeListener(listener);
        mSwitches.put(pSwitch, listener);
    }

    /**
     * Allows simple interaction with a toggle group
     */
    public interface OnCheckedStateChangedListener {
        void onSwitchEnabled(final SwitchCompat pSwitch);

        void onSwitchDisabled(final SwitchCompat pSwitch);
    }

    private class CustomCheckedListener implements CompoundButton.OnCheckedChangeListener {
        /**
         * Stays true until the manager unchecks this switch itself; the callback that follows
         * consumes the false and sets it back.
         */
        private boolean mUserTriggered = true;

        void setNonUserTriggered() {
            mUserTriggered = false;
        }

        @Override
        public void onCheckedChanged(final CompoundButton pView, final boolean pIsChecked) {
            if (mExclusiveSwitchAtMostOne) {
                if (mUserTriggered) {
                    if (pIsChecked) {
                        // containsKey limits this to switches in the current list, and isChecked
                        // ensures setChecked(false) really changes state, because CompoundButton
                        // only calls its listener on a change; otherwise the flag set here would
                        // stay false and swallow this switch's next real toggle.
                        if (mLastEnabledSwitch != null && mSwitches.containsKey(mLastEnabledSwitch)
                                && mLastEnabledSwitch.isChecked()) {
                            mSwitches.get(mLastEnabledSwitch).setNonUserTriggered();
                            mLastEnabledSwitch.setChecked(false);
                        }

                        mLastEnabledSwitch = (SwitchCompat) pView;
                        if (mListener != null) {
                            mListener.onSwitchEnabled(mLastEnabledSwitch);
                        }
                    } else {
                        mLastEnabledSwitch = null;
                        if (mListener != null) {
                            mListener.onSwitchDisabled((SwitchCompat) pView);
                        }
                    }
                } else {
                    // Reached from the setChecked(false) above, inside another switch's callback,
                    // so the forced uncheck is not passed on to mListener.
                    mUserTriggered = true;
                }
            } else {
                // With no listener set, nothing is reported and mLastEnabledSwitch is not updated
                // either.
                if (mListener != null) {
                    final SwitchCompat aSwitch = (SwitchCompat) pView;
                    if (pIsChecked) {
                        mLastEnabledSwitch = aSwitch;
                        mListener.onSwitchEnabled(aSwitch);
                    } else {
                        mLastEnabledSwitch = null;
                        mListener.onSwitchDisabled(aSwitch);
                    }
                }
            }
        }
    }

}
