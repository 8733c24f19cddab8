package com.bralator.sdk.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.View;

import com.bralator.sdk.ui.util.LongPressActionModeCallback;
import com.bralator.sdk.ui.util.ViewUtil;
import com.bralator.sdk.utility.logger.L;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A {@link RecyclerView} that implements convenient hide and show of an {@code mEmptyView} when there are no items.
 * The {@code mEmptyView} can be set via the
 * {@link com.bralator.sdk.ui.widget.EmptyRecyclerView#setEmptyView(android.view.View)}.
 * The view will be shown/hidden based on the adapter state.
 */
@SuppressWarnings("UnusedDeclaration")
public class EmptyRecyclerView extends RecyclerView {
    /**
     * One shared observer instance, so the exact object registered on an adapter can be
     * unregistered from it when the adapter is swapped.
     */
    private final RecyclerView.AdapterDataObserver mDataObserver = new CheckIfEmptyAdapterDataObserver(this);
    private View mEmptyView;
    private View mNoFilterResultView;

    public EmptyRecyclerView(Context pContext) {
        super(pContext);
    }

    public EmptyRecyclerView(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }

    public EmptyRecyclerView(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
    }

    /**
     * The observer is moved from the old adapter to the new one, so the old adapter's changes no
     * longer toggle this view's empty views. checkContent runs last so visibility matches the new
     * adapter at once. With a null adapter it changes nothing, and the views keep their last
     * visibility.
     */
    public void setAdapter(EmptyRecyclerViewAdapter pAdapter) {
        RecyclerView.Adapter oldAdapter = getAdapter();

        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(mDataObserver);
        }

        super.setAdapter(pAdapter);

        if (pAdapter != null) {
            pAdapter.registerAdapterDataObserver(mDataObserver);
        }

        checkContent();
    }

    /**
     * Rechecks immediately, so the view may be set before or after the adapter.
     */
    public void setEmptyView(View pEmptyView) {
        mEmptyView = pEmptyView;

        checkContent();
    }

    public void setNoFilterResultView(View pNoFilterResultView) {
        mNoFilterResultView = pNoFilterResultView;

        checkContent();
    }

    /**
     * At most one of the two views is shown. A filtered adapter can only show the no-result view,
     * and an unfiltered one only the empty view. Emptiness comes from isEmpty(), not
     * getItemCount(). Any other adapter type leaves both views untouched.
     */
    protected void checkContent() {
        Adapter adapter = getAdapter();

        if (adapter != null && adapter instanceof EmptyRecyclerViewAdapter) {
            EmptyRecyclerViewAdapter emptyAdapter = (EmptyRecyclerViewAdapter) adapter;

            if (emptyAdapter.isFiltered()) {
                ViewUtil.setVisibleOrGone(mNoFilterResultView, emptyAdapter.isEmpty());
                ViewUtil.setVisibleOrGone(mEmptyView, false);
            } else {
                ViewUtil.setVisibleOrGone(mEmptyView, emptyAdapter.isEmpty());
                ViewUtil.setVisibleOrGone(mNoFilterResultView, false);
            }
        }
    }

    public abstract static class EmptyRecyclerViewAdapter<VH extends ViewHolder> extends Adapter<VH> {
        private boolean mFiltered;

        boolean isFiltered(){
            return mFiltered;
        }

        /**
         * Only stores the flag. The views update on the next adapter notification, which reaches
         * checkContent through the observer.
         */
        protected void setFiltered(boolean pFiltered){
            mFiltered = pFiltered;
        }

        public abstract boolean isEmpty();
    }

    /**
     * {@link com.bralator.sdk.ui.widget.EmptyRecyclerView.CheckIfEmptyAdapterDataObserver} is used to bind events from
     * {@link RecyclerView.AdapterDataObserver} to view handling.
     * It checks if adapter is empty or not and shows or hides the {@code mEmptyView} if it is empty.
     */
    public static class CheckIfEmptyAdapterDataObserver extends AdapterDataObserver {
        private final EmptyRecyclerView mEmptyRecyclerView;

        public CheckIfEmptyAdapterDataObserver(EmptyRecyclerView pEmptyRecyclerView) {
            mEmptyRecyclerView = pEmptyRecyclerView;
        }

        @Override
        public void onChanged() {
            mEmptyRecyclerView.checkContent();
        }

        @Override
        public void onItemRangeInserted(int pPositionStart, int pItemCount) {
            mEmptyRecyclerView.checkContent();
        }

        @Override
        public void onItemRangeRemoved(int pPositionStart, int pItemCount) {
            mEmptyRecyclerView.checkContent();
        }
    }

    /**
     * {@code ActionModeDeleteEmptyRecyclerViewAdapter} is a template implementing common features of
     * {@link com.bralator.sdk.ui.widget.EmptyRecyclerView.EmptyRecyclerViewAdapter} and managing selected items required for multi delete action mode features.
     * The extending implementations need to implement {@link #handleSelectedItems(RecyclerView.ViewHolder, int)} and
     * {@link #onDelete(int)} to handle delete action on items and different styling of selection action mode.
     * <p/>
     *
     * @param <VH> the ViewHolder type
     */
    public static abstract class ActionModeDeleteEmptyRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends EmptyRecyclerViewAdapter<VH> {
        /**
         * Holds adapter positions, not items, so they are only valid for the current order of
         * mItemList.
         */
        protected final List<Integer> mSelectedItems = new ArrayList<>();
        protected List mItemList;
        protected LongPressActionModeCallback mLongPressActionModeCallback;

        protected ActionModeDeleteEmptyRecyclerViewAdapter(List pItemList, LongPressActionModeCallback pLongPressActionModeCallback) {
            mItemList = pItemList;
            mLongPressActionModeCallback = pLongPressActionModeCallback;
        }

        /**
         * Appends without notifying. Existing selected positions stay valid because nothing before
         * them shifts.
         */
        public void addItem(Object pItem) {
            L.d("notifyDataInserted: " + pItem);
            mItemList.add(pItem);
        }

        /**
         * delete all selected items in the adapter's item list in reverse order
         *
         * @return List of removed items
         */
        public ArrayList deleteSelectedItems() {
            ArrayList<Object> toBeDeletedItems = new ArrayList();
            // Walks from the end so each removal only shifts positions already visited. For
            // example, with selections {1, 3} in 5 items, 3 is removed before 1, and 1 still names
            // the same item. onDelete sees the item still in place. The result lists items in
            // descending position order.
            for (int position = mItemList.size() - 1; position >= 0; position--) {
                if (mSelectedItems.contains(position)) {
                    onDelete(position);
                    toBeDeletedItems.add(mItemList.get(position));
                    mItemList.remove(position);
                }
            }
            mSelectedItems.clear(); // Clear list after
            return toBeDeletedItems;
        }

        /**
         * @param pActionMode     current action mode
         * @param pPluralStringId the plural res for the title
         */
        public void updateActionModeTitle(Context pContext, ActionMode pActionMode, int pPluralStringId) {
            // The size is passed twice, once to pick the plural form and once as the format
            // argument.
            pActionMode.setTitle(pContext.getResources().getQuantityString(pPluralStringId, mSelectedItems.size(), mSelectedItems.size()));
        }

        public void selectAllItemsAndNotifyAdapter() {
            mSelectedItems.clear();
            for (int i = 0; i < mItemList.size(); i++) {
                mSelectedItems.add(i);
            }
            notifyDataSetChanged();
        }

        protected boolean areItemsSelected() {
            return mSelectedItems.size() > 0;
        }

        public void resetSelectedItemsAndNotifyAdapter() {
            mSelectedItems.clear();
            notifyDataSetChanged();
        }

        protected void toggleItemSelection(int pPosition) {
            if (mSelectedItems.contains(pPosition)) {
                // Boxing to Integer removes the element by value. remove(int) would remove by
                // index.
                mSelectedItems.remove(Integer.valueOf(pPosition));
            } else {
                mSelectedItems.add(pPosition);
            }
            // Runs on every toggle: the action mode is started while anything is selected and
            // finished once the selection becomes empty.
            if (mSelectedItems.size() > 0) {
                mLongPressActionModeCallback.startActionMode();
            } else {
                mLongPressActionModeCallback.finishActionMode();
            }
            notifyDataSetChanged();
        }

        public void sortItems() {
            // Only the first element is checked for Comparable, and the list is sorted in place
            // without notifying.
            if (!mItemList.isEmpty() && mItemList.get(0) instanceof Comparable) {
                Collections.sort(mItemList);
            } else {
                L.w("Ignoring sort, because empty or, items are not comparable…");
            }
        }

        // Delegate to implementing classes
        protected abstract void handleSelectedItems(RecyclerView.ViewHolder viewHolder, int position);

        @Override
        public abstract boolean isEmpty();

        protected abstract void onDelete(int position);

        //OnLongClickListener for list item.
        public class ItemLongClickListener implements View.OnLongClickListener {
            /**
             * The position is fixed when the listener is created, so it must be created again
             * whenever a holder is bound to a new position.
             */
            private int mPosition;

            public ItemLongClickListener(int pPosition) {
                mPosition = pPosition;
            }

            @Override
            public boolean onLongClick(View view) {
                toggleItemSelection(mPosition);   //Toggle multiple selections in the list.
                // Returning true keeps a normal click from following the long press.
                return true;   //Consume the long click.
            }
        }
    }
}
