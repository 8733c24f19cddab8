/*
 * Binds a list of NAR profile definitions to a RecyclerView. Each row shows a title, an icon, a
 * schedule line, a second line supplied by the subclass and an activation switch. A tap on a row
 * toggles its selection while items are selected, and otherwise posts a ModifyProfileEvent with
 * the row position. The switch container flips the profile's active flag, but shows an info dialog
 * instead once the active-profile limit is reached. A swipe removes the row from the shared list,
 * re-evaluates the item limit and hands an undo callback to the registered UndoBarHandler; that
 * callback reinserts the profile at its old index.
 */
package de.evrirel.mmiapp.grauedienste.nar.adapter;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarDefinition;
import com.bralator.sdk.ui.evo.dialog.DialogManager;
import com.bralator.sdk.ui.util.LongPressActionModeCallback;
import com.bralator.sdk.ui.widget.EmptyRecyclerView;
import com.bralator.sdk.ui.widget.SwipeableItemAnimator;
import com.bralator.sdk.ui.widget.SwipeableView;
import com.bralator.sdk.utility.event.EventManager;
import com.bralator.sdk.utility.injection.DaggerHelper;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.BitmapUtil;
import com.bralator.sdk.utility.util.DateUtils;
import com.bralator.sdk.utility.util.StringUtil;
import com.bralator.sdk.utility.util.Timestamp;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.nar.events.ModifyProfileEvent;
import de.evrirel.mmiapp.grauedienste.nar.tracking.NarTrackingHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The class is generic over the concrete definition type, so subclasses get typed access to
 * mProfilesList; the same list is also handed to the superclass constructor.
 */
public abstract class NarProfilesListAdapter<NarItem extends AbstractNarDefinition> extends EmptyRecyclerView.ActionModeDeleteEmptyRecyclerViewAdapter<RecyclerView.ViewHolder>{

    protected Activity mActivity;
    /**
     * Backing list shared with the caller: getItems returns this very instance, and both
     * swipe-dismiss and undo change it in place.
     */
    protected ArrayList<NarItem> mProfilesList;
    private UndoBarHandler mShowUndoBarHandler;
    /**
     * Upper bound on how many profiles may be active at once, enforced by ToggleClickListener; it
     * is separate from getItemCountLimit, which bounds the total number of rows.
     */
    private final int mMaximumNumberOfActiveProfiles;
    private final ItemLimitReachedInterface mItemLimitReachedInterface;
    private final TrackingInterface trackingInterface;
    /**
     * When false, rows get no toggle or long-click handler, the switch is disabled and
     * swipe-dismiss is refused in canDismiss.
     */
    private final boolean saveProfileAllowed;
    /**
     * Notified through onItemSwipe in onDismiss just before a swiped item is removed from the
     * list.
     */
    private final SwipeableItemAnimator mItemAnimator = new SwipeableItemAnimator();

