/*
 * Base activity for NAR screens. While the screen is in the foreground, it suppresses the
 * notification whose id the subclass returns from getNotificationId, and it allows that
 * notification again when the screen pauses. It also shows a Google services availability dialog,
 * and cancelling that dialog finishes the activity.
 */
package de.evrirel.mmiapp.grauedienste.nar.activity;

import android.app.Dialog;
import android.content.DialogInterface;

import com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity;
import de.ixmevex.notificationkit.NotificationDisplayManager;
import com.bralator.sdk.utility.util.ServicesOrAppAvailability;

import javax.inject.Inject;

public abstract class NarActivity extends BaseAppCompatTransitonActivity {

    @Inject
    protected NotificationDisplayManager mNotificationManager;

    protected abstract int getNotificationId();

    @Override
    protected void onResume() {
        super.onResume();
        // getNotificationId must return the same id here and in onPause, so that pausing undoes
        // the suppression of the same notification.
        mNotificationManager.setNotificationNotToShow(getNotificationId());
    }

    @Override
    protected void onPause() {
        super.onPause();
        mNotificationManager.setNotificationToShow(getNotificationId());
    }

    protected void showNoGoogleAvailableDialog(ServicesOrAppAvailability pGooglePlayAvailability) {
        Dialog dialog = pGooglePlayAvailability.getServiceAvailableFeedbackDialog(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new OnNoGoogleAvailableDialogCancelListener());
        dialog.show();
    }

    private class OnNoGoogleAvailableDialogCancelListener implements DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface pDialogInterface) {
            finish();
        }
    }
}
