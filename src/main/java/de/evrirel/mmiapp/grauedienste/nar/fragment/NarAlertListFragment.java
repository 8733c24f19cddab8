/*
 * Shows a refreshable list of alerts for one service and lets the user delete them with undo.
 * Subclasses supply the list, the adapter, the data coordinator and the delete call, and this
 * class wires them: onActivityCreated and every error-free coordinator event rebuild the adapter,
 * swipe-to-refresh and a notification start force a refresh, and resuming marks the shown alerts
 * read. A delete, single by swipe or several through the action mode, removes the items from the
 * adapter at once and shows an undo snackbar; only when that snackbar is dismissed without undo is
 * deleteAlert called, and DeleteAlertSubscriber puts back the alerts the backend refused.
 */
package de.evrirel.mmiapp.grauedienste.nar.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.coordinator.AbstractDataCoordinator;
import com.bralator.sdk.backendconnector.event.AbstractDataCoordinatorEvent;
import com.bralator.sdk.backendconnector.response.nar.NarAlertDeletionResponse;
import com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarAlert;
import com.bralator.sdk.backendconnector.vehicle.nar.NarAlertHelper;
import com.bralator.sdk.ui.fragment.BaseSupportFragment;
import com.bralator.sdk.ui.util.LongPressActionModeCallback;
import com.bralator.sdk.ui.widget.SwipeRefreshableRecyclerView;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.backendconnector.util.SilentSubscriber;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.backend.error.ErrorDialogManager;
import de.evrirel.mmiapp.grauedienste.nar.adapter.NarViolationsListAdapter;
import de.evrirel.mmiapp.tracking.TrackingUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Base {@link android.support.v4.app.Fragment} that lists the alerts (violations) of a NAR service. Alerts are
 * deleted by swipe or by the action mode; the delete request is sent once the undo snackbar is gone.
 */
