package de.evrirel.mmiapp.rhf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.connector.rhf.RemoteHonkFlashConnector;
import com.bralator.sdk.backendconnector.event.OperationCompletedEvent;
import com.bralator.sdk.backendconnector.util.AccountUtils;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.request.ActionHistory;
import com.bralator.sdk.backendconnector.vehicle.rhf.RemoteHonkFlashAction;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.reactive.MainThreadSubscriber;
import com.bralator.sdk.backendconnector.util.SilentSubscriber;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.carfinder.CarFinderTile;
import de.evrirel.mmiapp.rhf.util.RemoteHonkFlashUtil;

import javax.inject.Inject;

/**
 * Car-finder tile that adds a honk-and-flash action and polls the action status until it leaves
 * the pending state.
 */
public class RemoteHonkFlashTile extends CarFinderTile {

    /**
     * Retry delay for status polling: 10000 ms, which is 10 s.
     */
    private static final long DELAY_MILLIS = 10000L;
    @Inject
    RemoteHonkFlashConnector remoteHonkFlashConnector;

    /**
     * Tied to the main looper so delayed retries run on the UI thread. Using one handler lets
     * onEvent cancel every queued retry at once.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void updateTile() {
        super.updateTile();
        checkActionStatus();
    }

    @Override
    public View getTileActions1(LayoutInflater pLocalInflater, ViewGroup pContainer) {
        TextView buttontext = (TextView) pLocalInflater.inflate(R.layout.aal_base_action, pContainer, false);
        buttontext.setText(R.string.rhf_detail_title);
        buttontext.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rhf_activate_icon, 0, 0, 0);

        return buttontext;
    }

    @Override
    public View getTileActions2(LayoutInflater pLocalInflater, ViewGroup pContainer) {
        return getNavigateToActionView(pLocalInflater, pContainer);
    }

    public void onEvent(OperationCompletedEvent pOperationCompletedEvent) {

        // Only "rhonk_v1" operations are handled; other operations are ignored.
        if (pOperationCompletedEvent.getOperation().equals("rhonk_v1")) {
            // Drops any queued 10 s retry, so that a push and the timer do not both re-check the
            // status.
            mHandler.removeCallbacksAndMessages(null);

            Vehicle vehicle = getVehicle();
            // A null vehicle falls through to the else branch, where checkActionStatus returns
            // early.
            if (vehicle != null && vehicle.getActionHistory().getHonkFlashAction() == null) {
                // Push was a silent push without a state inside the action history.
                L.v("onEvent(): Received silent push. -> Perform refresh.");
                performRefresh();
            } else {
                // Push was a user visible push. Check states because push does not provide any information.
                L.v("onEvent(): Received loud push. -> Check action status.");
                checkActionStatus();
            }
        }
    }

    @Override
    protected void onTileAction1Click(View pView) {
        Intent intent = new Intent(getActivity(), RemoteHonkFlashActivity.class);
        startActivityWithOptions(intent, null);
    }

    @Override
    protected void onTileAction2Click(View pView) {
        onNavigateToClick(pView);
    }

    /**
     * Maps the last honk-and-flash status code onto the tile. The in-progress and started states
     * request a fresh status, and its subscriber may schedule a retry.
     */
    private void checkActionStatus() {
        L.d("checkActionStatus()");

        Vehicle vehicle = getVehicle();

        if (vehicle == null) {
            return;
        }

        ActionHistory actionHistory = vehicle.getActionHistory();

        // Change visibility if request is pending or has failed.
        RemoteHonkFlashAction rhfAction = actionHistory.getHonkFlashAction();
        if (rhfAction != null) {
            // Codes are compared as strings. Any code not listed here hides the overlay.
            switch (rhfAction.getStatusCode()) {
                case "REQUEST_FAIL":
                    showErrorView(rhfAction);
                    break;
                case "REQUEST_IN_PROGRESS":
                    L.d("checkActionStatus(): Vehicle has a pending  rhfAction. Trying to update rhfAction.");
                    showProgressOverlay();
                    // MainThreadSubscriber delivers the result on the UI thread, where the tile
                    // views are changed.
                    remoteHonkFlashConnector.updateHonkFlashActionStatus(getVehicle()).subscribe(new MainThreadSubscriber<Void>(new RHF_RequestStatusUpdateSubscriber()));
                    break;
                case "REQUEST_STARTED":
                    //Icon greyness is changing until complete and give visual feedback
                    showCarIconAsSync();
                    remoteHonkFlashConnector.updateHonkFlashActionStatus(getVehicle()).subscribe(new MainThreadSubscriber<Void>(new RHF_RequestStatusUpdateSubscriber()));
                    showErrorView(rhfAction);
                    break;
                default:
                    L.d("checkActionStatus(): Vehicle has no pending climate rhfAction.");
                    hideProgressOverlayAnimated();

                    break;
            }
        } else {
            L.d("checkActionStatus(): Vehicle has no pending rhfAction.");
            hideProgressOverlay();
        }
        // Runs for every non-null vehicle, whatever its status.
        displayVehicleDataIfNeeded();
    }

