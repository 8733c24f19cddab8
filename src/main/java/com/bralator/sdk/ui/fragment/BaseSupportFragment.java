/*
 * Fragment base that ties event-bus registration to the fragment lifecycle. Subclasses override
 * the two need-subscription flags, onCreate registers normally or sticky according to them, and
 * onDestroy unregisters. It also offers helpers to finish the host activity and to switch the up
 * action to a cancel display.
 */
package com.bralator.sdk.ui.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.bralator.sdk.ui.activity.BaseAppCompatActivity;
import com.bralator.sdk.utility.event.EventManager;
import com.bralator.sdk.utility.injection.InjectionSupportFragment;
import com.bralator.sdk.utility.logger.L;

public class BaseSupportFragment extends InjectionSupportFragment {
	
	@Override
	public void onCreate(Bundle pSavedInstanceState) {
		
		super.onCreate(pSavedInstanceState);
		
		// Registration happens only when exactly one flag is true; when both are true, only an
		// error is logged and nothing is registered.
		if (needEventSubscription() && !needStickyEventSubscription()) {
            EventManager.register(this);
        } else if (needStickyEventSubscription() && !needEventSubscription()) {
            EventManager.registerSticky(this);
        } else if (needEventSubscription() && needStickyEventSubscription()) {
            L.e("You're doin something wrong, ignoring this…");
        }
		
	}
	
	@Override
	public void onDestroy() {
		
		// Either flag leads here, so the flags must return the same values in onDestroy as they
		// did in onCreate.
		if(needEventSubscription() || needStickyEventSubscription()) {
            EventManager.unregister(this);
        }
		
		super.onDestroy();
		
	}
	
	public boolean needEventSubscription() {
        return false;
    }

    public boolean needStickyEventSubscription() {
        return false;
    }
	
	protected void finishActivity() {
		Activity activity = getActivity();
		if (activity != null) {
			activity.finish();
		}
	}
	
    public void displayLevelUpAsCancel(boolean pDisplayCancel) {
        Activity activity = getActivity();
        // The instanceof test is false for a null activity, so a detached fragment or a different
        // host type does nothing.
        if (isAdded() && activity instanceof BaseAppCompatActivity) {
            ((BaseAppCompatActivity) activity).displayLevelUpAsCancel(pDisplayCancel);
        }
    }
	
}
