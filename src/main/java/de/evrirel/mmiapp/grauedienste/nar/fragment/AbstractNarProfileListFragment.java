/*
 * Shows a vehicle's timer profiles in a list and lets the user refresh, add, delete (with undo)
 * and send them to the car, while subclasses supply the adapter, data coordinator, send logic,
 * permission check, title and tracking ids. onCreate resolves the selected vehicle, onCreateView
 * inflates the layout and picks the empty-state texts by permission, and onActivityCreated
 * attaches the subclass's adapter. Pull-to-refresh and sending both show a loading overlay, which
 * handleOnEvent hides when a coordinator result arrives and which the send subscriber hides on
 * error. The send option posts a SendTimerEvent on the event bus, and this fragment's own
 * subscriber then calls sendProfiles.
 */
package de.evrirel.mmiapp.grauedienste.nar.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.common.eventbus.Subscribe;
import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.coordinator.AbstractDataCoordinator;
import com.bralator.sdk.backendconnector.event.AbstractDataCoordinatorEvent;
import com.bralator.sdk.backendconnector.util.AccountUtils;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.ui.activity.BaseAppCompatActivity;
import com.bralator.sdk.ui.evo.events.SendTimerEvent;
import com.bralator.sdk.ui.evo.fragment.AbstractBaseTimerProfileFragment;
import com.bralator.sdk.ui.util.LongPressActionModeCallback;
import com.bralator.sdk.ui.widget.SwipeRefreshableRecyclerView;
import com.bralator.sdk.utility.event.EventManager;
import com.bralator.sdk.utility.logger.L;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.backend.error.ErrorDialogManager;
import de.evrirel.mmiapp.feedback.FeedbackAssistant;
import de.evrirel.mmiapp.feedback.RecordNegativeIncentiveSimpleSubscriber;
import de.evrirel.mmiapp.grauedienste.nar.adapter.NarProfilesAdapterInterface;
import de.evrirel.mmiapp.grauedienste.nar.adapter.NarProfilesListAdapter;
import de.evrirel.mmiapp.grauedienste.nar.events.AddNewProfileEvent;
import de.evrirel.mmiapp.grauedienste.nar.tracking.NarTrackingHandler;
import de.evrirel.mmiapp.tracking.TrackingUtil;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Base {@link android.support.v4.app.Fragment} that lists all timer profiles. Handles different timers (for
 * example to set preconditioning or charging timers)
 */
