/*
 * Robolectric tests for three timer editor fragments: each test builds a host activity, adds one
 * fragment to its content view, drives the UI by clicking views and confirming the most recent
 * time picker dialog, then checks what the fragment reported through the host's listener
 * callbacks. The host keeps only the latest callback values in plain fields, so every assertion
 * reads the last report. setUp initialises the dependency graph with the UI test module before the
 * activity is built, and show commits each fragment synchronously so its view can be searched at
 * once.
 */
package com.bralator.sdk.ui.evo.timer;

import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.bralator.sdk.ui.UiTestDaggerModule;
import com.bralator.sdk.utility.injection.DaggerHelper;
import com.bralator.sdk.utility.util.DateUtils.Weekdays;
import com.bralator.sdk.utility.util.Timestamp;

import de.evrirel.mmiapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimerEditorsTest {

    /** A timer screen of the app: it takes back what the editors report. */
    public static class TimerHostActivity extends AppCompatActivity implements AALTimerDetailsFragment.TimeDateChangedListener,
            AALCyclicTimerDetailsFragment.OnDisplayWeekdaySelectionClickListener, AALWeekdaySelectionFragment.OnWeekdaySelectionChangeCallback {
        /**
         * Last timestamp and timer id passed to timeDateChanged; both stay null until a time
         * editor reports.
         */
        Timestamp mChangedTime;
        String mChangedTimerId;
        /**
         * Set by the cyclic editor's weekday row and never reset here, so one click is enough for
         * the assertion.
         */
        boolean mWeekdaysAsked;
        HashMap<Weekdays, Boolean> mSelection;

        @Override
        public void timeDateChanged(Timestamp pTimestamp, String pTimerId) {
            mChangedTime = pTimestamp;
            mChangedTimerId = pTimerId;
        }

        @Override
        public void onDisplayWeekdaySelectionClick() {
            mWeekdaysAsked = true;
        }

        @Override
        public void onWeekdaySelectionChange(HashMap<Weekdays, Boolean> pWeekdaySelection) {
            // Copies the map, so later changes the fragment makes to the map it passed cannot
            // alter what the test recorded.
            mSelection = new HashMap<>(pWeekdaySelection);
        }
    }

    private TimerHostActivity mActivity;

    @Before
    public void setUp() {
        DaggerHelper.initObjectGraph(new UiTestDaggerModule());
        ActivityController<TimerHostActivity> controller = Robolectric.buildActivity(TimerHostActivity.class);
        // The theme is set on the activity before setup creates its views, since views already
        // inflated are not restyled by a later theme change.
        controller.get().setTheme(R.style.BasicTheme);
        mActivity = controller.setup().get();
    }

    private <F extends Fragment> F show(F pFragment) {
        // commitNow runs the transaction before returning, so the fragment's view exists and tests
        // can look up its children right away; android.R.id.content is the activity's root content
        // frame.
        mActivity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pFragment).commitNow();
        return pFragment;
    }

    /**
     * Tomorrow at the given hour and minute in the default time zone, with seconds and
     * milliseconds cleared so it compares exactly with a picked time; for example tomorrowAt(9,
     * 15) is tomorrow 09:15:00.000. Using tomorrow keeps the value after now whatever the current
     * clock time.
     */
    private static Calendar tomorrowAt(int pHour, int pMinute) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, pHour);
        calendar.set(Calendar.MINUTE, pMinute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /** Opens the time picker of the shown editor and confirms the given time. */
    private static void pickTime(int pHour, int pMinute) {
        // The latest dialog Robolectric recorded is the one opened by the click just before this
        // call.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof AALTimePicker);
        picker.updateTime(pHour, pMinute);
        // The positive button passes the time set by updateTime to the dialog's time listener.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs posted main looper work, so the fragment's callbacks and text updates are done
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void timerDetailsShowTheTimerAndGiveBackThePickedTime() {
        Timestamp departure = new Timestamp(tomorrowAt(7, 30));
        // Now is given as the earliest allowed time, so a picked 09:15 tomorrow is later and is
        // not raised.
        AALTimerDetailsFragment fragment = show(AALTimerDetailsFragment.newInstance(departure, Timestamp.createFromNow(), null, "Departure", "Date", "timer-2"));
        TextView time = (TextView) fragment.getView().findViewById(R.id.aal_timer_departure_time);
        // Formatting with the activity context keeps the expected text on the same 12 or 24 hour
        // setting the fragment uses.
        assertEquals(departure.getShortTime(mActivity), time.getText().toString());

        fragment.getView().findViewById(R.id.aal_timer_departure_time_rl).performClick();
        pickTime(9, 15);

        Timestamp expected = new Timestamp(tomorrowAt(9, 15));
        // Comparing milliseconds checks that 09:15 was applied to the timer's own date, tomorrow,
        // with seconds left at zero.
        assertEquals(expected.getTimestampInMilliseconds(), mActivity.mChangedTime.getTimestampInMilliseconds());
        assertEquals("timer-2", mActivity.mChangedTimerId);
        assertEquals(expected.getShortTime(mActivity), time.getText().toString());
    }

    @Test
    public void aTimeBeforeTheEarliestAllowedIsRaisedToIt() {
        Timestamp earliest = new Timestamp(tomorrowAt(8, 0));
        AALTimerDetailsFragment fragment = show(AALTimerDetailsFragment.newInstance(new Timestamp(tomorrowAt(8, 30)), earliest, null, "Departure", "Date", "timer-1"));

        fragment.getView().findViewById(R.id.aal_timer_departure_time_rl).performClick();
        pickTime(6, 0);

        // Picking 06:00 against an earliest of 08:00 tomorrow leaves the timestamp at exactly
        // 08:00, neither the picked time nor the previous 08:30.
        assertEquals(earliest.getTimestampInMilliseconds(), fragment.getTimestamp().getTimestampInMilliseconds());
    }

    @Test
    public void cyclicTimerShowsItsTimeAndGivesBackThePickedOne() {
        // The cyclic timer starts from an "06:45" string; later checks read only hour and minute,
        // so its date part does not matter.
        AALCyclicTimerDetailsFragment fragment = show(AALCyclicTimerDetailsFragment.newInstance(null, "06:45"));
        TextView time = (TextView) fragment.getView().findViewById(R.id.aal_timer_cyclic_departure_time);
        assertEquals(fragment.getTimestamp().getShortTime(mActivity), time.getText().toString());

        fragment.getView().findViewById(R.id.aal_timer_departure_time_rl).performClick();
        pickTime(18, 5);
        Calendar picked = Calendar.getInstance();
        picked.setTimeInMillis(fragment.getTimestamp().getTimestampInMilliseconds());
        assertEquals(18, picked.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, picked.get(Calendar.MINUTE));
        assertEquals(fragment.getTimestamp().getShortTime(mActivity), time.getText().toString());

        // A tap on this row reaches the host through onDisplayWeekdaySelectionClick.
        fragment.getView().findViewById(R.id.aal_timer_cyclic_view_lay).performClick();
        assertTrue(mActivity.mWeekdaysAsked);
    }

    @Test
    public void weekdaySelectionGivesBackTheDaysAndNeverDropsTheLastOne() {
        // Monday is the only selected day at the start.
        HashMap<Weekdays, Boolean> mondayOnly = new HashMap<>();
        for (Weekdays day : Weekdays.values()) {
            mondayOnly.put(day, day == Weekdays.MONDAY);
        }
        Bundle args = new Bundle();
        args.putSerializable(AALWeekdaySelectionFragment.ARG_KEY_WEEKDAY_SELECTION, mondayOnly);
        AALWeekdaySelectionFragment fragment = show(AALWeekdaySelectionFragment.newInstance(args));

        // Clicking the only selected day keeps Monday selected, so the selection never becomes
        // empty.
        fragment.getView().findViewById(R.id.aal_weekday_cell_1).performClick();
        assertEquals(Boolean.TRUE, mActivity.mSelection.get(Weekdays.MONDAY));

        fragment.getView().findViewById(R.id.aal_weekday_cell_3).performClick();
        assertEquals(Boolean.TRUE, mActivity.mSelection.get(Weekdays.WEDNESDAY));
        // With Wednesday selected as well, Monday can now be cleared.
        fragment.getView().findViewById(R.id.aal_weekday_cell_1).performClick();
        assertEquals(Boolean.FALSE, mActivity.mSelection.get(Weekdays.MONDAY));

        // The everyday container selects all seven days at once.
        fragment.getView().findViewById(R.id.aal_weekday_everyday_select_container).performClick();
        assertEquals(7, countSelected(mActivity.mSelection));
    }

    /**
     * Counts entries mapped to true; a null value would throw when unboxed.
     */
    private static int countSelected(HashMap<Weekdays, Boolean> pSelection) {
        int count = 0;
        for (Boolean selected : pSelection.values()) {
            count += selected ? 1 : 0;
        }
        return count;
    }
}
