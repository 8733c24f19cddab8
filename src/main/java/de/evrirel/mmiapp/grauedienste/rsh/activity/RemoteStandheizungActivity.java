/*
 * Hosts a screen that either quick-starts the heating or programs two departure timers, and that
 * also stops the heating. onCreate reads an intent extra to pick the flow, which sets operationId
 * and the first fragment, and it loads local copies of both timers and the heater mode from the
 * vehicle's climate status. A StartStandheizungEvent or SendTimerEvent leads to showWarning, and
 * the warning fragment calls back either acceptedWarning, which leads to PIN entry and then
 * completedAuthorization, or acceptedWarningAndPerformRequest. Both paths end in completeRequest,
 * which picks the connector call from operationId. Success finishes the activity, and a
 * StopStandheizungEvent runs quickStop separately. vehicle and operationId must be set in onCreate
 * before any event or callback arrives.
 */
package de.evrirel.mmiapp.grauedienste.rsh.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.auth.SecurityToken;
import com.bralator.sdk.backendconnector.connector.ClimateConnector;
import com.bralator.sdk.backendconnector.util.AccountUtils;
import com.bralator.sdk.backendconnector.util.TimerUtils;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.climate.ClimateStatus;
import com.bralator.sdk.backendconnector.vehicle.climate.DepartureTimer;
import com.bralator.sdk.backendconnector.vehicle.climate.HeaterMode;
import com.bralator.sdk.backendconnector.vehicle.operation.Operation;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationId;
import com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity;
import com.bralator.sdk.ui.evo.events.SendTimerEvent;
import com.bralator.sdk.ui.evo.fragment.AALRadioButtonGroupFragment;
import com.bralator.sdk.ui.evo.fragment.FragmentHelper;
import com.bralator.sdk.ui.evo.timer.AALTimerDetailsFragment;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.reactive.MainThreadSubscriber;
import com.bralator.sdk.utility.util.DateUtils;
import com.bralator.sdk.utility.util.Timestamp;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.authorization.AuthorizeOperationFragment;
import de.evrirel.mmiapp.backend.error.ErrorDialogManager;
import de.evrirel.mmiapp.climateutil.fragments.RemoteWarningFragment;
import de.evrirel.mmiapp.feedback.RecordNegativeIncentiveSimpleSubscriber;
import de.evrirel.mmiapp.grauedienste.rsh.events.StartStandheizungEvent;
import de.evrirel.mmiapp.grauedienste.rsh.events.StopStandheizungEvent;
import de.evrirel.mmiapp.grauedienste.rsh.quickstartstop.RemoteStandheizungQuickStartStopFragment;
import de.evrirel.mmiapp.grauedienste.rsh.timer.RemoteStandheizungTimerOverviewFragment;
import de.evrirel.mmiapp.grauedienste.rsh.tracking.RemoteStandheizungsTrackingHandler;

import java.util.Calendar;

import javax.inject.Inject;

/**
 * The fragment callbacks route results back here. Back-stack changes refresh the menu, radio and
 * date changes only feed tracking, and the warning and authorization callbacks drive the request.
 */
