/*
 * Binds a list of NAR alert violations to a RecyclerView. Each row shows a title with an icon, the
 * occurrence time and a body text supplied by the subclass. A tap only toggles selection while
 * items are selected, and deleteViolationAllowed controls both long-press selection and swipe
 * removal. A swipe removes the alert from mAlertList and passes an undo callback, together with
 * the removed alert, to the registered UndoBarHandler. That callback reinserts the alert at its
 * old index.
 */
package de.evrirel.mmiapp.grauedienste.nar.adapter;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarAlert;
import com.bralator.sdk.ui.util.LongPressActionModeCallback;
import com.bralator.sdk.ui.widget.EmptyRecyclerView;
import com.bralator.sdk.ui.widget.SwipeableItemAnimator;
import com.bralator.sdk.ui.widget.SwipeableView;
import com.bralator.sdk.utility.logger.L;

import de.evrirel.mmiapp.R;

import java.util.List;

public abstract class NarViolationsListAdapter<NarAlertType extends AbstractNarAlert> extends EmptyRecyclerView.ActionModeDeleteEmptyRecyclerViewAdapter<NarAlertViewHolder> {
    /**
     * Package-visible backing list, also handed to the superclass; dismiss and undo change it in
     * place.
     */
    List<NarAlertType> mAlertList;
    private LayoutInflater mInflater;
    private UndoBarHandler mShowUndoBarHandler;
    private Context mContext;
    private List<? extends AbstractNarAlert> mViolationsList;
    /**
     * When false, rows get no long-click handler and canDismiss refuses swipes.
     */
    private final boolean deleteViolationAllowed;
    private final SwipeableItemAnimator mItemAnimator = new SwipeableItemAnimator();

    /**
     * Constructor.
     *
     * @param pContext           the context associated with the adapter.
     * @param pAlertList         a list of alerts to show.
     * @param pLongPressCallback the ActionMode Callback
     */
    public NarViolationsListAdapter(Context pContext, List<NarAlertType> pAlertList, LongPressActionModeCallback pLongPressCallback, boolean deleteViolationAllowed) {
        super(pAlertList, pLongPressCallback);

        mAlertList = pAlertList;
        // The inflater is created once from the constructor's context and reused for every row.
        mInflater = LayoutInflater.from(pContext);
        mContext = pContext;
        this.deleteViolationAllowed = deleteViolationAllowed;
    }

    @Override
    public boolean isEmpty() {
        return mAlertList.isEmpty();
    }

    @Override
    public NarAlertViewHolder onCreateViewHolder(ViewGroup pParent, int pViewType) {
        View itemView = mInflater.inflate(R.layout.nar_alert_violation_list_item, pParent, false);
        return new NarAlertViewHolder(itemView);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final NarAlertViewHolder pHolder, int pPosition) {
        // Out-of-range positions are logged and leave the holder unbound instead of throwing.
        if (pPosition < 0 || pPosition >= mAlertList.size()) {
            L.e("wrong position in Violations list requested");
            return;
        }
        NarAlertType alert = mAlertList.get(pPosition);

        pHolder.mAlertTitle.setText(getItemTitle(alert, mContext));
        // The icon goes into the start slot of the title, so it follows the layout direction: left
        // in left-to-right layouts, right in right-to-left ones.
        pHolder.mAlertTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(getIconDrawableId(alert), 0, 0, 0);

        pHolder.mAlertTime.setText(alert.getOccurrenceTimestamp().getFullDateAndTime(mContext));
        pHolder.mAlertText.setText(getText(alert, mContext));

        if (deleteViolationAllowed) {
            // Without delete rights there is no long-click, so selection mode cannot start from a
            // row.
            pHolder.itemView.setOnLongClickListener(new EmptyRecyclerView.ActionModeDeleteEmptyRecyclerViewAdapter.ItemLongClickListener(pPosition));
        }
        // The row root is cast to SwipeableView on the next line without an instanceof check, so
        // the item layout's root must be a SwipeableView.
        pHolder.itemView.setOnClickListener(new ProfileClickListener(pPosition));
        ((SwipeableView)pHolder.itemView).setOnDismissListener(new ProfileOnDismissListener(pPosition));

        showSeparators(pHolder, pPosition);

        handleSelectedItems(pHolder, pPosition);
    }

    public void showSeparators(NarAlertViewHolder pHolder, int pPosition) {
        // Only the last row shows the finisher; with 4 alerts that is position 3.
        if (pPosition == getItemCount() - 1) {
            pHolder.showItemFinisher();
        }
    }

    @Override
    protected void handleSelectedItems(RecyclerView.ViewHolder pViewHolder, int pPosition) {
        NarAlertViewHolder viewHolder = (NarAlertViewHolder) pViewHolder;
        viewHolder.itemView.setActivated(isItemSelected(pPosition));
    }

