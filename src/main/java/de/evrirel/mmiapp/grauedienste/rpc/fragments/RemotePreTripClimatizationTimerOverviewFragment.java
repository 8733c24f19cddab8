/*
 * Shows the pre-trip climatization timers as rows, each with a switch, building on
 * AbstractPhevTimerOverviewFragment through its overridden hooks. Each timer is first adapted and
 * then snapshotted into originalUnmodifiedTimers. updateTimersTextViews fills each row and hands
 * its switch, tagged with its timer, to a MultiToggleButtonManager created in onCreate.
 * RPCTimerCheckedStateChangedListener handles switch changes: it writes the programmed flag into
 * the tagged timer and turns other timers off when one is enabled. It also refreshes the send
 * button and records tracking.
 */
package de.evrirel.mmiapp.grauedienste.rpc.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.climate.DepartureTimer;
import com.bralator.sdk.backendconnector.vehicle.status.PHEVStatus;
import com.bralator.sdk.ui.widget.MultiToggleButtonManager;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.rdt.fragments.AbstractPhevTimerOverviewFragment;
import de.evrirel.mmiapp.grauedienste.rpc.tracking.RemotePreTripClimatizationTrackingHandler;
import de.evrirel.mmiapp.grauedienste.rpc.util.RemotePreTripClimatizationHelper;

import java.util.ArrayList;

public class RemotePreTripClimatizationTimerOverviewFragment extends AbstractPhevTimerOverviewFragment {

    public static final String TAG = "RemotePreTripClimatizationTimerFragment";