public class RemoteStandheizungActivity extends BaseAppCompatTransitonActivity
        implements FragmentManager.OnBackStackChangedListener, AALRadioButtonGroupFragment.RadioButtonSelectedListener,
        AALTimerDetailsFragment.TimeDateChangedListener,
        AuthorizeOperationFragment.IAuthorizationCompleted,
        RemoteWarningFragment.WarningFragmentCallback {

    /**
     * When true, this intent extra selects the quick-start flow; if it is absent, the timer flow
     * is used.
     */
    public static final String EXTRA_IS_QUICK_START = "isQuickStart";

    /**
     * Latest allowed departure: end of the day this many days ahead (see setMaxAvailableTimer).
     */
    public static final int MAXIMUM_TIMER_FUTURE_DAYS = 6;
    /**
     * Earliest allowed departure: this many minutes after now (see setMinAvailableTimer and the
     * clamp in setTimer).
     */
    public static final int MINIMUM_TIMER_FUTURE_MINUTES = 15;

    @Inject
    protected ClimateConnector mClimateConnector;
    @Inject
    protected AccountManager mAccountManager;
    /**
     * Set in onCreate to "P_QSACT" or "P_DTACT". requiresSPIN, checkPin, showWarning and
     * completeRequest all branch on it.
     */
    @OperationId
    private String operationId;
    private Vehicle vehicle;
    private View progressView;

    /**
     * Holds the minutes from the latest StartStandheizungEvent. They are read later by
     * completeRequest and by success tracking.
     */
    private int mQuickstartMinutes;
    /**
     * This root fragment is added without a back-stack entry, so goBackToFirstFragment can pop
     * everything else and land on it.
     */
    private Fragment mFirstFragment;
    private View mStoppingHeatingOverlay;

    public static final int TIMER_1_ID = 1;
    public static final int TIMER_2_ID = 2;

    public static final String TIMER_IS_HEATING_TAG = "TIMER_IS_HEATING_TAG";

    /**
     * These working copies are edited locally and sent only by setTimer. The defaults are replaced
     * in onCreate.
     */
    private HeaterMode mLocalHeaterMode = HeaterMode.ECONOMY;
    private DepartureTimer mMinimalTimer = new DepartureTimer();
    private DepartureTimer mMaximalTimer = new DepartureTimer();
    private DepartureTimer mLocalClimateTimer1 = new DepartureTimer();
    private DepartureTimer mLocalClimateTimer2 = new DepartureTimer();

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        L.d("onCreate(): pSavedInstanceState = %s", pSavedInstanceState);
        super.onCreate(pSavedInstanceState);

        setContentView(R.layout.rs_timer_activity);

        mStoppingHeatingOverlay = findViewById(R.id.rs_timer_activity_stopping_heating_overlay);

        progressView = findViewById(R.id.rs_container_progress);
        TextView tv = (TextView)findViewById(R.id.tile_pin_progress_label);
        tv.setText(R.string.rs_warning_messages_PIN_entry_HUD_title);

        // Without a selected vehicle the screen cannot work. The return is needed because every
        // later step dereferences vehicle.
        vehicle = AccountUtils.getVehicleIfSelected(mAccountManager);
        if (vehicle == null) {
            finish();
            return;
        }

        // Both bounds are computed once here. setTimer refreshes only the minimum before sending.
        setMaxAvailableTimer();
        setMinAvailableTimer();

        ClimateStatus climateStatus = vehicle.getClimate();
        if (climateStatus == null) {
            L.e("no climate status detected, forced finishing the Activity");
            finish();
            return;
        }

        //region Handle Timer  
        //Insert Timer relative to the Timer IDs of the car so timers can NOT get switched
        DepartureTimer timer = climateStatus.getDepartureTimer1();
        // A timer id of -1 counts as unset. It gets the fixed slot id, is disabled, and is given
        // the next possible time. This keeps local timer 1 tied to slot 1 and timer 2 to slot 2.
        // Note that the object from climateStatus itself is modified.
        if (timer.getTimerId() == -1) {
            timer.setTimerId(TIMER_1_ID);
            timer.setProgrammedStatus(false);
            timer.setDepartureTime(TimerUtils.getNextPossibleSingleTimerSpecificAudiTimeDate());
        }
        // The local timer is a new DepartureTimer built from the vehicle's timer, not the same
        // instance.
        mLocalClimateTimer1 = new DepartureTimer(timer);

        timer = climateStatus.getDepartureTimer2();
        if (timer.getTimerId() == -1) {
            timer.setTimerId(TIMER_2_ID);
            timer.setProgrammedStatus(false);
            timer.setDepartureTime(TimerUtils.getNextPossibleSingleTimerSpecificAudiTimeDate());
        }
        mLocalClimateTimer2 = new DepartureTimer(timer);


        // Only ECONOMY or COMFORT are taken over from the car. Any other mode, including null,
        // falls back to ECONOMY.
        HeaterMode status = climateStatus.getHeaterMode();
        if (status == HeaterMode.ECONOMY || status == HeaterMode.COMFORT) {
            mLocalHeaterMode = status.copy();
        } else {
            mLocalHeaterMode = HeaterMode.ECONOMY;
        }

        FragmentManager fm = getSupportFragmentManager();

        String tag;
        // The quick-start flow reports the current heating state to its fragment through the
        // TIMER_IS_HEATING_TAG argument.
        if(getIntent().getBooleanExtra(EXTRA_IS_QUICK_START, false)) {
            operationId = "P_QSACT";
            tag = RemoteStandheizungQuickStartStopFragment.class.getSimpleName();
            // Quick Start/Stop
            Bundle lArgument = new Bundle();
            if(vehicle.getClimate()!=null) {
                lArgument.putBoolean(TIMER_IS_HEATING_TAG, vehicle.getClimate().getClimatisationReport().isActive());
            }
            // An existing fragment is reused by tag after recreation; otherwise a new one is
            // built.
            mFirstFragment = fm.findFragmentByTag(tag);
            if (mFirstFragment == null) {
                mFirstFragment = RemoteStandheizungQuickStartStopFragment.newInstance(lArgument);
            }
            setActionBarTitle(getString(R.string.rs_detail_title));
        } else {
            //check if the Fragment is already there e.g. for Screen turning changes
            operationId = "P_DTACT";
            tag = RemoteStandheizungTimerOverviewFragment.class.getSimpleName();
            mFirstFragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (mFirstFragment == null) {
                mFirstFragment = RemoteStandheizungTimerOverviewFragment.newInstance();
            }
        }

        // Adding only when the fragment is not yet added prevents duplicate fragments after
        // recreation. No back-stack entry is created, so pops never remove it.
        if (!mFirstFragment.isAdded()) {
            fm.beginTransaction().add(R.id.rs_timer_fragment_container, mFirstFragment, tag).commit();
        }

        //register Backstack change listener so we can update the buttons on the Action Bar.
        fm.removeOnBackStackChangedListener(this);
        // The listener was removed just before, so repeated onCreate calls leave exactly one
        // registration.
        fm.addOnBackStackChangedListener(this);
        //endregion

    }

    @Override
    protected void onResume() {
        super.onResume();
        RemoteStandheizungsTrackingHandler.getInstance().trackEnterTimerListView(this);
    }


    @Override
    public void onBackPressed() {
        // Back press during SPIN entry returns to the state before the warning
        if (FragmentHelper.isShowingFragment(this, "authorizeTag")
                && !isAuthorisationInProgress()) { // Only allow back presses while no authorization is in progress
            // POP_BACK_STACK_INCLUSIVE also removes the warning entry, so the user returns to the
            // screen shown before the warning. When authorization is running, or any other
            // fragment is shown, the default back handling applies.
            getSupportFragmentManager().popBackStack(RemoteWarningFragment.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When activity gets paused always make sure user returns to first page of Activity
        goBackToFirstFragment();
    }

    /**
     * Assumes the "authorizeTag" fragment exists. It is only called after onBackPressed has
     * checked that it is showing.
     */
    private boolean isAuthorisationInProgress() {
        AuthorizeOperationFragment fragment = (AuthorizeOperationFragment) getSupportFragmentManager()
                .findFragmentByTag("authorizeTag");
        return fragment.isInProgress();
    }

    private void goBackToFirstFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Pops one entry at a time until the stack is empty, leaving the root fragment from
        // onCreate visible.
        while (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate();
        }
    }

    @Override
    public String getActionBarTitleText() {
        return getString(R.string.rs_detail_title);
    }


    public DepartureTimer getMinimalTimer() {
        return mMinimalTimer;
    }

    public DepartureTimer getMaximalTimer() {
        return mMaximalTimer;
    }

    public DepartureTimer getLocalClimateTimer1() {
        return mLocalClimateTimer1;
    }

    /**
     * Keeps exactly one timer enabled: true turns timer 1 on and timer 2 off, and false does the
     * reverse. Both resulting states are tracked.
     */
    public void setLocalClimateTimerStatesForBothTimers(boolean pTimer1Enabled) {
        mLocalClimateTimer1.setProgrammedStatus(pTimer1Enabled);
        mLocalClimateTimer2.setProgrammedStatus(!pTimer1Enabled);
        RemoteStandheizungsTrackingHandler.getInstance().trackSetTimer(this, String.valueOf(mLocalClimateTimer1.getTimerId()),
                String.valueOf(mLocalClimateTimer1.isProgrammed()));
        RemoteStandheizungsTrackingHandler.getInstance().trackSetTimer(this, String.valueOf(mLocalClimateTimer2.getTimerId()),
                String.valueOf(mLocalClimateTimer2.isProgrammed()));
    }

    public DepartureTimer getLocalClimateTimer2() {
        return mLocalClimateTimer2;
    }

    public HeaterMode getLocalHeaterMode() {
        return mLocalHeaterMode;
    }

    /**
     * Example: at Monday 10:00, adding 6 days and setting 23:59:59 gives Sunday 23:59:59. The
     * value passes through a formatted string into a Timestamp.
     */
    private void setMaxAvailableTimer() {

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, MAXIMUM_TIMER_FUTURE_DAYS);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        Timestamp newTimestamp = new Timestamp(DateUtils.formatDateDetailTimeFormat(cal.getTime()));

        mMaximalTimer = new DepartureTimer();
        mMaximalTimer.setDepartureTime(newTimestamp);

        L.d("set maxTimer to %s", mMaximalTimer.toString());
    }

    /**
     * Example: at 10:00, the minimum departure becomes 10:15 of the same day.
     */
    private void setMinAvailableTimer() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MINUTE, MINIMUM_TIMER_FUTURE_MINUTES);

        Timestamp newTimestamp = new Timestamp(DateUtils.formatDateDetailTimeFormat(cal.getTime()));

        mMinimalTimer = new DepartureTimer();
        mMinimalTimer.setDepartureTime(newTimestamp);

        L.v("set minTimer to %s", mMinimalTimer.toString());
    }


    /**
     * The minutes are stored before the fragment switch, because completeRequest reads them later.
     * showWarning changes fragments, so it is posted to the UI thread.
     */
    public void onEvent(StartStandheizungEvent pStartStandheizungEvent) {
        mQuickstartMinutes = pStartStandheizungEvent.getStartMinutes();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showWarning();
            }
        });
    }

    public void onEvent(StopStandheizungEvent pStopStandheizungEvent) {
        // The quickStop result arrives through a MainThreadSubscriber, so no explicit thread
        // switch is done here.
        stopHeating();
    }

    @Override
    public boolean needEventSubscription() {
        return true;
    }


    private void showWarning() {

        // Fetch the timer data that resides in the Fragment
        if (operationId.equals("P_DTACT")) {
            // In the timer flow, the timers and mode the user edited in the overview fragment
            // overwrite the local copies before anything is sent. This cast relies on
            // mFirstFragment being the timer overview in this flow.
            mLocalClimateTimer1 = ((RemoteStandheizungTimerOverviewFragment) mFirstFragment).getTimer1();
            mLocalClimateTimer2 = ((RemoteStandheizungTimerOverviewFragment) mFirstFragment).getTimer2();
            mLocalHeaterMode = ((RemoteStandheizungTimerOverviewFragment) mFirstFragment).getHeaterMode();

            displayLevelUpAsCancel(false);
        }

        // Timer 1 takes precedence. The time stays null when neither timer is programmed, as with
        // a quick start from onCreate's defaults.
        String departureTime = null;
        if (mLocalClimateTimer1.isProgrammed()) {
            departureTime = mLocalClimateTimer1.getDepartureTime().getFullDateNumericAndTime(this);
        } else if (mLocalClimateTimer2.isProgrammed()) {
            departureTime = mLocalClimateTimer2.getDepartureTime().getFullDateNumericAndTime(this);
        }
        // The result returns through acceptedWarning (PIN entry) or
        // acceptedWarningAndPerformRequest (no token).
        RemoteWarningFragment warningFragment = RemoteWarningFragment.newInstance(requiresSPIN(), departureTime);

        FragmentHelper.switchToFragmentSlidingLeftRight(this, warningFragment,
                RemoteWarningFragment.class.getSimpleName(), R.id.rs_timer_fragment_container);
    }

    /**
     * If the operation is not in the vehicle's list, the method returns false, so the no-PIN path
     * is taken.
     */
    private boolean requiresSPIN() {
        Operation operation = vehicle.getOperationList().getOperation("rheating_v1", operationId);
        return operation != null && operation.requiresSPIN();
    }

    @Override
    public void acceptedWarning() {
        // Opens PIN entry; a successful authorization comes back through completedAuthorization.
        checkPin(operationId);
    }

    @Override
    public void acceptedWarningAndPerformRequest() {
        // Shows progress here because there is no authorization screen on this path; only the
        // error path in ConnectorSubscriber hides it again.
        progressView.setVisibility(View.VISIBLE);
        // Perform the request without SPIN
        completeRequest(null);
    }

    @Override
    public void cancelledWarning() {
        goBackToFirstFragment();
    }

    private void checkPin(@OperationId String pOperationId) {
        AuthorizeOperationFragment fragment = AuthorizeOperationFragment.newInstance(
                "rheating_v1", pOperationId,
                getString(R.string.rs_warning_messages_PIN_entry_top_label),
                getString(R.string.rs_warning_messages_PIN_entry_bottom_label),
                R.drawable.sh_pin_icon,
                getString(R.string.rs_warning_messages_PIN_entry_HUD_title));

        // The "authorizeTag" tag is the key that onBackPressed, isAuthorisationInProgress and
        // ConnectorSubscriber use to find this fragment.
        FragmentHelper.switchToFragmentSlidingLeftRight(this,
                fragment,
                "authorizeTag", R.id.rs_timer_fragment_container);
    }

    @Override
    public void completedAuthorization(SecurityToken securityToken) {
        completeRequest(securityToken);
    }

    /**
     * securityToken is null on the no-PIN path. An operationId matching neither case sends
     * nothing.
     */
    private void completeRequest(SecurityToken securityToken) {
        switch (operationId) {
            case "P_QSACT":
                mClimateConnector.quickStart(vehicle, securityToken, mQuickstartMinutes)
                        .subscribe(new ConnectorSubscriber());
                break;
            case "P_DTACT":
                setTimer(securityToken);
                break;
        }
    }

    /**
     * Refreshing the minimum first compares against the current time, not the time onCreate ran.
     * Example: it is now 10:00, so the minimum is 10:15. Timer 1 at 10:05 is sent as 10:15, and
     * timer 2 at 11:00 is sent unchanged. Clamping applies to both timers, enabled or not, and
     * only to the sent strings; the local timers keep their values.
     */
    private void setTimer(SecurityToken pSecurityToken) {

        // Departure times must not lie before the minimal timer
        Calendar date1 = Calendar.getInstance();
        long timeInMillis1 = mLocalClimateTimer1.getDepartureTime().getTimestampInMilliseconds();

        setMinAvailableTimer();
        long timeInMillisMinTimer = getMinimalTimer().getDepartureTime().getTimestampInMilliseconds();

        if (timeInMillis1 < timeInMillisMinTimer) {
            timeInMillis1 = timeInMillisMinTimer;
        }
        date1.setTimeInMillis(timeInMillis1);

        Calendar date2 = Calendar.getInstance();
        long timeInMillis2 = mLocalClimateTimer2.getDepartureTime().getTimestampInMilliseconds();
        if (timeInMillis2 < timeInMillisMinTimer) {
            timeInMillis2 = timeInMillisMinTimer;
        }
        date2.setTimeInMillis(timeInMillis2);

        String wallbox1departure = DateUtils.formatDateTimerCarFormat(date1.getTime());
        String wallbox2departure = DateUtils.formatDateTimerCarFormat(date2.getTime());

        L.d("Setting Timer timer1: " + wallbox1departure);
        L.d("--time1 enabled: " + mLocalClimateTimer1.isProgrammed());
        L.d("Setting Timer timer2: " + wallbox2departure);
        L.d("--time1 enabled: " + mLocalClimateTimer2.isProgrammed());
        L.d("Setting Timer for mRemoteHeaterMode.getValue(): " + mLocalHeaterMode.getValue());

        // Slot ids 1 and 2 match the mapping made in onCreate.
        mClimateConnector.setTimer(vehicle, pSecurityToken,
                TIMER_1_ID, mLocalClimateTimer1.isProgrammed(), wallbox1departure,
                TIMER_2_ID, mLocalClimateTimer2.isProgrammed(), wallbox2departure,
                mLocalHeaterMode.getValue()).subscribe(new ConnectorSubscriber());
    }

    public void onEvent(SendTimerEvent pSendTimerEvent) {

        // Send presses count only while the timer overview is on screen, not while the warning or
        // PIN screen is up.
        if (FragmentHelper.isShowingFragment(this, RemoteStandheizungTimerOverviewFragment.class.getSimpleName())) {
            showWarning();
        } else {
            // Ignore sendButton of Timerfragment when not showing Timer Fragment
            L.d("Ignore Event, not showing RSH Timer Fragment");
        }
    }

    public void stopHeating() {
        // The overlay stays until the activity finishes, or until QuickStopSubscriber hides it on
        // error.
        mStoppingHeatingOverlay.setVisibility(View.VISIBLE);
        mClimateConnector.quickStop(vehicle).subscribe(new MainThreadSubscriber<Vehicle>(new QuickStopSubscriber()));
    }

    @Override
    public void onBackStackChanged() {
        // Rebuilds the action bar items after every back-stack change.
        invalidateOptionsMenu();
    }

    @Override
    public void timeDateChanged(Timestamp pTimestamp, String pTimerId) {
        RemoteStandheizungsTrackingHandler.getInstance().trackSetDepartureDate(this, pTimerId, pTimestamp.getFullDateNumeric(this));
        RemoteStandheizungsTrackingHandler.getInstance().trackSetDepartureTime(this, pTimerId, pTimestamp.getShortTimeUtc());
    }

    @Override
    public void radioButtonSelected(String pSelectedItem) {
        // Values other than ECONOMY or COMFORT are not tracked.
        if (HeaterMode.ECONOMY.toString().equals(pSelectedItem)) {
            RemoteStandheizungsTrackingHandler.getInstance().trackSwitchStatus(this, getString(R.string.tracking_action_rsh_timer_settings_switch_status_defrosting));
        } else if (HeaterMode.COMFORT.toString().equals(pSelectedItem)) {
            RemoteStandheizungsTrackingHandler.getInstance().trackSwitchStatus(this, getString(R.string.tracking_action_rsh_timer_settings_switch_status_heating));
        }
    }

    /**
     * Shared by the quickStart and setTimer requests. On success it tracks and finishes the
     * activity.
     */
    private class ConnectorSubscriber extends RecordNegativeIncentiveSimpleSubscriber<Vehicle> {

        private ConnectorSubscriber() {
            super(RemoteStandheizungActivity.this);
        }

        @Override
        public void onCompleted() {
            L.d("Executing operation completed");
            RemoteStandheizungsTrackingHandler.getInstance().trackQuickStart(RemoteStandheizungActivity.this, String.valueOf(mQuickstartMinutes));
            finish();
        }

        @Override
        public void onRecordedError(Throwable pThrowable) {
            L.e(pThrowable, "Executing operation failed");
            Fragment authorizeOperationFragment = getSupportFragmentManager()
                    .findFragmentByTag("authorizeTag");

            if(authorizeOperationFragment != null) {
                AuthorizeOperationFragment fragment = (AuthorizeOperationFragment) authorizeOperationFragment;
                fragment.showErrorScreen(pThrowable);
            }
            else if(!requiresSPIN()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressView.setVisibility(View.GONE);
                        ErrorDialogManager errorDialogManager = new ErrorDialogManager(
                                RemoteStandheizungActivity.this,
                                mAccountManager.getSelectedAccount());
                        errorDialogManager.showErrorDialog(pThrowable);
                    }
                });
            }
        }
    }

    /**
     * Used only wrapped in MainThreadSubscriber, and its error path changes views without
     * runOnUiThread.
     */
    private class QuickStopSubscriber extends RecordNegativeIncentiveSimpleSubscriber<Vehicle> {

        private QuickStopSubscriber() {
            super(RemoteStandheizungActivity.this);
        }

        @Override
        public void onCompleted() {
            L.d("Quick Stop completed");
            RemoteStandheizungsTrackingHandler.getInstance().trackQuickStop(RemoteStandheizungActivity.this);
            finish();
        }

        @Override
        public void onRecordedError(Throwable pThrowable) {
            L.e(pThrowable, "Executing QUICK_STOP failed…");
            // No dialog is shown for an activity that is already finishing; only a warning is
            // logged.
            if (!isFinishing()) {
                mStoppingHeatingOverlay.setVisibility(View.GONE);
                ErrorDialogManager errorDialogManager = new ErrorDialogManager(
                        RemoteStandheizungActivity.this,
                        mAccountManager.getSelectedAccount());
                errorDialogManager.showErrorDialog(pThrowable, getString(R.string.rs_quick_stop_alert_error_while_stopping_heating_title), null);
            } else {
                L.w("Could not show Dialog Activity finished");
            }
        }
    }

}