    public NarProfilesListAdapter(FragmentActivity pActivity,
                                  int pMaximumNumberOfActiveProfiles,
                                  LongPressActionModeCallback pLongPressActionModeCallback,
                                  ItemLimitReachedInterface pItemLimitReachedInterface,
                                  TrackingInterface trackingInterface,
                                  boolean saveProfileAllowed,
                                  ArrayList<NarItem> pProfilesList) {
        super(pProfilesList, pLongPressActionModeCallback);

        this.saveProfileAllowed = saveProfileAllowed;

        DaggerHelper.inject(this);

        mActivity = pActivity;
        mProfilesList = pProfilesList;
        mItemLimitReachedInterface = pItemLimitReachedInterface;
        this.trackingInterface = trackingInterface;
        mMaximumNumberOfActiveProfiles = pMaximumNumberOfActiveProfiles;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup pViewGroup, int pViewType) {
        View layout = LayoutInflater.from(pViewGroup.getContext()).inflate(R.layout.nar_data_item, pViewGroup, false);
        return new NarProfileViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder pViewHolder, int pPosition) {
        // Footer holders are left unbound; every other holder is assumed to be a
        // NarProfileViewHolder.
        if (!(pViewHolder instanceof HappyLittleFooterHolder)) {
            NarProfileViewHolder viewHolder = (NarProfileViewHolder) pViewHolder;

            // Listeners capture the position at bind time, so they are created anew on every bind
            // to keep the index in step with the list.
            viewHolder.itemView.setOnClickListener(new ProfileClickListener(pPosition));
            setSwipeToDismissListener(viewHolder, pPosition);

            NarItem dataElement = mProfilesList.get(pPosition);
            viewHolder.mProfileTitle.setText(dataElement.getDefinitionName());

            setAreaIcon(viewHolder, pPosition);
            setLine1(viewHolder.mTxtProfileLine1, pPosition);
            setLine2(viewHolder.mTxtProfileLine2, pPosition);

            // set the switchbutton
            viewHolder.mProfileSwitch.setChecked(dataElement.isActive());

            // Without save rights the switch stays visible but disabled, and no long-click is
            // installed, so selection mode cannot start from this row.
            if (saveProfileAllowed) {
                viewHolder.mLayToggleButtonContainer.setOnClickListener(new ToggleClickListener(viewHolder.mProfileSwitch, pPosition));
                viewHolder.itemView.setOnLongClickListener(new EmptyRecyclerView.ActionModeDeleteEmptyRecyclerViewAdapter.ItemLongClickListener(pPosition));
            } else {
                viewHolder.mProfileSwitch.setEnabled(false);
            }

            updateSeparators(viewHolder, pPosition);
            handleSelectedItems(viewHolder, pPosition);
        }
    }

    @Override
    protected void handleSelectedItems(RecyclerView.ViewHolder pViewHolder, int pPosition) {
        NarProfileViewHolder viewHolder = (NarProfileViewHolder) pViewHolder;
        // The activated state drives the selected-row look; it is set on every bind because
        // holders are recycled between positions.
        viewHolder.itemView.setActivated(isItemSelected(pPosition));

    }

    private boolean isItemSelected(int pPosition) {
        // mSelectedItems holds row positions; the size check skips the lookup when nothing is
        // selected.
        return mSelectedItems.size() > 0 && mSelectedItems.contains(pPosition);
    }

    private void setSwipeToDismissListener(NarProfileViewHolder pHolder, int pPosition) {
        // Only rows whose root view is a SwipeableView can be swiped away; other layouts get no
        // dismiss listener.
        if (pHolder.itemView instanceof SwipeableView) {
            ((SwipeableView) pHolder.itemView).setOnDismissListener(new ProfileOnDismissListener(pPosition));
        }
    }

    private void setAreaIcon(NarProfileViewHolder pViewHolder, int pPosition) {
        BitmapUtil.setDrawable(pViewHolder.itemView.getContext(), pViewHolder.mProfileIcon, getIconResource(pPosition));
    }

    //================================================================================
    // Methods
    //================================================================================

    /**
     * finds the appropriate icon for a particular entry position in the current RecyclerView.
     *
     * @return a drawable resource to represent a given profile with a drawable.
     */
    protected abstract int getIconResource(int pPosition);

    private void updateSeparators(NarProfileViewHolder pViewHolder, int pPosition) {
        // Only the last row gets the finisher; with 3 profiles that is position 2.
        if (pPosition == getItemCount() - 1) {
            pViewHolder.showItemFinisher();
        }
    }

    @Override
    public int getItemCount() {
        return mProfilesList.size();
    }

    @Override
    protected void onDelete(int pPosition) {
        // Removal is handled by ProfileOnDismissListener.onDismiss.
    }

    @Override
    public boolean isEmpty() {
        return mProfilesList.isEmpty();
    }

    /**
     * Returns the live list, not a copy, so caller changes affect the adapter and need a notify
     * call afterwards.
     */
    public ArrayList<NarItem> getItems() {
        return mProfilesList;
    }

    /**
     * @return The number of currently active profiles.
     */
    public int getActiveProfilesCount() {
        // Counts by scanning every profile; ToggleClickListener compares the result with
        // mMaximumNumberOfActiveProfiles.
        int activeProfilesCount = 0;

        for (NarItem item : mProfilesList) {
            if (item.isActive()) {
                activeProfilesCount++;
            }
        }
        return activeProfilesCount;
    }

