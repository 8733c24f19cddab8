package de.evrirel.mmiapp.grauedienste.rlu.settings;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.vehicle.LockUnlockAction;
import com.bralator.sdk.backendconnector.vehicle.LockUnlockHistory;
import com.bralator.sdk.ui.widget.EmptyRecyclerView;

import de.evrirel.mmiapp.R;

import java.text.DateFormat;
import java.util.Locale;

/**
 * Holds at most one LockUnlockHistory. While none is set, the item count is 0 and isEmpty reports
 * true.
 */
public class RemoteLockUnlockHistoryAdapter
        extends EmptyRecyclerView.EmptyRecyclerViewAdapter<RemoteLockUnlockHistoryAdapter.LockUnlockActionHolder> {

    //--#################################################################--//
    //-- region LockUnlockActionHolder Inner Class
    //--#################################################################--//

    /**
     * Represents one Lock/Unlock action in the list.
     */
    public class LockUnlockActionHolder extends RecyclerView.ViewHolder {

        /** Title object */
        private TextView mTitleView;

        /** Time object */
        private TextView mTimeView;

        /** Description object */
        private TextView mDescriptionView;

        /**
         * Constructs a new RemoteLockUnlockHistoryAdapter.LockUnlockActionHolder with the given item view.
         *
         * @param pItemView The item view.
         * @throws java.lang.IllegalArgumentException if the item view is null.
         */
        public LockUnlockActionHolder(final View pItemView) {
            super(pItemView);
            mTitleView = (TextView) pItemView.findViewById(R.id.rlu_history_item_title);
            mTimeView = (TextView) pItemView.findViewById(R.id.rlu_history_item_time);
            mDescriptionView = (TextView) pItemView.findViewById(R.id.rlu_history_item_description);
        }

        /**
         * Binds the {@link com.bralator.sdk.backendconnector.vehicle.LockUnlockAction} to this view.
         *
         * @param pLockUnlockAction The {@link com.bralator.sdk.backendconnector.vehicle.LockUnlockAction} to be bound.
         */
        public void bindLockUnlockAction(final LockUnlockAction pLockUnlockAction) {
            // Every result other than ok, including null, is shown with the error icon, title and
            // description. Operations other than lock and unlock set none of these three.
            switch (pLockUnlockAction.getOperation()) {
                case lock:
                    // The icon goes into the left drawable slot, and 0 for the other three slots
                    // leaves them without a drawable.
                    mTitleView.setCompoundDrawablesWithIntrinsicBounds(pLockUnlockAction.getRluResult() == LockUnlockAction.RluResult.ok
                                    ? R.drawable.rlu_log_list_icon_lock_success
                                    : R.drawable.rlu_log_list_icon_lock_error, 0, 0, 0
                    );
                    mTitleView.setText(pLockUnlockAction.getRluResult() == LockUnlockAction.RluResult.ok
                            ? R.string.rlu_last_action_lock_success_label : R.string.rlu_last_action_lock_no_success_label);
                    mDescriptionView.setText(pLockUnlockAction.getRluResult() == LockUnlockAction.RluResult.ok
                            ? R.string.rlu_last_action_lock_success_message : R.string.rlu_last_action_lock_no_success_message);
                    break;

                case unlock:
                    mTitleView.setCompoundDrawablesWithIntrinsicBounds(pLockUnlockAction.getRluResult() == LockUnlockAction.RluResult.ok
                                    ? R.drawable.rlu_log_list_icon_unlock_success
                                    : R.drawable.rlu_log_list_icon_unlock_error, 0, 0, 0
                    );
                    mTitleView.setText(pLockUnlockAction.getRluResult() == LockUnlockAction.RluResult.ok
                            ? R.string.rlu_last_action_unlock_success_label : R.string.rlu_last_action_unlock_no_success_label);
                    mDescriptionView.setText(pLockUnlockAction.getRluResult() == LockUnlockAction.RluResult.ok
                            ? R.string.rlu_last_action_unlock_success_message : R.string.rlu_last_action_unlock_no_success_message);
                    break;
            }
            // The time is set for every operation. It uses the short date and time style of the
            // default locale that was read when the adapter was created.
            mTimeView.setText(mDateFormat.format(pLockUnlockAction.getTimestamp()));
        }
    }

    //endregion

    /** Defined date format */
    private DateFormat mDateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault());

    /** History object containing RLU history Items */
    private LockUnlockHistory mLockUnlockHistory;

    /**
     * {@inheritDoc}
     */
    @Override
    public LockUnlockActionHolder onCreateViewHolder(final ViewGroup pParent,
                                                     final int pViewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself. The parent is
        // still passed so the layout params of the item XML are kept.
        final View view = LayoutInflater.from(pParent.getContext()).inflate(R.layout.rlu_history_item, pParent, false);

        return new LockUnlockActionHolder(view);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBindViewHolder(final LockUnlockActionHolder pHolder,
                                 final int pPosition) {
        // This guard matches getItemCount, which is 0 while no history is set.
        if (mLockUnlockHistory != null) {
            pHolder.bindLockUnlockAction(mLockUnlockHistory.getAction(pPosition));
        }
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        return mLockUnlockHistory != null ? mLockUnlockHistory.getActionsCount() : 0;
    }

    /**
     * Returns if set is empty.
     *
     * @return true if set is empty.
     */
    @Override
    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**
     * Sets the history items.
     *
     * @param pLockUnlockHistory containing list of lock/ unlock actions.
     */
    void setHistoryItems(final LockUnlockHistory pLockUnlockHistory) {
        // This does not notify. The caller must call notifyDataSetChanged afterwards for the list
        // to redraw.
        mLockUnlockHistory = pLockUnlockHistory;
    }

    /**
     * Clears adapter and notifies change.
     */
    void clearItemsAndNotify() {
        // Empties the history object that was passed to setHistoryItems, rather than dropping the
        // reference. Nothing happens and nothing is notified if none was set.
        if (mLockUnlockHistory != null) {
            mLockUnlockHistory.removeAllActions();
            notifyDataSetChanged();
        }
    }
}
