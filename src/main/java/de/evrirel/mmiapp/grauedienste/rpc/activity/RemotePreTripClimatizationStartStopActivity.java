/*
 * Activity for starting or stopping pre-trip climatization on the selected vehicle. onCreate reads
 * the vehicle's climatization status and shows a stop fragment if climatization is running,
 * otherwise a start fragment. The start fragment calls startClimatization, which by heater source
 * chooses a warning fragment, the PIN authorization fragment, or a direct request. Both request
 * paths report to a StartRequestSubscriber, which tracks and finishes on success, or shows an
 * error and returns to the first fragment. mVehicle and mHeaterSource are shared across these
 * callbacks, and the progress overlay doubles as the flag that blocks back navigation.
 */
package de.evrirel.mmiapp.grauedienste.rpc.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.auth.SecurityToken;
import com.bralator.sdk.backendconnector.connector.phev.RemotePreTripClimatizationConnector;
import com.bralator.sdk.backendconnector.push.AbstractPushNotificationBroadcastReceiver;
import com.bralator.sdk.backendconnector.util.AccountUtils;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.climate.HeaterSource;
import com.bralator.sdk.backendconnector.vehicle.climate.RemotePreTripClimatizationState;
import com.bralator.sdk.backendconnector.vehicle.climate.RemotePreTripClimatizationStatus;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationList;
import com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity;
import com.bralator.sdk.ui.evo.fragment.FragmentHelper;
import de.ixmevex.notificationkit.NotificationDisplayManager;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.reactive.MainThreadSubscriber;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.authorization.AuthorizeOperationFragment;
import de.evrirel.mmiapp.backend.error.ErrorDialogManager;
import de.evrirel.mmiapp.climateutil.fragments.RemoteWarningFragment;
import de.evrirel.mmiapp.feedback.RecordNegativeIncentiveSimpleSubscriber;
import de.evrirel.mmiapp.grauedienste.rpc.fragments.RemotePreTripClimatizationStartFragment;
import de.evrirel.mmiapp.grauedienste.rpc.fragments.RemotePreTripClimatizationStopFragment;
import de.evrirel.mmiapp.grauedienste.rpc.tracking.RemotePreTripClimatizationTrackingHandler;
import de.evrirel.mmiapp.grauedienste.rpc.util.RemotePreTripClimatizationHelper;

import javax.inject.Inject;