    private void showErrorView(RemoteHonkFlashAction pRemoteHonkFlashAction) {
        // A value of -1 means the reason has no message text, and the tile is then left unchanged.
        int errorMessageId = RemoteHonkFlashUtil.getErrorMessageTextId(pRemoteHonkFlashAction.getStatusReason());
        if (errorMessageId != -1) {
            showSyncServerErrorIcon();
            setProgressOverlayText(getString(errorMessageId));
        }
    }

    @Override
    protected void updateCarfinderViews(Throwable pCarFinderError) {
        super.updateCarfinderViews(pCarFinderError);

        // Action 2 is hidden when the car finder reports an error and shown otherwise. Only the
        // hide path checks isBound().
        if (pCarFinderError != null) {
            if (isBound()) {
                hideActionView2(currentTileViewHolder);
            }
        } else {
            showActionView2(currentTileViewHolder);
        }
    }

    @Override
    public void handleCarLocationAvailable() {
        super.handleCarLocationAvailable();
        showActionView2(currentTileViewHolder);
    }


    /**
     * Result of a status update: a fail shows the error, a pending state polls again after
     * DELAY_MILLIS, and anything else refreshes the tile.
     */
    private class RHF_RequestStatusUpdateSubscriber extends SilentSubscriber<Void> {
        @Override
        public void onCompleted() {
            // Reads the currently selected vehicle through the account manager. If none is
            // selected, nothing happens.
            Vehicle vehicle = AccountUtils.getVehicleIfSelected(mAccountManager);
            if (vehicle != null) {
                ActionHistory actionHistory = vehicle.getActionHistory();
                RemoteHonkFlashAction remoteHonkFlashAction = actionHistory.getHonkFlashAction();
                if (remoteHonkFlashAction != null && remoteHonkFlashAction.getStatusCode().equals("REQUEST_FAIL")) {
                    L.d("onCompleted(): Update completed with error.");
                    showErrorView(remoteHonkFlashAction);
                } else {
                    if (actionHistory.hasPendingPreTripClimatizationAction()) {
                        L.d("onCompleted(): ReRequesting Status, because IN_PROGRESS…");
                        // Each retry goes through checkActionStatus, which issues another update.
                        // Polling therefore repeats every 10 s until the state changes or a push
                        // cancels it.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                L.d("onCompleted(): RemoteHonkAndFlash retry update status");
                                checkActionStatus();
                            }
                        }, DELAY_MILLIS); // Try again in 10 sec.
                    } else {
                        L.d("onCompleted(): Request was successful…");
                        performRefresh();
                    }
                }
            }
        }

        @Override
        public void onError(Throwable pThrowable) {
            L.e(pThrowable, "Error while update rhf state");
            // No retry is scheduled after an error, so polling stops here.
            showThrowableOnServerErrorView(pThrowable);
        }
    }
}
