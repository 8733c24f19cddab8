/*
 * Hosts GreenEngineeringMenuFragment as the whole content view and adds a save action to the
 * options menu. Saving persists the backend configuration, shows a logout progress dialog, starts
 * a logout, restarts AppDynamics when needed and finishes the activity. Pressing back calls the
 * same check with false, so it leaves without these steps.
 */
package de.evrirel.mmiapp.debug.gem;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.config.IBackendConfiguration;
import com.bralator.sdk.ui.activity.BaseAppCompatActivity;
import com.bralator.sdk.ui.evo.dialog.DialogManager;
import com.bralator.sdk.utility.config.IApplicationAttributes;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.appdynamics.AppDynamicsUtil;
import de.evrirel.mmiapp.login.helper.LogoutHelper;

import javax.inject.Inject;

public class GreenEngineeringMenuActivity extends BaseAppCompatActivity {

    /**
     * These fields are filled by dependency injection, and all four are used only on the save
     * path.
     */
    @Inject
    IApplicationAttributes mApplicationAttributes;

    @Inject
    IBackendConfiguration mBackendConfiguration;

    @Inject
    LogoutHelper mLogoutHelper;

    @Inject
    BackendManager mBackendManager;

    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);

        GreenEngineeringMenuFragment greenEngineeringMenuFragment = new GreenEngineeringMenuFragment();
        // replace on android.R.id.content puts in a new fragment every time onCreate runs,
        // including after the activity is recreated.
        getFragmentManager().beginTransaction().replace(android.R.id.content, greenEngineeringMenuFragment).commit();
    }

    @Override
    public String getActionBarTitleText() {
        return getString(R.string.de_root_navbar_title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.de_gem_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem pMenuItem) {
        if (pMenuItem.getItemId() == R.id.de_gem_action_save) {
            checkIfNeedToLogout(true);
            // This runs after the logout has been started and before the activity finishes.
            AppDynamicsUtil.getInstance().restartAppDynamicsIfNedded(getApplicationContext(), mApplicationAttributes, mBackendConfiguration);
            if (!isFinishing()) {
                finish();
            }
        }
        // Every item, including save, is still passed on to the superclass handler.
        return super.onOptionsItemSelected(pMenuItem);
    }

    @Override
    public void onBackPressed() {
        checkIfNeedToLogout(false);
        super.onBackPressed();
    }

    /**
     * Only a true argument persists the configuration, shows the progress dialog and passes this
     * activity to the logout helper. Persisting comes first, so the configuration is stored before
     * the logout begins.
     */
    private void checkIfNeedToLogout(boolean pLogout) {
        if (pLogout) {
            // Persist latest backend configuration
            mBackendManager.persistConfiguration();

            DialogManager.showProgressDialog(this, R.string.lo_loggedon_user_logout_progress);
            mLogoutHelper.logout(this);
        }
    }
}
