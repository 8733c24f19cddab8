package com.bralator.sdk.ui.util;

import android.support.annotation.IntDef;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.View;

import com.bralator.sdk.ui.util.selector.AbstractSelector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Enables multiple selection on list items.
 * When selecting a list item via long click the action bar will be replaced and affects all items in the list. Therefore all other long click actions are disabled.
 * For usage instructions see {@link AbstractSelector} and {@link ActionMode.Callback}.
 */
public abstract class MultiSelector extends AbstractSelector {

    @IntDef({MenuItemAvailability.ALWAYS, MenuItemAvailability.SINGLE_ITEM_SELECTED})
    public @interface MenuItemAvailability {
        int ALWAYS = 0;
        int SINGLE_ITEM_SELECTED = 1;
    }

    /**
     * Keyed by list position. The TreeMap keeps positions in ascending order, and each position
     * maps to the view last toggled for it.
     */
    private final SortedMap<Integer, View> mSelectedViews = new TreeMap<>();
    /**
     * Items registered as SINGLE_ITEM_SELECTED. Their visibility is recomputed on every toggle.
     */
    private final Set<MenuItem> mMenuItemAvailabilitySingleItemSelected = new HashSet<>();

    @Override
    public final void toggleItemChecked(View pView, int pPosition) {
        // Toggling an already selected position unselects it, so two toggles of the same position
        // cancel out.
        if (mSelectedViews.containsKey(pPosition)) {
            updateViewState(pView, false);
            mSelectedViews.remove(pPosition);
        } else {
            updateViewState(pView, true);
            mSelectedViews.put(pPosition, pView);
        }

        // Visible only with exactly one selection. For example, such items are hidden again when a
        // second item is added or the last one is removed.
        for (MenuItem menuItem : mMenuItemAvailabilitySingleItemSelected) {
            menuItem.setVisible(mSelectedViews.size() == 1);
        }
    }

    @Override
    public final void updateItem(View pView, int pPosition) {
        updateViewState(pView, mSelectedViews.containsKey(pPosition));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isItemChecked(int pPosition) {
        return mSelectedViews.containsKey(pPosition);
    }

    /**
     * Retrieves the positions of the currently selected views.
     *
     * @return the positions of selected views
     */
    public final List<Integer> getSelectedPositions() {
        // Builds a new list, so changes to it do not affect the selection.
        final List<Integer> selectedPositions = new ArrayList<>(mSelectedViews.size());
        selectedPositions.addAll(mSelectedViews.keySet());
        Collections.sort(selectedPositions);
        return selectedPositions;
    }

    /**
     * Retrieves the number of currently selected items.
     *
     * @return The number of currently selected items.
     */
    public final int getSelectedItemsCount() {
        return mSelectedViews.size();
    }

    @Override
    public final void onDestroyActionMode(ActionMode pActionMode) {
        // Restores the stored views before clearing, because after clear() they can no longer be
        // reached.
        for (View selectedView : mSelectedViews.values()) {
            updateViewState(selectedView, false);
        }
        mSelectedViews.clear();
        // Called after clearing, so onFinishActionMode sees an empty selection and isItemChecked
        // returns false for every position.
        super.onDestroyActionMode(pActionMode);
    }

    /**
     * ALWAYS items are not tracked and their visibility is never changed here. Unknown values are
     * ignored.
     */
    protected final void setMenuItemAvailability(MenuItem pMenuItem, @MenuItemAvailability int pMenuItemAvailability) {
        switch (pMenuItemAvailability) {
            case MenuItemAvailability.ALWAYS:
                break;
            case MenuItemAvailability.SINGLE_ITEM_SELECTED:
                mMenuItemAvailabilitySingleItemSelected.add(pMenuItem);
                break;
            default:
                break;
        }
    }

}