public abstract class NarAlertListFragment extends BaseSupportFragment
        implements LongPressActionModeCallback, SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = NarAlertListFragment.class.getSimpleName();

    /**
     * Argument key; when it is true and the fragment is created fresh, onCreate forces a refresh.
     */
    private static final String EXTRA_NOTIFICATION_STARTING = "extraNotificationStarting";
    /**
     * Snackbar duration of 7000 ms, so the user has seven seconds to undo before the delete
     * request is sent.
     */
    private static final int UNDO_DURATION_MILLIS = 7000;
    /**
     * Item ids of the action mode menu, added in onCreateActionMode and matched in
     * onActionItemClicked.
     */
    private static final int MENU_ITEM_DELETE = 1;
    private static final int MENU_ITEM_SELECT_ALL = 2;

    /**
     * Set by NarAlertListFragment$$InjectAdapter, which assigns it directly and therefore needs at
     * least package access; used for the account of error dialogs.
     */
    @Inject
    protected AccountManager accountManager;

    private SwipeRefreshableRecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Replaced by every showViolations call. The inner callbacks read this field when they run, so
     * they always act on whichever adapter is current at that moment.
     */
    private NarViolationsListAdapter mAdapter;
    /**
     * Non-null while the action mode is shown; onDestroyActionMode clears it so that
     * startActionMode knows to start a new one.
     */
    protected ActionMode mActionMode;

    /**
     * @return the id of the view used for tracking this screen
     */
    protected abstract int getTrackingViewId();

    /**
     * @return the alerts of the selected vehicle, never null
     */
    protected abstract List<? extends AbstractNarAlert> getViolationsList();

    /**
     * @return a new adapter over {@link #getViolationsList()}
     */
    protected abstract NarViolationsListAdapter getAndInitializeAdapter();

    /**
     * @return the coordinator that refreshes the alerts of the service
     */
    protected abstract AbstractDataCoordinator getDataCoordinator();

    /**
     * Deletes the given alerts in the backend; the result goes to a {@link DeleteAlertSubscriber}.
     */
    protected abstract void deleteAlert(List<AbstractNarAlert> pAlerts);

    /**
     * @return true if the user may delete alerts of the selected vehicle
     */
    protected abstract boolean isDeleteViolationAllowed();

    @Override
    public boolean needEventSubscription() {
        // The subclasses' onEvent handlers forward the coordinator events to handleOnEvent.
        return true;
    }

    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        Bundle arguments = getArguments();
        // Opened from a push notification: a new alert has just arrived, so fetch it.
        if (pSavedInstanceState == null && arguments != null && arguments.getBoolean(EXTRA_NOTIFICATION_STARTING, false)) {
            getDataCoordinator().forceRefresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        View content = pInflater.inflate(R.layout.nar_alert_list_fragment, pContainer, false);
        mRecyclerView = (SwipeRefreshableRecyclerView) content.findViewById(R.id.nar_alert_list_recycler_view);
        // A vertical linear list; the empty view is registered with the recycler view for the case
        // of no alerts.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setEmptyView(content.findViewById(R.id.nar_alert_list_empty_view));
        mSwipeRefreshLayout = (SwipeRefreshLayout) content.findViewById(R.id.laySwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        return content;
    }

    @Override
    public void onActivityCreated(Bundle pSavedInstanceState) {
        super.onActivityCreated(pSavedInstanceState);
        // Runs after onCreateView, so mRecyclerView exists when showViolations sets the first
        // adapter.
        showViolations();
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Tracking needs the activity as context, so it is skipped when the fragment has none.
            TrackingUtil.getInstance().trackViewIfEnabled(activity, getTrackingViewId());
        }
        // The list is on screen: the tile no longer counts these alerts as unseen.
        NarAlertHelper.markAllAlertsAsRead(getViolationsList());
    }

    @Override
    public void onRefresh() {
        // Set explicitly so the spinner also shows when onRefresh is called without a swipe;
        // handleOnEvent turns it off on any event, success or error.
        mSwipeRefreshLayout.setRefreshing(true);
        getDataCoordinator().forceRefresh();
    }

    /**
     * Subclasses forward their coordinator events here: success shows the new list, an error a dialog.
     */
    protected final void handleOnEvent(final AbstractDataCoordinatorEvent pDataUpdatedEvent) {
        // The spinner stops first, whatever the outcome of the refresh.
        mSwipeRefreshLayout.setRefreshing(false);
        if (pDataUpdatedEvent.hasAnError()) {
            L.e(pDataUpdatedEvent.getThrowable(), "handleOnEvent -> error occurred.");
            showErrorDialog(pDataUpdatedEvent.getThrowable());
        } else {
            showViolations();
            // Only while resumed: a refresh arriving in the background must not mark alerts read
            // that the user has not seen, and onResume marks them once the screen returns.
            if (isResumed()) {
                NarAlertHelper.markAllAlertsAsRead(getViolationsList());
            }
        }
    }

    /**
     * Keeps the input order; an alert with a null id adds a null entry.
     */
    protected List<String> getAlertIdsFromAlert(List<AbstractNarAlert> pAlerts) {
        List<String> ids = new ArrayList<>();
        for (AbstractNarAlert alert : pAlerts) {
            ids.add(alert.getAlertId());
        }
        return ids;
    }

    private void showViolations() {
        // Each new adapter gets the undo handler before it is set on the view, so swipes on it can
        // show the snackbar.
        mAdapter = getAndInitializeAdapter();
        mAdapter.setUndoBarHandler(new ShowSnackBarAsUndoView());
        mRecyclerView.setAdapter(mAdapter);
    }

    private void showErrorDialog(Throwable pThrowable) {
        Activity activity = getActivity();
        // No dialog while the activity is missing or finishing, because a dialog needs a live
        // window.
        if (activity != null && !activity.isFinishing()) {
            new ErrorDialogManager(activity, accountManager.getSelectedAccount()).showErrorDialog(pThrowable);
        }
    }

    @Override
    public void startActionMode() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Starts at most one action mode; later calls only refresh its title with the
            // adapter's current selection count.
            if (mActionMode == null) {
                mActionMode = activity.startActionMode(new ActionModeCallback());
            }
            mAdapter.updateActionModeTitle(activity, mActionMode, R.plurals.nar_profile_selected_count);
        }
    }

    @Override
    public void finishActionMode() {
        if (mActionMode != null) {
            mActionMode.finish();
        }
    }

    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode pMode, Menu pMenu) {
            pMenu.add(0, MENU_ITEM_SELECT_ALL, 0, getString(R.string.rts_select_all)).setIcon(R.drawable.ic_select_all);
            pMenu.add(0, MENU_ITEM_DELETE, 0, getString(R.string.nar_delete)).setIcon(R.drawable.aal_delete);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode pMode, Menu pMenu) {
            // false: the menu built in onCreateActionMode never changes while the mode is shown.
            return false;
        }

        @Override
        @SuppressWarnings("unchecked")
        public boolean onActionItemClicked(ActionMode pMode, MenuItem pItem) {
            // Menu clicks can arrive after the fragment is detached, when getResources and
            // getString would fail.
            if (!isAdded()) {
                return false;
            }
            if (pItem.getItemId() == MENU_ITEM_DELETE) {
                // Items leave the list at once while the request waits for the snackbar. The same
                // callback serves as undo action and dismiss listener, so it knows whether undo
                // was tapped. Example: with three alerts selected, the snackbar shows the plural
                // text for 3 and, untouched for seven seconds, leads to one deleteAlert call
                // carrying all three.
                List<AbstractNarAlert> deletedAlerts = mAdapter.deleteSelectedItems();
                mAdapter.notifyDataSetChanged();
                UndoDeleteAlertsCallback undoCallback = new UndoDeleteAlertsCallback(deletedAlerts);
                Snackbar.make(mRecyclerView, getResources().getQuantityString(R.plurals.nar_profile_deleted_count,
                        deletedAlerts.size(), deletedAlerts.size()), UNDO_DURATION_MILLIS)
                        .setAction(R.string.aal_undo_action_label, undoCallback)
                        .setCallback(undoCallback)
                        .show();
                // Ending the mode triggers onDestroyActionMode, which resets the selection; the
                // deleted items are already out of the adapter by then.
                finishActionMode();
            } else if (pItem.getItemId() == MENU_ITEM_SELECT_ALL) {
                // The title is updated after selecting, so it shows the new total count.
                mAdapter.selectAllItemsAndNotifyAdapter();
                mAdapter.updateActionModeTitle(getActivity(), pMode, R.plurals.nar_profile_selected_count);
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode pMode) {
            // Runs for the delete item, the back button and the close button alike, so selection
            // and mActionMode are always reset together.
            mAdapter.resetSelectedItemsAndNotifyAdapter();
            mActionMode = null;
        }
    }

    /**
     * Undo of a multi-selection delete; when the snackbar goes without undo, the alerts are deleted.
     */
    private class UndoDeleteAlertsCallback extends Snackbar.Callback implements View.OnClickListener {
        /**
         * Non-null until undo is tapped; onClick clears it so that the following dismiss sends no
         * request.
         */
        private List<AbstractNarAlert> mDeletedAlerts;

        UndoDeleteAlertsCallback(List<AbstractNarAlert> pDeletedAlerts) {
            mDeletedAlerts = pDeletedAlerts;
        }

        @Override
        public void onClick(View pView) {
            // The removed alerts go back into the adapter, and a short snackbar confirms the
            // revert.
            mAdapter.addItemsAndUpdate(mDeletedAlerts);
            Snackbar.make(pView, R.string.nar_violations_alert_delete_reverted, Snackbar.LENGTH_SHORT).show();
            mDeletedAlerts = null;
        }

        @Override
        public void onDismissed(Snackbar pSnackbar, int pEvent) {
            // DISMISS_EVENT_ACTION is the dismiss caused by tapping undo, and the null check
            // covers the same case through onClick; timeout, swipe-away or replacement by another
            // snackbar all send the delete.
            if (mDeletedAlerts != null && pEvent != DISMISS_EVENT_ACTION) {
                deleteAlert(mDeletedAlerts);
            }
        }
    }

    /**
     * Undo of a single swiped alert.
     */
    private class ShowSnackBarAsUndoView implements NarViolationsListAdapter.UndoBarHandler {
        @Override
        public void showUndoView(final NarViolationsListAdapter.UndoDeletionAlertCallback pUndoDeletionAlertCallback,
                                 final AbstractNarAlert pAbstractNarAlert) {
            // The adapter's callback handles the undo tap for this one alert; any other dismiss
            // deletes it.
            Snackbar.make(mRecyclerView, R.string.nar_profile_deleted_count_one, UNDO_DURATION_MILLIS)
                    .setAction(R.string.aal_undo_action_label, pUndoDeletionAlertCallback)
                    .setCallback(new Snackbar.Callback() {
                        @Override
                        public void onDismissed(Snackbar pSnackbar, int pEvent) {
                            if (pEvent != DISMISS_EVENT_ACTION) {
                                // A one-element list lets the single swipe reuse the batch
                                // deleteAlert.
                                deleteAlert(Collections.singletonList(pAbstractNarAlert));
                            }
                        }
                    })
                    .show();
        }
    }

    /**
     * Takes the per-alert results of a delete request; alerts that could not be deleted come back into the list.
     */
    public class DeleteAlertSubscriber extends SilentSubscriber<NarAlertDeletionResponse> {
        /**
         * mAlerts holds every alert of this request, mFailedAlerts those reported unsuccessful,
         * and mError the throwable of the last failed response.
         */
        private final List<AbstractNarAlert> mAlerts;
        private final List<AbstractNarAlert> mFailedAlerts = new ArrayList<>();
        private Throwable mError;

        public DeleteAlertSubscriber(List<AbstractNarAlert> pAlerts) {
            mAlerts = pAlerts;
        }

        @Override
        public void onNext(NarAlertDeletionResponse pResponse) {
            // A null success flag counts as failure. Failed responses are matched by id: a
            // response with id "b" for alerts "a", "b", "c" adds only "b".
            if (pResponse.mSuccess == null || !pResponse.mSuccess) {
                for (AbstractNarAlert alert : mAlerts) {
                    if (alert.getAlertId() != null && alert.getAlertId().equals(pResponse.mId)) {
                        mFailedAlerts.add(alert);
                    }
                }
                // Each failed response overwrites it, so the dialog shows the last failure.
                mError = pResponse.mThrowable;
            }
        }

        @Override
        public void onCompleted() {
            // Failures are collected until completion so that one restore call and at most one
            // dialog cover all failed alerts; a fully successful request does nothing here.
            if (!mFailedAlerts.isEmpty()) {
                restore(mFailedAlerts, mError);
            }
        }

        @Override
        public void onError(Throwable pThrowable) {
            super.onError(pThrowable);
            // A failure of the whole request puts every alert of it back, not only matched ones.
            restore(mAlerts, pThrowable);
        }

        private void restore(List<AbstractNarAlert> pAlerts, Throwable pThrowable) {
            L.e(pThrowable, "could not delete %d alert(s)", pAlerts.size());
            // Once detached, or before any adapter exists, nothing is restored on screen.
            if (isAdded() && mAdapter != null) {
                List<AbstractNarAlert> missing = new ArrayList<>();
                for (AbstractNarAlert alert : pAlerts) {
                    // Alerts the list already holds again, for example after a refresh returned
                    // them, are not added a second time.
                    if (!getViolationsList().contains(alert)) {
                        missing.add(alert);
                    }
                }
                mAdapter.addItemsAndUpdate(missing);
                // mError can be null when failed responses carried no throwable; the alerts then
                // return without a dialog.
                if (pThrowable != null) {
                    showErrorDialog(pThrowable);
                }
            }
        }
    }
}