public class RemotePreTripClimatizationStartStopActivity extends BaseAppCompatTransitonActivity
        implements AuthorizeOperationFragment.IAuthorizationCompleted, RemoteWarningFragment.WarningFragmentCallback,
        RemotePreTripClimatizationStartFragment.StartClimatizationCallback { // NO_UCD (use private)

    @SuppressWarnings("JavaDoc")
    public static final String ANIMATION_TILE_CONTENT = "ANIMATION_TILE_CONTENT";

    /**
     * Stays false unless a status is present and reports running; it alone picks the stop fragment
     * over the start fragment.
     */
    private boolean mClimatizationRunning;

    /**
     * While visible, onBackPressed ignores back presses.
     */
    private View mProgressOverlay;

    @SuppressWarnings("WeakerAccess")
    @Inject
    protected AccountManager mAccountManager;
    @SuppressWarnings("WeakerAccess")
    @Inject
    protected RemotePreTripClimatizationConnector mConnector;
    private Vehicle mVehicle;
    /**
     * Starts from the vehicle status, falling back to AUTOMATIC. startClimatization replaces it,
     * and showPinFragment and completedAuthorization read it later.
     */
    private HeaterSource mHeaterSource;

    /**
     * NOTE: Inject managers needed to handle notifications
     */
    @Inject
    protected NotificationDisplayManager mNotificationManager; // NO_UCD (use private)

    @Override
    protected void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        setContentView(R.layout.rpc_fragment_container);
        // The overlay is looked up before the vehicle check, so onBackPressed and onPause find it
        // set even when the activity finishes early.
        mProgressOverlay = findViewById(R.id.aal_activity_progress);
        final TextView progressLabel = (TextView) findViewById(R.id.aal_activity_progress_label);
        progressLabel.setText(R.string.rpc_start_sending);

        // With no selected vehicle the activity finishes, and no fragment is added.
        mVehicle = AccountUtils.getVehicleIfSelected(mAccountManager);
        if (mVehicle == null) {
            L.d("Finish no Vehicle selected");
            finish();
        } else {
            final RemotePreTripClimatizationStatus status = mVehicle.getPreTripClimatizationStatus();
            if (status != null) {
                // The climatization state is dereferenced without a null check whenever a status
                // exists.
                final RemotePreTripClimatizationState climatizationState = status.getClimatisationState();
                //noinspection ConstantConditions
                mClimatizationRunning = climatizationState.isRunning();
                mHeaterSource = status.getHeaterSource();
            } else {
                // Without a status, climatization counts as not running, so the start fragment is
                // shown with AUTOMATIC.
                mHeaterSource = HeaterSource.AUTOMATIC;
            }
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final Fragment rpcFragment;
            final String fragmentTag;
            if (mClimatizationRunning) {
                rpcFragment = new RemotePreTripClimatizationStopFragment();
                fragmentTag = "RemotePreTripClimatizationStopFragment";
            } else {
                rpcFragment = new RemotePreTripClimatizationStartFragment();
                final Bundle fragmentArguments = new Bundle();
                // The start fragment receives the current heater source under the "heaterSource"
                // key.
                fragmentArguments.putSerializable("heaterSource", mHeaterSource);
                rpcFragment.setArguments(fragmentArguments);
                fragmentTag = "RemotePreTripClimatizationStartFragment";
            }
            // After recreation the FragmentManager restores the existing fragment; adding again
            // would stack a duplicate.
            if (pSavedInstanceState == null) {
                fragmentManager.beginTransaction().add(R.id.rpc_fragment_container, rpcFragment, fragmentTag).commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (mProgressOverlay.getVisibility() == View.VISIBLE) {
            L.v("ignore back and level up during progress visible…");
        } else if (FragmentHelper.isShowingFragment(this, "authorizeTag")) {
            // do not go back to StartStopFragment if AuthorizationFragment is in progress
            final FragmentManager manager = getSupportFragmentManager();
            final AuthorizeOperationFragment authFragment = (AuthorizeOperationFragment)
                    manager.findFragmentByTag("authorizeTag");
            // If authorization is still running, the back press is swallowed; otherwise every
            // back-stack entry is popped.
            if (!authFragment.isInProgress()) {
                //pop back stack to StartClimatizationFragment
                goBackToStartFragment();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // RPC and RDT push notifications are suppressed while this screen is in front; onPause
        // re-enables both.
        mNotificationManager.setNotificationNotToShow(AbstractPushNotificationBroadcastReceiver.RPC_NOTIFICATION_ID);
        mNotificationManager.setNotificationNotToShow(AbstractPushNotificationBroadcastReceiver.RDT_NOTIFICATION_ID);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mNotificationManager.setNotificationToShow(AbstractPushNotificationBroadcastReceiver.RPC_NOTIFICATION_ID);
        mNotificationManager.setNotificationToShow(AbstractPushNotificationBroadcastReceiver.RDT_NOTIFICATION_ID);
        // Leaving the screen drops any warning or PIN fragment, so a return shows the fragment
        // onCreate added.
        goBackToStartFragment();
    }

    /**
     * Pops the back stack to the bottom, when StartClimatizationFragment should be displayed
     */
    private void goBackToStartFragment() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        // popBackStackImmediate removes one entry synchronously per pass. The onCreate fragment
        // was never added to the back stack, so it remains once the count reaches 0.
        while (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate();
        }
    }

    @Override
    public String getActionBarTitleText() {
        return getString(R.string.rpc_title);
    }

    // AuthenticationFragment
    // ================================================================================================================

    @Override
    public void completedAuthorization(final SecurityToken pSecurityToken) {
        // With a null token nothing is sent and the PIN screen stays visible.
        if (pSecurityToken != null) {
            mConnector.quickStart(mVehicle, pSecurityToken, mHeaterSource.getValue())
                    .subscribe(new MainThreadSubscriber<>(new StartRequestSubscriber()));
        } else {
            L.w("completedAuthorization() - security token null");
        }
    }

    // WarningFragment
    // ================================================================================================================

    @Override
    public void startClimatization(final HeaterSource pHeaterSource) {
        // Stored before the vehicle check so later callbacks (showPinFragment,
        // acceptedWarningAndPerformRequest) use the chosen source.
        mHeaterSource = pHeaterSource;
        if (mVehicle == null) {
            L.w("vehicle is null");
            return;
        }

        final OperationList operationList = mVehicle.getOperationList();
        final boolean requiresPin;
        final boolean warningRequired;

        // ELECTRIC uses the EL operation check and disclaimer. AUXILIARY and AUTOMATIC both use
        // the AU ones. Any other value is logged and nothing happens.
        if (mHeaterSource == HeaterSource.ELECTRIC) {
            requiresPin = RemotePreTripClimatizationHelper.checkElQuickStartOperationRequiresSPIN(operationList);
            warningRequired = mVehicle.isRPCDisclaimerRequired("rclima_v1", "P_START_CLIMA_EL");
        } else if (mHeaterSource == HeaterSource.AUXILIARY) {
            requiresPin = RemotePreTripClimatizationHelper.checkAuxQuickStartOperationRequiresSPIN(operationList);
            warningRequired = mVehicle.isRPCDisclaimerRequired("rclima_v1", "P_START_CLIMA_AU");
        } else if (mHeaterSource == HeaterSource.AUTOMATIC) {
            requiresPin = RemotePreTripClimatizationHelper.checkAuxQuickStartOperationRequiresSPIN(operationList);
            warningRequired = mVehicle.isRPCDisclaimerRequired("rclima_v1", "P_START_CLIMA_AU");
        } else {
            L.w("Invalid HeaterMode: %s", mHeaterSource);
            return;
        }

        // A disclaimer wins over a PIN: the warning fragment gets requiresPin and later calls
        // acceptedWarning or acceptedWarningAndPerformRequest. For example, AUXILIARY with no
        // disclaimer but a PIN required goes straight to the PIN fragment.
        if (warningRequired) {
            final RemoteWarningFragment rpcWarningsFragment = RemoteWarningFragment.newInstance(requiresPin);
            FragmentHelper.switchToFragmentSlidingLeftRight(this, rpcWarningsFragment,
                    "RemoteWarningFragment", R.id.rpc_fragment_container);
        } else if (requiresPin) {
            showPinFragment();
        } else {
            performQuickStartRequest(mHeaterSource);
        }
    }

    @Override
    public void acceptedWarning() {
        showPinFragment();
    }

    /**
     * Display PINFragment to authorize the climatization start request
     */
    private void showPinFragment() {
        // ELECTRIC maps to P_START_CLIMA_EL and every other source to P_START_CLIMA_AU, matching
        // the checks in startClimatization.
        final AuthorizeOperationFragment fragment = AuthorizeOperationFragment.newInstance(
                "rclima_v1", mHeaterSource == HeaterSource.ELECTRIC ? "P_START_CLIMA_EL" : "P_START_CLIMA_AU",
                getString(R.string.rs_warning_messages_PIN_entry_top_label),
                getString(R.string.rs_warning_messages_PIN_entry_bottom_label),
                R.drawable.sh_pin_icon,
                getString(R.string.rs_warning_messages_PIN_entry_HUD_title));
        // onBackPressed looks up this fragment by the "authorizeTag" tag.
        FragmentHelper.switchToFragmentSlidingLeftRight(this, fragment,
                "authorizeTag", R.id.rpc_fragment_container);
    }

    @Override
    public void acceptedWarningAndPerformRequest() {
        // Reached when a warning was shown but no PIN is required, so the request goes out without
        // a security token.
        performQuickStartRequest(mHeaterSource);
    }

    @Override
    public void cancelledWarning() {
        goBackToStartFragment();
    }

    /**
     * Shared by the token and the tokenless quickStart calls; the superclass receives this
     * activity.
     */
    private class StartRequestSubscriber extends RecordNegativeIncentiveSimpleSubscriber<Vehicle> {

        private StartRequestSubscriber() {
            super(RemotePreTripClimatizationStartStopActivity.this);
        }

        @Override
        public void onCompleted() {
            L.d("Completed request start action");
            // The start is tracked only on success, then the activity closes.
            RemotePreTripClimatizationTrackingHandler.getInstance().trackStart(RemotePreTripClimatizationStartStopActivity.this);

            finish();
        }

        @Override
        public void onRecordedError(final Throwable pThrowable) {
            L.e(pThrowable, "Error while request start action.");
            // A finishing activity cannot host the dialog, so the error is only logged.
            if (isFinishing()) {
                L.w("Could not show Dialog Activity finished");
                return;
            }

            // Shows the error, then undoes performQuickStartRequest's changes (up navigation
            // disabled, overlay visible) and pops back to the first fragment.
            new ErrorDialogManager(RemotePreTripClimatizationStartStopActivity.this, mAccountManager.getSelectedAccount()).showErrorDialog(pThrowable);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mProgressOverlay.setVisibility(View.GONE);
            goBackToStartFragment();
        }
    }

    /**
     * Actually send the request to the backend to quick start the climate
     */
    public void performQuickStartRequest(final HeaterSource pHeaterSource) {
        // The overlay blocks back presses and up navigation is disabled until the request either
        // fails (subscriber restores both) or completes (activity finishes).
        mProgressOverlay.setVisibility(View.VISIBLE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mConnector.quickStart(mVehicle, pHeaterSource.getValue())
                .subscribe(new MainThreadSubscriber<>(new StartRequestSubscriber()));
    }

    /**
     * Toggling the overlay also switches whether onBackPressed ignores back presses.
     */
    public void hideProgress() {
        mProgressOverlay.setVisibility(View.GONE);
    }

    public void showProgress() {
        mProgressOverlay.setVisibility(View.VISIBLE);
    }
}
