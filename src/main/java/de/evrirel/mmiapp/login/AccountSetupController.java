/*
 * Guides the app through login and car selection as a singleton state machine. mPhase holds one of
 * three Phase objects, and mResult holds the outcome of the last launched step, set from outside
 * through setResult. Each onResume passes control to the current phase. That phase may start
 * LoginActivity or SelectCarActivity, finish the host activity, or advance the phase. Invalidating
 * an account resets the machine to not-logged-in.
 */
package de.evrirel.mmiapp.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.bralator.sdk.account.IAccount;
import com.bralator.sdk.account.IAccountManager;
import com.bralator.sdk.backendconnector.account.Account;
import com.bralator.sdk.backendconnector.account.AccountManager;

import de.evrirel.mmiapp.login.activity.LoginActivity;
import de.evrirel.mmiapp.login.activity.SelectCarActivity;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AccountSetupController
{
    /**
     * Every start of a step resets the result to NO_RESULT, so a stale outcome is never read
     * twice.
     */
    public enum Result
    {
        NO_RESULT, CANCELLED, FINISHED
    }

    public interface Phase
    {
        void onResume(Activity pActivity);

        boolean isAccountSetupComplete();
    }

    /**
     * NO_RESULT starts login. CANCELLED finishes the host activity. FINISHED moves on to car
     * selection.
     */
    public final Phase mNotLoggedIn = new Phase()
    {
        @Override
        public void onResume(Activity pActivity)
        {
            switch (mResult)
            {
                case NO_RESULT:
                    startLoginActivity(pActivity);
                    break;
                case CANCELLED:
                    pActivity.finish();
                    // Clearing the result here makes the next resume start login instead of
                    // finishing again.
                    mResult = Result.NO_RESULT;
                    break;
                case FINISHED:
                    startSelectCarActivity(pActivity);
                    break;
            }
        }

        @Override
        public boolean isAccountSetupComplete()
        {
            return false;
        }
    };

    /**
     * CANCELLED goes back to login. FINISHED only switches to mComplete and launches nothing.
     */
    public final Phase mNoSelectedCar = new Phase()
    {
        @Override
        public void onResume(Activity pActivity)
        {
            switch (mResult)
            {
                case NO_RESULT:
                    startSelectCarActivity(pActivity);
                    break;
                case CANCELLED:
                    startLoginActivity(pActivity);
                    break;
                case FINISHED:
                    mPhase = mComplete;
                    break;
            }
        }

        @Override
        public boolean isAccountSetupComplete()
        {
            return false;
        }
    };

    public final Phase mComplete = new Phase()
    {
        @Override
        public void onResume(Activity pActivity)
        {
            // do nothing
        }

        @Override
        public boolean isAccountSetupComplete()
        {
            return true;
        }
    };

    private Phase mPhase;

    private Result mResult;

    /**
     * The phase fields are initialized before this body runs, so they can be assigned to mPhase
     * here.
     */
    @Inject
    public AccountSetupController(AccountManager pAccountManager)
    {
        // With no account the phase is not-logged-in. With no selected vehicle and setup not
        // completed, it is no-car. Anything else, such as no vehicle but setup completed, counts
        // as complete.
        Account account = pAccountManager.getSelectedAccount();

        if (account == null)
        {
            mPhase = mNotLoggedIn;
        }
        else if (account.getSelectedVehicle() == null && account.isSetupCompleted() == false)
        {
            mPhase = mNoSelectedCar;
        }
        else
        {
            mPhase = mComplete;
        }

        mResult = Result.NO_RESULT;

        // After invalidation the next onResume starts login, because the phase becomes
        // not-logged-in with no result.
        pAccountManager.addListener(new IAccountManager.AccountListener()
        {
            @Override
            public void onSelectAccount(IAccount pAccount)
            {
                // do nothing
            }

            @Override
            public void onAccountInvalidated(IAccount pAccount)
            {
                mPhase = mNotLoggedIn;
                mResult = Result.NO_RESULT;
            }
        });
    }

    public boolean isAccountSetupComplete()
    {
        return mPhase.isAccountSetupComplete();
    }

    public void onResume(Activity pActivity)
    {
        mPhase.onResume(pActivity);
    }

    /**
     * The current phase reads this value on the next onResume.
     */
    public void setResult(Result pResult)
    {
        mResult = pResult;
    }

    /**
     * This replaces the phase without touching mResult, so a pending result is read by the new
     * phase.
     */
    public void setPhase(Phase pPhase)
    {
        mPhase = pPhase;
    }

    /**
     * The phase and result are set before the start, so the login outcome is read by mNotLoggedIn
     * when the host resumes.
     */
    private void startLoginActivity(Activity pActivity)
    {
        mPhase = mNotLoggedIn;
        mResult = Result.NO_RESULT;

        pActivity.startActivity(new Intent(pActivity, LoginActivity.class));
    }

    private void startSelectCarActivity(Activity pActivity)
    {
        mPhase = mNoSelectedCar;
        mResult = Result.NO_RESULT;

        Intent selectCarActivityIntent = new Intent(pActivity, SelectCarActivity.class);

        // Copies the target extra from the host activity's intent, but only when that intent has
        // one.
        if (pActivity.getIntent().hasExtra("EXTRA_TARGET_ACTIVITY"))
        {
            selectCarActivityIntent
                    .putExtra("EXTRA_TARGET_ACTIVITY",
                            (Parcelable) pActivity.getIntent().getParcelableExtra(
                                    "EXTRA_TARGET_ACTIVITY"));
        }

        // Marks the car selection screen as started from this setup flow.
        selectCarActivityIntent.putExtra("EXTRA_SETUP_ACCOUNT", true);
        pActivity.startActivity(selectCarActivityIntent);
    }
}
