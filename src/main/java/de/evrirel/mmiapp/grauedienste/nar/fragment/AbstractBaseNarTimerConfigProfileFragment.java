/*
 * Base fragment for editing or creating one NAR timer profile. onCreate reads the arguments and
 * builds a working copy, and onCreateView loads that copy into a title field and a
 * TimerScheduleView. When editing is allowed, listeners keep the save button, focus and soft
 * keyboard in step with the title. Pressing save posts SaveTimerEvent; onEvent copies the view
 * state into the working copy. It then either appends the copy to the profile list or writes it
 * back into the original, and leaves by a back press. Subclasses supply empty and copied
 * definitions, tracking ids and optional custom views.
 */
package de.evrirel.mmiapp.grauedienste.nar.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.common.eventbus.Subscribe;
import com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarDefinition;
import com.bralator.sdk.ui.evo.events.SaveTimerEvent;
import com.bralator.sdk.ui.evo.fragment.AbstractBaseTimerProfileFragment;
import com.bralator.sdk.ui.evo.timer.TimerScheduleView;
import com.bralator.sdk.utility.event.EventManager;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.DateUtils;
import com.bralator.sdk.utility.util.StringUtil;
import com.bralator.sdk.utility.util.Timestamp;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.nar.tracking.NarTrackingHandler;
import de.evrirel.mmiapp.tracking.TrackingUtil;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

/**
 * This class is a base class for all view fragment creating of the common timer parts and the saving. <br>
 * The implementing subclasses will only have to override {link #createEmptyNarDefinition(), #createModifiedNarDefinition(NarType)} and
 * #saveModifiedDefinition(NarType, NarType) version of the corresponding method.
 *
 */
