/*
 * Lets the user view and edit climatization timers for the selected vehicle, then send the
 * modified timers to the backend. onCreate reads the selected vehicle (finishing if there is none)
 * and hosts the overview fragment; a TimerClickedEvent opens a config fragment whose edits are
 * saved when back is pressed. sendTimerToVehicle() checks each programmed modified timer's heater
 * source to decide whether a disclaimer and/or a PIN is required, then routes through warning, PIN
 * and token, or sends directly. StartRequestSubscriber finishes the activity on success, or on
 * error shows a dialog and returns to the overview.
 */
package de.evrirel.mmiapp.grauedienste.rpc.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.auth.SecurityToken;
import com.bralator.sdk.backendconnector.connector.phev.RemoteDepartureTimeConnector;
import com.bralator.sdk.backendconnector.util.AccountUtils;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.climate.DepartureTimer;
import com.bralator.sdk.backendconnector.vehicle.climate.HeaterSource;
import com.bralator.sdk.backendconnector.vehicle.climate.TimerProfile;
import com.bralator.sdk.backendconnector.vehicle.climate.TimersAndProfilesStatus;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationList;
import com.bralator.sdk.backendconnector.vehicle.request.RequestAction;
import com.bralator.sdk.ui.evo.fragment.FragmentHelper;
import com.bralator.sdk.ui.evo.timer.AALTimerDetailsFragment;
import de.ixmevex.notificationkit.NotificationDisplayManager;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.reactive.MainThreadSubscriber;
import com.bralator.sdk.utility.util.Timestamp;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.authorization.AuthorizeOperationFragment;
import de.evrirel.mmiapp.backend.error.ErrorDialogManager;
import de.evrirel.mmiapp.climateutil.fragments.RemoteWarningFragment;
import de.evrirel.mmiapp.feedback.RecordNegativeIncentiveSimpleSubscriber;
import de.evrirel.mmiapp.grauedienste.rdt.activity.AbstractPhevTimerOverviewActivity;
import de.evrirel.mmiapp.grauedienste.rdt.events.TimerClickedEvent;
import de.evrirel.mmiapp.grauedienste.rpc.fragments.RemotePreTripClimatizationTimerConfigFragment;
import de.evrirel.mmiapp.grauedienste.rpc.fragments.RemotePreTripClimatizationTimerOverviewFragment;
import de.evrirel.mmiapp.grauedienste.rpc.tracking.RemotePreTripClimatizationTrackingHandler;
import de.evrirel.mmiapp.grauedienste.rpc.util.RemotePreTripClimatizationHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

/**
 * Activity to show, set and change timer for remote pre-trip climatization
 */
