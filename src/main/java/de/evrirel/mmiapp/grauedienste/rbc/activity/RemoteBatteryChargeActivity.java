/*
 * Hosts one RemoteBatteryChargeFragment in a container layout and sets the action bar title. While
 * resumed, it asks the injected NotificationDisplayManager to hide notifications 1 and 6, and in
 * onPause it shows them again. Back is ignored while the fragment reports progress shown. The tag
 * "RemoteBatteryChargeFragment" links the fragment added in onCreate to the lookup in
 * onBackPressed.
 */
package de.evrirel.mmiapp.grauedienste.rbc.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity;
import com.bralator.sdk.ui.evo.fragment.FragmentHelper;
import de.ixmevex.notificationkit.NotificationDisplayManager;
import com.bralator.sdk.utility.logger.L;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.rbc.fragment.RemoteBatteryChargeFragment;

import javax.inject.Inject;

/**
 * Show the RemoteBatteryChargeFragment.
 *
 */
public class RemoteBatteryChargeActivity extends BaseAppCompatTransitonActivity {

    /**
     * Not read anywhere in this class.
     */
    public static final String EXTRA_IS_INFO_FRAGMENT = "IS_INFO_FRAGMENT";

    // Transition Naming
    public static final String ANIMATION_CAR_BODY = "ANIMATION_CAR_BODY";
    public static final String ANIMATION_CABLE_FRONT = "ANIMATION_CABLE_FRONT";
    public static final String ANIMATION_CHARGE_INFO = "ANIMATION_CHARGE_INFO";
    public static final String ANIMATION_CABLE_BACK = "ANIMATION_CABLE_BACK";
    public static final String ANIMATION_BATTERY = "ANIMATION_BATTERY";

    /**
     * onResume and onPause dereference this, so it must be injected before the activity resumes.
     */
    @Inject
    protected NotificationDisplayManager mNotificationManager;

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        // The layout must contain rbc_fragment_container, which addFragment replaces into.
        setContentView(R.layout.rbc_fragment_container);

        L.v("adding Remote Battery Charge Fragment");

        String actionBarTitle = getString(R.string.rbc_title);

        RemoteBatteryChargeFragment remoteBatteryChargeFragment = new
                RemoteBatteryChargeFragment();

        // Runs on every creation, including recreation; replace swaps out any fragment already in
        // the container instead of stacking a second one.
        addFragment(remoteBatteryChargeFragment, "RemoteBatteryChargeFragment");

        setActionBarTitle(actionBarTitle);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // suppress these notifications while this activity is visible
        mNotificationManager.setNotificationNotToShow(1);
        mNotificationManager.setNotificationNotToShow(6);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same ids as onResume, so the suppression lasts only while this activity is in
        // the foreground.
        mNotificationManager.setNotificationToShow(1);
        mNotificationManager.setNotificationToShow(6);
    }

    @Override
    public String getActionBarTitleText() {
        // Returns null; the title shown is set by setActionBarTitle in onCreate.
        return null;
    }

    @Override
    public void onBackPressed() {
        L.v("onBackPressed()");

        // If no fragment has this tag yet, the result is null and back works as normal.
        RemoteBatteryChargeFragment remoteBatteryChargeFragment = (RemoteBatteryChargeFragment)
                FragmentHelper.findSupportFragment(
                this, "RemoteBatteryChargeFragment");
        if (remoteBatteryChargeFragment != null && remoteBatteryChargeFragment.isProgressShown()) {
            L.v("just do nothing, progress active, ignoring…");
        } else {
            super.onBackPressed();
        }
    }

    private void addFragment(Fragment pFragment, String pFragmentTag) {
        // commit only schedules the transaction, so the fragment is not attached yet when this
        // method returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.rbc_fragment_container,
                pFragment, pFragmentTag
        ).commit();
    }

}
