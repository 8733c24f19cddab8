/*
 * Builds a single-choice list of rows from an ordered map of keys to labels. setParams must run
 * before onCreateView, which inflates one row per entry with separators between rows and records
 * each key's clickable container and radio button. Clicking a row finds its key by matching the
 * container view, checks that button, unchecks the others and, if the hosting activity implements
 * RadioButtonSelectedListener, reports the key's toString(). The current key is kept in
 * mSelectedItem and can also be changed from outside through setItemChecked.
 */
package com.bralator.sdk.ui.evo.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bralator.sdk.ui.fragment.BaseSupportFragment;
import com.bralator.sdk.utility.logger.L;

import de.evrirel.mmiapp.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class AALRadioButtonGroupFragment<T> extends BaseSupportFragment {

    /**
     * Insertion order of this map is the order the rows appear on screen.
     */
    private LinkedHashMap<T, String> mItems;

    /**
     * Filled in onCreateView under the same keys as mItems, and used by the click listener to map
     * a clicked view back to its key.
     */
    private LinkedHashMap<T, View> mItemContainers = new LinkedHashMap<>();
    private LinkedHashMap<T, RadioButton> mRadioButtons = new LinkedHashMap<>();

    private AALRadioButtonGroupFragment<T>.RadioButtonClickListener mRadioButtonClickListener = new RadioButtonClickListener();

    private RadioButtonSelectedListener mRadioButtonSelectedListener;
    private T mSelectedItem;
    /**
     * Cached entry count, used only to leave out the separator after the last row.
     */
    private int mSize;

    public static final String FRAGMENT_TAG = AALRadioButtonGroupFragment.class.getSimpleName();

    /**
     * Must be called before onCreateView, which iterates mItems. A null pItems throws
     * NullPointerException at size().
     */
    public void setParams(LinkedHashMap<T, String> pItems, T pSelectedItem) {
        mItems = pItems;
        mSelectedItem = pSelectedItem;
        mSize = mItems.size();
    }

    public void setItemChecked(T pItem) {
        updateGroup(pItem);
    }

    /**
     * If pSelected has no button (null, an unknown key, or views not yet built), every button is
     * unchecked, but mSelectedItem still becomes pSelected.
     */
    private void updateGroup(T pSelected) {
        mSelectedItem = pSelected;

        RadioButton currentRadioButton = mRadioButtons.get(pSelected);

        if (currentRadioButton != null) {
            currentRadioButton.setChecked(true);
        }

        for (RadioButton radioButton : mRadioButtons.values()) {
            if (radioButton != currentRadioButton && radioButton != null) {
                radioButton.setChecked(false);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        View view = pInflater.inflate(R.layout.aal_item_group_container, pContainer, false);

        LinearLayout container = (LinearLayout) view.findViewById(R.id.aal_item_group_container_id);

        // Rows go at child index 2i and separators at 2i+1. For 3 items the rows land at 0, 2 and
        // 4 and the separators at 1 and 3, because at i = 2 the check i < mSize - 1 fails.
        int i = 0;
        for (Map.Entry<T, String> item : mItems.entrySet()) {
            View itemView = pInflater.inflate(R.layout.aal_radio_group_item, container, false);

            TextView itemViewText = (TextView) itemView.findViewById(R.id.aal_radio_group_item_text);
            itemViewText.setText(item.getValue());

            View itemViewContainer = itemView.findViewById(R.id.aal_radio_group_item_container);
            itemViewContainer.setOnClickListener(mRadioButtonClickListener);

            mItemContainers.put(item.getKey(), itemViewContainer);
            mRadioButtons.put(item.getKey(), (RadioButton) itemView.findViewById(R.id.aal_radio_group_item_radio_button));

            container.addView(itemView, i * 2, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            if (i < mSize - 1) {
                View separator = pInflater.inflate(R.layout.aal_item_group_seperator, container, false);
                container.addView(separator, i * 2 + 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            i++;
        }

        // Applies the selection from setParams now that the radio buttons exist.
        updateGroup(mSelectedItem);

        return view;
    }

    @Override
    public void onAttach(Activity pActivity) {
        super.onAttach(pActivity);

        // The listener is optional. Without it, clicks still update the group but nothing is
        // reported.
        if (pActivity instanceof RadioButtonSelectedListener) {
            mRadioButtonSelectedListener = (RadioButtonSelectedListener) pActivity;
        } else {
            L.d("activity is no instance of RadioButtonSelectedListener");
        }
    }

    public T getSelectedItem() {
        return mSelectedItem;
    }

    private class RadioButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View pView) {
            // Compares by reference against the stored row containers, since the clicked view is
            // the container itself.
            for (Map.Entry<T, View> entry : mItemContainers.entrySet()) {
                if (entry.getValue() == pView) {
                    updateGroup(entry.getKey());

                    if (mRadioButtonSelectedListener != null) {
                        // Reports the key's toString(), not the label text shown in the row.
                        mRadioButtonSelectedListener.radioButtonSelected(entry.getKey().toString());
                    }
                    break;
                }
            }
        }
    }

    public interface RadioButtonSelectedListener {
        void radioButtonSelected(String pItemText);
    }
}