public class RemotePreTripClimatizationTimerOverviewActivity extends
    AbstractPhevTimerOverviewActivity implements
    AALTimerDetailsFragment.TimeDateChangedListener, AuthorizeOperationFragment.IAuthorizationCompleted,
    RemoteWarningFragment.WarningFragmentCallback
{

  /** Fragment tag to switch */
  private static final String REMOTE_PRE_TRIP_CLIMATIZATION_TIMER_FRAGMENT_TAG =
      "RemotePreTripClimatizationTimerFragment";

  /**
   * Read by getMinTimerTimeStamp: the earliest allowed timer is the current time plus this many
   * minutes.
   */
  public static final int MINIMUM_TIMER_FUTURE_MINUTES = 15;
  /**
   * Read by getMaxTimerTimeStamp: the latest allowed timer falls this many days ahead, at
   * 23:59:59.
   */
  public static final int MAXIMUM_TIMER_FUTURE_DAYS = 6;

  /**
   * Filled by the inject adapter. Used in onCreate to find the selected vehicle and in the error
   * dialog to pass the selected account.
   */
  @Inject
  protected AccountManager mAccountManager;

  @Inject
  protected RemoteDepartureTimeConnector mConnector;

  @Inject
  protected NotificationDisplayManager mNotificationManager;

  /**
   * Visible only while a direct send is in flight; onBackPressed ignores back presses while it is
   * shown.
   */
  private View mProgressOverlay;

  /** Warning for PIN tag */
  private static final String REMOTE_WARNING_FRAGMENT_TAG =
      "RemoteWarningFragment";
  /**
   * Tag of the PIN fragment; onPause and onBackPressed look it up to tell whether the PIN screen
   * is on top.
   */
  private static final String RPC_AUTH_TAG = "authorizeTag";
  /**
   * TimerFragment for Timer Overview
   */
  private RemotePreTripClimatizationTimerOverviewFragment mTimerFragment;
  /**
   * Captured once in onCreate. Null here means onCreate called finish, so later send paths check
   * for it.
   */
  private Vehicle mVehicle;
  /**
   * Replaced on every timer click in onEvent, and read back in saveTimerFromConfigScreen.
   */
  private RemotePreTripClimatizationTimerConfigFragment mTimerConfigFragment;
  /**
   * Operation group key used for the auxiliary-heating lookup, both disclaimer checks and the PIN
   * fragment.
   */
  private static final String CLIMATIZATION_TIMER_TYPE = "timerprogramming_v1";

  public RemotePreTripClimatizationTimerOverviewActivity()
  {
    // Creating the fragment here means mTimerFragment is never null. onCreate swaps in the
    // restored instance after the activity is recreated.
    mTimerFragment = new RemotePreTripClimatizationTimerOverviewFragment();
  }

  @Override
  protected void onCreate(Bundle pSavedInstanceState)
  {
    super.onCreate(pSavedInstanceState);
    setContentView(R.layout.rpc_fragment_container);
    // On the overview, up navigation acts as cancel. onEvent turns this off for the config screen
    // and onBackPressed turns it back on.
    displayLevelUpAsCancel(true);

    mProgressOverlay = findViewById(R.id.aal_activity_progress);
    TextView text =
        (TextView) findViewById(R.id.aal_activity_progress_label);
    // The label is set up front, so the overlay already reads correctly whenever
    // sendTimerToVehicle() shows it.
    text.setText(R.string.rpc_start_sending);
    mVehicle = AccountUtils.getVehicleIfSelected(mAccountManager);
    if (mVehicle == null)
    {
      L.d("Finish no Vehicle selected");
      // finish does not end onCreate itself, so the else branch is what skips fragment setup when
      // no vehicle is selected.
      finish();
    }
    else
    {
      FragmentManager fragmentManager = getSupportFragmentManager();
      // After recreation the FragmentManager already holds the old fragment under this tag.
      // Reusing it prevents a second copy from being added and keeps mTimerFragment pointing at
      // the fragment actually shown.
      RemotePreTripClimatizationTimerOverviewFragment restored = (RemotePreTripClimatizationTimerOverviewFragment)
          fragmentManager.findFragmentByTag(REMOTE_PRE_TRIP_CLIMATIZATION_TIMER_FRAGMENT_TAG);
      if (restored != null)
      {
        mTimerFragment = restored;
      }
      else
      {
        fragmentManager
            .beginTransaction()
            .add(R.id.rpc_fragment_container, mTimerFragment,
                REMOTE_PRE_TRIP_CLIMATIZATION_TIMER_FRAGMENT_TAG).commit();
      }
    }

  }

  protected void onResume()
  {
    super.onResume();
    // Notification ids 3 and 6 are suppressed only while this screen is resumed; onPause allows
    // them again.
    mNotificationManager.setNotificationNotToShow(3);
    mNotificationManager.setNotificationNotToShow(6);
  }

  protected void onPause()
  {
    super.onPause();
    mNotificationManager.setNotificationToShow(3);
    mNotificationManager.setNotificationToShow(6);
    // goBackToStartFragment pops every back stack entry, so returning to the app shows the timer
    // overview rather than a half-finished warning or PIN step.
    if (FragmentHelper.isShowingFragment(this,
        REMOTE_WARNING_FRAGMENT_TAG)
        || FragmentHelper.isShowingFragment(this, RPC_AUTH_TAG))
    {
      // on pause the warning screen and/or authentication screen have to end
      // for security reasons
      goBackToStartFragment();

    }
  }

  // ---------------------------------------------------------------------------------------------

  /**
   * Shows the warning or the security code input if required, otherwise sends
   * the timers directly
   */
  @Override
  public void sendTimerToVehicle()
  {
    if (mVehicle == null)
    {
      L.e("try to send timer for non defined Vehicle");
    }
    else
    {
      OperationList operationList = mVehicle.getOperationList();
      // If the vehicle lacks the P_SETTINGS_AU operation, every modified timer is forced to
      // ELECTRIC first. As a result, both checks below see only electric timers.
      boolean carHasAuxHeating =
          operationList.hasOperation(CLIMATIZATION_TIMER_TYPE,
              "P_SETTINGS_AU");
      if (carHasAuxHeating == false)
      {
        for (DepartureTimer climateTimer : mTimerFragment.getModifiedTimers())
        {
          climateTimer.getTimerProfile().setHeaterSource(
              HeaterSource.ELECTRIC);
        }
      }
      // Both flags are computed before branching. The disclaimer wins: if both are needed, the
      // warning is shown and told that a PIN follows; if only a PIN is needed, the PIN screen
      // opens directly.
      boolean needPin = checkNeedPin(operationList);
      boolean needDisclaimer = checkNeedDisclaimer();
      if (needDisclaimer)
      {
        showWarning(needPin);
      }
      else if (needPin)
      {
        showPinFragment();
      }
      else
      {
        // The overlay blocks back presses until StartRequestSubscriber either finishes the
        // activity or hides the overlay on error.
        mProgressOverlay.setVisibility(View.VISIBLE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // A null token selects the connector overload without a security token.
        sendTimerToVehicle(null);
      }
    }
  }

  /**
   * Returns true as soon as one programmed modified timer needs the S-PIN for its heater source.
   * AUTOMATIC is checked like AUXILIARY, and unprogrammed timers are skipped. Example: for
   * [unprogrammed AUXILIARY, programmed ELECTRIC], only the electric check decides the result.
   */
  private boolean checkNeedPin(OperationList pOperationList)
  {
    boolean needPin = false;
    for (DepartureTimer climateTimer : mTimerFragment.getModifiedTimers())
    {
      if (climateTimer.isProgrammed())
      {
        HeaterSource heaterSource =
            climateTimer.getTimerProfile().getHeaterSource();
        if (heaterSource == HeaterSource.ELECTRIC)
        {
          needPin =
              RemotePreTripClimatizationHelper
                  .checkElTimerOperationRequiresSPIN(pOperationList);
        }
        else if (heaterSource == HeaterSource.AUXILIARY)
        {
          needPin =
              RemotePreTripClimatizationHelper
                  .checkAuxTimerOperationRequiresSPIN(pOperationList);
        }
        else if (heaterSource == HeaterSource.AUTOMATIC)
        {
          needPin =
              RemotePreTripClimatizationHelper
                  .checkAuxTimerOperationRequiresSPIN(pOperationList);
        }
      }
      // Each branch assigns rather than ORs, so this break is what keeps a true result from being
      // overwritten by a later timer.
      if (needPin)
      {
        break;
      }
    }
    return needPin;
  }

  /**
   * Uses the same loop and early break as checkNeedPin, but asks the vehicle whether the operation
   * for the timer's heater source requires the disclaimer.
   */
  private boolean checkNeedDisclaimer()
  {
    boolean needDisclaimer = false;
    // Only checked when JVM assertions are enabled; sendTimerToVehicle() has already tested
    // mVehicle before calling.
    assert (mVehicle != null);
    for (DepartureTimer climateTimer : mTimerFragment.getModifiedTimers())
    {
      if (climateTimer.isProgrammed())
      {
        HeaterSource heaterSource =
            climateTimer.getTimerProfile().getHeaterSource();
        if (heaterSource == HeaterSource.ELECTRIC)
        {
          needDisclaimer =
              mVehicle.isRPCDisclaimerRequired(
                  CLIMATIZATION_TIMER_TYPE,
                  "P_SETTINGS_EL");
        }
        else if (heaterSource == HeaterSource.AUXILIARY)
        {
          needDisclaimer =
              mVehicle.isRPCDisclaimerRequired(
                  CLIMATIZATION_TIMER_TYPE,
                  "P_SETTINGS_AU");
        }
        else if (heaterSource == HeaterSource.AUTOMATIC)
        {
          needDisclaimer =
              mVehicle.isRPCDisclaimerRequired(
                  CLIMATIZATION_TIMER_TYPE,
                  "P_SETTINGS_AU");
        }
      }
      if (needDisclaimer)
      {
        break;
      }
    }
    return needDisclaimer;
  }

  // ---------------------------------------------------------------------------------------------

  /**
   * Special onBackPressed handing for special cases to avoid, that user can go
   * back during processing or after sending data
   */
  @Override
  public void onBackPressed()
  {
    // Back presses are ignored while the overlay is shown, so the user cannot leave the screen
    // mid-request.
    if (mProgressOverlay.getVisibility() == View.VISIBLE)
    {
      L.v("ignore back and level up during progress visible…");
    }
    else if (FragmentHelper.isShowingFragment(this,
        "RemotePreTripClimatizationTimerConfigFragment"))
    {
      //Save changes on click of hardware back button
      if(null != mTimerConfigFragment )
      {
        // The edits are saved, and other timers are disabled, before the config fragment is left,
        // so the overview shows the result.
        saveTimerFromConfigScreen();
      }
      displayLevelUpAsCancel(true);
      super.onBackPressed();
    }
    else if (FragmentHelper.isShowingFragment(this,
        RPC_AUTH_TAG) && !isAuthorizationInProgress())
    {
      // While authorization is in progress this branch is skipped, and the final else handles back
      // the default way.
      goBackToStartFragment();
    }
    else
    {
      super.onBackPressed();
    }
  }

  /**
   * Assumes a fragment exists under RPC_AUTH_TAG. Its only caller reaches it through && after
   * isShowingFragment has confirmed that.
   */
  private boolean isAuthorizationInProgress()
  {
    AuthorizeOperationFragment authFragment =
        (AuthorizeOperationFragment) getSupportFragmentManager()
            .findFragmentByTag(RPC_AUTH_TAG);
    return authFragment.isInProgress();
  }

  @Override
  public boolean needEventSubscription()
  {
    // Always true for this screen, which handles timer clicks in onEvent.
    return true;
  }

  private void saveTimerFromConfigScreen()
  {
    if (mTimerConfigFragment != null)
    {
      // saveTimer runs first, so the timer fetched next already carries the edits.
      // disableOtherTimers then checks it against the full timer list, not just the modified ones.
      mTimerConfigFragment.saveTimer();
      
      DepartureTimer curTimer = mTimerConfigFragment.getCurrentEditedTimer();
      List<DepartureTimer> timers = mTimerFragment.getTimers();
      RemotePreTripClimatizationHelper.disableOtherTimers(curTimer, timers);
    }
    else
    {
      L.e("Lost timer config because fragment == null…");
    }
  }

  private void goBackToStartFragment()
  {
    // back to start fragment
    FragmentManager fm = getSupportFragmentManager();
    // Pops entries synchronously until the stack is empty. The overview fragment stays, because
    // onCreate adds it without putting it on the back stack.
    while (fm.getBackStackEntryCount() > 0)
    {
      fm.popBackStackImmediate();
    }
  }

  // ---------------------------------------------------------------------------------------------
  /**
   * Send Timer to vehicle
   */
  public void sendTimerToVehicle(SecurityToken pSecurityToken)
  {
    // Each profile gets operationCharging set to false and is appended in timer order, so the
    // profile list lines up with the timer list.
    List<DepartureTimer> climateTimers =
        mTimerFragment.getModifiedTimers();
    List<TimerProfile> climateProfiles =
        new ArrayList<TimerProfile>();
    for (DepartureTimer climateTimer : climateTimers)
    {
      TimerProfile climateProfile = climateTimer.getTimerProfile();
      climateProfile.setOperationCharging(false);
      climateProfiles.add(climateProfile);
    }

    // With no vehicle nothing is sent, and StartRequestSubscriber never runs.
    if (mVehicle != null)
    {
      TimersAndProfilesStatus setTimersAndProfiles =
          new TimersAndProfilesStatus();
      
      setTimersAndProfiles.setTimers(climateTimers);
      setTimersAndProfiles.setTimerProfiles(climateProfiles);
      setTimersAndProfiles.setTimerBasicSetting(null);
      // The token picks the authorized overload. Both overloads deliver their results to
      // StartRequestSubscriber through MainThreadSubscriber.
      if (pSecurityToken != null)
      {
        mConnector.setTimersAndProfiles(mVehicle,
            setTimersAndProfiles, pSecurityToken).subscribe(
            new MainThreadSubscriber<RequestAction>(
                new StartRequestSubscriber()));
      }
      else
      {
        mConnector.setTimersAndProfiles(mVehicle,
            setTimersAndProfiles).subscribe(
            new MainThreadSubscriber<RequestAction>(
                new StartRequestSubscriber()));
      }
    }

  }

  /**
   * Start Warning for Remote Start PIN Unlock
   * 
   * @param pNeedPin whether the PIN screen follows the warning
   */
  private void showWarning(boolean pNeedPin)
  {
    // Stays null when no timer is active, and RemoteWarningFragment then receives a null date.
    String date = null;
    DepartureTimer clickedTimer = mTimerFragment.getActiveTimer();
    if (clickedTimer != null)
    {
      date =
          clickedTimer.getDepartureTime().getFullDateNumericAndTime(this);
    }
    RemoteWarningFragment remoteWarning =
        RemoteWarningFragment.newInstance(pNeedPin, date);
    FragmentHelper.switchToFragmentSlidingLeftRight(this, remoteWarning,
        REMOTE_WARNING_FRAGMENT_TAG,
        R.id.rpc_fragment_container);
  }

  /**
   * @return Maximum date which a timer could be programmed
   */
  public static Timestamp getMaxTimerTimeStamp()
  {
    // Example: called on a Monday at 10:00, this yields the following Sunday at 23:59:59. Calendar
    // carries a day overflow into the next month, and milliseconds are left unchanged.
    Calendar date = Calendar.getInstance();
    date.add(Calendar.DAY_OF_MONTH, MAXIMUM_TIMER_FUTURE_DAYS);
    date.set(Calendar.HOUR_OF_DAY, 23);
    date.set(Calendar.MINUTE, 59);
    date.set(Calendar.SECOND, 59);
    return new Timestamp(date);
  }

  /**
   * @return Minimum date which a timer could be programmed relative to current
   *         time
   */
  public static Timestamp getMinTimerTimeStamp()
  {
    // Example: called at 10:50, this yields 11:05 on the same day.
    Calendar date = Calendar.getInstance();
    date.add(Calendar.MINUTE, MINIMUM_TIMER_FUTURE_MINUTES);
    return new Timestamp(date);
  }

  // ---------------------------------------------------------------------------------------------

  @Override
  public String getActionBarTitleText()
  {
    return getString(R.string.rpc_title);
  }

  /* (non-Javadoc)
   * @see de.evrirel.mmiapp.climateutil.fragments.RemoteWarningFragment.WarningFragmentCallback#acceptedWarning()
   */
  @Override
  public void acceptedWarning()
  {
    // Accepting the warning moves on to the PIN step, which ends in completedAuthorization.
    showPinFragment();
  }

  /**
   * Start PIN Fragment
   */
  private void showPinFragment()
  {
    // The PIN is always requested for the P_SETTINGS_AU operation, whatever heater sources the
    // timers use.
    AuthorizeOperationFragment auth =
        AuthorizeOperationFragment
            .newInstance(
                CLIMATIZATION_TIMER_TYPE,
                "P_SETTINGS_AU",
                getString(R.string.rs_warning_messages_PIN_entry_top_label),
                getString(R.string.rs_warning_messages_PIN_entry_bottom_label),
                R.drawable.sh_pin_icon,
                getString(R.string.rs_warning_messages_PIN_entry_HUD_title));

    FragmentHelper.switchToFragmentSlidingLeftRight(this, auth,
        RPC_AUTH_TAG,
        R.id.rpc_fragment_container);

  }

  /**
   * Sends without a security token once the warning is accepted.
   */
  @Override
  public void acceptedWarningAndPerformRequest()
  {
    // Send timer to car if warning was accepted
    sendTimerToVehicle(null);
  }

  @Override
  public void cancelledWarning()
  {
    // Pops the warning, and anything above it, so the overview is shown again.
    goBackToStartFragment();
  }

  @Override
  public void completedAuthorization(SecurityToken pSecurityToken)
  {
    // The token from the PIN screen selects the authorized send.
    sendTimerToVehicle(pSecurityToken);
  }

  // ---------------------------------------------------------------------------------------------

  /**
   * Subscriber to differ start request - end
   */
  private class StartRequestSubscriber extends
      RecordNegativeIncentiveSimpleSubscriber<RequestAction>
  {
    private StartRequestSubscriber()
    {
      super(RemotePreTripClimatizationTimerOverviewActivity.this);
    }

    @Override
    public void onCompleted()
    {
      L.d("Completed request start action");
      // On success the send is tracked and the activity finishes, so the user never returns to
      // these fragments.
      RemotePreTripClimatizationTrackingHandler.getInstance().trackSendTimer(
          RemotePreTripClimatizationTimerOverviewActivity.this);
      RemotePreTripClimatizationTimerOverviewActivity.this
          .finish();

    }

    @Override
    public void onRecordedError(Throwable pThrowtable)
    {
      L.e(pThrowtable, "Error while request start action");
      // The dialog and the UI reset happen only while the activity is still alive. On error the
      // overlay is hidden, up navigation is restored and the view returns to the overview, so the
      // user can try again.
      if (!RemotePreTripClimatizationTimerOverviewActivity.this
          .isFinishing())
      {
        new ErrorDialogManager(
            RemotePreTripClimatizationTimerOverviewActivity.this,
            RemotePreTripClimatizationTimerOverviewActivity.this.mAccountManager
                .getSelectedAccount())
            .showErrorDialog(pThrowtable);
        RemotePreTripClimatizationTimerOverviewActivity.this.mProgressOverlay
            .setVisibility(View.GONE);
        RemotePreTripClimatizationTimerOverviewActivity.this
            .getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        RemotePreTripClimatizationTimerOverviewActivity.this.goBackToStartFragment();
      }
      else
      {
        L.w("Could not show Dialog, because Activity already finished");
      }

    }

    @Override
    public void onNext(RequestAction requestAction)
    {
      // on success update the vehicle's action history
      Vehicle vehicle =
          AccountUtils
              .getVehicleIfSelected(RemotePreTripClimatizationTimerOverviewActivity.this.mAccountManager);
      if (vehicle != null)
      {
        // The selected vehicle is re-read from the account manager rather than taken from
        // mVehicle, and the step is skipped if none is selected.
        vehicle.getActionHistory().setPreTripClimatizatinAction(requestAction);
      }
    }
  }

  // ---------------------------------------------------------------------------------------------
  /**
   * Click on timers triggers this event method
   * 
   * @param pEvent the click event carrying the clicked timer
   */
  public void onEvent(TimerClickedEvent pEvent)
  {
    // Detail Fragment for timer Settings

    mTimerConfigFragment =
        RemotePreTripClimatizationTimerConfigFragment.newInstance(pEvent
            .getClimateTimer());

    getSupportFragmentManager();
    FragmentHelper
        .switchToFragmentSlidingLeftRight(this, mTimerConfigFragment,
            "RemotePreTripClimatizationTimerConfigFragment",
            R.id.rpc_fragment_container);
    // The config screen shows a normal level-up; onBackPressed restores cancel mode on the way
    // back.
    displayLevelUpAsCancel(false);
  }

  /*
   * (non-Javadoc)
   * @see com.bralator.sdk.ui.evo.timer.AALTimerDetailsFragment.
   * TimeDateChangedListener
   * #timeDateChanged(com.bralator.sdk.utility.util.Timestamp,
   * java.lang.String)
   */
  @Override
  public void timeDateChanged(Timestamp departureTime, String timerId)
  {
    // Used only for tracking: the date and the time are recorded as separate events, with the time
    // in short UTC form.
    RemotePreTripClimatizationTrackingHandler.getInstance().trackSetDepartureDate(
        this, timerId, departureTime.getFullDateNumeric(this));
    RemotePreTripClimatizationTrackingHandler.getInstance().trackSetDepartureTime(
        this, timerId, departureTime.getShortTimeUtc());

  }

}