    /**
     * Calls notifyDataSetChanged, but afterwards enables or disables the button that indicates another item can be added
     * depending on if the number of items reached the maximum allowed.
     */
    public void notifyDataSetChangedAndUpdateButtonStates() {
        notifyDataSetChanged();

        // With a limit of 5, reaching 5 rows reports true; swiping one away brings the count to 4,
        // which reports false. This runs after every swipe removal and undo.
        if(getItemCount() >= getItemCountLimit()) {
            L.d("Disabling button, maximum items reached");
            mItemLimitReachedInterface.handleItemLimitReached(true);
        } else {
            L.d("Enabled button, more items should be able to be added");
            mItemLimitReachedInterface.handleItemLimitReached(false);
        }
    }

    public void setUndoBarHandler(UndoBarHandler pUndoBarHandler) {
        mShowUndoBarHandler = pUndoBarHandler;
    }

    /**
     * Maximum total number of rows, compared with getItemCount to tell the
     * ItemLimitReachedInterface whether more may be added.
     */
    protected abstract int getItemCountLimit();

    //================================================================================
    // Inner Interfaces & Classes
    //================================================================================

    /**
     * Interface, that allows to handle what happens when the limit of items to add was reached.
     * E.g. to disable a save button.
     */
    public interface ItemLimitReachedInterface {
        void handleItemLimitReached(boolean pLimitReached);
    }

    public interface UndoBarHandler {
        /**
         * Receives the undo callback after a swipe removal; the callback is a click listener, so
         * it can be attached to an undo button.
         */
        void showUndoView(NarProfilesListAdapter.UndoDeletionProfileCallback pUndoDeletionProfileCallback);
    }

    /**
     * Builds the schedule line in one of three ways. A simple schedule gives "start - end" as
     * abbreviated date-times. A periodic schedule gives "start - end" as times of day, then a
     * newline, then the coloured weekday list. Without a schedule, the every-day text is shown.
     */
    protected void setLine1(TextView pTextView, final int pPosition) {

        AbstractNarDefinition narDefinition = mProfilesList.get(pPosition);

        //Set the time and active date with one line
        if (narDefinition.hasSimpleSchedule()) {
            String beginDate = narDefinition.getSimpleSchedule().getStartTime().getShortDateAndTimeAbbreviated(mActivity);
            String endDate = narDefinition.getSimpleSchedule().getEndTime().getShortDateAndTimeAbbreviated(mActivity);

            String timerDateString = StringUtil.concatStringsWithWhitespace(beginDate, "-", endDate);
            pTextView.setText(timerDateString);

        } else if (narDefinition.hasPeriodicSchedule()) {
            AbstractNarDefinition.PeriodicSchedule periodicSchedule = narDefinition.getPeriodicSchedule();

            String beginDate = new Timestamp(periodicSchedule.getStartTimeOfDay(), false).getShortTime(mActivity);
            String endDate = new Timestamp(periodicSchedule.getEndTimeOfDay(), false).getShortTime(mActivity);

            String timerDateString = StringUtil.concatStringsWithWhitespace(beginDate, "-", endDate) + StringUtil.NEWLINE;

            String daily = mActivity.getString(R.string.amc_userinterface_weekday_view_every_day);
            int colorEnabled = mActivity.getResources().getColor(R.color.audi_White);
            int colorDisabled = mActivity.getResources().getColor(R.color.audi_Text_White_Disabled);

            List<String> activeDays = periodicSchedule.getActiveDays();
            SpannableStringBuilder sb =  DateUtils.formatWeekdays(activeDays, DateUtils.isSundayFirstDayOfWeek(), daily, colorEnabled, colorDisabled);
            // The time range is inserted at index 0 so the weekday colours already applied by
            // formatWeekdays are kept after it; the result is the time range on the first line and
            // the weekdays on the second.
            sb.insert(0, timerDateString);
            pTextView.setText(sb);
        } else {
            String timerDateString = mActivity.getString(R.string.amc_userinterface_weekday_view_every_day);
            pTextView.setText(timerDateString);
        }
    }

    /**
     * The subclass fills the second text line for the profile at pPosition.
     */
    protected abstract void setLine2(TextView pTextView, final int pPosition);

    private class ProfileClickListener implements View.OnClickListener {

        private final int mPosition;

        public ProfileClickListener(int pPosition) {
            mPosition = pPosition;
        }