public abstract class AbstractBaseNarTimerConfigProfileFragment<NarType extends AbstractNarDefinition>
        extends AbstractBaseTimerProfileFragment {

    /**
     * Multiplied by 60000 in initTimerScheduleView, so the view enforces an end time at least
     * 1,800,000 (30 × 60000) after the start.
     */
    private static final int START_END_TIME_DIFF_IN_MINUTES = 30;

    /**
     * Argument keys that onCreate reads; the caller must put the matching values into the
     * fragment's arguments bundle.
     */
    protected static final String EXTRA_SELECTED_PROFILE = "narDefinition"; //$NON-NLS-1$
    protected static final String EXTRA_CREATE_NEW_PROFILE = "narCreateNewProfile"; //$NON-NLS-1$
    protected static final String EXTRA_NAR_PROFILE_LIST = "narDefinitionList"; //$NON-NLS-1$
    protected static final String EXTRA_EDIT_PROFILE_ALLOWED = "extra_edit_profile_allowed"; //$NON-NLS-1$

    /**
     * Comes from the arguments and decides three things: whether the options menu exists, whether
     * title and schedule listeners are attached, and whether the views are disabled.
     */
    protected boolean isEditProfileAllowed;

    /**
     * When true, saving appends the working copy to mNarProfilesList instead of copying its values
     * into mOriginalNarProfile.
     */
    protected boolean newProfileView;
    /**
     * Working copy that the views edit; it is only written out in onEvent when the user saves.
     */
    protected NarType modifiedNarProfile;

    protected ScrollView mScrollView;

    private EditText mTitleEditText;
    private ViewGroup mTitleEditLayout;
    private TimerScheduleView mTimerScheduleView;

    private boolean mIsKeyboardShown;

    /**
     * List read from the arguments, or a new empty list when absent; newly created profiles are
     * added to it on save.
     */
    private ArrayList<NarType> mNarProfilesList;
    /**
     * Profile that receives the edited values on save when an existing profile is being edited.
     */
    private NarType mOriginalNarProfile;

    /**
     * Assigned in onAttach only when the activity implements the callback; the weekday click
     * listener calls it without a null check.
     */
    private BaseConfigureProfileFragmentCallback mCallback;

    @Inject
    protected InputMethodManager mInputMethodManager;

    /**
     * Implemented by the host activity, which shows the weekday picker. It then returns the result
     * through setSelectedWeekdays.
     */
    public interface BaseConfigureProfileFragmentCallback {

        /**
         * Inform the calling activity that we clicked on the select day/week display button.
         * 
         * @param pWeekdaySelection
         *            the currently selected week days of this profile
         */
        void onClickSelectWeekdays(HashMap<DateUtils.Weekdays, Boolean> pWeekdaySelection);

    }

    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        // Without arguments the fragment logs an error and finishes its activity, leaving the
        // profile fields null.
        Bundle args = getArguments();
        if (args != null) {
            newProfileView = args.getBoolean(EXTRA_CREATE_NEW_PROFILE);

            mNarProfilesList = (ArrayList<NarType>) args.getSerializable(EXTRA_NAR_PROFILE_LIST);
            if (mNarProfilesList == null) {
                mNarProfilesList = new ArrayList<NarType>();
            }
            // The original is set first because the working copy is derived from it. For a new
            // profile, both the original and the copy start from createEmptyNarDefinition.
            if (!newProfileView) {
                mOriginalNarProfile = (NarType) args.getSerializable(EXTRA_SELECTED_PROFILE);
            } else {
                mOriginalNarProfile = createEmptyNarDefinition();
            }

            if (mOriginalNarProfile != null) {
                modifiedNarProfile = createModifiedNarDefinition(mOriginalNarProfile);
            } else {
                modifiedNarProfile = createEmptyNarDefinition();
            }

            isEditProfileAllowed = args.getBoolean(EXTRA_EDIT_PROFILE_ALLOWED);
            // The options menu, holding the save item, only exists when editing is allowed.
            setHasOptionsMenu(isEditProfileAllowed);

        } else {
            L.e("Invalid initialisation of the fragment.");
            finishActivity();
        }
    }

    @Override
    public void onAttach(Activity pActivity) {
        super.onAttach(pActivity);
        // An activity lacking the callback is finished right away, because the weekday button
        // could not otherwise report back.
        if (pActivity != null) {
            if (pActivity instanceof BaseConfigureProfileFragmentCallback) {
                mCallback = (BaseConfigureProfileFragmentCallback) pActivity;
            } else {
                L.e("The calling activity should implement the Callback interface of this fragment");
                pActivity.finish();
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {

        View root = pInflater.inflate(R.layout.nar_config_profile_view, pContainer, false);

        mScrollView = (ScrollView) root.findViewById(R.id.nar_config_profile_scroll_view);

        mTitleEditLayout = (ViewGroup) root.findViewById(R.id.nar_config_profile_title_layout);
        mTitleEditText = (EditText) root.findViewById(R.id.nar_config_profile_title_edit);
        mTimerScheduleView = (TimerScheduleView) root.findViewById(R.id.nar_config_profile_details_layout);

        // Depends on onCreate having built modifiedNarProfile, so this runs only after valid
        // arguments were received.
        mTitleEditText.setText(modifiedNarProfile.getDefinitionName());

        initTimerScheduleView(modifiedNarProfile);
        initScrollView();

        FrameLayout childContainer = (FrameLayout) root
                .findViewById(R.id.nar_config_profile_custom_views_container);
        initCustomViews(pInflater, childContainer);

        if (isEditProfileAllowed) {
            // Add click listener to clicking on the TextView
            mTitleEditLayout.setOnClickListener(new OnTitleClickListener());
            // Add callback to editing
            mTitleEditText.addTextChangedListener(new TitleChangedTextWatcher());
            mTitleEditText.setOnEditorActionListener(new OnTitleEditorActionListener());
            mTitleEditText.setOnFocusChangeListener(new OnTitleFocusChangeListener());
            // Serve click on select weekday
            mTimerScheduleView.setSelectWeekdaysClickListener(new SelectedWeekdaysClickListener());
            mTimerScheduleView.setTabChangeListener(new TimerScheduleView.TabChangeListener() {

                @Override
                public void onTabChange(int pActiveTabIndex) {
                    AbstractBaseNarTimerConfigProfileFragment.this.onTabChange(pActiveTabIndex);
                }
            });
        } else {
            mTitleEditText.setEnabled(false);
            // This branch only runs when editing is not allowed, so this always passes false and
            // disables the schedule view.
            mTimerScheduleView.setEnabled(isEditProfileAllowed);
        }
        return root;
    }

    /**
     * Empty hook; the listener above forwards tab switches here only in edit mode.
     */
    protected void onTabChange(int pActiveTabIndex) {
        // sub classes of this Timer View handle the tab change if necessary
    }

    private void initScrollView() {
        // Letting the scroll view take focus on touch pulls focus away from the title field. The
        // focus listener then hides the keyboard. Returning false from onTouch leaves scrolling to
        // the view's normal touch handling.
        mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);
        mScrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View pView, MotionEvent pEvent) {
                pView.requestFocusFromTouch();
                return false;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        Context context = getContext();
        if (context != null) {
            TrackingUtil.getInstance().trackViewIfEnabled(context, getTrackingViewId());
        }

        // With editing allowed, the up button is shown as a cancel action. A new profile with a
        // blank title gets the title focused, so the user starts by naming it.
        displayLevelUpAsCancel(isEditProfileAllowed);
        if (newProfileView && StringUtil.isBlank(mTitleEditText.getText())) {
            // if we have a new profile we will focus the title at the beginning
            mTitleEditText.requestFocus();
        }
    }

    protected abstract int getTrackingViewId();

    protected abstract NarType createModifiedNarDefinition(NarType pOriginalNarProfile);

    protected abstract NarType createEmptyNarDefinition();

    protected abstract int getAddProfileTrackingEventId();

    @Override
    protected void handleOnOptionsItemPressed() {
        // Saving is not done here; the posted event reaches subscribers such as onEvent below.
        EventManager.post(new SaveTimerEvent());
    }

    @Override
    protected boolean shouldEnableButton() {
        // The save item stays disabled while the title is empty or whitespace only.
        return !StringUtil.isBlank(mTitleEditText.getText().toString());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem pMenuItem) {
        boolean result = false;
        FragmentActivity activity = getActivity();
        // Up navigation is handled like the back button, so it leaves without saving.
        if (activity != null && pMenuItem.getItemId() == android.R.id.home) {
            activity.onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(pMenuItem);
        }
        return result;
    }

    private class SelectedWeekdaysClickListener implements View.OnClickListener {

        @Override
        public void onClick(View pView) {
            // save state and inform the activity about updated state
            updateDefinitionFromView();
            mCallback.onClickSelectWeekdays(mTimerScheduleView.getSelectedWeekdays());
        }
    }

    /**
     * Set the selected days programmatically and also update the view state<br>
     * Method to be called from subclass after returning from selecting weekdays.
     * 
     * @param pWeekdaySelection
     *            the selected weekdays for the profile we are editing
     */
    public void setSelectedWeekdays(HashMap<DateUtils.Weekdays, Boolean> pWeekdaySelection) {
        // The view is updated before the profile because the active days are read back from the
        // view. Only an existing periodic schedule is changed; without one, the days live only in
        // the view until the next sync.
        mTimerScheduleView.setAndUpdateSelectedDaysView(pWeekdaySelection);
        if (modifiedNarProfile.getPeriodicSchedule() != null) {
            modifiedNarProfile.getPeriodicSchedule().setActiveDays(mTimerScheduleView.getPeriodicSelectedDays());
        }
    }

    /**
     * Not a fragment override; it only acts when a caller passes touch events in. An ACTION_DOWN
     * outside the title layout clears focus, which in turn hides the keyboard.
     */
    public void dispatchTouchEvent(MotionEvent pMotionEvent) {
        // Taps outside of the title layout will lead to release of the focus
        if (pMotionEvent.getAction() == MotionEvent.ACTION_DOWN && !isTouchInTitleLayout(pMotionEvent)) {
            mTitleEditText.clearFocus();
        }
    }

    /**
     * Save all currently possible changes of a profile. <br>
     * This mehtod is a visitor of all classes that could be changed in the Nar time/location/motion configure view.
     * 
     * @param pOriginalDefinition
     * @param pModifiedDefinition
     */
    protected void saveModifiedDefinition(NarType pOriginalDefinition, NarType pModifiedDefinition) {
        // Copies the name, both schedules, the active flag and the parsed location; no other
        // fields of the working copy reach the original here.
        pOriginalDefinition.setDefinitionName(pModifiedDefinition.getDefinitionName());
        pOriginalDefinition.setPeriodicSchedule(pModifiedDefinition.getPeriodicSchedule());
        pOriginalDefinition.setSimpleSchedule(pModifiedDefinition.getSimpleSchedule());
        pOriginalDefinition.setActive(pModifiedDefinition.isActive());
        pOriginalDefinition.setParsedLocation(pModifiedDefinition.getParsedLocation());
    }

    /**
     * Implementing classes can initialise their own custom view.
     * 
     * @param pInflater
     * @param pContainer
     */
    protected void initCustomViews(LayoutInflater pInflater, FrameLayout pContainer) {
        // Do nothing
    }

    /**
     * A simple schedule wins over a periodic one. Whichever tab is unused gets the default
     * 3600000L, which is 60 × 60000 in the same unit scale as the minimum gap set at the end. With
     * neither schedule the view starts on ALWAYS, with defaults on both tabs.
     */
    private void initTimerScheduleView(NarType pDefinition) {
        if (pDefinition.getSimpleSchedule() != null) {
            mTimerScheduleView.initTabs(TimerScheduleView.ScheduleType.BASIC);
            mTimerScheduleView.setBeginBasic(pDefinition.getSimpleSchedule().getStartTime());
            mTimerScheduleView.setEndBasic(pDefinition.getSimpleSchedule().getEndTime());
            mTimerScheduleView.setDefaultPeriodic(3600000L);
        } else if (pDefinition.getPeriodicSchedule() != null) {

            final AbstractNarDefinition.PeriodicSchedule periodicSchedule = pDefinition.getPeriodicSchedule();

            mTimerScheduleView.initTabs(TimerScheduleView.ScheduleType.PERIODIC);
            mTimerScheduleView.setBeginPeriodic(new Timestamp(periodicSchedule.getStartTimeOfDay(), false));
            mTimerScheduleView.setEndPeriodic(new Timestamp(periodicSchedule.getEndTimeOfDay(), false));

            mTimerScheduleView
                    .setAndUpdateSelectedDaysView(periodicSchedule.getDaysHashMapWithActiveOrInactiveState());

            mTimerScheduleView.setDefaultBasic(3600000L);
        } else {
            mTimerScheduleView.initTabs(TimerScheduleView.ScheduleType.ALWAYS);
            mTimerScheduleView.setDefaultBasic(3600000L);
            mTimerScheduleView.setDefaultPeriodic(3600000L);
        }
        mTimerScheduleView.setMinEndTimeDifference(START_END_TIME_DIFF_IN_MINUTES * 60000L);
    }

    /**
     * Writes the view state into modifiedNarProfile for whichever tab is active, clearing the
     * other schedule type so at most one remains. Existing schedule objects are updated in place
     * and only created when missing. The isAdded check guards getActivity, which the periodic time
     * formatting needs.
     */
    protected final void updateDefinitionFromView() {

        if (isAdded()) {

            final Activity activity = getActivity();

            // reset old defined schedule
            switch (mTimerScheduleView.getScheduleType()) {
            case ALWAYS:
                modifiedNarProfile.setSimpleSchedule(null);
                modifiedNarProfile.setPeriodicSchedule(null);
                break;

            case BASIC:
                modifiedNarProfile.setPeriodicSchedule(null);
                AbstractNarDefinition.SimpleSchedule simpleSchedule = modifiedNarProfile.getSimpleSchedule();
                if (simpleSchedule == null) {
                    simpleSchedule = new AbstractNarDefinition.SimpleSchedule(mTimerScheduleView.getBeginBasic(),
                            mTimerScheduleView.getEndBasic());
                } else {
                    simpleSchedule.setStartTime(mTimerScheduleView.getBeginBasic());
                    simpleSchedule.setEndTime(mTimerScheduleView.getEndBasic());
                }
                modifiedNarProfile.setSimpleSchedule(simpleSchedule);

                break;

            case PERIODIC:
                modifiedNarProfile.setSimpleSchedule(null);
                AbstractNarDefinition.PeriodicSchedule schedule = modifiedNarProfile.getPeriodicSchedule();
                if (schedule == null) {
                    schedule = new AbstractNarDefinition.PeriodicSchedule(null, mTimerScheduleView.getBeginPeriodic()
                            .getShortTime(activity), null, mTimerScheduleView.getEndPeriodic()
                            .getShortTime(activity), 0, 1, mTimerScheduleView.getPeriodicSelectedDays());
                } else {
                    schedule.setStartTimeOfDay(mTimerScheduleView.getBeginPeriodic().getShortTime(activity));
                    schedule.setEndTimeOfDay(mTimerScheduleView.getEndPeriodic().getShortTime(activity));
                    // A periodic schedule edited here always uses a day interval of 0 and a week
                    // interval of 1, whatever values it held before.
                    schedule.setDayInterval(0);
                    schedule.setWeekInterval(1);
                    schedule.setActiveDays(mTimerScheduleView.getPeriodicSelectedDays());
                }
                modifiedNarProfile.setPeriodicSchedule(schedule);
                break;

            default:
                break;
            }
        }
    }

    /**
     * Builds the title layout's bounds by adding its screen origin to its left, top, right and
     * bottom edges, then tests the raw touch point. Example: origin (0, 200) with edges 16, 10,
     * 300, 90 gives Rect(16, 210, 300, 290); a touch at (50, 250) counts as inside.
     */
    private boolean isTouchInTitleLayout(MotionEvent pEvent) {
        int[] location = new int[2];
        mTitleEditLayout.getLocationOnScreen(location);

        int x = location[0];
        int y = location[1];

        Rect rect =
                new Rect(mTitleEditLayout.getLeft() + x, mTitleEditLayout.getTop() + y, mTitleEditLayout.getRight()
                        + x, mTitleEditLayout.getBottom() + y);
        return rect.contains((int) pEvent.getX(), (int) pEvent.getY());
    }

    @Subscribe
    public void onEvent(SaveTimerEvent pSaveTimerEvent) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            updateDefinitionFromView();
            modifiedNarProfile.setDefinitionName(mTitleEditText.getText().toString());
            if (newProfileView) {
                NarTrackingHandler.getInstance().trackAdd(activity, getTrackingViewId(), getAddProfileTrackingEventId());
                // add modified profile to the list of already stored profiles
                mNarProfilesList.add(modifiedNarProfile);
            } else {
                saveModifiedDefinition(mOriginalNarProfile, modifiedNarProfile);
            }
            // done, go back
            activity.onBackPressed();
        }
    }

    /**
     * Re-checks shouldEnableButton after every edit, so the save item follows the title's blank
     * state.
     */
    private class TitleChangedTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence pCharSequence, int pStart, int pCount, int pAfter) {
        }

        @Override
        public void onTextChanged(CharSequence pCharSequence, int pStart, int pBefore, int pCount) {
        }

        @Override
        public void afterTextChanged(Editable pEditable) {
            // Only enable option item if the title is not empty.
            enableOptionItem(shouldEnableButton());
        }
    }

    private class OnTitleEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView pView, int pActionId, KeyEvent pEvent) {
            L.v("OnTitleEditorActionListener.onEditorAction()");
            // Either the Enter key or the IME Done action ends editing by clearing focus.
            // Returning false still lets the default editor action run.
            if ((pEvent != null && pEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) || pActionId == EditorInfo.IME_ACTION_DONE) {
                L.v("clearing focus from text field");
                mTitleEditText.clearFocus();
            }
            return false;
        }
    }

    /**
     * Focus drives the keyboard: gaining focus shows it and losing focus hides it. This is why
     * clearing focus elsewhere is enough to close it.
     */
    private class OnTitleFocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View pView, boolean pHasFocus) {
            if (!pHasFocus) {
                hideKeyboard();
            } else {
                showKeyboard();
            }
        }
    }

    private class OnTitleClickListener implements View.OnClickListener {

        @Override
        public void onClick(View pView) {
            // Tapping anywhere on the title row focuses the field and moves the cursor to the end
            // of the current text.
            if (!mTitleEditText.hasFocus()) {
                mTitleEditText.requestFocus();
                mTitleEditText.setSelection(mTitleEditText.getText().length());
            }
        }
    }

    private void showKeyboard() {
        // mIsKeyboardShown only records this fragment's own show and hide requests. It prevents
        // repeated calls, but it does not detect the keyboard being closed by other means.
        if (!mIsKeyboardShown) {
            mInputMethodManager.showSoftInput(mTitleEditText, 0);
            mIsKeyboardShown = true;
        }
    }

    private void hideKeyboard() {
        if (mIsKeyboardShown) {
            mInputMethodManager.hideSoftInputFromWindow(mTitleEditText.getWindowToken(), 0);
            mIsKeyboardShown = false;
        }
    }
}
