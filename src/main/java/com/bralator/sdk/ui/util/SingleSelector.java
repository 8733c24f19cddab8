package com.bralator.sdk.ui.util;

import android.view.ActionMode;
import android.view.View;

import com.bralator.sdk.ui.util.selector.AbstractSelector;

/**
 * Enables single selection on list items.
 * This class stores the position of the selected view. Item positions will not be updated if the list's data change.
 * For usage instructions see {@link AbstractSelector} and {@link ActionMode.Callback}.
 */
public abstract class SingleSelector extends AbstractSelector {

	public static final int NO_SELECTION = -1;

	/**
	 * NO_SELECTION doubles as the "nothing selected" marker, so position -1 cannot be told apart
	 * from no selection.
	 */
	private Integer mSelectedPosition = NO_SELECTION;
	private View mSelectedView;

	@Override
	public final void toggleItemChecked(View pView, int pPosition) {
		// Toggling the selected position clears the selection. Toggling any other position moves
		// the selection there.
		if (mSelectedPosition == pPosition) {
			updateViewState(mSelectedView, false);
			mSelectedView = null;
			mSelectedPosition = NO_SELECTION;
		} else {
			// Un-highlights the previous view first, so at most one view is shown as checked.
			if (mSelectedPosition != NO_SELECTION) {
				updateViewState(mSelectedView, false);
			}
			mSelectedView = pView;
			mSelectedPosition = pPosition;
			updateViewState(mSelectedView, true);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void updateItem(View pView, int pPosition) {
		updateViewState(pView, mSelectedPosition == pPosition);
	}

	@Override
	public final boolean isItemChecked(int pPosition) {
		return mSelectedPosition == pPosition;
	}

	/**
	 * Retrieves the position of the currently selected view.
	 *
	 * @return the position of selected view or {@link SingleSelector#NO_SELECTION} if no item is selected
	 */
	public Integer getSelectedPosition() {
		return mSelectedPosition;
	}

	@Override
	public void onDestroyActionMode(ActionMode pActionMode) {
		// No view is stored when nothing has been selected, hence the null check.
		if (mSelectedView != null) {
			updateViewState(mSelectedView, false);
		}
		mSelectedPosition = NO_SELECTION;
		super.onDestroyActionMode(pActionMode);
	}
}
