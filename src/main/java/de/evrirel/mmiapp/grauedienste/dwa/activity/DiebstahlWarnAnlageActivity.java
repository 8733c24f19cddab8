/*
 * Shows the theft warning status of the selected vehicle and lets the user delete its push
 * history. onCreate binds the views and calls initStatus, which derives the status icon and text
 * from the vehicle's push history entry and shows the delete button only when an entry exists and
 * deletion is allowed. Clicking delete shows a progress overlay and subscribes to the connector's
 * deleteHistory; success records positive feedback, forces a data refresh and finishes, while
 * failure shows an error dialog and hides the overlay. Notifications with id 16 are suppressed
 * between onResume and onPause.
 */
package de.evrirel.mmiapp.grauedienste.dwa.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.DiebstahlWarnAnlageConnector;
import com.bralator.sdk.backendconnector.coordinator.DiebstahlWarnAnlageDataCoordinator;
import com.bralator.sdk.backendconnector.util.AccountUtils;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.dwa.DiebstahlWarnAnlagePushHistory;
import com.bralator.sdk.backendconnector.vehicle.dwa.DiebstahlWarnAnlagePushHistoryEntry;
import com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity;
import de.ixmevex.notificationkit.NotificationDisplayManager;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.reactive.MainThreadSubscriber;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.backend.error.ErrorDialogManager;
import de.evrirel.mmiapp.feedback.FeedbackAssistant;
import de.evrirel.mmiapp.feedback.RecordNegativeIncentiveSimpleSubscriber;
import de.evrirel.mmiapp.grauedienste.dwa.util.DiebstahlWarnAnlageUtil;

import javax.inject.Inject;

/**
 * Display and deletion of the theft warning system (DWA) push history.
 */
public class DiebstahlWarnAnlageActivity extends BaseAppCompatTransitonActivity {
    //region Annotations
    @Inject AccountManager mAccountManager;
    /**
     * Set by member injection; onCreate already reads mAccountManager through initStatus, so
     * injection has to be done by then.
     */
    @Inject DiebstahlWarnAnlageConnector mDiebstahlwarnanlageConnector;
    @Inject DiebstahlWarnAnlageDataCoordinator mDiebstahlwarnanlageDataCoordinator;
    @Inject NotificationDisplayManager mNotificationDisplayManager;
    //endregion

    //region Members
    private View mDeleteButtonLayout;
    /**
     * Overlay shown while the delete request runs; only the error path hides it again, since
     * success finishes the activity.
     */
    private View mProgress;
    //endregion

    //region Methods
    @Override
    public String getActionBarTitleText() {
        return getString(R.string.dwa_detail_title);
    }

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);

        setContentView(R.layout.dwa_activity);

        findViewById(R.id.dwa_activity_delete_history_button).setOnClickListener(new OnDeleteHistoryClickListener());
        mDeleteButtonLayout = findViewById(R.id.dwa_activity_delete_history_button_layout);

        mProgress = findViewById(R.id.dwa_activity_resetting_overlay);

        TextView statusText = (TextView) findViewById(R.id.dwa_activity_status_text);
        // Must come after mDeleteButtonLayout is looked up, because initStatus sets its
        // visibility.
        initStatus(statusText);
    }

    private void initStatus(TextView pStatusText) {
        // Null when no vehicle is selected; the history and its entry then stay null and both util
        // methods receive null.
        Vehicle vehicle = AccountUtils.getVehicleIfSelected(mAccountManager);

        DiebstahlWarnAnlagePushHistory pushHistory = null;
        if (vehicle != null) {
            pushHistory = vehicle.getDiebstahlWarnAnlagePushHistory();
        }

        // Only a top drawable is set; the zeros for left, right and bottom mean no drawable on
        // those sides.
        pStatusText.setCompoundDrawablesWithIntrinsicBounds(0, DiebstahlWarnAnlageUtil.getVehicleDrawableForPushHistoryEntry(pushHistory), 0, 0);

        DiebstahlWarnAnlagePushHistoryEntry entry = null;
        if (pushHistory != null) {
            entry = pushHistory.getEntry();
        }
        pStatusText.setText(DiebstahlWarnAnlageUtil.getStatusStringForPushHistoryEntry(this, entry));

        // show delete history button if we have history entries
        mDeleteButtonLayout.setVisibility(isDeletePermissionGranted() && (entry != null) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause, so notification 16 is shown again as soon as the screen leaves the
        // foreground.
        mNotificationDisplayManager.setNotificationNotToShow(16);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mNotificationDisplayManager.setNotificationToShow(16);
    }

    private boolean isDeletePermissionGranted() {
        Vehicle vehicle = AccountUtils.getVehicleIfSelected(mAccountManager);
        // True only for a selected vehicle whose operation list has the dwap service with the
        // D_NHIST operation allowed; with no vehicle it is false and the button stays hidden.
        return vehicle != null && vehicle.getOperationList().hasOperationAndIsAllowed("dwap", "D_NHIST");
    }
    //endregion

    //region Inner classes
    private class OnDeleteHistoryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View pView) {
            Vehicle vehicle = AccountUtils.getVehicleIfSelected(mAccountManager);
            // The vehicle is looked up again at click time rather than kept from onCreate; with no
            // selection the screen closes instead of sending a request.
            if (vehicle != null) {
                mProgress.setVisibility(View.VISIBLE);
                // The overlay stays visible until onRecordedError hides it or onCompleted finishes
                // the activity.
                mDiebstahlwarnanlageConnector.deleteHistory(vehicle).subscribe(new MainThreadSubscriber<>(new DeleteHistorySubscriber()));
            } else {
                L.e("No vehicle selected -> finish.");
                finish();
            }
        }
    }

    private class DeleteHistorySubscriber extends RecordNegativeIncentiveSimpleSubscriber<Void> {

        private DeleteHistorySubscriber() {
            super(DiebstahlWarnAnlageActivity.this);
        }

        @Override
        public void onCompleted() {
            L.v("deleteHistory(): onCompleted()");
            FeedbackAssistant.getInstance(DiebstahlWarnAnlageActivity.this).recordPositiveIncentive(DiebstahlWarnAnlageActivity.this);
            // Forces the coordinator to refresh, since the history it holds no longer matches the
            // backend after deletion.
            mDiebstahlwarnanlageDataCoordinator.forceRefresh();
            DiebstahlWarnAnlageActivity.this.finish();
        }

        @Override
        public void onRecordedError(final Throwable pThrowable) {
            L.e(pThrowable, "Error while deleting history.");

            // Posted to the UI thread because the dialog and the view change must happen there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // A finishing activity cannot host the dialog, so in that case the error is
                    // only logged and the overlay is left as it is.
                    if (!isFinishing()) {
                        new ErrorDialogManager(DiebstahlWarnAnlageActivity.this, mAccountManager.getSelectedAccount()).showErrorDialog(pThrowable);
                        mProgress.setVisibility(View.GONE);
                    } else {
                        L.w("Could not show Dialog Activity finished");
                    }
                }
            });
        }
    }
    //endregion
}
