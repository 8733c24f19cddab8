/*
 * Shows the lock and unlock history of the selected account's selected vehicle in a
 * pull-to-refresh list. onCreateView inflates the layout and keeps its views. onActivityCreated
 * attaches a fresh adapter and starts the first fetch, and each swipe fetches again. Results
 * arrive in GetUnLockActionSubscriber, which hands the history to the adapter and switches between
 * the list, the empty text and the error text. The refresh spinner is switched on at the start of
 * every fetch and off when the stream completes or fails.
 */
package de.evrirel.mmiapp.grauedienste.rlu.settings;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.account.Account;
import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.LockUnlockConnector;
import com.bralator.sdk.backendconnector.error.exception.NotAvailableInDemoModeException;
import com.bralator.sdk.backendconnector.vehicle.LockUnlockHistory;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.utility.injection.InjectionFragment;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.reactive.MainThreadSubscriber;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.feedback.RecordNegativeIncentiveSimpleSubscriber;

import javax.inject.Inject;

/**
 * Remote lock unlock history {@link android.app.Fragment}
 */
public class RemoteLockUnlockHistoryFragment extends InjectionFragment implements SwipeRefreshLayout.OnRefreshListener {
    //--#################################################################--//
    //-- region Static Factory Methods
    //--#################################################################--//

    /**
     * Create a new instance of the {@link de.evrirel.mmiapp.grauedienste.rlu.settings.RemoteLockUnlockHistoryFragment}.
     *
     * @return The fragment instance.
     */
    public static RemoteLockUnlockHistoryFragment newInstance() {
        return new RemoteLockUnlockHistoryFragment();
    }

    //endregion

    //--#################################################################--//
    //-- region Dependency Injections
    //--#################################################################--//

    /** {@link com.bralator.sdk.backendconnector.account.AccountManager} instance */
    @Inject
    protected AccountManager mAccountManager;

    /** Connector to get Lock/ Unlock actions */
    @Inject
    protected LockUnlockConnector mLockUnlockConnector;

    //endregion

    //--#################################################################--//
    //-- region UI Objects
    //--#################################################################--//

    /** Adapter to set values into RecyclerView */
    private RemoteLockUnlockHistoryAdapter mAdapter;

    /** Recycler view object */
    private RecyclerView mRecyclerView;

    /** TextView when no data exist */
    private TextView mEmptyView;

    /** TextView when error occurred. */
    private TextView mErrorView;

    /** SwipeRefresholLayout to refresh list */
    private SwipeRefreshLayout mSwipeRefreshLayout;

    //endregion

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflated with no parent. The view returned here is attached to the container by the
        // fragment framework.
        final View contentView = inflater.inflate(R.layout.rlu_history_view, null, false);

        // content view of this fragment will be a swipe to refresh layout
        mSwipeRefreshLayout = (SwipeRefreshLayout) contentView;
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.rlu_history_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The empty and error texts keep the visibility set in the layout until the subscriber
        // changes them.
        mEmptyView = (TextView) contentView.findViewById(R.id.rlu_history_empty_view);
        mErrorView = (TextView) contentView.findViewById(R.id.rlu_history_error_view);

        return contentView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before fetchHistory runs, because the subscriber writes every
        // result into mAdapter.
        mAdapter = new RemoteLockUnlockHistoryAdapter();
        mRecyclerView.setAdapter(mAdapter);
        fetchHistory();
    }

    /**
     * Fetches history of Lock and Unlock operations and updates view accordingly.
     */
    private void fetchHistory() {
        // The spinner is shown before the account and vehicle checks below. Only the subscriber's
        // onCompleted or onRecordedError switch it off.
        setRefreshing(true);
        // Fetch History of Lock/Unlock operations
        final Account selectedAccount = mAccountManager.getSelectedAccount();

        if (selectedAccount != null) {
            final Vehicle selectedVehicle = selectedAccount.getSelectedVehicle();

            if (selectedVehicle != null) {
                // Each fetch creates its own GetUnLockActionSubscriber, wrapped in a
                // MainThreadSubscriber, for the connector's result stream.
                mLockUnlockConnector.getActions(selectedVehicle).subscribe(new MainThreadSubscriber<>(new GetUnLockActionSubscriber()));
            }
        }
    }

    /**
     * Called when a swipe gesture triggers a refresh.
     */
    @Override
    public void onRefresh() {
        // A swipe reruns the same fetch as the initial load, including the account and vehicle
        // checks.
        fetchHistory();
    }

    /**
     * Enables or disables the progress spinner of the SwipeRefreshLayout.
     *
     * @param pRefreshing true if shown.
     */
    private void setRefreshing(final boolean pRefreshing) {
        mSwipeRefreshLayout.setRefreshing(pRefreshing);
    }

    //--#################################################################--//
    //-- region GetUnLockActionSubscriber Inner Class
    //--#################################################################--//

    private class GetUnLockActionSubscriber extends RecordNegativeIncentiveSimpleSubscriber<LockUnlockHistory> {

        protected GetUnLockActionSubscriber() {
            // The context is taken from the recycler view, so this subscriber can only be created
            // after onCreateView has stored mRecyclerView.
            super(mRecyclerView.getContext());
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onNext(final LockUnlockHistory pLockUnlockHistory) {
            L.d("Fetching RLU Actions completed: ", pLockUnlockHistory);

            // A non-null history replaces the adapter's items and hides the empty text. A null
            // history keeps the previous items and makes the empty text visible.
            if (pLockUnlockHistory != null) {
                mAdapter.setHistoryItems(pLockUnlockHistory);
                mEmptyView.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
            }

            // Any earlier error text is hidden on every result. The list is then redrawn from
            // whatever history the adapter now holds.
            mErrorView.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onRecordedError(final Throwable pThrowable) {
            L.e(pThrowable, "Error while fetching RLU Actions.");
            // The previous history is emptied in place through the adapter. If no history was set
            // yet, this does nothing.
            mAdapter.clearItemsAndNotify();

            // Demo mode is shown as an empty history rather than as an error.
            if (pThrowable instanceof NotAvailableInDemoModeException) {
                mEmptyView.setVisibility(View.VISIBLE);
                mErrorView.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
            }

            setRefreshing(false);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onCompleted() {
            // onNext leaves the spinner running, so it stops here on success or in onRecordedError
            // on failure.
            setRefreshing(false);
        }
    }

    //endregion
}
