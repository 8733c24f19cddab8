package de.evrirel.mmiapp.activity;

import android.content.Intent;
import android.os.Bundle;

import com.bralator.sdk.backendconnector.account.Account;
import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.config.IBackendConfiguration;
import com.bralator.sdk.push.IPushProvider;
import com.bralator.sdk.ui.activity.BaseAppCompatActivity;
import com.bralator.sdk.utility.config.IApplicationAttributes;
import com.bralator.sdk.utility.logger.L;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.appdynamics.AppDynamicsUtil;
import de.evrirel.mmiapp.hockey.HockeyHelper;
import de.evrirel.mmiapp.login.AccountSetupController;

import javax.inject.Inject;

/**
 * Entry activity that sets up monitoring and push, lets the AccountSetupController lead through
 * login and car selection, then hands over to OverviewActivity and finishes itself.
 */
public class LauncherActivity extends BaseAppCompatActivity {

    public static final String FIRST_START = "FIRST_START";
    @Inject
    IApplicationAttributes mApplicationAttributes;
    @Inject
    IBackendConfiguration mBackendConfiguration;
    @Inject
    IPushProvider mPushProvider;
    @Inject
    AccountManager mAccountManager;
    @Inject
    AccountSetupController mAccountSetupController;
    @Inject
    HockeyHelper mHockeyHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stored on this activity's own launch intent, so later reads of getIntent() see
        // OverviewActivity as the target.
        getIntent().putExtra("EXTRA_TARGET_ACTIVITY", new Intent(this, OverviewActivity.class));

        AppDynamicsUtil.getInstance().restartAppDynamicsIfNedded(getApplicationContext(), mApplicationAttributes, mBackendConfiguration);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Once showOverviewActivity() has called finish(), a later resume does not start a second
        // OverviewActivity. The setup controller first acts on its phase and the last result:
        // without an account it opens the login, after the login the car selection. Only a
        // complete setup hands over to the overview.
        if (!isFinishing()) {
            mAccountSetupController.onResume(this);
            if (mAccountSetupController.isAccountSetupComplete()) {
                L.v("Launcher Setup finished… account setup complete… ");
                showOverviewActivity();
            }
        }
    }

    @Override
    public String getActionBarTitleText() {
        return getString(R.string.app_name);
    }

    public void showOverviewActivity() {

        // Started before finish(); the thread reads only injected fields, so it keeps running
        // after this activity is gone.
        registerForPushAsync();

        Intent intent = new Intent(LauncherActivity.this, OverviewActivity.class);
        intent.putExtra(FIRST_START, true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK); // Replaces the flags set above
        startActivity(intent);
        // Removes the launcher from the back stack, so Back does not return here.
        finish();

    }

    /**
     * Registers for push in background thread if an account is selected
     */
    protected void registerForPushAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // No selected account means no push registration.
                Account selectedAccount = mAccountManager.getSelectedAccount();

                // Register for push
                if (selectedAccount != null) {
                    mPushProvider.register();
                }
            }
        }).start();
    }
}
