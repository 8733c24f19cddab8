package com.bralator.sdk.ui.util.selector;

import android.view.ActionMode;
import android.view.Menu;
import android.view.View;

/**
 * Enables selection on list items.
 * When selecting a list item via long click the action bar will be replaced and affects all items in the list. Therefore all other long click actions are disabled.
 * For usage instructions see {@link ActionMode.Callback}.
 */
public abstract class AbstractSelector implements ActionMode.Callback {

    /**
     * False until an action mode is created. onDestroyActionMode sets it back to false.
     */
    private boolean mSelectable = false;

    /**
     * Sets this selector to be selectable or not.
     *
     * @param pSelectable true, if this selector should be selectable
     */
    public final void setSelectable(boolean pSelectable) {
        mSelectable = pSelectable;
    }

    /**
     * Retrieves if this selector is selectable or not.
     *
     * @return true, if this selector is currently selectable. Otherwise false.
     */
    public final boolean isSelectable() {
        return mSelectable;
    }

    /**
     * Do not use this method without calling super.
     * {@inheritDoc}
     */
    @Override
    public boolean onCreateActionMode(ActionMode pActionMode, Menu pMenu) {
        // Selector must be made selectable before calling onPrepareActionMode!
        setSelectable(true);
        // Returning false tells the framework to abort the action mode. Subclasses therefore call
        // super and return true to actually enter the mode.
        return false;
    }

    /**
     * Do not use this method without calling super.
     * {@inheritDoc}
     */
    @Override
    public boolean onPrepareActionMode(ActionMode pActionMode, Menu pMenu) {
        // Returning false reports that the menu was not changed.
        return false;
    }

    /**
     * Do not use this method without calling super.
     * {@inheritDoc}
     */
    @Override
    public void onDestroyActionMode(ActionMode pActionMode) {
        // Cleared before onFinishActionMode runs, so subclasses see isSelectable() as false inside
        // that callback.
        setSelectable(false);
        onFinishActionMode(pActionMode);
    }

    /**
     * Called after the action bar selection mode has been requested to finish.
     *
     * @param pActionMode The {@link ActionMode} that provides access to the action menu.
     */
    protected abstract void onFinishActionMode(ActionMode pActionMode);

    /**
     * This should be called whenever there has been a selection on a view.
     * This method provides the view that has been checked/un-checked, if it is currently checked or not and will handle the selection logic.
     * This method will not update the views, so {@link #updateItem(View, int)} should be called for all other visible views to keep them in sync.
     *
     * @param pView     The view that has been selected.
     * @param pPosition The position of the view in the list.
     */
    public abstract void toggleItemChecked(View pView, int pPosition);

    /**
     * Updates the style of the given view according to the selectable state.
     *
     * @param pView     The view to be updated.
     * @param pPosition The position of the view in the list.
     */
    public abstract void updateItem(View pView, int pPosition);

    /**
     * @param pPosition The position of the view in the list.
     * @return {@code true} if the view at position {@code pPosition} is checked. {@code false} else.
     */
    public abstract boolean isItemChecked(int pPosition);

    /**
     * Updates the view according to the checked state. (Checked -> Highlighted, else normal styling)
     *
     * @param pView     The view associated with an item
     * @param pIsChecked {@code true} if the view needs to be highlighted. {@code false} else.
     */
    protected abstract void updateViewState(View pView, boolean pIsChecked);
}
