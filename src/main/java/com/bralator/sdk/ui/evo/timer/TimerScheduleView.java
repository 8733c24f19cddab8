/*
 * A compound Android view where the user chooses one of three schedule modes through tabs: always,
 * a one-off begin/end with date and time, or a periodic daily time window with weekdays. The
 * chosen begin and end values are kept in four Calendar fields. init inflates the layout, finds
 * the child views, applies label texts from XML attributes and wires clickable rows to time and
 * date pickers. Each picker's result listener writes into a calendar, clamps it (a basic begin is
 * not left in the past, and an end is pushed to at least mMinEndTimeDifferenceMillis after its
 * begin), then refreshes the text views. Callers call initTabs to create the tabs and
 * setMinEndTimeDifference to set the gap used by the clamping.
 */
package com.bralator.sdk.ui.evo.timer;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.IntDef;
import android.support.design.widget.TabLayout;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bralator.sdk.ui.evo.dialog.DialogManager;
import com.bralator.sdk.ui.evo.events.ScrollToBottomEvent;
import com.bralator.sdk.utility.event.EventManager;
import com.bralator.sdk.utility.util.DateUtils;
import com.bralator.sdk.utility.util.Timestamp;

import de.evrirel.mmiapp.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class TimerScheduleView extends LinearLayout {

    /**
     * Tab positions; onTabSelected switches on the same numbers and TabIndex restricts callback
     * arguments to them.
     */
    public static final int TAB_INDEX_ALWAYS = 0;
    public static final int TAB_INDEX_BASIC = 1;
    public static final int TAB_INDEX_PERIODIC = 2;

    /**
     * Shown only for the basic tab; mConfigureRepeatLayout is shown only for the periodic tab, and
     * both are hidden for always.
     */
    private TabLayout mTabLayout;
    private ViewGroup mConfigureTimesLayout;
    private ViewGroup mConfigureRepeatLayout;
    /**
     * These text views display the formatted calendar values; the *Layout fields below are the
     * clickable rows that open the pickers.
     */
    private TextView mBasicBeginTimeView;
    private TextView mBasicBeginDateView;
    private TextView mBasicEndTimeView;
    private TextView mBasicEndDateView;
    private TextView mPeriodicBeginView;
    private TextView mPeriodicEndView;
    private TabChangeListener tabChangeListener;
    private SelectedWeekdaysView mSelectedWeekdaysView;
    private View mBasicBeginTimeLayout;
    private View mBasicBeginDateLayout;
    private View mBasicEndTimeLayout;
    private View mBasicEndDateLayout;
    private View mPeriodicBeginLayout;
    private View mPeriodicEndLayout;

    /**
     * Tab label string resources read from XML attributes; 0 when the attribute is absent.
     */
    private int mTab1TextId;
    private int mTab2TextId;
    private int mTab3TextId;

    /**
     * Set at once by initTabs and again whenever a tab is selected.
     */
    private ScheduleType mScheduleType = ScheduleType.ALWAYS;

    /**
     * All four start at construction time. The periodic pair is edited only in hour and minute, so
     * its date part stays whatever construction or setBeginPeriodic left there.
     */
    private Calendar mBeginCalendarBasic = Calendar.getInstance();
    private Calendar mEndCalendarBasic = Calendar.getInstance();
    private Calendar mBeginCalendarPeriodic = Calendar.getInstance();
    private Calendar mEndCalendarPeriodic = Calendar.getInstance();
    /**
     * Stays 0 until setMinEndTimeDifference is called; it is read by both
     * ensure*MinEndTimeDifference methods and by the end date picker's minimum date.
     */
    private long mMinEndTimeDifferenceMillis;

    /**
     * All constructors funnel into init; with null attributes every resource id reads as 0, so
     * labels keep their inflated text.
     */
    public TimerScheduleView(Context context) {
        super(context);
        init(context, null);
    }

    public TimerScheduleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TimerScheduleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout as children, so findViewById below
        // searches it.
        inflater.inflate(R.layout.aal_periodic_config_view, this);

        mTabLayout = (TabLayout) findViewById(R.id.aal_timer_schedule_tabs);
        mConfigureTimesLayout = (ViewGroup) findViewById(R.id.aal_timer_schedule_configure_basic_layout);
        mConfigureRepeatLayout = (ViewGroup) findViewById(R.id.aal_timer_schedule_configure_repeat_layout);
        mBasicBeginTimeView = (TextView) findViewById(R.id.aal_timer_schedule_basic_begin_time_view);
        mBasicBeginDateView = (TextView) findViewById(R.id.aal_timer_schedule_basic_begin_date_view);
        mBasicEndTimeView = (TextView) findViewById(R.id.aal_timer_schedule_basic_end_time_view);
        mBasicEndDateView = (TextView) findViewById(R.id.aal_timer_schedule_basic_end_date_view);
        mPeriodicBeginView = (TextView) findViewById(R.id.aal_timer_schedule_periodic_begin_view);
        mPeriodicEndView = (TextView) findViewById(R.id.aal_timer_schedule_periodic_end_view);
        mSelectedWeekdaysView = (SelectedWeekdaysView) findViewById(R.id.aal_timer_schedule_periodic_days_layout);

        mBasicBeginTimeLayout = findViewById(R.id.aal_timer_schedule_basic_begin_time_layout);
        mBasicBeginDateLayout = findViewById(R.id.aal_timer_schedule_basic_begin_date_layout);
        mBasicEndTimeLayout = findViewById(R.id.aal_timer_schedule_basic_end_time_layout);
        mBasicEndDateLayout = findViewById(R.id.aal_timer_schedule_basic_end_date_layout);
        mPeriodicBeginLayout = findViewById(R.id.aal_timer_schedule_periodic_begin_layout);
        mPeriodicEndLayout = findViewById(R.id.aal_timer_schedule_periodic_end_layout);

        // Must come after inflation because it sets text on inflated label views.
        readAttributesFromXml(context, attributeSet);
        initTimeAndDatePickerClickListeners();
    }

    /**
     * Creates fresh listener instances; the listeners read the fields at click time, so
     * re-registering is not needed to pick up new values.
     */
    private void initTimeAndDatePickerClickListeners() {
        mBasicBeginTimeLayout.setOnClickListener(new OpenBasicBeginTimePickerListener());
        mBasicBeginDateLayout.setOnClickListener(new OpenBasicBeginDatePickerListener());
        mBasicEndTimeLayout.setOnClickListener(new OpenBasicEndTimePickerListener());
        mBasicEndDateLayout.setOnClickListener(new OpenBasicEndDatePickerListener());
        mPeriodicBeginLayout.setOnClickListener(new OpenPeriodicBeginTimePickerListener());
        mPeriodicEndLayout.setOnClickListener(new OpenPeriodicEndTimePickerListener());
    }

    /**
     * Reads given xml attributes and overwrites appropriate local variables.
     * @param context Activity context.
     * @param attributeSet The XML attribute set.
     */
    private void readAttributesFromXml(Context context, AttributeSet attributeSet) {
        // The TypedArray must be recycled, which the finally block does even if a lookup throws.
        final TypedArray attributes = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.TimerScheduleView, 0, 0);

        try {
            // Indices are positions in the TimerScheduleView styleable: 4 to 6 give the tab
            // labels, 0 to 3 the begin time, begin date, end time and end date labels.
            mTab1TextId = attributes.getResourceId(4, 0);
            mTab2TextId = attributes.getResourceId(5, 0);
            mTab3TextId = attributes.getResourceId(6, 0);

            final int beginTimeTextId = attributes.getResourceId(0, 0);
            // A 0 id means the attribute was not given; the begin time label is shared by the
            // basic and periodic sections.
            if (beginTimeTextId != 0) {
                ((TextView) findViewById(R.id.aal_timer_schedule_basic_begin_time_label_view)).setText(beginTimeTextId);
                ((TextView) findViewById(R.id.aal_timer_schedule_periodic_begin_label_view)).setText(beginTimeTextId);
            }

            final int beginDateTextId = attributes.getResourceId(1, 0);
            if (beginDateTextId != 0) {
                ((TextView) findViewById(R.id.aal_timer_schedule_basic_begin_date_label_view)).setText(beginDateTextId);
            }

            final int endTimeTextId = attributes.getResourceId(2, 0);
            if (endTimeTextId != 0) {
                ((TextView) findViewById(R.id.aal_timer_schedule_basic_end_time_label_view)).setText(endTimeTextId);
                ((TextView) findViewById(R.id.aal_timer_schedule_periodic_end_label_view)).setText(endTimeTextId);
            }

            final int endDateTextId = attributes.getResourceId(3, 0);
            if (endDateTextId != 0) {
                ((TextView) findViewById(R.id.aal_timer_schedule_basic_end_date_label_view)).setText(endDateTextId);
            }
        } finally {
            attributes.recycle();
        }
    }

    /**
     * Each call adds three more tabs, so this is meant to run once after construction.
     */
    public void initTabs(final ScheduleType pScheduleType) {
        // Insert the tabs in a Runnable object inside the post() method of this view.
        post(new Runnable() {
            @Override
            public void run() {
                // The listener is set before the tabs are added, so selecting the initial tab runs
                // onTabSelected and applies the section visibility.
                mTabLayout.setOnTabSelectedListener(new OnTabSelectedListener());

                // For a non-null type exactly one of the three flags is true, so that tab becomes
                // the selected one.
                mTabLayout.addTab(mTabLayout.newTab().setText(mTab1TextId), pScheduleType == ScheduleType.ALWAYS);
                mTabLayout.addTab(mTabLayout.newTab().setText(mTab2TextId), pScheduleType == ScheduleType.BASIC);
                mTabLayout.addTab(mTabLayout.newTab().setText(mTab3TextId), pScheduleType == ScheduleType.PERIODIC);
            }
        });

        // Runs before the posted Runnable, so getScheduleType returns the argument right away.
        mScheduleType = pScheduleType;
    }

    public ScheduleType getScheduleType() {
        return mScheduleType;
    }

    /**
     * Stores the instant and updates both time and date text; the picker listeners also call it to
     * refresh after clamping. pTimestamp must be non-null.
     */
    public void setBeginBasic(Timestamp pTimestamp) {
        mBeginCalendarBasic.setTimeInMillis(pTimestamp.getTimestampInMilliseconds());
        mBasicBeginTimeView.setText(pTimestamp.getShortTime(getContext()));
        mBasicBeginDateView.setText(pTimestamp.getFullDateNumeric(getContext()));
    }

    /**
     * Periodic begin shows only the time of day.
     */
    public void setBeginPeriodic(Timestamp pTimestamp) {
        mBeginCalendarPeriodic.setTimeInMillis(pTimestamp.getTimestampInMilliseconds());
        mPeriodicBeginView.setText(pTimestamp.getShortTime(getContext()));
    }

    public Timestamp getBeginBasic() {
        return new Timestamp(mBeginCalendarBasic.getTimeInMillis());
    }

    public Timestamp getBeginPeriodic() {
        return new Timestamp(mBeginCalendarPeriodic.getTimeInMillis());
    }

    /**
     * Mirrors setBeginBasic for the end value; ensureBasicMinEndTimeDifference calls it after
     * moving the end.
     */
    public void setEndBasic(Timestamp pTimestamp) {
        mEndCalendarBasic.setTimeInMillis(pTimestamp.getTimestampInMilliseconds());
        mBasicEndTimeView.setText(pTimestamp.getShortTime(getContext()));
        mBasicEndDateView.setText(pTimestamp.getFullDateNumeric(getContext()));
    }

    public void setEndPeriodic(Timestamp pTimestamp) {
        mEndCalendarPeriodic.setTimeInMillis(pTimestamp.getTimestampInMilliseconds());
        mPeriodicEndView.setText(pTimestamp.getShortTime(getContext()));
    }

    public Timestamp getEndBasic() {
        return new Timestamp(mEndCalendarBasic.getTimeInMillis());
    }

    public Timestamp getEndPeriodic() {
        return new Timestamp(mEndCalendarPeriodic.getTimeInMillis());
    }

    /**
     * Begin becomes now, while end is DateUtils.newToday() plus the gap, not begin plus the gap.
     * The gap is not stored in mMinEndTimeDifferenceMillis.
     */
    public void setDefaultBasic(long pMinEndTimeDifferenceMillis) {
        setBeginBasic(Timestamp.createFromNow());
        
        Timestamp endTimeStamp = new Timestamp(DateUtils.newToday().getTime() + pMinEndTimeDifferenceMillis);
        setEndBasic(endTimeStamp);
    }

    /**
     * Same defaults as setDefaultBasic, applied to the periodic pair.
     */
    public void setDefaultPeriodic(long pMinEndTimeDifferenceMillis) {
        setBeginPeriodic(Timestamp.createFromNow());

        Timestamp endTimeStamp = new Timestamp(DateUtils.newToday().getTime() + pMinEndTimeDifferenceMillis);
        setEndPeriodic(endTimeStamp);
    }

    public void setAndUpdateSelectedDaysView(HashMap<DateUtils.Weekdays, Boolean> pSelectedDays) {
        mSelectedWeekdaysView.updateSelectedWeekdays(pSelectedDays);
    }

    /**
     * Walks Weekdays in enum order and adds the backend string of each selected day.
     */
    public List<String> getPeriodicSelectedDays() {
        final List<String> periodicSelectedDays = new ArrayList<>();

        final HashMap<DateUtils.Weekdays, Boolean> selectedWeekdays = mSelectedWeekdaysView.getSelectedWeekdays();
        for (DateUtils.Weekdays weekday : DateUtils.Weekdays.values()) {
            // The map needs an entry for every weekday; a missing key yields null, and unboxing it
            // throws a NullPointerException.
            if (selectedWeekdays.get(weekday)) {
                periodicSelectedDays.add(DateUtils.getBackendDayString(weekday));
            }
        }
        return periodicSelectedDays;
    }

    public HashMap<DateUtils.Weekdays, Boolean> getSelectedWeekdays() {
        return mSelectedWeekdaysView.getSelectedWeekdays();
    }

    /**
     * The listener is set on the whole weekdays view, not on single days.
     */
    public void setSelectWeekdaysClickListener(OnClickListener pOnClickListener) {
        mSelectedWeekdaysView.setOnClickListener(pOnClickListener);
    }

    /**
     * The new gap applies from the next picker result on; values already stored are not re-clamped
     * here.
     */
    public void setMinEndTimeDifference(long pMinEndTimeDifferenceMillis) {
        mMinEndTimeDifferenceMillis = pMinEndTimeDifferenceMillis;

        initTimeAndDatePickerClickListeners();
    }

    /**
     * Returning true while disabled sends touches to this view instead of its children, so tabs,
     * picker rows and weekdays get no touches.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !isEnabled();
    }

    private class OnTabSelectedListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab pTab) {

            // Positions map to ALWAYS, BASIC and PERIODIC in the order initTabs adds the tabs.
            switch (pTab.getPosition()) {
                case 0: { // Always
                    mConfigureTimesLayout.setVisibility(GONE);
                    mConfigureRepeatLayout.setVisibility(GONE);
                    mScheduleType = ScheduleType.ALWAYS;
                    break;
                }

                case 1: { // Basic
                    mConfigureTimesLayout.setVisibility(VISIBLE);
                    mConfigureRepeatLayout.setVisibility(GONE);
                    mScheduleType = ScheduleType.BASIC;
                    // A ScrollToBottomEvent is posted only for the two tabs that expand a section.
                    EventManager.post(new ScrollToBottomEvent());
                    break;
                }

                case 2: { // Periodic
                    mConfigureTimesLayout.setVisibility(GONE);
                    mConfigureRepeatLayout.setVisibility(VISIBLE);
                    mScheduleType = ScheduleType.PERIODIC;
                    EventManager.post(new ScrollToBottomEvent());
                    break;
                }
            }

            // The range check keeps callbacks within the TabIndex values.
            if (tabChangeListener != null && pTab.getPosition() >= 0 && pTab.getPosition() < 3) {
                tabChangeListener.onTabChange(pTab.getPosition());
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab pTab) {
            // While disabled, the tab being left is selected again.
            if (!isEnabled()) {
                pTab.select();
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab pTab) {
        }
    }

    public void setTabChangeListener(TabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    /**
     * Recurses depth-first and sets enabled and clickable on every descendant, but not on
     * pViewGroup itself.
     */
    private static void setEnableViewGroup(ViewGroup pViewGroup, boolean pEnabled) {
        for (int i = 0; i < pViewGroup.getChildCount(); i++) {
            View child = pViewGroup.getChildAt(i);
            child.setEnabled(pEnabled);
            child.setClickable(pEnabled);
            if (child instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) child;
                setEnableViewGroup(viewGroup, pEnabled);
            }
        }
    }

    /**
     * Moves a calendar at or before now to the current time. Example: the calendar says 09:00
     * today and it is 10:15, so it becomes 10:15 with the current seconds.
     */
    private void ensureCalendarIsAfterMin(Calendar pCalendar) {
        Calendar minTime = Calendar.getInstance();
        if (pCalendar.getTimeInMillis() <= minTime.getTimeInMillis()) {
            pCalendar.setTimeInMillis(System.currentTimeMillis());
        }
    }

    /**
     * Returns true when the end was moved, so callers skip their own end refresh. The >= also
     * adjusts an end exactly at begin plus gap. Example: begin 10:00, gap 30 minutes, end 10:20,
     * so end becomes 10:30 and the views update.
     */
    private boolean ensureBasicMinEndTimeDifference() {
        boolean adjusted = false;

        if (mBeginCalendarBasic.getTimeInMillis() + mMinEndTimeDifferenceMillis >= mEndCalendarBasic.getTimeInMillis()) {
            mEndCalendarBasic.setTimeInMillis(mBeginCalendarBasic.getTimeInMillis() + mMinEndTimeDifferenceMillis);
            setEndBasic(new Timestamp(mEndCalendarBasic));
            adjusted = true;
        }

        return adjusted;
    }

    /**
     * Adjusts only when begin is not after end, so an end earlier than begin is left alone.
     * Example: same date, begin 22:00 and end 06:00 stay unchanged. The comparison uses the full
     * instants, date parts included.
     */
    private boolean ensurePeriodicMinEndTimeDifference() {
        final long beginTimeInMillis = mBeginCalendarPeriodic.getTimeInMillis();
        final long endTimeInMillis = mEndCalendarPeriodic.getTimeInMillis();
        boolean adjusted = false;
        
        if (beginTimeInMillis <= endTimeInMillis) {
            // Example: begin 08:00, end 08:10, gap 30 minutes, so end becomes 08:30.
            if (beginTimeInMillis + mMinEndTimeDifferenceMillis >= endTimeInMillis) {
                mEndCalendarPeriodic.setTimeInMillis(beginTimeInMillis + mMinEndTimeDifferenceMillis);
                setEndPeriodic(new Timestamp(mEndCalendarPeriodic));
                adjusted = true;
            }
        }

        return adjusted;
    }

    /**
     * Returns the base instant plus the gap, with hour and minute reset to the base's. The result
     * keeps the date reached after the gap but the base's time of day.
     */
    private long getDatePickerMinDate(Calendar pMinCalendar, long pMinEndTimeDifferenceMillis) {

        final Calendar minCalendarCopy = Calendar.getInstance();
        minCalendarCopy.setTimeInMillis(pMinCalendar.getTimeInMillis() + pMinEndTimeDifferenceMillis);

        minCalendarCopy.set(Calendar.HOUR_OF_DAY, pMinCalendar.get(Calendar.HOUR_OF_DAY));
        // Example: base today at 23:30, gap 1 hour, so the copy is tomorrow 00:30, reset to
        // tomorrow 23:30. That is not before today and is returned as is.
        minCalendarCopy.set(Calendar.MINUTE, pMinCalendar.get(Calendar.MINUTE));

        // If the calculated minimum date is still before today, we'll set the minimum to be the next day at the same time as the minimum date.
        final Calendar startOfToday = Calendar.getInstance();
        startOfToday.set(Calendar.HOUR_OF_DAY, 0);
        startOfToday.set(Calendar.MINUTE, 0);
        startOfToday.set(Calendar.SECOND, 0);
        startOfToday.set(Calendar.MILLISECOND, 0);
        if (minCalendarCopy.getTimeInMillis() < startOfToday.getTimeInMillis()) {
            // 86400000 ms is 24 hours, so the minimum moves one day later.
            return minCalendarCopy.getTimeInMillis() + 86400000L;
        }
        return minCalendarCopy.getTimeInMillis();
    }

    /*
     * Listeners
     */
    private class OpenBasicBeginTimePickerListener implements OnClickListener {

        @Override
        public void onClick(View pView) {

            // Begin is pulled up to now before its hour and minute seed the picker.
            ensureCalendarIsAfterMin(mBeginCalendarBasic); // pre-condition

            final int hour = mBeginCalendarBasic.get(Calendar.HOUR_OF_DAY);
            final int minute = mBeginCalendarBasic.get(Calendar.MINUTE);
            // Tells the picker whether the begin falls on today.
            final boolean defaultToMinDate = DateUtils.isDateOfToday(mBeginCalendarBasic.getTime());
            final AALTimePicker timerPicker = new AALTimePicker(getContext(), new BasicBeginTimeChangedListener(), hour, minute,
                    DateFormat.is24HourFormat(getContext()), defaultToMinDate);

            timerPicker.show();
        }
    }

    private class BasicBeginTimeChangedListener implements TimePickerDialog.OnTimeSetListener {

        @Override
        public void onTimeSet(TimePicker pView, int pHourOfDay, int pMinute) {
            // Edits a copy so clamping happens before the field changes. Example: it is 10:15 and
            // the user picks 09:00 today, so the copy becomes 10:15.
            Calendar modifiedCalendar = Calendar.getInstance();
            modifiedCalendar.setTimeInMillis(mBeginCalendarBasic.getTimeInMillis());

            modifiedCalendar.set(Calendar.HOUR_OF_DAY, pHourOfDay);
            modifiedCalendar.set(Calendar.MINUTE, pMinute);

            ensureCalendarIsAfterMin(modifiedCalendar);
            // Begin must be stored before the gap check, which reads mBeginCalendarBasic.
            mBeginCalendarBasic.setTimeInMillis(modifiedCalendar.getTimeInMillis());
            ensureBasicMinEndTimeDifference();

            // Refreshes the begin views last; the gap check has already refreshed the end if it
            // moved.
            setBeginBasic(new Timestamp(mBeginCalendarBasic));
        }
    }

    private class OpenBasicBeginDatePickerListener implements OnClickListener {

        @Override
        public void onClick(View pView) {

            ensureCalendarIsAfterMin(mBeginCalendarBasic); // pre-condition

            final int day = mBeginCalendarBasic.get(Calendar.DAY_OF_MONTH);
            final int month = mBeginCalendarBasic.get(Calendar.MONTH);
            final int year = mBeginCalendarBasic.get(Calendar.YEAR);
            // The minimum date is now (base now, gap 0). Calendar months are zero-based, matching
            // the date picker's convention.
            DialogManager.showDatePickerDialog(getContext(), new BasicBeginDateChangedListener(), getDatePickerMinDate(Calendar.getInstance(), 0), -1,
                    day, month, year);
        }
    }

    private class BasicBeginDateChangedListener implements DatePickerDialog.OnDateSetListener {

        @Override
        public void onDateSet(DatePicker pView, int pYear, int pMonthOfYear, int pDayOfMonth) {
            // DatePicker months are zero-based like Calendar.MONTH, so pMonthOfYear is set
            // directly; the time of day is kept from the old value.
            Calendar modifiedCalendar = Calendar.getInstance();
            modifiedCalendar.setTimeInMillis(mBeginCalendarBasic.getTimeInMillis());

            modifiedCalendar.set(Calendar.YEAR, pYear);
            modifiedCalendar.set(Calendar.MONTH, pMonthOfYear);
            modifiedCalendar.set(Calendar.DAY_OF_MONTH, pDayOfMonth);

            // Picking today keeps the old time of day, which may already be past; the clamp then
            // moves it to now.
            ensureCalendarIsAfterMin(modifiedCalendar);
            mBeginCalendarBasic.setTimeInMillis(modifiedCalendar.getTimeInMillis());
            ensureBasicMinEndTimeDifference();

            setBeginBasic(new Timestamp(mBeginCalendarBasic));
        }
    }

    private class OpenBasicEndTimePickerListener implements OnClickListener {

        @Override
        public void onClick(View pView) {

            // The end time is not clamped to now; only the gap check below constrains it.
            final int hour = mEndCalendarBasic.get(Calendar.HOUR_OF_DAY);
            final int minute = mEndCalendarBasic.get(Calendar.MINUTE);
            final boolean defaultToMinDate = DateUtils.isDateOfToday(mEndCalendarBasic.getTime());
            final AALTimePicker timerPicker = new AALTimePicker(getContext(), new BasicEndTimeChangedListener(), hour, minute,
                    DateFormat.is24HourFormat(getContext()), defaultToMinDate);

            timerPicker.show();
        }
    }

    private class BasicEndTimeChangedListener implements TimePickerDialog.OnTimeSetListener {

        @Override
        public void onTimeSet(TimePicker pView, int pHourOfDay, int pMinute) {
            Calendar modifiedCalendar = Calendar.getInstance();
            modifiedCalendar.setTimeInMillis(mEndCalendarBasic.getTimeInMillis());

            modifiedCalendar.set(Calendar.HOUR_OF_DAY, pHourOfDay);
            modifiedCalendar.set(Calendar.MINUTE, pMinute);

            // The field is written before the check because ensureBasicMinEndTimeDifference
            // compares stored values.
            mEndCalendarBasic.setTimeInMillis(modifiedCalendar.getTimeInMillis());

            // The check refreshes the end views only when it moves the end, so this branch covers
            // the unchanged case.
            if(!ensureBasicMinEndTimeDifference()){
                setEndBasic(new Timestamp(mEndCalendarBasic));
            }
        }
    }

    private class OpenBasicEndDatePickerListener implements OnClickListener {

        @Override
        public void onClick(View pView) {

            final int day = mEndCalendarBasic.get(Calendar.DAY_OF_MONTH);
            final int month = mEndCalendarBasic.get(Calendar.MONTH);
            final int year = mEndCalendarBasic.get(Calendar.YEAR);
            // The earliest selectable end date follows begin plus the gap, computed by
            // getDatePickerMinDate.
            DialogManager.showDatePickerDialog(getContext(), new BasicEndDateChangedListener(), getDatePickerMinDate(mBeginCalendarBasic,
                    mMinEndTimeDifferenceMillis), -1, day, month, year);
        }
    }

    private class BasicEndDateChangedListener implements DatePickerDialog.OnDateSetListener {

        @Override
        public void onDateSet(DatePicker pView, int pYear, int pMonthOfYear, int pDayOfMonth) {
            Calendar modifiedCalendar = Calendar.getInstance();
            modifiedCalendar.setTimeInMillis(mEndCalendarBasic.getTimeInMillis());

            modifiedCalendar.set(Calendar.YEAR, pYear);
            modifiedCalendar.set(Calendar.MONTH, pMonthOfYear);
            modifiedCalendar.set(Calendar.DAY_OF_MONTH, pDayOfMonth);

            // Same order as BasicEndTimeChangedListener: store, check the gap, and refresh only if
            // the check did not.
            mEndCalendarBasic.setTimeInMillis(modifiedCalendar.getTimeInMillis());
        
            if (!ensureBasicMinEndTimeDifference()) {
                setEndBasic(new Timestamp(mEndCalendarBasic));
            }
        }
    }

    private class OpenPeriodicBeginTimePickerListener implements OnClickListener {

        @Override
        public void onClick(View pView) {

            // Periodic values get no clamp to now; only time of day matters for them.
            final int hour = mBeginCalendarPeriodic.get(Calendar.HOUR_OF_DAY);
            final int minute = mBeginCalendarPeriodic.get(Calendar.MINUTE);
            final boolean defaultToMinDate = DateUtils.isDateOfToday(mBeginCalendarPeriodic.getTime());
            final AALTimePicker timerPicker = new AALTimePicker(getContext(), new PeriodicBeginTimeChangedListener(), hour, minute,
                    DateFormat.is24HourFormat(getContext()), defaultToMinDate);
            timerPicker.show();
        }
    }

    private class PeriodicBeginTimeChangedListener implements TimePickerDialog.OnTimeSetListener {

        @Override
        public void onTimeSet(TimePicker pView, int pHourOfDay, int pMinute) {

            // The calendar is edited in place, with no copy, since no clamp to now runs here.
            mBeginCalendarPeriodic.set(Calendar.HOUR_OF_DAY, pHourOfDay);
            mBeginCalendarPeriodic.set(Calendar.MINUTE, pMinute);

            // Any end adjustment happens before the begin text refresh; setBeginPeriodic is not
            // used because the calendar already holds the new time.
            ensurePeriodicMinEndTimeDifference();

            final Timestamp timestamp = new Timestamp(mBeginCalendarPeriodic);
            mPeriodicBeginView.setText(timestamp.getShortTime(getContext()));
        }
    }

    private class OpenPeriodicEndTimePickerListener implements OnClickListener {

        @Override
        public void onClick(View pView) {
            final int hour = mEndCalendarPeriodic.get(Calendar.HOUR_OF_DAY);
            final int minute = mEndCalendarPeriodic.get(Calendar.MINUTE);
            final boolean defaultToMinDate = DateUtils.isDateOfToday(mEndCalendarPeriodic.getTime());
            final AALTimePicker timerPicker = new AALTimePicker(getContext(), new PeriodicEndTimeChangedListener(), hour, minute,
                    DateFormat.is24HourFormat(getContext()), defaultToMinDate);

            timerPicker.show();

        }
    }

    private class PeriodicEndTimeChangedListener implements TimePickerDialog.OnTimeSetListener {

        @Override
        public void onTimeSet(TimePicker pView, int pHourOfDay, int pMinute) {

            // The end is stored first so the gap check sees it; the text is refreshed here only
            // when the check left the end unchanged.
            mEndCalendarPeriodic.set(Calendar.HOUR_OF_DAY, pHourOfDay);
            mEndCalendarPeriodic.set(Calendar.MINUTE, pMinute);

            if (!ensurePeriodicMinEndTimeDifference()) {
                final Timestamp timestamp = new Timestamp(mEndCalendarPeriodic);
                mPeriodicEndView.setText(timestamp.getShortTime(getContext()));
            }
        }
    }

    /**
     * Interface definition for a callback to be invoked when a tab is clicked.
     */
    public interface TabChangeListener {

        /**
         * Receives the selected tab position, 0 to 2.
         */
        void onTabChange(@TimerScheduleView.TabIndex int pTabIndex);
    }

    /**
     * Source-only annotation that lets lint check arguments against the three constants.
     */
    @IntDef({TAB_INDEX_ALWAYS, TAB_INDEX_BASIC, TAB_INDEX_PERIODIC})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TabIndex {}

    /**
     * initTabs and onTabSelected map each value to a tab position explicitly rather than through
     * ordinal.
     */
    public enum ScheduleType {
        ALWAYS,
        BASIC,
        PERIODIC
    }
}
