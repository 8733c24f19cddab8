/*
 * Looks up the views of one profile row once, at construction, and exposes them as final fields so
 * binding code can write to them directly. It can also switch the row from the 80-percent
 * separator to the full-width one.
 */
package de.evrirel.mmiapp.grauedienste.nar.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import de.evrirel.mmiapp.R;

public class NarProfileViewHolder extends RecyclerView.ViewHolder {
    public final ImageView mProfileIcon;
    public final TextView mProfileTitle;
    public final TextView mTxtProfileLine1;
    public final TextView mTxtProfileLine2;
    public final FrameLayout mLayToggleButtonContainer;
    public final SwitchCompat mProfileSwitch;
    public final View mViewFullSeparator;
    public final View mView80PercentSeparator;


    public NarProfileViewHolder(View pItemView) {
        super(pItemView);
        mProfileIcon = (ImageView) pItemView.findViewById(R.id.nar_data_item_icon);
        mProfileTitle = (TextView) pItemView.findViewById(R.id.nar_data_item_title);
        mTxtProfileLine1 = (TextView) pItemView.findViewById(R.id.nar_data_item_line_1);
        mTxtProfileLine2 = (TextView) pItemView.findViewById(R.id.nar_data_item_line_2);
        // itemView is the field that super sets from pItemView, so these lookups search the same
        // layout as the lookups that use pItemView.
        mLayToggleButtonContainer = (FrameLayout) itemView.findViewById(R.id.layToggleButtonContainer);
        mProfileSwitch = (SwitchCompat) pItemView.findViewById(R.id.nar_data_item_switch);
        mViewFullSeparator = itemView.findViewById(R.id.viewFullSeparator);
        mView80PercentSeparator = itemView.findViewById(R.id.view80PercentSeparator);
    }

    /**
     * Hides the 80-percent separator and shows the full one. No method here reverses this, so a
     * reused holder keeps that state.
     */
    public void showItemFinisher() {
        mViewFullSeparator.setVisibility(View.VISIBLE);
        mView80PercentSeparator.setVisibility(View.GONE);
    }
}
