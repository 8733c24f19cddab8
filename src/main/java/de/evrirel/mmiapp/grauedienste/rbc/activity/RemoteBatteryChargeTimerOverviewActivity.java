/*
 * Screen for editing the selected vehicle's battery-charge departure timers and sending them to
 * the vehicle. An overview fragment, a config fragment and a weekday selection fragment take turns
 * in one container. A TimerClickedEvent opens the config fragment for the clicked timer. The
 * weekday bar opens the weekday selection, and its result is passed back to the config fragment
 * found by tag. sendTimerToVehicle collects the modified timers, clamps their times and sends them
 * through the connector. A progress overlay blocks the back key until StartRequestSubscriber
 * either finishes the activity or restores the UI.
 */
package de.evrirel.mmiapp.grauedienste.rbc.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.phev.RemoteDepartureTimeConnector;
import com.bralator.sdk.backendconnector.push.AbstractPushNotificationBroadcastReceiver;
import com.bralator.sdk.backendconnector.util.AccountUtils;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.climate.DepartureTimer;
import com.bralator.sdk.backendconnector.vehicle.climate.TimerProfile;
import com.bralator.sdk.backendconnector.vehicle.climate.TimersAndProfilesStatus;
import com.bralator.sdk.backendconnector.vehicle.request.RequestAction;
import com.bralator.sdk.ui.evo.fragment.FragmentHelper;
import com.bralator.sdk.ui.evo.timer.AALCyclicTimerDetailsFragment;
import com.bralator.sdk.ui.evo.timer.AALWeekdaySelectionFragment;
import de.ixmevex.notificationkit.NotificationDisplayManager;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.reactive.MainThreadSubscriber;
import com.bralator.sdk.utility.util.DateUtils;
import com.bralator.sdk.utility.util.Timestamp;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.backend.error.ErrorDialogManager;
import de.evrirel.mmiapp.feedback.RecordNegativeIncentiveSimpleSubscriber;
import de.evrirel.mmiapp.grauedienste.rbc.fragment.RemoteBatteryChargeTimerConfigFragment;
import de.evrirel.mmiapp.grauedienste.rbc.fragment.RemoteBatteryChargeTimerOverviewFragment;
import de.evrirel.mmiapp.grauedienste.rdt.activity.AbstractPhevTimerOverviewActivity;
import de.evrirel.mmiapp.grauedienste.rdt.events.TimerClickedEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class RemoteBatteryChargeTimerOverviewActivity extends AbstractPhevTimerOverviewActivity implements AALCyclicTimerDetailsFragment.OnDisplayWeekdaySelectionClickListener, AALWeekdaySelectionFragment.OnWeekdaySelectionChangeCallback {

    /**
     * Shown while a send request is in flight; onBackPressed ignores back while it is visible, and
     * onRecordedError hides it again.
     */
    private View mProgressOverlay;

    /**
     * Created in the constructor so it exists before onCreate; onCreate swaps in the restored
     * instance when one is found by tag.
     */
    private RemoteBatteryChargeTimerOverviewFragment mTimerFragment;

    /**
     * Stays null until a timer is clicked; finishTimerConfig then only logs instead of saving.
     */
    private RemoteBatteryChargeTimerConfigFragment mTimerConfigFragment;

    /**
     * The last clicked timer; onDisplayWeekdaySelectionClick reads its weekdays and only logs
     * while it is null.
     */
    private DepartureTimer mTimer;

    @Inject
    protected AccountManager mAccountManager;

    @Inject
    protected RemoteDepartureTimeConnector mConnector;

    @Inject
    protected NotificationDisplayManager mNotificationManager;

    /**
     * Departure times earlier than 15 minutes from now are raised to that point in
     * sendTimerToVehicle.
     */
    public final static int MINIMUM_TIMER_FUTURE_MINUTES = 15;
    public final static int MAXIMUM_TIMER_FUTURE_YEARS = 1;

    public RemoteBatteryChargeTimerOverviewActivity() {
        super();
        mTimerFragment = new RemoteBatteryChargeTimerOverviewFragment();
    }

    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        L.d("onCreate()");

        setContentView(R.layout.rbc_fragment_container);
        mProgressOverlay = findViewById(R.id.rbc_progress_overlay);
        displayLevelUpAsCancel(true);

        /*
         * Check for selected vehicle and add the overview fragment
         */
        Vehicle vehicle = AccountUtils.getVehicleIfSelected(mAccountManager);
        // Without a selected vehicle the activity finishes and no fragment is added.
        if (vehicle == null) {
            L.d("No Vehicle selected - finish.");
            finish();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // After recreation the FragmentManager has already restored the overview under this
            // tag; adding the constructor-made instance as well would put a second overview in the
            // container.
            Fragment restored = fragmentManager.findFragmentByTag("RemoteBatteryChargeTimerFragment");
            if (restored != null) {
                mTimerFragment = (RemoteBatteryChargeTimerOverviewFragment) restored;
            } else {
                fragmentManager.beginTransaction().add(R.id.rbc_fragment_container, mTimerFragment, "RemoteBatteryChargeTimerFragment").commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        L.v("onBackPressed()");

        // Back does nothing during a send, so the screen stays until StartRequestSubscriber
        // finishes it or reports the error.
        if (mProgressOverlay.getVisibility() == View.VISIBLE) {
            L.v("just ignore, progress is visible…");
        } else {
            // Edits in the config fragment are saved to its timer before the default back handling
            // runs, and the up button goes back to showing as cancel for the overview.
            if (FragmentHelper.isShowingFragment(this, "RemoteBatteryChargeTimerConfigFragment")) {
                L.v("RemoteBatteryChargeTimerConfigFragment is showing");
                finishTimerConfig();

                displayLevelUpAsCancel(true);
            }

            super.onBackPressed();
        }
    }

    private void finishTimerConfig() {
        if (mTimerConfigFragment != null) {
            mTimerConfigFragment.saveTimer();
        } else {
            L.e("We just lost changed timer info… timer infos dropped…");
        }
    }

    @Override
    public void sendTimerToVehicle() {

        List<DepartureTimer> timers = mTimerFragment.getModifiedTimers();
        List<TimerProfile> profiles = new ArrayList<TimerProfile>();

        // Each timer is clamped against a freshly computed minimum: if it is 10:00 now and a timer
        // is set for 10:05, it is moved to roughly 10:15. The second call reads the clock again,
        // so the value written can be a little later than the one compared.
        for (DepartureTimer timer : timers) {

            if (timer.getDepartureTime().getTimestampInMilliseconds() < getMinTimerTimeStamp().getTimestampInMilliseconds()) {
                timer.setDepartureTime(getMinTimerTimeStamp());
            }

            TimerProfile profile = timer.getTimerProfile();
            // Every modified timer's profile is flagged for charging and collected, so the
            // profiles list matches the timers list one to one.
            profile.setOperationCharging(true);
            profiles.add(profile);
        }

        Vehicle vehicle = AccountUtils.getVehicleIfSelected(mAccountManager);

        // With no selected vehicle nothing is sent and the overlay stays hidden.
        if (vehicle != null) {

            TimersAndProfilesStatus t = new TimersAndProfilesStatus();
            t.setTimers(timers);
            t.setTimerProfiles(profiles);

            t.setTimerBasicSetting(null);

            // The UI is locked before subscribing; only onRecordedError unlocks it, since on
            // success the activity finishes.
            mProgressOverlay.setVisibility(View.VISIBLE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            mConnector.setTimersAndProfiles(vehicle, t).subscribe(new MainThreadSubscriber<RequestAction>(new StartRequestSubscriber()));
        }
    }

    /**
     * Computed from the current clock on each call: one calendar year from now.
     */
    public static Timestamp getMaxTimerTimeStamp() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, MAXIMUM_TIMER_FUTURE_YEARS);
        return new Timestamp(c);
    }

    /**
     * Computed from the current clock on each call: 15 minutes from now.
     */
    public static Timestamp getMinTimerTimeStamp() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, MINIMUM_TIMER_FUTURE_MINUTES);
        return new Timestamp(c);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both RBC and RDT notifications are held back while this screen is in the foreground;
        // onPause turns them back on, keeping the two calls paired.
        mNotificationManager.setNotificationNotToShow(AbstractPushNotificationBroadcastReceiver.RBC_NOTIFICATION_ID);
        mNotificationManager.setNotificationNotToShow(AbstractPushNotificationBroadcastReceiver.RDT_NOTIFICATION_ID);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mNotificationManager.setNotificationToShow(AbstractPushNotificationBroadcastReceiver.RBC_NOTIFICATION_ID);
        mNotificationManager.setNotificationToShow(AbstractPushNotificationBroadcastReceiver.RDT_NOTIFICATION_ID);
    }

    @Override
    public String getActionBarTitleText() {
        return getString(R.string.rbc_title);
    }

    /**
     * Event triggered by a timer clicked in the timer overview.
     * 
     * @param pEvent
     *            the event holding the clicked timer
     */
    public void onEvent(TimerClickedEvent pEvent) {
        // Up shows as back instead of cancel while the config fragment is in front; onBackPressed
        // restores cancel.
        mTimer = pEvent.getClimateTimer();
        mTimerConfigFragment = RemoteBatteryChargeTimerConfigFragment.newInstance(mTimer);
        FragmentHelper.switchToFragmentSlidingLeftRight(this, mTimerConfigFragment, "RemoteBatteryChargeTimerConfigFragment", R.id.rbc_fragment_container);

        displayLevelUpAsCancel(false);
    }

    @Override
    public boolean needEventSubscription() {
        return true;
    }

    @Override
    /**
     * Called when a click on the weekday bar has been detected.
     * Switches to 'weekday selection' view.
     */
    public void onDisplayWeekdaySelectionClick() {
        // mTimer is set by onEvent, so the weekday selection always starts from the clicked
        // timer's current weekdays.
        if (mTimer != null) {
            // open the 'weekday selection' fragment
            Bundle args = new Bundle();
            args.putBoolean("sunday_first", DateUtils.isSundayFirstDayOfWeek());
            args.putSerializable("weekday_selection", mTimer.getSelectedWeekdays());

            AALWeekdaySelectionFragment f = AALWeekdaySelectionFragment.newInstance(args);
            FragmentHelper.switchToFragmentSlidingLeftRight(this, f, "AALWeekdaySelectionFragment", R.id.rbc_fragment_container);
        } else {
            L.e("onDisplayWeekdaySelectionClick() -> the impossible happened: timer == null");
        }
    }

    @Override
    /**
     * Called when weekday selection changes
     */
    public void onWeekdaySelectionChange(HashMap<DateUtils.Weekdays, Boolean> pWeekdaySelection) {
        // The config fragment is looked up by tag instead of through mTimerConfigFragment, so the
        // selection reaches whatever instance the FragmentManager currently holds.
        FragmentManager fm = getSupportFragmentManager();
        Fragment f = fm.findFragmentByTag("RemoteBatteryChargeTimerConfigFragment");
        if (f != null)
            ((RemoteBatteryChargeTimerConfigFragment) f).setWeekdaySelection(pWeekdaySelection);
        else
            L.e("Couldn't find RemoteBatteryChargeTimerConfigFragment...");
    }

    /**
     * Receives the result of the set-timers request: it records the action, closes the screen on
     * completion and shows an error dialog on failure.
     */
    private class StartRequestSubscriber extends RecordNegativeIncentiveSimpleSubscriber<RequestAction> {

        private StartRequestSubscriber() {
            super(RemoteBatteryChargeTimerOverviewActivity.this);
        }

        @Override
        public void onCompleted() {
            L.d("Completed request start action");
            // A completed request closes the whole activity and returns the user to the previous
            // screen.
            finish();
        }

        @Override
        public void onRecordedError(Throwable pThrowable) {
            L.e(pThrowable, "Error while request start action.");

            // The UI is restored and the dialog shown only while the activity is still alive; a
            // finishing activity just logs a warning.
            if (!isFinishing()) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                mProgressOverlay.setVisibility(View.GONE);
                new ErrorDialogManager(RemoteBatteryChargeTimerOverviewActivity.this, mAccountManager.getSelectedAccount()).showErrorDialog(pThrowable);
            } else {
                L.w("Could not show Dialog Activity finished");
            }
        }

        @Override
        public void onNext(RequestAction pAction) {
            // The returned action is stored as the battery-charge action in the selected vehicle's
            // history; it is dropped if no vehicle is selected any more.
            Vehicle vehicle = AccountUtils.getVehicleIfSelected(mAccountManager);

            if (vehicle != null) {
                vehicle.getActionHistory().setBatteryChargeAction(pAction);
            }
        }

    }
}
