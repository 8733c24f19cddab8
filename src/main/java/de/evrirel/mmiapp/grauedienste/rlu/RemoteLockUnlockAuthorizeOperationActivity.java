/*
 * Runs one remote lock or unlock. Callers build the intent with authorizeOperation, and onCreate
 * hosts an AuthorizeOperationFragment for service rlu_v1. When the fragment reports a
 * SecurityToken through completedAuthorization, an OperationExecutor sends the operation for the
 * selected vehicle. Success tracks the operation and closes the screen, while failure leaves it
 * open on the fragment's error screen. The fragment is found by AUTHORIZE_TAG, which ties
 * onCreate, the failure path and back handling together.
 */
package de.evrirel.mmiapp.grauedienste.rlu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.auth.SecurityToken;
import com.bralator.sdk.backendconnector.util.AccountUtils;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationId;
import com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity;
import com.bralator.sdk.utility.logger.L;

import de.evrirel.mmiapp.authorization.AuthorizeOperationFragment;
import de.evrirel.mmiapp.authorization.OperationExecutor;
import de.evrirel.mmiapp.grauedienste.rlu.tracking.RemoteLockUnlockTrackingHandler;

import javax.inject.Inject;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Asks for the S-PIN of the lock/unlock service and then locks or unlocks the selected vehicle. Started by the
 * {@link RemoteLockUnlockTile} through {@link #authorizeOperation}.
 */
public class RemoteLockUnlockAuthorizeOperationActivity extends BaseAppCompatTransitonActivity
        implements AuthorizeOperationFragment.IAuthorizationCompleted {

    private static final String SERVICE_ID = "rlu_v1";
    private static final String AUTHORIZE_TAG = "authorizeTag";

    private static final String EXTRA_OPERATION = "operation";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_TOP_LABEL = "topLabel";
    private static final String EXTRA_BOTTOM_LABEL = "bottomLabel";
    private static final String EXTRA_ICON = "icon";
    private static final String EXTRA_HUD_TITLE = "hudTitle";

    @Inject
    protected AccountManager mAccountManager;

    /**
     * Operation id read from the intent in onCreate. It selects both what the executor runs and
     * which tracking call follows success.
     */
    @OperationId
    private String mOperation;

    /**
     * @param pOperation "LOCK" or "UNLOCK"
     * @return the intent that starts the PIN entry for the operation
     */
    public static Intent authorizeOperation(Context pContext, @OperationId String pOperation, String pTitle, String pTopLabel,
                                            String pBottomLabel, @DrawableRes int pIcon, String pHudTitle) {
        // All arguments travel as extras. onCreate and getActionBarTitleText read them back under
        // the same keys, and a missing icon is read as 0.
        return new Intent(pContext, RemoteLockUnlockAuthorizeOperationActivity.class)
                .putExtra(EXTRA_OPERATION, pOperation)
                .putExtra(EXTRA_TITLE, pTitle)
                .putExtra(EXTRA_TOP_LABEL, pTopLabel)
                .putExtra(EXTRA_BOTTOM_LABEL, pBottomLabel)
                .putExtra(EXTRA_ICON, pIcon)
                .putExtra(EXTRA_HUD_TITLE, pHudTitle);
    }

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        Intent intent = getIntent();
        mOperation = intent.getStringExtra(EXTRA_OPERATION);
        setActionBarTitle(getActionBarTitleText());

        // This check comes after the title is set, and without a selected vehicle no PIN entry is
        // shown. The return is needed because finish does not stop the rest of onCreate from
        // running.
        if (AccountUtils.getVehicleIfSelected(mAccountManager) == null) {
            L.e("no vehicle selected -> finishing");
            finish();
            return;
        }

        // The fragment is added only on first creation. After a configuration change the fragment
        // manager restores it under its tag, and adding it again would stack a second one.
        if (pSavedInstanceState == null) {
            AuthorizeOperationFragment fragment = AuthorizeOperationFragment.newInstance(SERVICE_ID, mOperation,
                    intent.getStringExtra(EXTRA_TOP_LABEL), intent.getStringExtra(EXTRA_BOTTOM_LABEL),
                    intent.getIntExtra(EXTRA_ICON, 0), intent.getStringExtra(EXTRA_HUD_TITLE));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, AUTHORIZE_TAG).commit();
        }
    }

    @Override
    public void completedAuthorization(SecurityToken pSecurityToken) {
        // The vehicle is read again at completion time rather than kept from onCreate.
        final Vehicle vehicle = AccountUtils.getVehicleIfSelected(mAccountManager);
        OperationExecutor executor = new OperationExecutor(this, mOperation);
        executor.setVehicle(vehicle);
        executor.setSecurityToken(pSecurityToken);
        executor.setOnSuccess(new Action0() {
            @Override
            public void call() {
                // Moved to the main thread so that finish and tracking run there, whatever thread
                // the executor calls back on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any operation other than "LOCK", including a null extra, is tracked as
                        // an unlock.
                        if ("LOCK".equals(mOperation)) {
                            RemoteLockUnlockTrackingHandler.getInstance().trackLock(RemoteLockUnlockAuthorizeOperationActivity.this);
                        } else {
                            RemoteLockUnlockTrackingHandler.getInstance().trackUnlock(RemoteLockUnlockAuthorizeOperationActivity.this);
                        }
                        // The tile follows the pending request from the vehicle's action history.
                        finish();
                    }
                });
            }
        });
        executor.setOnFailure(new Action1<Throwable>() {
            @Override
            public void call(final Throwable pThrowable) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        L.e(pThrowable, "%s failed", mOperation);
                        // The fragment may be gone, in which case the failure is only logged.
                        AuthorizeOperationFragment fragment = getAuthorizeOperationFragment();
                        if (fragment != null) {
                            fragment.showErrorScreen(pThrowable);
                        }
                    }
                });
            }
        });
        executor.execute();
    }

    @Override
    public void onBackPressed() {
        AuthorizeOperationFragment fragment = getAuthorizeOperationFragment();
        // Back is swallowed only while the fragment reports a request in progress, so the user
        // cannot leave mid-operation. With no fragment, back behaves normally.
        if (fragment != null && fragment.isInProgress()) {
            L.v("request in progress, ignoring back");
        } else {
            super.onBackPressed();
        }
    }

    private AuthorizeOperationFragment getAuthorizeOperationFragment() {
        return (AuthorizeOperationFragment) getSupportFragmentManager().findFragmentByTag(AUTHORIZE_TAG);
    }

    @Override
    public String getActionBarTitleText() {
        // Returns null when the intent carries no title extra.
        return getIntent().getStringExtra(EXTRA_TITLE);
    }
}
