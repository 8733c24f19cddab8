/*
 * Hosts RemoteLockUnlockHistoryFragment in a settings screen titled with the remote lock/unlock
 * tile title, and reports a tracking event each time the screen resumes.
 */
package de.evrirel.mmiapp.grauedienste.rlu.settings;

import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;

import com.bralator.sdk.ui.evo.activity.BaseAppCompatSettingsActivity;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.rlu.tracking.RemoteLockUnlockTrackingHandler;

public class RemoteLockUnlockHistorySettingsActivity extends BaseAppCompatSettingsActivity {

    /**
     * Sets the layout and adds the history fragment to its container.
     */
    @Override
    protected void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        setContentView(R.layout.aal_base_preference_screen_layout);
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the earlier fragment, and adding it again would put a second copy in the
        // container.
        if (pSavedInstanceState == null) {
            final FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.aal_base_preferene_screen_container, RemoteLockUnlockHistoryFragment.newInstance());
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from other screens, not only on first display.
        RemoteLockUnlockTrackingHandler.getInstance().trackViolationListView(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getTitleStringId() {
        return R.string.rlu_tile_title;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTitleWithContext(final Context pContext) {
        // Both title methods resolve the resource from getTitleStringId, so changing that one id
        // changes all three titles.
        return pContext.getString(getTitleStringId());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getActionBarTitleText() {
        return getString(getTitleStringId());
    }
}