public abstract class AbstractNarProfileListFragment extends AbstractBaseTimerProfileFragment
        implements SwipeRefreshLayout.OnRefreshListener, LongPressActionModeCallback, NarProfilesAdapterInterface, NarProfilesListAdapter.ItemLimitReachedInterface {

    /**
     * Assigned by the generated adapter's injectMembers; used to find the selected vehicle and the
     * selected account for error dialogs.
     */
    @Inject
    protected AccountManager mAccountManager;
    /**
     * Null when no vehicle is selected, in which case onCreate finishes the host activity.
     */
    public Vehicle mVehicle;
    /**
     * One listener instance is shared, and it only reacts to the add-profile button.
     */
    private final NarProfileListClickListener mNarProfileListClickListener = new NarProfileListClickListener();
    private SwipeRefreshableRecyclerView mRecyclerView;
    private NarProfilesListAdapter mNarProfilesListAdapter;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Non-null only while the selection action mode is active; onDestroyActionMode resets it, and
     * startActionMode checks it so a second mode is never started.
     */
    protected ActionMode mActionMode;
    /**
     * Covers the list during a refresh or a send until a result or an error hides it again.
     */
    private View mLoadingOverlay;
    private TextView mLoadingOverlayText;
    private FloatingActionButton fabAddProfileButton;

    /**
     * Callback indicating that new data has been received and is ready to be shown.
     */
    protected abstract void handleSuccessOnUpdate();

    /**
     * Create and initialize the {@link NarProfilesListAdapter}.
     *
     * @return the newly created {@link NarProfilesListAdapter} for this
     */
    protected abstract NarProfilesListAdapter getAndInitProfileAdapter();

    /**
     * @return the id of the view used for tracking this screen
     */
    protected abstract int getTrackingViewId();

    /**
     * Delivers an instance of {@link AbstractDataCoordinator} that is used to synchronize NAR definitions with vehicle.
     *
     * @return an instance of {@link AbstractDataCoordinator}
     */
    protected abstract AbstractDataCoordinator getDataCoordinator();

    /**
     * Send NAR definitions to vehicle.
     */
    protected abstract void sendProfiles();

    /**
     * is the given profile and vehicle combination save enough to start the send process ({@link #sendProfiles()}
     *
     * @return returns true if the send button should be enabled otherwise false
     */
    protected abstract boolean isProfileListSavePermissionGranted();

    /**
     * @return the string to be shown in the actionbar
     */
    protected abstract String getActionbarTitle();

    /**
     * @return the tracking event id used when a profile has been removed
     */
    protected abstract int getRemoveProfileTrackingEventId();

    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);

        FragmentActivity activity = getActivity();
        mVehicle = AccountUtils.getVehicleIfSelected(mAccountManager);

        // Finishing the activity does not return early, so the rest of onCreate still runs with a
        // null vehicle.
        if (activity != null) {
            if (mVehicle == null) {
                L.e("Vehicle == null -> finishing");
                activity.finish();
            }
        }

        L.d("onCreate called…");
        // The options menu, which holds the send action, is offered only to users allowed to save
        // the profile list.
        setHasOptionsMenu(isProfileListSavePermissionGranted());
    }

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        // Whatever view the superclass builds is discarded; this fragment returns its own inflated
        // layout.
        super.onCreateView(pInflater, pContainer, pSavedInstanceState);
        View fragmentContent = pInflater.inflate(R.layout.nar_profilelist_view, pContainer, false);

        mRecyclerView = (SwipeRefreshableRecyclerView) fragmentContent.findViewById(R.id.nar_profiles_recyclerView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) fragmentContent.findViewById(R.id.laySwipeRefreshLayout);
        fabAddProfileButton = (FloatingActionButton) fragmentContent.findViewById(R.id.btnAddProfile);
        mLoadingOverlay = fragmentContent.findViewById(R.id.nar_loading_overlay);
        mLoadingOverlayText = (TextView) fragmentContent.findViewById(R.id.nar_loading_overlay_text_sending_to_car);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Registers the placeholder layout as the list's empty view; its title and text are chosen
        // below.
        mRecyclerView.setEmptyView(fragmentContent.findViewById(R.id.nar_profile_layEmpty));
        TextView emptyLayTitle = (TextView) fragmentContent.findViewById(R.id.nar_profile_layEmpty_title);
        TextView emptyLayText = (TextView) fragmentContent.findViewById(R.id.nar_profile_layEmpty_text);

        // Users with save rights see only the plain "no profiles" message; without rights, a
        // visible title and a message explain the missing rights instead.
        if (isProfileListSavePermissionGranted()) {
            emptyLayTitle.setVisibility(View.GONE);
            emptyLayText.setText(R.string.nar_profiles_empty);
        } else {
            emptyLayTitle.setVisibility(View.VISIBLE);
            emptyLayTitle.setText(R.string.nar_profiles_empty_no_rights_title);
            emptyLayText.setText(R.string.nar_profiles_empty_no_rights_message);
        }

        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Without save rights the add button gets no click listener, and onResume also hides it.
        if (isProfileListSavePermissionGranted()) {
            fabAddProfileButton.setOnClickListener(mNarProfileListClickListener);
        }

        return fragmentContent;
    }

    @Override
    public void onActivityCreated(Bundle pSavedInstanceState) {
        super.onActivityCreated(pSavedInstanceState);

        FragmentActivity activity = getActivity();

        if (activity != null && isAdded()) {
            // The subclass builds the adapter, which receives the snackbar undo handler before it
            // is attached to the list.
            mNarProfilesListAdapter = getAndInitProfileAdapter();
            mNarProfilesListAdapter.setUndoBarHandler(new ShowSnackBarAsUndoView());
            mRecyclerView.setAdapter(mNarProfilesListAdapter);
        }

        displayLevelUpAsCancel(isProfileListSavePermissionGranted());
        // The add button starts enabled only with save rights; handleItemLimitReached may disable
        // it later.
        enableFabAddProfileButton(isProfileListSavePermissionGranted());
    }

    /**
     * used by {@link NarProfilesListAdapter.ItemLimitReachedInterface} to enable or disable the add profile button.
     *
     * @param pLimitReached <code>true<code/> is the maximum number of items was reached, else <code>false<code/>
     */
    @Override
    public void handleItemLimitReached(final boolean pLimitReached) {
        // For example, a call with true disables and greys out the add button, and the send
        // option's state is then recomputed by the superclass.
        enableFabAddProfileButton(!pLimitReached);
        enableOptionItem(handleSendButtonEnabledOrDisabled());
    }

    @Override
    public void onResume() {
        super.onResume();

        FragmentActivity activity = getActivity();

        if (activity != null) {
            if (activity instanceof BaseAppCompatActivity) {
                // Tracking, the title and the adapter's button-state refresh all run only when the
                // host is a BaseAppCompatActivity.
                TrackingUtil.getInstance().trackViewIfEnabled(activity, getTrackingViewId());

                BaseAppCompatActivity baseAppCompatActivity = (BaseAppCompatActivity) activity;
                baseAppCompatActivity.setActionBarTitle(getActionbarTitle());

                mNarProfilesListAdapter.notifyDataSetChangedAndUpdateButtonStates();
            }
        }
        // For users without rights, the coordinator behavior is cleared before hiding, so the
        // layout no longer moves or reshows the button, for example to make room for a snackbar.
        if (!isProfileListSavePermissionGranted()) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) fabAddProfileButton.getLayoutParams();
            params.setBehavior(null);
            fabAddProfileButton.setLayoutParams(params);
            fabAddProfileButton.hide();
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final void onRefresh() {
        // The swipe spinner is stopped at once and the overlay is shown instead; handleOnEvent
        // hides it when the forced refresh reports back.
        mLoadingOverlay.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        getDataCoordinator().forceRefresh();
    }

    @Override
    protected boolean shouldEnableButton() {
        // The superclass enables its send button only when the user may save the list.
        return isProfileListSavePermissionGranted();
    }

    @Override
    public boolean needEventSubscription() {
        // Returning true keeps this fragment subscribed to bus events, which onEvent needs to
        // receive SendTimerEvent.
        return true;
    }


    @Override
    protected void handleOnOptionsItemPressed() {
        // Sending is not started here; the posted event reaches onEvent, and any other
        // SendTimerEvent subscriber receives it as well.
        EventManager.post(new SendTimerEvent());
    }

    @Subscribe
    public void onEvent(final SendTimerEvent pSendTimerEvent) {
        // The overlay and its "sending to car" text stay visible until the send subscriber
        // finishes the activity on success or hides them on error.
        mLoadingOverlay.setVisibility(View.VISIBLE);
        mLoadingOverlayText.setVisibility(View.VISIBLE);
        sendProfiles();
    }

    /**
     * The overlay is hidden for both outcomes; errors go to feedback recording and an error
     * dialog, and success goes to the subclass.
     */
    protected final void handleOnEvent(final AbstractDataCoordinatorEvent pNarDataUpdatedEvent) {
        mLoadingOverlay.setVisibility(View.GONE);

        if (pNarDataUpdatedEvent.hasAnError()) {
            L.e(pNarDataUpdatedEvent.getThrowable(), "handleOnNarDataUpdatedEvent -> error occurred.");
            handleErrorOnUpdate(pNarDataUpdatedEvent.getThrowable());

        } else {
            L.v("handleOnNarDataUpdatedEvent -> success we received new data");
            handleSuccessOnUpdate();
        }
    }

    private void handleErrorOnUpdate(final Throwable pThrowable) {
        Activity activity = getActivity();
        // Feedback and the error dialog need a live activity, so nothing happens once it is gone
        // or finishing.
        if (activity != null && !activity.isFinishing()) {
            FeedbackAssistant feedBackAssistant = FeedbackAssistant.getInstance(activity);
            feedBackAssistant.recordNegativeIncentive();

            ErrorDialogManager errorDialogManager = new ErrorDialogManager(activity, mAccountManager.getSelectedAccount());
            errorDialogManager.showErrorDialog(pThrowable);
        }
    }

    /**
     * The enabled state is read back after setting it, and the background is tinted via SRC_IN,
     * grey when disabled and primary red when enabled.
     */
    protected void enableFabAddProfileButton(final boolean enabled) {
        fabAddProfileButton.setEnabled(enabled);
        if (!fabAddProfileButton.isEnabled()) {
            fabAddProfileButton.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.audi_Text_Grey_Disabled), PorterDuff.Mode.SRC_IN);
        } else {
            fabAddProfileButton.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.audi_Red_Primary), PorterDuff.Mode.SRC_IN);
        }
    }

    /*
    * Adapter callback Block
    * Start
    * */

    @Override
    public void startActionMode() {

        FragmentActivity activity = getActivity();

        if (activity != null) {
            // An action mode that is already running is reused, and only its title is refreshed
            // with the current selection count.
            if (mActionMode == null) {
                mActionMode = activity.startActionMode(new ActionModeCallback());
            }

            mNarProfilesListAdapter.updateActionModeTitle(activity, mActionMode, getItemSelectedPluralStringId());
        }
    }

    @Override
    public void finishActionMode() {
        // Finishing the mode triggers onDestroyActionMode, which clears the selection and resets
        // mActionMode.
        if (mActionMode != null) {
            mActionMode.finish();
        }
    }

    private int getItemSelectedPluralStringId() {
        return R.plurals.nar_profile_selected_count;
    }

    private int getItemDeletedPluralStringId() {
        return R.plurals.nar_profile_deleted_count;
    }

    private int getItemRestoredPluralStringId() {
        return R.plurals.nar_profile_restored_count;
    }

    /*
    * Adapter callback Block
    * End
    * */

    private class NarProfileListClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Only clicks on the add button post AddNewProfileEvent on the bus, so a profile
            // editor can be opened by whichever code handles that event.
            if (view.getId() == fabAddProfileButton.getId()) {
                EventManager.post(new AddNewProfileEvent());
            }
        }
    }

    /* Action mode callback
     * Start
     *  */
    private class ActionModeCallback implements ActionMode.Callback {

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // menu item ids: 2 = select all, 1 = delete
            menu.add(0, 2, 0, AbstractNarProfileListFragment.this.getString(R.string.rts_select_all)).setIcon(R.drawable.ic_select_all);
            menu.add(0, 1, 0, AbstractNarProfileListFragment.this.getString(R.string.nar_delete)).setIcon(R.drawable.aal_delete);
            // Returning true lets the action mode start with these two items.
            return true;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // False signals that the menu was not changed.
            return false;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            FragmentActivity activity = AbstractNarProfileListFragment.this.getActivity();

            if (activity != null && AbstractNarProfileListFragment.this.isAdded()) {

                // For example, deleting three selected profiles shows the deleted plural with a
                // count of 3 for 7000 ms, with an undo action that restores exactly those three;
                // the mode is then finished, which clears the selection.
                if (item.getItemId() == 1) {
                    ArrayList deletedItems = mNarProfilesListAdapter.deleteSelectedItems();
                    mNarProfilesListAdapter.notifyDataSetChangedAndUpdateButtonStates();

                    String quantityString = getResources().getQuantityString(AbstractNarProfileListFragment.this.getItemDeletedPluralStringId(), deletedItems.size(), deletedItems.size());
                    Snackbar.make(mRecyclerView, quantityString, 7000)
                            .setAction(R.string.aal_undo_action_label, new UndoDeleteProfileCallback(deletedItems))
                            .setCallback(new SnackbarDismissedCallback())
                            .show();
                    finishActionMode();
                } else if (item.getItemId() == 2) {
                    // Select all marks every item, and the title is then updated with the new
                    // count.
                    mNarProfilesListAdapter.selectAllItemsAndNotifyAdapter();
                    mNarProfilesListAdapter.updateActionModeTitle(AbstractNarProfileListFragment.this.getActivity(), mode, AbstractNarProfileListFragment.this.getItemSelectedPluralStringId());
                }
            }
            // False is returned for every item, whether or not it was handled.
            return false;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            /* remove all the selections from the list */
            mNarProfilesListAdapter.resetSelectedItemsAndNotifyAdapter();

            /* reset the action mode */
            mActionMode = null;
        }
    }
    /* Action mode callback
     * End
     *  */

    /* Undo callback
     * Start
     *  */
    private class UndoDeleteProfileCallback implements View.OnClickListener {
        /**
         * Holds the list returned by deleteSelectedItems, so undo restores exactly the profiles
         * removed in that one action.
         */
        private final ArrayList mDeletedItems;

        UndoDeleteProfileCallback(final ArrayList pDeletedItems) {
            mDeletedItems = pDeletedItems;
        }

        @Override
        public void onClick(View pView) {
            // Each deleted item is added back, then the list is sorted so the restored profiles
            // return to their sorted positions before the adapter is refreshed.
            for (Object narItem : mDeletedItems) {
                mNarProfilesListAdapter.addItem(narItem);
            }

            mNarProfilesListAdapter.sortItems();
            mNarProfilesListAdapter.notifyDataSetChangedAndUpdateButtonStates();

            String quantityString = getResources().getQuantityString(getItemRestoredPluralStringId(), mDeletedItems.size(), mDeletedItems.size());
            // The confirmation reuses the quantity-string pattern with the restored count and is
            // anchored on the clicked view.
            Snackbar.make(pView, quantityString, Snackbar.LENGTH_SHORT).show();
        }
    }

    private class ShowSnackBarAsUndoView implements NarProfilesListAdapter.UndoBarHandler {
        @Override
        public void showUndoView(final NarProfilesListAdapter.UndoDeletionProfileCallback pUndoDeleteProfileCallback) {
            // The adapter supplies its own undo callback here, and the snackbar uses the
            // single-deletion text with the same 7000 ms duration and dismiss tracking.
            Snackbar.make(mRecyclerView, R.string.nar_profile_deleted_count_one, 7000)
                    .setAction(R.string.aal_undo_action_label, pUndoDeleteProfileCallback)
                    .setCallback(new SnackbarDismissedCallback())
                    .show();
        }
    }
    /* Undo callback
     * End
     *  */

    private class SnackbarDismissedCallback extends Snackbar.Callback {

        @Override
        public void onDismissed(Snackbar snackbar, int event) {
            // A removal is tracked only when the snackbar closes for a reason other than the undo
            // action or being replaced by another snackbar; a timeout or a swipe counts, while
            // tapping undo does not.
            if (event != Snackbar.Callback.DISMISS_EVENT_ACTION && event != Snackbar.Callback.DISMISS_EVENT_CONSECUTIVE) {
                NarTrackingHandler.getInstance().trackRemove(mRecyclerView.getContext(), getTrackingViewId(), getRemoveProfileTrackingEventId());
            }
        }
    }

    /**
     * Receives the result of a send request: completion tracks the send and closes the screen, and
     * a recorded error shows a dialog and hides the overlay.
     */
    public class SendDefinitionListSubscriber extends RecordNegativeIncentiveSimpleSubscriber<Void> {

        public SendDefinitionListSubscriber(Context context) {
            super(context);
        }

        @Override
        public void onCompleted() {
            L.d("Send was successful go back to tile");
            NarTrackingHandler.getInstance().trackSendProfiles(context, getTrackingViewId());
            // The screen closes on success, so the overlay is not hidden on this path.
            finishActivity();
        }

        @Override
        public void onRecordedError(Throwable e) {
            L.d(e, "Error while request send action");

            Activity activity = getActivity();

            // With the activity gone or finishing, no dialog is shown and the overlay views are
            // left unchanged.
            if (activity != null && !activity.isFinishing()) {
                ErrorDialogManager errorDialogManager = new ErrorDialogManager(activity, mAccountManager.getSelectedAccount());
                errorDialogManager.showErrorDialog(e);
                mLoadingOverlay.setVisibility(View.GONE);
                mLoadingOverlayText.setVisibility(View.GONE);
            }
        }
    }
}