    private MultiToggleButtonManager mMultiToggleButtonManager;
    private ArrayList<SwitchCompat> mAllSwitchesList = new ArrayList<>();

    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        mMultiToggleButtonManager = new MultiToggleButtonManager();
        // The switches this exclusivity applies to arrive later, through setSwitchesList in
        // updateTimersTextViews.
        mMultiToggleButtonManager.setExclusiveSwitchAtMostOne(true);
        mMultiToggleButtonManager.setListener(new RPCTimerCheckedStateChangedListener());
    }

    @Override
    public void onResume() {
        super.onResume();
        RemotePreTripClimatizationTrackingHandler.getInstance().trackEnterTimerListView(containerLayout.getContext());
    }

    @Override
    protected void adaptTimersIfNecessaryAndCreateComparableCopy() {
        //adapt timers and create an unmodified copy for later comparison to see if user made changes to them

        for (DepartureTimer climateTimer : timers) {
            // The timer is adapted before it is copied, so the snapshot already holds the adapted
            // values and the adaptation alone is not counted as a user change.
            RemotePreTripClimatizationHelper.adaptTimerIfTimerHasDefaultValues(climateTimer, mVehicle);
            originalUnmodifiedTimers.add(new DepartureTimer(climateTimer));
        }
    }

    @Override
    protected PHEVStatus getStatus(Vehicle pVehicle) {
        return pVehicle.getPreTripClimatizationStatus();
    }

    @Override
    protected void updateTimersTextViews() {
        if (isAdded()) {
            // Cleared on each render, so switches from earlier renders do not pile up in the list
            // given to the manager.
            mAllSwitchesList.clear();
            for (DepartureTimer climateTimer : timers) {
                final String departureTimeAndDateString = climateTimer.getDepartureTime().getFullDateNumericAndTime(getActivity());

                // update the UI with departure time
                if (mTimerViewsHashMap != null) {
                    final View timerLayoutParent = mTimerViewsHashMap.get(climateTimer);
                    // A timer with no row view is skipped, and its switch never reaches the
                    // manager.
                    if (timerLayoutParent != null) {
                        final TextView txtViewName = (TextView) timerLayoutParent.findViewById(R.id.rpc_timer_overview_1_text);
                        final ImageView imageViewTimerIcon = (ImageView) timerLayoutParent.findViewById(R.id.rpc_timer_overview_1_icon);

                        // switch toggle button (turns the timer on and off)
                        final View layToggleContainer = timerLayoutParent.findViewById(R.id.rpc_timer_switch_layout);
                        final SwitchCompat timerSwitch = (SwitchCompat) timerLayoutParent.findViewById(R.id.rpc_timer_switch_toggle_button);
                        // The listener reads the timer back from this tag, so the tag must be set
                        // before the switch reaches the manager.
                        timerSwitch.setTag(climateTimer);
                        mAllSwitchesList.add(timerSwitch);

                        final boolean isProgrammed = climateTimer.isProgrammed();

                        // Remove listener before setting the checked state
                        timerSwitch.setOnCheckedChangeListener(null);

                        // With the listener cleared just above, restoring the saved state here
                        // fires no callback and records no tracking.
                        timerSwitch.setChecked(isProgrammed);
                        // Clicks on the surrounding layout are routed to the same switch.
                        layToggleContainer.setOnClickListener(new ToggleButtonContainerClickListener(timerSwitch));

                        // header text with the timer's display id
                        final int timerDisplayId = RemotePreTripClimatizationHelper.getTimerDisplayId(climateTimer.getTimerId());
                        final String timerName = getString(R.string.rs_detail_timer_configuration_timer, timerDisplayId);
                        txtViewName.setText(timerName);

                        final FragmentActivity activityNotEmpty = getActivity();
                        if (activityNotEmpty != null) {
                            // The icon is set only while an activity is attached, because the
                            // helper needs it.
                            final int drawableForTimer = RemotePreTripClimatizationHelper.getImageIconResourceForTimer(activityNotEmpty, climateTimer, mVehicle);
                            imageViewTimerIcon.setImageResource(drawableForTimer);
                        }

                        // displaying the departure time
                        final TextView departureFullDateTimeTextView = (TextView) timerLayoutParent.findViewById(R.id.rpc_timer_overview_1_text_departure_time);
                        departureFullDateTimeTextView.setText(departureTimeAndDateString);
                    }
                }
            }

            // The manager gets only the switches of rows that were drawn in this pass.
            mMultiToggleButtonManager.setSwitchesList(mAllSwitchesList);
        }
    }

    @Override
    protected int getTimerSetStringRes() {
        return R.string.rpc_timers_set;
    }

    @Override
    protected int getTimerItemLayoutRes() {
        return R.layout.rpc_timer_item;
    }

    @Override
    protected int getOptionsMenuItemTextId() {
        return R.string.rpc_timer_send;
    }

    public DepartureTimer getActiveTimer() {
        // Returns the first programmed timer in list order. If the list is empty or no timer is
        // programmed, it returns null.
        DepartureTimer active = null;
        for (DepartureTimer climateTimer : timers) {
            final boolean isActive = climateTimer.isProgrammed();
            if (isActive) {
                active = climateTimer;
                break;
            }
        }
        return active;
    }

    private class RPCTimerCheckedStateChangedListener implements MultiToggleButtonManager.OnCheckedStateChangedListener {

        @Override
        public void onSwitchEnabled(SwitchCompat pSwitch) {

            final DepartureTimer climateTimer = (DepartureTimer) pSwitch.getTag();

            // The flag is set first, so the helper gets the timer that is now active when it turns
            // the others off.
            climateTimer.setProgrammedStatus(true);
            RemotePreTripClimatizationHelper.disableOtherTimers(climateTimer, getTimers());

            // The send button state is recomputed after the model change, so the edited timers are
            // compared to the snapshot.
            showOrHideSendButtonOnChanges();

            // isProgrammed is read after it was set, so this always tracks "true".
            RemotePreTripClimatizationTrackingHandler.getInstance().trackSetInOverview(containerLayout.getContext(), String.valueOf(climateTimer.getTimerId()), String.valueOf(climateTimer.isProgrammed()));
        }

        @Override
        public void onSwitchDisabled(SwitchCompat pSwitch) {

            final DepartureTimer climateTimer = (DepartureTimer) pSwitch.getTag();

            // Turning a timer off leaves the others untouched, so no helper call is needed here.
            climateTimer.setProgrammedStatus(false);

            showOrHideSendButtonOnChanges();

            // Reads the flag just written, so this always tracks "false".
            RemotePreTripClimatizationTrackingHandler.getInstance().trackSetInOverview(containerLayout.getContext(), String.valueOf(climateTimer.getTimerId()), String.valueOf(climateTimer.isProgrammed()));
        }
    }

}