    private boolean isItemSelected(int pPosition) {
        return mSelectedItems.size() > 0 && mSelectedItems.contains(pPosition);
    }

    @Override
    protected void onDelete(int pPosition) {
        // removal is handled by ProfileOnDismissListener.onDismiss
    }

    @Override
    public int getItemCount() {
        return mAlertList.size();
    }

    /**
     * The icon to show at the beginning of the alert message
     *
     * @param pDataElement the AbstractNarAlert at the associated position
     * @return an integer indicating the resource id of the icon to show for this particular alert
     */
    protected abstract int getIconDrawableId(AbstractNarAlert pDataElement);

    /**
     * The text to show in the body of the violations item
     *
     * @param pDataElement the data for the violations item
     * @param pContext     a context
     * @return a CharSequence (like a String) that will be shown in the description area of the violations
     */
    protected abstract CharSequence getText(NarAlertType pDataElement, Context pContext);

    /**
     * The title to show for the alert
     *
     * @param pDataElement the data for the violations option
     * @param pContext     a context
     * @return the definition name of the alert, or "--" if there is none
     */
    protected CharSequence getItemTitle(NarAlertType pDataElement, Context pContext) {
        return pDataElement.getDefinitionName() != null ? pDataElement.getDefinitionName() : "--";
    }

    public void setUndoBarHandler(UndoBarHandler pUndoBarHandler) {
        mShowUndoBarHandler = pUndoBarHandler;
    }

    /**
     * Passes each alert to addItem, then sorts and notifies once for the whole batch.
     */
    public void addItemsAndUpdate(List<AbstractNarAlert> pViolationsList) {
        for (AbstractNarAlert narItem : pViolationsList) {
            addItem(narItem);
        }
        sortItems();
        notifyDataSetChanged();
    }

    public void setViolationsList(List<NarAlertType> pViolationsList) {
        mViolationsList = pViolationsList;
    }

    /**
     * Returns the live list of selected positions, not a copy.
     */
    public List<Integer> getSelectedItems() {
        return mSelectedItems;
    }

    public interface UndoBarHandler {
        /**
         * Receives both the undo callback and the removed alert, so the handler can show what was
         * deleted.
         */
        void showUndoView(NarViolationsListAdapter.UndoDeletionAlertCallback pUndoDeletionAlertCallback, AbstractNarAlert pAbstractNarAlert);
    }

    private class ProfileClickListener implements View.OnClickListener {
        private final int mPosition;

        public ProfileClickListener(int pPosition) {
            mPosition = pPosition;
        }

        @Override
        public void onClick(View pView) {
            // Outside selection mode a tap does nothing.
            if (areItemsSelected()) {
                toggleItemSelection(mPosition);
            }
        }
    }

    private class ProfileOnDismissListener implements SwipeableView.OnDismissListener {
        private final int mPosition;
        private final NarAlertType mOldItem;

        public ProfileOnDismissListener(int pPosition) {
            mPosition = pPosition;
            // The alert is captured at bind time and removed by object; the position only serves
            // reinsertion on undo.
            mOldItem = mAlertList.get(mPosition);
        }

        @Override
        public boolean canDismiss() {
            return mPosition != -1 && deleteViolationAllowed;
        }

        @Override
        public void onDismiss() {
            if (mPosition != -1) {
                mItemAnimator.onItemSwipe();
                mAlertList.remove(mOldItem);
                // A plain notify is enough here, since this adapter has no item limit to
                // re-evaluate.
                notifyDataSetChanged();

                UndoDeletionAlertCallback undoDeletionAlertCallback = new UndoDeletionAlertCallback(mOldItem, mPosition);

                if (mShowUndoBarHandler != null) {
                    mShowUndoBarHandler.showUndoView(undoDeletionAlertCallback, mOldItem);
                }
            }
        }
    }

    public class UndoDeletionAlertCallback implements View.OnClickListener {
        private final NarAlertType mOldItem;
        private final int mPosition;

        private UndoDeletionAlertCallback(NarAlertType pOldItem, int pPosition) {
            mOldItem = pOldItem;
            mPosition = pPosition;
        }

        @Override
        public void onClick(View pView) {
            // The contains check keeps a repeated undo click from inserting the same alert twice;
            // the Snackbar still shows each time.
            if (!mAlertList.contains(mOldItem)) {
                mAlertList.add(mPosition, mOldItem);
                notifyDataSetChanged();
            }
            Snackbar.make(pView, R.string.nar_violations_alert_delete_reverted, Snackbar.LENGTH_SHORT).show();
        }
    }
}