        @Override
        public void onClick(View pView) {
            // While any item is selected, a tap changes the selection instead of opening the
            // profile for editing.
            if (areItemsSelected()) {
                toggleItemSelection(mPosition);
            } else {
                EventManager.post(new ModifyProfileEvent(mPosition));
            }
        }
    }

    private class ToggleClickListener implements View.OnClickListener {
        private SwitchCompat mToggleProfileEnabled;
        private int mPosition;

        public ToggleClickListener(SwitchCompat pSwitch, int pPosition) {
            mToggleProfileEnabled = pSwitch;
            mPosition = pPosition;
        }

        @Override
        public void onClick(View pView) {
            AbstractNarDefinition narDefinition = mProfilesList.get(mPosition);
            boolean newProfileActive = !narDefinition.isActive();

            //Show an alert message if the maximum number of active profiles is reached
            if (newProfileActive && getActiveProfilesCount() >= mMaximumNumberOfActiveProfiles) {
                String maximumNumberProfilesReachedTitle = mActivity.getString(R.string.nar_profiles_limit_alert_title);
                String maximumNumberProfilesReachedMessage = mActivity.getString(R.string.nar_profiles_limit_alert_message, mMaximumNumberOfActiveProfiles);
                DialogManager.showInfoDialog(mActivity, maximumNumberProfilesReachedTitle, maximumNumberProfilesReachedMessage);
            } else {
                // Tracking runs first, then the model is updated; the switch is set by hand
                // because the click lands on its container, not on the switch.
                NarTrackingHandler.getInstance().trackSetProfileStatus(mActivity, trackingInterface.getTrackingViewId(), trackingInterface.getSetStatusTrackingEventId(), newProfileActive);
                narDefinition.setActive(newProfileActive);
                mToggleProfileEnabled.setChecked(newProfileActive);
            }
        }
    }

    private class ProfileOnDismissListener implements SwipeableView.OnDismissListener {
        private final NarItem mOldItem;
        private int mPosition;

        public ProfileOnDismissListener(int pPosition) {
            mPosition = pPosition;
            // The item is captured at bind time so that removal by object removes the right
            // profile; the position is kept only for reinsertion on undo.
            mOldItem = mProfilesList.get(mPosition);
        }

        @Override
        public boolean canDismiss() {
            // Swipes are refused for position -1 or when saving is not allowed.
            return mPosition != -1 && saveProfileAllowed;
        }

        @Override
        public void onDismiss() {
            if (mPosition != -1) {
                mItemAnimator.onItemSwipe();
                mProfilesList.remove(mOldItem);
                // Refreshes the rows and re-evaluates the item limit, since the removal may drop
                // the count below getItemCountLimit.
                notifyDataSetChangedAndUpdateButtonStates();

                UndoDeletionProfileCallback undoDeletionProfileCallback = new UndoDeletionProfileCallback(mOldItem, mPosition);

                // Without a registered handler the removal stands and no undo is offered.
                if (mShowUndoBarHandler != null) {
                    mShowUndoBarHandler.showUndoView(undoDeletionProfileCallback);
                }
            }
        }
    }

    public class UndoDeletionProfileCallback implements View.OnClickListener {
        private final NarItem mOldItem;
        private final int mPosition;

        private UndoDeletionProfileCallback(NarItem pOldItem, int pPosition) {
            mOldItem = pOldItem;
            mPosition = pPosition;
        }

        @Override
        public void onClick(View pView) {
            // The contains check keeps a repeated undo click from inserting the profile twice; the
            // Snackbar still shows each time.
            if (!mProfilesList.contains(mOldItem)) {
                // Reinserts the profile at the index it had when it was swiped.
                mProfilesList.add(mPosition, mOldItem);
                notifyDataSetChangedAndUpdateButtonStates();
            }
            Snackbar.make(pView, R.string.nar_profile_restored_count_one, Snackbar.LENGTH_SHORT)
                    .show();
        }
    }

    public interface TrackingInterface {
        int getSetStatusTrackingEventId();

        int getTrackingViewId();
    }

    private static class HappyLittleFooterHolder extends RecyclerView.ViewHolder {
        public HappyLittleFooterHolder(View itemView) {
            super(itemView);
        }
    }
}
