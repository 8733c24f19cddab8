/*
 * Hosts the NAR alert list fragment that a subclass supplies. It copies the notification-start
 * flag from the launching intent into the fragment's arguments and adds the fragment only on a
 * fresh start. When a notification opened the screen, pressing back returns RESULT_OK with the
 * subclass's tile title.
 */
package de.evrirel.mmiapp.grauedienste.nar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.utility.logger.L;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.nar.fragment.NarAlertListFragment;

import javax.inject.Inject;

public abstract class NarAlertListActivity extends NarActivity {

    @Inject
    protected AccountManager mAccountManager;

    /**
     * This is set only when the intent carries the extra. Otherwise it stays false, and a back
     * press sets no result.
     */
    private boolean mStartedFromNotifcation;

    protected abstract NarAlertListFragment getNarAlertListFragment();

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        L.d("onCreate()");

        setContentView(R.layout.nar_alert_violations_list_fragment);

        Fragment narAlertListFragment = getNarAlertListFragment();

        //Get Intent
        Intent intent = getIntent();
        // If the fragment already has arguments, only the flag is added. Otherwise all intent
        // extras become its arguments, and those extras include the flag.
        if (intent != null && intent.hasExtra("extraNotificationStarting")) {
            mStartedFromNotifcation = intent.getBooleanExtra("extraNotificationStarting", false);

            if (narAlertListFragment.getArguments() != null) {
                narAlertListFragment.getArguments().putBoolean("extraNotificationStarting", mStartedFromNotifcation);
            } else {
                narAlertListFragment.setArguments(intent.getExtras());
            }
        }

        // On recreation the fragment manager restores the fragment added earlier, so adding it
        // again would create a duplicate.
        if (pSavedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().add(R.id.nar_fragment_container, narAlertListFragment, NarAlertListFragment.TAG)
                    .commit();
        }
    }


    @Override
    public String getActionBarTitleText() {
        return getString(R.string.nar_tile_violations_button_title);
    }

    @Override
    public void onBackPressed() {
        if (mStartedFromNotifcation) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("extraTileTitleNotificationEnding", getTileTitle());
            setResult(Activity.RESULT_OK, returnIntent);
        }
        super.onBackPressed();
    }

    protected abstract String getTileTitle();
}
